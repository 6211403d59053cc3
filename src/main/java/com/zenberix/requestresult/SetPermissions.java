/*
 * Shows a PermissionDialog whose message is a fixed settings prompt ending in a colon, followed by
 * appName as passed.
 */
package com.zenberix.requestresult;

import android.app.Activity;

import com.zenberix.PermissionDialog;

/**
 * Sends the user to the app's settings for the permissions that can no longer be asked for.
 */
public class SetPermissions {

    public static void openAppDetails(Activity activity, String appName) {
        new PermissionDialog(activity, "请在设置中打开以下权限：" + appName).show();
    }
}
