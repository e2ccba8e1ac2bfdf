/*
 * Wraps one private preferences file with typed getters and setters for the app's settings. Every
 * getInstance call returns a new wrapper over the same file, so instances share state through the
 * file, not through fields. Unset booleans read false and unset strings read empty. Every write
 * goes through apply, so later reads see it at once and it reaches disk afterwards.
 */
package com.dralavio.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: who is signed in, the block flag, the wallet amount and the last alert.
 */
public class MySharedPreferences {

    /**
     * Public, unlike the other keys, because callers set and read the block flag through the
     * generic boolean methods.
     */
    public static final String KEY_BOL_USER_BLOCK = "user_block";
    private static final String KEY_BOL_LOGIN_STATUS = "login_status";
    private static final String KEY_USER_MOBILE = "user_mobile";
    private static final String KEY_WALLET_AMOUNT = "wallet_amount";
    private static final String KEY_ALERT_IMAGE = "alert_image";
    private static final String KEY_ALERT_DESCRIPTION = "alert_description";
    private static final String KEY_ALERT_BUTTON_TEXT = "alert_button_text";
    private static final String KEY_ALERT_BUTTON_LINK = "alert_button_link";

    private final SharedPreferences sp;

    private MySharedPreferences(Context context) {
        // The file name is fixed; RechargeHistoryTest reads wallet_amount straight from this file,
        // so renaming the file or the key changes what it sees.
        sp = context.getSharedPreferences("dralavio", Context.MODE_PRIVATE);
    }

    public static MySharedPreferences getInstance(Context context) {
        return new MySharedPreferences(context);
    }

    public boolean getBooleanKey(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Always writes true; clearing the flag needs the two-argument form.
     */
    public void setBooleanKey(String key) {
        setBooleanKey(key, true);
    }

    public void setBooleanKey(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private String getString(String key) {
        // An unset key reads as an empty string, never null, so callers cannot tell an unset key
        // from a stored empty value.
        return sp.getString(key, "");
    }

    private void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getLoginStatus() {
        return getBooleanKey(KEY_BOL_LOGIN_STATUS);
    }

    public void setLoginStatus(boolean status) {
        setBooleanKey(KEY_BOL_LOGIN_STATUS, status);
    }

    public String getUserMobile() {
        return getString(KEY_USER_MOBILE);
    }

    public void setUserMobile(String mobile) {
        setString(KEY_USER_MOBILE, mobile);
    }

    public void setWalletAmount(String amount) {
        setString(KEY_WALLET_AMOUNT, amount);
    }

    public String getAlertImage() {
        return getString(KEY_ALERT_IMAGE);
    }

    public void setAlertImage(String image) {
        setString(KEY_ALERT_IMAGE, image);
    }

    public String getAlertDescription() {
        return getString(KEY_ALERT_DESCRIPTION);
    }

    public void setAlertDescription(String description) {
        setString(KEY_ALERT_DESCRIPTION, description);
    }

    public String getAlertButtonText() {
        return getString(KEY_ALERT_BUTTON_TEXT);
    }

    public void setAlertButtonText(String text) {
        setString(KEY_ALERT_BUTTON_TEXT, text);
    }

    public String getAlertButtonLink() {
        return getString(KEY_ALERT_BUTTON_LINK);
    }

    public void setAlertButtonLink(String link) {
        setString(KEY_ALERT_BUTTON_LINK, link);
    }
}
