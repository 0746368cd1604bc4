// Stand-in for FCM's pushed message: data and an optional notification.
package com.google.firebase.messaging

/**
 * Built straight from its values; FCM builds it from a received Bundle.
 */
class RemoteMessage(val data: Map<String, String>, val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
