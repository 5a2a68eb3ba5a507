/*
 * Builds per-user upload object names of the form userId, folder, random UUID, dot, extension. For
 * example, getAvatarFileName("jpg") for user 42 gives "42/avatar/" followed by the UUID and
 * ".jpg".
 */
package com.teldalia.byelone.uitls;

public class FileNameUtil {
    public volatile static FileNameUtil util;
    public static FileNameUtil getInstance() {
        if (util == null) {
            util = new FileNameUtil();
        }
        return util;
    }

    public String getImFileName(String stuff) {
        return getName("/im/", stuff);
    }

    public String getMomentFileName(String stuff) {
        return getName("/moment/", stuff);
    }

    public String getPhotoWallFileName(String stuff) {
        return getName("/photowall/", stuff);
    }

    public String getAvatarFileName(String stuff) {
        return getName("/avatar/", stuff);
    }

    public String getCommonFileName(String stuff) {
        return getName("/photo/", stuff);
    }

    private String getName(String string, String stuff) {
        // The stored user id wins; AccountManager.userId is used only when no UserInfo is stored;
        // each call parses SP again.
        if (AccountManager.getUserInfo() == null) {
            return AccountManager.userId + string + UUIDUtil.generateUUID() + "." + stuff;
        } else {
            return AccountManager.getUserInfo().getUserId() + string + UUIDUtil.generateUUID() + "." + stuff;
        }
    }
}
