/*
 * Drives GuptaMessagingService and MainActivity under Robolectric, setting the signed-in user on
 * FirebaseAuth and writing customer documents through FirebaseFirestore before reading back what
 * the service stored, which notification it posted, or what text the activity shows. Firestore
 * documents sit in one top-level map that outlives each test, so every test uses its own customer
 * id.
 */
package com.telnolix.app

import android.app.NotificationManager
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh service and the
     * NotificationManager that push reads.
     */
    private val service = Robolectric.buildService(GuptaMessagingService::class.java).create().get()
    private val manager = service.getSystemService(NotificationManager::class.java)!!
    private val db = FirebaseFirestore.getInstance()

    // The notification that the message shows, the earlier ones cleared.
    private fun push(title: String?, data: Map<String, String>) = manager.run {
        // Clearing first lets single() pick this message's notification; it throws if the service
        // posted none or several.
        cancelAll()
        service.onMessageReceived(RemoteMessage(data, RemoteMessage.Notification(title, null)))
        shadowOf(this).allNotifications.single()
    }

    /**
     * Title and text joined by a space, so title "Order" and data body "Packed" give "Order
     * Packed".
     */
    private fun texts(title: String?, data: Map<String, String>) =
        shadowOf(push(title, data)).run { "$contentTitle $contentText" }

    private fun shown(activity: MainActivity) = (shadowOf(activity).contentView as TextView).text.toString()

    @Test
    fun titleAndBodyFallBackToTheDataPayloadThenToDefaults() {
        // The notification's title wins over the data "title", while its missing body is taken
        // from the data "body".
        assertEquals("Order Packed", texts("Order", mapOf("title" to "Data", "body" to "Packed")))
        assertEquals("Gupta Fireworks आपके खाते में नया अपडेट आया है।", texts(null, emptyMap()))
    }

    @Test
    fun newTokenIsStoredOnceUnderTheSignedInCustomer() {
        // Each test has its own customer, as the stand-ins' documents outlive a test.
        val documents = listOf("customers", "users").map { db.collection(it).document("c-token") }
        documents.forEach { it.set(mapOf("name" to "Asha"), SetOptions.merge()) }
        FirebaseAuth.getInstance().currentUser = null
        // No user is signed in here, so "unclaimed" must not appear in the stored tokens.
        service.onNewToken("unclaimed")
        FirebaseAuth.getInstance().currentUser = FirebaseUser("c-token")
        // The repeated "t1" is stored once, so fcmTokens ends as t1, t2 under both collections,
        // with "name" kept by the merge.
        listOf("t1", "t1", "t2").forEach(service::onNewToken)
        for (document in documents) {
            var stored: List<Any?>? = null
            // The Task runs its listener at once, so stored is filled before the assertion.
            document.get().addOnSuccessListener { stored = listOf(it.get("name"), it.get("fcmTokens"), it.get("notificationUpdatedAt") != null) }
            assertEquals(listOf("Asha", listOf("t1", "t2"), true), stored)
        }
    }

    @Test
    fun launchShowsTheLedgerAndATappedNotificationTheInbox() {
        FirebaseAuth.getInstance().currentUser = FirebaseUser("c-ledger")
        val customer = db.collection("customers").document("c-ledger")
        val messages = listOf(
            mapOf("title" to "Hello", "body" to "Welcome", "createdAtMillis" to 1000L),
            mapOf("title" to "Note", "body" to "Undated"),
            mapOf("title" to "Diwali", "body" to "Sale", "createdAtMillis" to 3000L),
        )
        customer.set(mapOf("messages" to messages), SetOptions.merge())
        // Both November entries come before October; between them createdAt 7 beats 5, so 300
        // precedes 1200.
        for ((amount, date, createdAt) in listOf(Triple(1200, "2026-11-05", 5), Triple(500, "2026-10-01", 9), Triple(300, "2026-11-05", 7))) {
            customer.collection("ledger").document("$amount").set(mapOf("date" to date, "amount" to amount, "createdAtMillis" to createdAt), SetOptions.merge())
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("2026-11-05  300\n2026-11-05  1200\n2026-10-01  500", shown(controller.get()))
        val notification = push("Diwali sale", emptyMap())
        // The tapped message's channel must be high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(notification.channelId).importance)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The running activity switches to the inbox, and a new one opens on it.
        val inbox = "Diwali: Sale\nHello: Welcome\nNote: Undated"
        // newIntent goes through onNewIntent, switching the activity already showing the ledger
        // over to the inbox.
        assertEquals(inbox, shown(controller.newIntent(tap).get()))
        assertEquals(inbox, shown(Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()))
    }
}
