// Stand-in for androidx.core's NotificationCompat: hands on to the platform.
package androidx.core.app

import android.app.Notification
import android.content.Context

object NotificationCompat {
    const val PRIORITY_HIGH = Notification.PRIORITY_HIGH

    /**
     * This constructor needs API 26, while androidx's builder also supports older versions.
     */
    class Builder(context: Context, channelId: String) : Notification.Builder(context, channelId)

    class BigTextStyle : Notification.BigTextStyle()
}
