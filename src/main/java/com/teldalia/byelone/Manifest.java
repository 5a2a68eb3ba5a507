/*
 * Exposes the MOUNT_UNMOUNT_FILESYSTEMS Android permission name as a string constant.
 */
package com.teldalia.byelone;

public final class Manifest {
    public final static class permission {
        public final static String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    }
}
