/*
 * Stand-in for Firebase Cloud Messaging: a received message. h() the sender, g() the data, i()
 * the notification part or null.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class b_2 {
    private final String from;
    private final Map<String, String> data;
    private final a_2 notification;

    b_2(String from, Map<String, String> data, a_2 notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    public String h() {
        return from;
    }

    public Map<String, String> g() {
        return data;
    }

    public a_2 i() {
        return notification;
    }

    /** The notification part: a() its title, b() its body. */
    public static class a_2 {
        private final String title;
        private final String body;

        a_2(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String a() {
            return title;
        }

        public String b() {
            return body;
        }
    }
}
