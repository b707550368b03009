/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.extractor.mp4;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Builds and reads ISO BMFF 'pssh' boxes (version 0). */
public final class PsshAtomUtil {
    private static final int TYPE_PSSH = 0x70737368;

    private PsshAtomUtil() {
    }

    public static byte[] buildPsshAtom(UUID systemId, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        int size = 32 + dataLength;
        ByteBuffer box = ByteBuffer.allocate(size);
        box.putInt(size);
        box.putInt(TYPE_PSSH);
        box.putInt(0);
        box.putLong(systemId.getMostSignificantBits());
        box.putLong(systemId.getLeastSignificantBits());
        box.putInt(dataLength);
        if (data != null) {
            box.put(data);
        }
        return box.array();
    }

    /** The system id of a pssh box, or null when the data is no well-formed pssh box. */
    public static UUID parseUuid(byte[] atom) {
        ByteBuffer box = parse(atom);
        if (box == null) {
            return null;
        }
        return new UUID(box.getLong(12), box.getLong(20));
    }

    /** The data of a pssh box for the given system, or null. */
    public static byte[] parseSchemeSpecificData(byte[] atom, UUID uuid) {
        ByteBuffer box = parse(atom);
        if (box == null || !uuid.equals(new UUID(box.getLong(12), box.getLong(20)))) {
            return null;
        }
        int version = box.get(8) & 0xFF;
        int offset = 28;
        if (version == 1) {
            offset += 4 + 16 * box.getInt(28);
        }
        int length = box.getInt(offset);
        byte[] data = new byte[length];
        System.arraycopy(atom, offset + 4, data, 0, length);
        return data;
    }

    private static ByteBuffer parse(byte[] atom) {
        if (atom == null || atom.length < 32) {
            return null;
        }
        ByteBuffer box = ByteBuffer.wrap(atom);
        if (box.getInt(0) != atom.length || box.getInt(4) != TYPE_PSSH) {
            return null;
        }
        int version = box.get(8) & 0xFF;
        if (version > 1) {
            return null;
        }
        int offset = 28;
        if (version == 1) {
            if (atom.length < 32) {
                return null;
            }
            offset += 4 + 16 * box.getInt(28);
        }
        if (offset + 4 > atom.length || offset + 4 + box.getInt(offset) != atom.length) {
            return null;
        }
        return box;
    }
}
