/*
 * Keeps the login token, user id, avatar, nickname, login flag and binding flag in one private
 * SharedPreferences file; getters default to an empty string or false.
 */
package com.kg.bxk_android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kg.bxk_android.app.KgBxkApp;

public class LoginPrefs {
    /**
     * Android returns the same cached instance for one file name within a process, so opening it
     * on every call is cheap.
     */
    public static SharedPreferences getPrefs() {
        // Every value lives in the "bxk_sp" file.
        return KgBxkApp.getInstance().getSharedPreferences("bxk_sp", Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getToken already sees the new value.
        getPrefs().edit().putString("login_token", token).apply();
    }

    public static String getToken() {
        return getPrefs().getString("login_token", "");
    }

    public static void saveUserId(String userId) {
        getPrefs().edit().putString("login_userid", userId).apply();
    }

    public static String getUserId() {
        return getPrefs().getString("login_userid", "");
    }

    public static void saveAvatar(String avatar) {
        getPrefs().edit().putString("login_avatar", avatar).apply();
    }

    public static void saveNick(String nick) {
        getPrefs().edit().putString("login_nick", nick).apply();
    }

    public static void setLogin(boolean isLogin) {
        getPrefs().edit().putBoolean("is_login", isLogin).apply();
    }

    public static boolean isLogin() {
        return getPrefs().getBoolean("is_login", false);
    }

    public static void setBindZmxy(boolean isBind) {
        getPrefs().edit().putBoolean("is_bind_zmxy", isBind).apply();
    }

    public static void clearLoginData() {
        // Removes every key in the file, not only the login keys, and commit writes synchronously
        // on the calling thread.
        getPrefs().edit().clear().commit();
    }

}
