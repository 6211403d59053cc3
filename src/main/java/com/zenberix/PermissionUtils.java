/*
 * Holds the permission dialog's texts and request code, and maps permission strings to short
 * readable names for messages. Both storage permissions map to the same name, so
 * getPermissionNames merges them.
 */
package com.zenberix;

import android.Manifest;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Texts and codes of the permission requests, and readable names for the permissions.
 */
public class PermissionUtils {
    public static final String PermissionTipTitle = "权限申请";
    public static final String PermissionDialogPositiveButton = "去设置";
    public static final String PermissionDialogNegativeButton = "取消";
    public static final int PermissionRequestCode = 100;

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.READ_PHONE_STATE, "电话");
    }

    private static PermissionUtils permissionUtils;

    /**
     * Created on first use; the class keeps no per-instance state.
     */
    public static PermissionUtils getInstance() {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils();
        }
        return permissionUtils;
    }

    /**
     * @return the permissions' readable names, each once, joined by "、"; an unknown permission
     * keeps its own name
     */
    public String getPermissionNames(List<String> permission) {
        // LinkedHashSet drops repeated names and keeps first-seen order. Read storage, write
        // storage and phone state give "存储、电话"; an empty list gives an empty string.
        Set<String> names = new LinkedHashSet<>();
        for (String item : permission) {
            names.add(NAMES.containsKey(item) ? NAMES.get(item) : item);
        }
        return TextUtils.join("、", names);
    }
}
