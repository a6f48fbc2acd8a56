/*
 * Writes the signed-in user's uid, token, nickname, avatar, type and VIP flag to PrefManager
 * through one shared instance.
 */
package com.welverex.sns.utils;

import com.common.sns.utils.PrefManager;
import com.welverex.sns.bean.UserInfoBean;

/** Saves the signed-in user under the preference keys the screens read. */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public void saveUserInfo(UserInfoBean user) {
        // Readers look these key names up, WinningEntryHelper among them for user_uid and
        // user_token, so renaming a key here breaks those reads.
        PrefManager prefs = PrefManager.getInstance();
        prefs.putString("user_uid", user.getUid());
        prefs.putString("user_token", user.getToken());
        prefs.putString("nickName", user.getNickname());
        prefs.putString("user_avator", user.getAvatar());
        prefs.putString("userType", user.getUser_type());
        prefs.putString("isVip", user.getIs_vip());
    }
}
