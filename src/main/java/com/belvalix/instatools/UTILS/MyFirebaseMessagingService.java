/*
 * Handles incoming push messages and token updates. In a, a notification is posted only when the
 * map from g() holds the keys "title", "body" and "field"; other content is only logged. The
 * notification opens MainActivity and uses the "main" channel. b logs that a token arrived and
 * hands it to sendRegistrationToServer.
 */
package com.belvalix.instatools.UTILS;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.belvalix.instatools.MainActivity;
import com.belvalix.instatools.R;

import java.util.concurrent.ExecutionException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    @Override
    public void a(com.google.firebase.messaging.b_2 remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.h());
        if (remoteMessage.g().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.g());
            // All three keys must be present even though the "field" value is never read; a
            // message missing any of them posts nothing.
            if (remoteMessage.g().containsKey("title") && remoteMessage.g().containsKey("body") && remoteMessage.g().containsKey("field")) {
                String titleToShow = remoteMessage.g().get("title");
                String bodyToShow = remoteMessage.g().get("body");
                showNotification(titleToShow, bodyToShow);
            }
        }


        // Check if message contains a notification payload.
        if (remoteMessage.i() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.i().b());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.i().a());

        }


    }

    private void showNotification(String title, String body) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP removes
        // any activities above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap icon = null;
        try {
            // submit().get() blocks until Glide decodes the bitmap; if it fails, control jumps to
            // a catch block and no notification is shown.
            icon = com.bumptech.glide.Glide.with(this).asBitmap().load(R.drawable.app_icon).submit().get();
            // The pattern alternates 500 ms of waiting and 500 ms of vibrating across nine
            // entries, 4.5 seconds in total.
            long[] pattern = {500,500,500,500,500,500,500,500,500};

            // The channel id "main" must match the channel created below for Android 8 and up.
            NotificationCompat.Builder b = new NotificationCompat.Builder(this,"main");

            b.setSmallIcon(R.drawable.app_icon);
            b.setLargeIcon(icon);
            b.setContentTitle(title);
            b.setLights(Color.BLUE, 500, 500);
            b.setVibrate(pattern);
            b.setContentText(body);
            b.setAutoCancel(true);
            b.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            b.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 the channel's settings take the place of the builder's sound,
            // vibration and lights. Creating an existing channel again does not reset them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("main", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The fixed id 0 means each new notification replaces the previous one.
            notificationManager.notify(0/* ID of notification */, b.build());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(String token) {
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // Does nothing.
    }
}
