package app.crypto

import android.content.Context
import com.belvetec.ang.dto.VpnConfig
import com.example.threelibrary.BaseApplication
import org.json.JSONException
import vpncore.TunnelCore

/** Runs one game's VPN through the VPN core and reports each change on the app's status action. */
class VpnState {
    companion object {
        const val RUNNING = 11
        const val NOT_RUNNING = 12
        const val START_SUCCESS = 31
        const val START_FAILURE = 32
        const val STOP_SUCCESS = 41
        const val START_FAILURE_CONFIG_ERROR = 1002

        private var core: TunnelCore? = null

        /** The config of the VPN that runs, or null. */
        var config: VpnConfig? = null
            private set

        fun isRunning(): Boolean = core?.isRunning() == true

        /** Starts the VPN with the config in place of any that runs: 31 once it runs, 32 or 1002 when it can't. */
        fun start(config: VpnConfig) {
            core?.stopLoop()
            core = null
            this.config = null
            val next = TunnelCore()
            val code = try {
                next.runLoop((config.vpn_config as String?) ?: "")
                core = next
                this.config = config
                START_SUCCESS
            } catch (e: JSONException) {
                START_FAILURE_CONFIG_ERROR
            } catch (e: RuntimeException) {
                START_FAILURE
            }
            BroadcastSender.sendStatus(BaseApplication.instance, code, "")
        }

        /** Stops the VPN: 41. */
        fun stop() {
            core?.stopLoop()
            core = null
            config = null
            BroadcastSender.sendStatus(BaseApplication.instance, STOP_SUCCESS, "")
        }

        /** A message from BroadcastSender.sendPrimary: 1 reports whether the VPN runs (11 or 12). */
        internal fun onMessage(context: Context, what: Int) {
            if (what == 1) {
                BroadcastSender.sendStatus(context, if (isRunning()) RUNNING else NOT_RUNNING, "")
            }
        }
    }
}
