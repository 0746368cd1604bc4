/*
 * Shows incoming push messages as tappable notifications and stores this device's push token for
 * the signed-in user. onNewToken passes each new token to registerToken, which merges it into the
 * user's Firestore documents. onMessageReceived picks a title and body, makes sure the
 * "customer_updates" channel exists, and posts a notification that opens MainActivity at its
 * inbox.
 */
package com.telnolix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class GuptaMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        registerToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The notification payload wins over the data payload, and the fixed text is used only
        // when both lack the key.
        val title = message.notification?.title ?: message.data["title"] ?: "Gupta Fireworks"
        val body = message.notification?.body ?: message.data["body"] ?: "आपके खाते में नया अपडेट आया है।"
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    "customer_updates",
                    "Customer Updates",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("openInbox", true)
        }
        // The fixed request code 1001 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and the newest extras replace the old ones.
        val pending = PendingIntent.getActivity(
            this,
            1001,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "customer_updates")
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // A time-based id stops each notification from replacing the previous one, unless two
        // arrive in the same millisecond.
        manager.notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
    }

    private fun registerToken(token: String) {
        // With no signed-in user, the token is not stored anywhere.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        // arrayUnion adds the token only if it is absent, and merge leaves the documents' other
        // fields unchanged.
        val update = mapOf("fcmTokens" to FieldValue.arrayUnion(token), "notificationUpdatedAt" to FieldValue.serverTimestamp())
        FirebaseFirestore.getInstance().collection("customers").document(user.uid).set(update, SetOptions.merge())
        FirebaseFirestore.getInstance().collection("users").document(user.uid).set(update, SetOptions.merge())
    }
}
