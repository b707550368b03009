/*
 * Holds an offline DRM key set id together with clock sync and expiry values, and converts it to
 * and from a byte array. The layout is big-endian: a magic int, the id length, the id bytes, a
 * version int, four longs and one flags byte. Arrays that do not fit this layout are read as a
 * bare key set id in the older format.
 */
package com.branovex.android.player;

import com.branovex.utils.Logger;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class DrmKeyStorage {
    public final byte[] keySetId;
    public final long serverToLocalOffsetMs;
    public final long keyValidUntilMs;
    public final long syncLocalTime;
    public final long syncElapsedTime;
    public final byte flags;

    public DrmKeyStorage(byte[] keySetId, long serverToLocalOffsetMs, long keyValidUntilMs, long syncLocalTime, long syncElapsedTime, byte flags) {
        this.keySetId = keySetId;
        this.serverToLocalOffsetMs = serverToLocalOffsetMs;
        this.keyValidUntilMs = keyValidUntilMs;
        this.syncLocalTime = syncLocalTime;
        this.syncElapsedTime = syncElapsedTime;
        this.flags = flags;
    }

    public DrmKeyStorage(byte[] value) {
        final ByteBuffer wrap = ByteBuffer.wrap(value);
        // An array shorter than 8 bytes makes these reads throw BufferUnderflowException before
        // the old-format fallback is reached.
        final int magic = wrap.getInt();
        final int length = wrap.getInt();
        // Adds the 45 bytes of fixed fields to the id length; for example, a 16-byte id needs
        // exactly 61 bytes, and any other size takes the old-format branch.
        if (magic == 0xCA571AB5 && (length + 4 + 4 + 4 + 1 + 8 + 8 + 8 + 8) == value.length) {
            keySetId = new byte[length];
            wrap.get(keySetId);
            final int version = wrap.getInt();
            // serialize always writes version 1, so a higher version is rejected rather than read
            // with this layout.
            if (version > 1) {
                throw new IllegalArgumentException("Unexpected version: " + version);
            }
            serverToLocalOffsetMs = wrap.getLong();
            keyValidUntilMs = wrap.getLong();
            syncLocalTime = wrap.getLong();
            syncElapsedTime = wrap.getLong();
            flags = wrap.get();
        } else {
            Logger.info("DrmKeyStorage", "Magic not found or length not matching, assuming old format");
            // The whole array becomes the id without copying; the timing fields get -1 and the
            // offset gets 0.
            keySetId = value;
            serverToLocalOffsetMs = 0L;
            keyValidUntilMs = -1;
            this.syncLocalTime = -1;
            this.syncElapsedTime = -1;
            flags = 0;
        }
    }

    @Override
    public String toString() {
        return "DrmKeyStorage{" +
                "keySetId=" + new BigInteger(1, keySetId).toString(16) +
                ", serverToLocalOffsetMs=" + serverToLocalOffsetMs +
                ", keyValidUntilMs=" + keyValidUntilMs +
                ", syncLocalTime=" + syncLocalTime +
                ", syncElapsedTime=" + syncElapsedTime +
                ", flags=" + new BigInteger(1, new byte[]{flags}).toString(2) +
                '}';
    }

    /**
     * The total size is the id length plus 45, which matches the check in the byte array
     * constructor.
     */
    public byte[] serialize() {
        return ByteBuffer.allocate(4 + 4 + keySetId.length + 4 + 8 + 8 + 8 + 8 + 1)
                .putInt(0xCA571AB5)
                .putInt(keySetId.length)
                .put(keySetId)
                .putInt(1)
                .putLong(serverToLocalOffsetMs)
                .putLong(keyValidUntilMs)
                .putLong(syncLocalTime)
                .putLong(syncElapsedTime)
                .put(flags).array();
    }
}
