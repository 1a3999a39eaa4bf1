/*
 * Each setter stores its flag and then calls updateWifiLock, which acquires or releases the single
 * lock to match the current pair of flags. The lock is created on the first enable that finds a
 * WifiManager and is kept from then on, so later disables only release it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import apkmanager.stringen.v1.H1e7ab8b2;

/**
 * Holds a {@link WifiManager.WifiLock} while both enabled and active.
 */
public final class WifiLockController {

    public final WifiManager wifiManager;

    public boolean lockEnabled;
    public boolean screenActive;
    public WifiManager.WifiLock wifiLock;

    public WifiLockController(Context context) {
        // The service is looked up through the application context with a fixed name. A null
        // result is allowed and is handled when the lock is first enabled.
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(H1e7ab8b2._se_v1("").intern());
    }

    public void setLockEnabled(boolean lockEnabled) {
        // Reference counting is turned off because updateWifiLock calls acquire on every update
        // while both flags are true. With counting off, a single release frees the lock however
        // many acquires came before.
        if (lockEnabled && wifiLock == null) {
            if (wifiManager == null) {
                Logger.info(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                // Returning here skips storing the flag, so lockEnabled keeps its old value when
                // no WifiManager is available.
                return;
            }
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, H1e7ab8b2._se_v1("").intern());
            wifiLock.setReferenceCounted(false);
        }
        this.lockEnabled = lockEnabled;
        updateWifiLock();
    }

    public void setScreenActive(boolean screenActive) {
        this.screenActive = screenActive;
        updateWifiLock();
    }

    public final void updateWifiLock() {
        // Until a lock has been created, calls to setScreenActive only record the flag. The lock
        // then picks up the stored state on the next call to setLockEnabled.
        if (wifiLock == null) {
            return;
        }
        if (lockEnabled && screenActive) {
            wifiLock.acquire();
        } else {
            wifiLock.release();
        }
    }

}
