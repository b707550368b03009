/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

/** A message for a renderer (Target), delivered on the player's handler when sent. */
public final class PlayerMessage {
    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }

    private final Target target;
    private final Handler handler;
    private int type;
    private Object payload;
    private boolean delivered;

    public PlayerMessage(Target target, Handler handler) {
        this.target = target;
        this.handler = handler;
    }

    public PlayerMessage setType(int type) {
        this.type = type;
        return this;
    }

    public PlayerMessage setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public Target getTarget() {
        return target;
    }

    /** Delivers at once on the handler's own thread, else posts to it. */
    public PlayerMessage send() {
        if (Looper.myLooper() == handler.getLooper()) {
            deliver();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
        return this;
    }

    private void deliver() {
        try {
            target.handleMessage(type, payload);
        } catch (ExoPlaybackException ignored) {
            // a target that refuses a message keeps its state
        }
        synchronized (this) {
            delivered = true;
            notifyAll();
        }
    }

    public synchronized boolean blockUntilDelivered() throws InterruptedException {
        while (!delivered) {
            wait();
        }
        return true;
    }
}
