/*
 * Keeps a camera refocusing in a loop, but only when the settings enable autofocus and the
 * camera's current focus mode is in FOCUS_MODES. Control runs start, then startAutoFocus, then
 * Camera.autoFocus, then autoFocusCallback, which hops onto the handler's thread, clears focusing
 * and calls scheduleAutoFocus. Two seconds later the delayed message reaches
 * messageHandlerCallback, which calls startAutoFocus again. The stopped and focusing flags gate
 * each step, so stop() ends the loop.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Manages the AutoFocus requests.
 */
public final class AutoFocusManager {
    public static final String TAG;

    /**
     * Delay between the end of one focus pass and the start of the next.
     */
    private static final int AUTO_FOCUS_INTERVAL_MS = 2000;
    public static final Collection<String> FOCUS_MODES;

    static {
        TAG = "";
        FOCUS_MODES = new ArrayList<>(2);
        FOCUS_MODES.add(H1e7ab8b2._se_v1("").intern());
        FOCUS_MODES.add(H1e7ab8b2._se_v1("").intern());
    }

    public final Camera camera;
    public boolean stopped;
    public boolean focusing;
    public final boolean useAutoFocus;
    /**
     * The what value of the message that triggers the next pass; scheduleAutoFocus,
     * cancelPendingFocus and messageHandlerCallback must all use this same id.
     */
    public int focusMessageId = 1;

    /**
     * Responsible to auto-focus.
     *
     * @param camera instance of an open camera
     * @param settings to use for focus mode settings
     */
    public AutoFocusManager(Camera camera, CameraSettings settings) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        // Fixed for the manager's lifetime; when false, startAutoFocus and stop never touch the
        // camera's focus, so no loop runs.
        this.useAutoFocus = settings.isAutoFocusEnabled() && FOCUS_MODES.contains(currentFocusMode);
        Log.i(TAG, H1e7ab8b2._se_v1("").intern()+currentFocusMode+H1e7ab8b2._se_v1("").intern()+useAutoFocus);
        start();
    }

    public final synchronized void scheduleAutoFocus() {
        // The hasMessages check keeps at most one pending request, so a failure retry and a
        // completion callback cannot queue two passes.
        if (!this.stopped && !this.handler.hasMessages(this.focusMessageId)) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(this.focusMessageId), AutoFocusManager.AUTO_FOCUS_INTERVAL_MS);
        }
    }

    public final void cancelPendingFocus() {
        this.handler.removeMessages(this.focusMessageId);
    }

    public final void startAutoFocus() {
        // focusing blocks a second autoFocus call while one is in flight; it is set only after
        // autoFocus returns without throwing.
        if (this.useAutoFocus && !this.stopped && !this.focusing) {
            try {
                this.camera.autoFocus(this.autoFocusCallback);
                this.focusing = true;
            }
            catch (RuntimeException e) {
                Log.w(TAG, H1e7ab8b2._se_v1("").intern(), e);
                // On failure, retries after the interval instead of ending the loop.
                this.scheduleAutoFocus();
            }
        }
    }

    /**
     * start handling auto-focus events.
     */
    public void start() {
        this.stopped = false;
        this.startAutoFocus();
    }

    /**
     * Stops handling auto-focus events.
     */
    public void stop() {
        this.stopped = true;
        // Cleared so a later start() can issue autoFocus at once, even if the cancelled pass never
        // calls back.
        this.focusing = false;
        this.cancelPendingFocus();

        if (this.useAutoFocus) {
            try {
                this.camera.cancelAutoFocus();
            }
            catch (RuntimeException e) {
                Log.w(TAG, H1e7ab8b2._se_v1("").intern(), e);
            }
        }
    }

    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // continue on the handler's thread
            AutoFocusManager.this.handler.post(() -> runAutoFocusCallback());
        }

        private void runAutoFocusCallback() {
            AutoFocusManager.this.focusing = false;
            AutoFocusManager.this.scheduleAutoFocus();
        }
    };

    public final Handler.Callback messageHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == AutoFocusManager.this.focusMessageId) {
                AutoFocusManager.this.startAutoFocus();
                return true;
            }
            return false;
        }
    };

    /**
     * Binds to the looper of the thread that constructs the manager. It must stay below
     * messageHandlerCallback because field initializers run in order, and all of them run before
     * the constructor calls start().
     */
    public Handler handler = new Handler(this.messageHandlerCallback);

}
