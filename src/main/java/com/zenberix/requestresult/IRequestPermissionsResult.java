package com.zenberix.requestresult;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Handles a runtime permission result. permissions and grantResults are index-aligned arrays of
 * equal length.
 */
public interface IRequestPermissionsResult {

    /**
     * 请求权限返回结果处理
     * @param activity
     * @param permissions       权限列表
     * @param grantResults      权限申请结果列表
     * @return true 权限全部授予    false 有权限未授予
     */
    boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults);
}
