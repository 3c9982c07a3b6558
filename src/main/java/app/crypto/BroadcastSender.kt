package app.crypto

import android.content.Context
import android.content.Intent

/** Carries messages between the screens and the VPN. */
object BroadcastSender {
    /** The app's status action; the int extra "key" holds the VPN's state code. */
    const val ACTION_STATUS = "com.lanlerix.a9u.jiasuqi.action.activity"

    /** A message to the VPN: 1 asks it to report its state. */
    fun sendPrimary(context: Context, what: Int, content: String) {
        VpnState.onMessage(context, what)
    }

    /** Reports a state code on the app's status action, to this app only. */
    fun sendStatus(context: Context, key: Int, content: String) {
        context.sendBroadcast(Intent(ACTION_STATUS).setPackage(context.packageName).putExtra("key", key).putExtra("content", content))
    }
}
