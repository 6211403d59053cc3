/*
 * Contract for asking the user for runtime permissions and reporting whether all were already
 * granted.
 */
package com.zenberix.request;

import android.app.Activity;

public interface IRequestPermissions {

    /**
     * 请求权限
     * @return true 权限全部授予    false 已请求未授予的权限，结果到 onRequestPermissionsResult
     */
    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);
}
