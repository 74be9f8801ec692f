/*
 * Reads and writes values in the app's default SharedPreferences and keeps the press counter that
 * AdManager reads. Missing keys read as "" or 0.
 */
package com.belvalix.instatools.UTILS;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static  String pressCountKey = "KEY_USER_PRESSED_NUMBER";
    public static  String langKey = "KEY_LANG";

    /**
     * The key is removed and then put, each step followed by apply and commit; the last commit
     * writes synchronously, so the value is stored by the time the method returns.
     */
    public static void setString(Context context, String key, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
        edit.commit();
        edit.putString(key,value);
        edit.apply();
        edit.commit();
    }
    public static String getString(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key,"");
    }

    public static void setInt(Context context, String key, int value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
        edit.commit();
        edit.putInt(key,value);
        edit.apply();
        edit.commit();
    }
    public static int getPressCount(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(pressCountKey,0);
    }

    /**
     * Read, add one, write: with no stored count the first call stores 1, and a count of 9 becomes
     * 10.
     */
    public static void incrementPressCount(Context context) {
        int press = getPressCount(context);
        press+=1;
        setInt(context,pressCountKey,press);
    }

}
