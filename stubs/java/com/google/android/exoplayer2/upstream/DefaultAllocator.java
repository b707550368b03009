/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.upstream;

/** Counts the bytes the stand-in loaders hold against a target size. */
public final class DefaultAllocator implements Allocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;
    private int targetBufferSize;
    private int allocatedBytes;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }

    public synchronized void reset() {
        if (trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
        trim();
    }

    public synchronized void allocate(int bytes) {
        allocatedBytes += bytes;
    }

    public synchronized void release(int bytes) {
        allocatedBytes = Math.max(0, allocatedBytes - bytes);
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedBytes;
    }

    @Override
    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }

    @Override
    public synchronized void trim() {
        if (allocatedBytes > targetBufferSize && targetBufferSize == 0) {
            allocatedBytes = 0;
        }
    }
}
