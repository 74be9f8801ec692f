/*
 * Stand-in for Firebase Cloud Messaging: the service that the host starts with each push event.
 * The intent carries the sender ("from"), the data as string extras, the notification part as
 * "gcm.notification.title" / "gcm.notification.body", or a new token as "token". Each event is
 * handed to a(b_2) or b(String) on a worker thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void a(b_2 message) {
    }

    public void b(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        worker.execute(() -> {
            try {
                if (extras.containsKey("token")) {
                    b(extras.getString("token"));
                } else {
                    a(toMessage(extras));
                }
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private static b_2 toMessage(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, extras.getString(key));
            }
        }
        b_2.a_2 notification = null;
        if (extras.containsKey(NOTIFICATION_PREFIX + "title") || extras.containsKey(NOTIFICATION_PREFIX + "body")) {
            notification = new b_2.a_2(extras.getString(NOTIFICATION_PREFIX + "title"), extras.getString(NOTIFICATION_PREFIX + "body"));
        }
        return new b_2(extras.getString("from"), data, notification);
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
