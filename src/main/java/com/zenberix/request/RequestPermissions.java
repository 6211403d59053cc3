/*
 * Checks each permission with ContextCompat. If any is missing, it asks the system for just those
 * under the caller's request code, and the answer arrives later in the activity's
 * onRequestPermissionsResult.
 */
package com.zenberix.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks only for the permissions that are not granted yet.
 */
public class RequestPermissions implements IRequestPermissions {

    private static RequestPermissions requestPermissions;

    public static RequestPermissions getInstance() {
        if (requestPermissions == null) {
            requestPermissions = new RequestPermissions();
        }
        return requestPermissions;
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> lstPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lstPermission.add(permission);
            }
        }
        // An empty input array also returns true without making any request.
        if (lstPermission.isEmpty()) {
            return true;
        }
        // Returns false at once; the request is asynchronous, so the caller must wait for the
        // result callback.
        ActivityCompat.requestPermissions(activity, lstPermission.toArray(new String[0]), requestCode);
        return false;
    }
}
