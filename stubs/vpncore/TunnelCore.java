// Stand-in for the VPN core (the tunnel core that the real app ships as a native library), which is not served.
package vpncore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tunnel run from the core's JSON config. It checks the config and keeps the running state;
 * it routes no traffic.
 */
public class TunnelCore {
    private boolean running;

    /** Starts the tunnel; the config must name the server's address and port. */
    public void runLoop(String config) throws JSONException {
        JSONObject json = new JSONObject(config);
        if (json.optString("address").isEmpty() || json.optInt("port") <= 0) {
            throw new IllegalStateException("the config names no server");
        }
        running = true;
    }

    public void stopLoop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
