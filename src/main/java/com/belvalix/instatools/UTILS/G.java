/*
 * Provides the application class and static helpers used across the app. At start-up it passes the
 * application context to one library call and `true` to another. The locale path runs from
 * applySavedLocale, which reads the saved language through PreferenceUtils, to wrapWithLocale,
 * which builds the wrapped context. The remaining helpers show toasts, scan a media file,
 * subscribe to a messaging topic and read the screen size.
 */
package com.belvalix.instatools.UTILS;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import c.c.b.b.e.h_2;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

public class G extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        c.c.d.c_2.a(getApplicationContext());
        com.google.firebase.crashlytics.b_2.a().a(true);
    }

    public static ContextWrapper applySavedLocale(Context context){
        // getString returns "" when the key was never written, so an empty value means no language
        // has been saved yet.
        String languageToLoad  = PreferenceUtils.getString(context, PreferenceUtils.langKey); // your language
        // On the first run "en" is stored, so later calls take the else branch and use the saved
        // code as it is.
        if (languageToLoad.equals("")){
            PreferenceUtils.setString(context,PreferenceUtils.langKey,"en");
            return wrapWithLocale(context, "en");
        }else {
            return wrapWithLocale(context, languageToLoad);
        }
    }

    public static void subscribeToTopic(String topic) {
        FirebaseMessaging.c().a(topic)
                .a(new c.c.b.b.e.c_2<Void>() {
                    @Override
                    public void a(h_2<Void> task) {
                        // When e() returns false the failure text is logged, otherwise the success
                        // text; the topic name comes from the method parameter.
                        String msg = !task.e() ? "faild to subcribed to " + topic + " topic" :"successfully subscribed to " + topic + " topic";
                        Log.d("ghermez", msg);
                    }
                });
    }

    public static ContextWrapper wrapWithLocale(Context context, String language) {
        int sdk = Build.VERSION.SDK_INT;
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        Locale newLocale = new Locale(language);

        // On API 24 and up the single locale and a one-entry LocaleList are both set.
        // LocaleList.setDefault also changes the process-wide default, not just the returned
        // context.
        if (sdk >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            context = context.createConfigurationContext(configuration);

        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);

        } else {
            // noinspection deprecation
            configuration.locale = newLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void scanMediaFile(Context ctx, String path) {
        // Passing null MIME types lets the scanner infer the type from the file; the callback only
        // logs the path.
        MediaScannerConnection.scanFile(ctx, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ghermez", "Finished scanning " + path);
                    }
                });
    }
    /**
     * A value of 0 returns the width in pixels, and any other value returns the height.
     */
    public static int getDisplayDimension(Context context, int dimention)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if(dimention==0)
            return metrics.widthPixels;
        else return metrics.heightPixels;
    }
}
