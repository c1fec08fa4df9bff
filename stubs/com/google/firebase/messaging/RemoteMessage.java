/*
 * Stand-in for Firebase Cloud Messaging's received message: the id the sender gave it and its
 * notification's body; a null body makes a data-only message, with no notification.
 */
package com.google.firebase.messaging;

public class RemoteMessage {

    private final String messageId;
    private final Notification notification;

    public RemoteMessage(String messageId, String body) {
        this.messageId = messageId;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getMessageId() {
        return messageId;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
