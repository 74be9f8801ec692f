/*
 * Stand-in for Firebase Cloud Messaging (no push server here): keeps the subscribed topics. A
 * subscription succeeds only once the Firebase app was started.
 */
package com.google.firebase.messaging;

import c.c.b.b.e.h_2;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging c() {
        return instance;
    }

    public h_2<Void> a(String topic) {
        if (!c.c.d.c_2.isStarted()) {
            return new h_2<>(false);
        }
        topics.add(topic);
        return new h_2<>(true);
    }
}
