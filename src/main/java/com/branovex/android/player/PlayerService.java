/*
 * Bound service that logs when it is created, destroyed and bound. Each bind returns a new, empty
 * LocalBinder, and destroying the service leaves foreground mode.
 */
package com.branovex.android.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.branovex.utils.Logger;

/**
 * A bound service for the player.
 */
@SuppressWarnings("WeakerAccess")
public class PlayerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("PlayerService", "Created PlayerService [" + this.hashCode() + "]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("PlayerService", "Destroyed PlayerService [" + this.hashCode() + "]");
        // Passing true also removes the notification shown in foreground mode.
        stopForeground(true);
    }

    /**
     * Binder returned to clients that bind to this service.
     */
    public class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("PlayerService", "Binding to player service");
        return new LocalBinder();
    }
}
