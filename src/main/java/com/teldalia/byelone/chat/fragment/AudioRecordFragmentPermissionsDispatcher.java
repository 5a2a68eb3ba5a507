/*
 * Checks and requests the fragment's storage and microphone permissions, and routes the outcome to
 * needPermission or permissionDenied. The fragment's onRequestPermissionsResult must forward here
 * for the second step.
 */
package com.teldalia.byelone.chat.fragment;

import permissions.dispatcher.PermissionUtils;

/**
 * Handles the permission request flow for {@link AudioRecordFragment#needPermission()}:
 * calls it when the permissions are granted, otherwise requests them and calls
 * {@link AudioRecordFragment#permissionDenied()} if they are refused.
 */
public final class AudioRecordFragmentPermissionsDispatcher {
    /**
     * Request code sent with the request and matched when the result comes back; other codes are
     * ignored.
     */
    public static final int REQUEST_NEEDPERMISSION = 0;

    public static final String[] PERMISSION_NEEDPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"
    };

    public static void needPermissionWithPermissionCheck(AudioRecordFragment target) {
        // When the permissions are already granted, the callback runs at once with no dialog.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDPERMISSION)) {
            target.needPermission();
        } else {
            target.requestPermissions(PERMISSION_NEEDPERMISSION, REQUEST_NEEDPERMISSION);
        }
    }

    public static void onRequestPermissionsResult(AudioRecordFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDPERMISSION:
                // True only when every entry in grantResults is a grant.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needPermission();
                } else {
                    target.permissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
