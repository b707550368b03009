/*
 * Runs DRM provisioning one request at a time on a background HandlerThread, with the static
 * fields guarded by lock. The first provision call sets the provisioning flag, starts the thread
 * if needed and posts a ProvisionTask, while later calls only queue their callback. When the task
 * finishes, its own callback gets the response or exception and each queued callback gets
 * onSuccess(null) or onError(null). The queue is then cleared and the thread is shut down before
 * the flag resets.
 */
package com.branovex.android.drm;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Manages provisioning requests on a dedicated thread
 */
public final class ProvisioningManager {

    public interface ProvisionCallback {

        /**
         * Called when a provisioning request is successful
         * @param response the response
         */
        void onSuccess(Object response);


        /**
         * Called when a request fails because of an exception
         * @param exception the exception
         */
        void onError(Exception exception);
    }

    private static ProvisionHandler handler;
    private static HandlerThread thread;
    private static boolean provisioning;
    private static final Object lock = new Object();
    private static final List<ProvisionCallback> pendingCallbacks = new ArrayList<>();


    /**
     * Returns true when this call started the request and false when its callback was only queued;
     * session.getProvisionRequest() runs outside the lock.
     */
    public static boolean provision(UUID uuid, DrmSession2 session, MediaDrmCallback handler, ProvisionCallback callback) {
        synchronized (lock) {
            if (provisioning) {
                pendingCallbacks.add(callback);
                return false;
            }
            provisioning = true;
        }

        // Reached only by the caller that set provisioning, and the flag resets only after
        // quitThread, so a single caller at a time creates the thread.
        ensureHandlerThread();

        ProvisionHandler.ProvisionTask task = new ProvisionHandler.ProvisionTask(uuid, session.getProvisionRequest(), callback, handler);
        // handleMessage ignores the what code and always casts msg.obj to a ProvisionTask.
        Message msg = ProvisioningManager.handler.obtainMessage(0, task);
        msg.sendToTarget();

        return true;
    }

    private static void ensureHandlerThread() {
        if (handler == null) {
            thread = new HandlerThread("DrmProvisioningHandler");
            thread.start();
            handler = new ProvisionHandler(thread.getLooper());
        }
    }

    // Called under lock before provisioning is cleared, so a new request always gets a fresh thread.
    private static void quitThread() {
        // quit() drops all pending messages, while quitSafely(), available from API 18, still
        // delivers those already due.
        if (Build.VERSION.SDK_INT < 18) {
            thread.quit();
        } else {
            thread.quitSafely();
        }
        // Nulling both makes the next ensureHandlerThread start a new thread.
        handler = null;
        thread = null;
    }

    @SuppressLint("HandlerLeak")
    private static class ProvisionHandler extends Handler {

        private static class ProvisionTask {
            private final UUID uuid;
            private final ExoMediaDrm.ProvisionRequest request;
            private final ProvisionCallback callback;
            private final MediaDrmCallback drmCallback;

            private ProvisionTask(UUID uuid, ExoMediaDrm.ProvisionRequest request, ProvisionCallback callback, MediaDrmCallback handler) {
                this.uuid = uuid;
                this.request = request;
                this.callback = callback;
                this.drmCallback = handler;
            }
        }


        ProvisionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            ProvisionTask task = (ProvisionTask) msg.obj;
            try {
                final byte[] response = task.drmCallback.executeProvisionRequest(task.uuid, task.request);

                // The starting caller's callback receives the response bytes on the handler thread
                // and outside the lock.
                task.callback.onSuccess(response);

                synchronized (lock) {
                    // Queued callbacks receive null rather than the response, since provisioning
                    // is device-wide and they only need to know it finished.
                    for (ProvisionCallback callback : pendingCallbacks) {
                        callback.onSuccess(null);
                    }
                    pendingCallbacks.clear();
                    quitThread();
                    provisioning = false;
                }
            } catch (Exception e) {
                task.callback.onError(e);

                synchronized (lock) {
                    for (ProvisionCallback callback : pendingCallbacks) {
                        // Queued callbacks get a null exception, so only the starting caller sees
                        // the actual failure.
                        callback.onError(null);
                    }
                    pendingCallbacks.clear();
                    quitThread();
                    provisioning = false;
                }
            }
        }
    }
}
