/*
 * Turns a runtime permission result into a single yes/no answer. It returns true only when the
 * grant array is non-empty and every entry is granted. Otherwise it collects the denied
 * permissions that have no rationale and, if any exist, passes their names to
 * SetPermissions.openAppDetails.
 */
package com.zenberix.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenberix.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求权限返回结果，如果没有权限，需求用户打开。否则给出提示权限缺乏
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static RequestPermissionsResultSetApp requestPermissionsResult;
    /**
     * Lazily creates one shared instance on first call; later calls return that same object.
     */
    public static RequestPermissionsResultSetApp getInstance(){
        if(requestPermissionsResult==null){
            requestPermissionsResult=new RequestPermissionsResultSetApp();
        }
        return requestPermissionsResult;
    }
    @Override
    public boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array means the request was cancelled, so nothing was granted.
        boolean isAllgranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllgranted = false;
                break;
            }
        }
        if (isAllgranted) {
            return true;
        }

        // Example: permissions [A, B, C] with results [granted, denied, denied], where B still has
        // a rationale and C does not, give the list [C].
        List<String> lstPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {

            // Denied permissions for which no rationale would be shown, such as after "don't ask
            // again", are collected for the settings prompt.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                lstPermission.add(permissions[i]);
        }

        // When every denied permission still has a rationale, no prompt opens and the caller only
        // sees false.
        if (lstPermission.size() > 0) {
            SetPermissions.openAppDetails(activity, PermissionUtils.getInstance().getPermissionNames(lstPermission));

        }
        return false;

    }


}
