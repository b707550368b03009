package com.branovex.sdk.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.branovex.utils.Logger;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.DrmKeyStorage;

import java.util.Map;

public final class TimeChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
        // Any other broadcast action leaves offsets and expiry unchanged and only refreshes the
        // stored sync points below.
        final boolean isTimeSet = Intent.ACTION_TIME_CHANGED.equals( intent.getAction() );
        if( isTimeSet )
        {
            Logger.info( TAG, "Detected time change" );
        }
        long currentTime = System.currentTimeMillis();
        long currentElapsedTime = SystemClock.elapsedRealtime();

        final Map<String, DrmKeyStorage> keys = PlayerSDK.drmSessionFactory.getKeys();

        if( keys.size() == 0 )
        {
            return;
        }

        // Going through all available keys sets and modifying their key validity
        // If the system time was set
        for( String key : keys.keySet() )
        {
            final DrmKeyStorage storage = keys.get( key );
            // Entries with no expiry or no sync point are skipped and stay as stored.
            if(storage.keyValidUntilMs == -1 || storage.syncLocalTime == -1)
            {
                continue;
            }
            long deviceTimeOffset = storage.serverToLocalOffsetMs;
            long keyValidUntil = storage.keyValidUntilMs;
            // The change is the shift in wall time minus elapsed time between sync and now.
            // Example: synced at local 1000, elapsed 100; now local 5000, elapsed 200; change =
            // 4800 - 900 = 3900.
            if( isTimeSet )
            {
                Logger.verbose( TAG, "Adjusting key: " + key );
                // System time was set by user, previous offset calculation is not valid anymore
                // since it used the local time we need to subtract that part
                final long systemTimeChange = currentTime - currentElapsedTime - (storage.syncLocalTime - storage.syncElapsedTime);
                // Adjusting all times
                deviceTimeOffset += systemTimeChange;
                // Long.MAX_VALUE is left as is, so adding the change cannot overflow it.
                if( keyValidUntil != Long.MAX_VALUE )
                {
                    keyValidUntil += systemTimeChange;
                }
                Logger.verbose( TAG, "Key valid until: " + keyValidUntil );
            }
            // Always rewritten with the current times, so the next change is measured from this
            // moment.
            final DrmKeyStorage adjusted = new DrmKeyStorage( storage.keySetId, deviceTimeOffset, keyValidUntil, currentTime, currentElapsedTime, storage.flags );
            PlayerSDK.drmSessionFactory.putKey( key, adjusted );
        }
    }

    private static final String TAG = "TimeChangeReceiver";
}
