package com.telnolix.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

// Shows the signed-in customer's ledger, or the inbox when opened from a tapped notification.
class MainActivity : Activity() {
    private lateinit var lines: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lines = TextView(this)
        setContentView(lines)
        // From Android 13 on, the service's notifications show only once this is allowed.
        if (android.os.Build.VERSION.SDK_INT >= 33) requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        // A launch straight from a tap opens the inbox, not the ledger.
        show(intent)
    }

    // The service's CLEAR_TOP and SINGLE_TOP flags hand a tap to the running activity here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent then see the tapped one rather than the launch intent.
        setIntent(intent)
        show(intent)
    }

    private fun show(intent: Intent) {
        // With no signed-in user nothing loads and the view stays empty.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        val customer = FirebaseFirestore.getInstance().collection("customers").document(uid)
        if (intent.getBooleanExtra("openInbox", false)) loadMessages(customer) else loadLedger(customer)
    }

    private fun loadMessages(customer: DocumentReference) = customer.get().addOnSuccessListener { snapshot ->
        val messages = (snapshot.get("messages") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        lines.text = messages.sortedWith(LoadMessagesCreatedAtComparator()).joinToString("\n") { "${it["title"]}: ${it["body"]}" }
    }

    // Latest date first; on the same date, the newest entry first.
    private fun loadLedger(customer: DocumentReference) = customer.collection("ledger").get().addOnSuccessListener { query ->
        val entries = query.documents.sortedWith(LoadLedgerDateComparator<DocumentSnapshot>().thenComparing(LoadLedgerCreatedAtComparator()))
        // A missing date or amount prints as null in the line.
        lines.text = entries.joinToString("\n") { "${it.getString("date")}  ${it.get("amount")}" }
    }
}
