/*
 * Sends DRM licence requests with HttpURLConnection, and reads and writes the key-id-bearing
 * headers found in PSSH boxes. parseUuid first asks PsshAtomUtil whether the bytes are a full PSSH
 * box. It then hands the scheme-specific payload, or the bare bytes, to the Widevine protobuf
 * reader or the PlayReady XML reader. createWidevineHeader and createPlayReadyHeader build the
 * same headers from a key id, and createPlayReadyHeader reuses readWidevineKeyId, so a Widevine
 * header can be turned into a PlayReady one. The UUID and byte helpers keep one big-endian layout,
 * and swapGuid converts to and from the GUID order that the PlayReady XML stores.
 */
package com.branovex.android.drm;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.util.Base64;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.utils.StreamUtil;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The DRM layer's licence requests over HTTP, and the reading and writing of the Widevine and
 * PlayReady headers that PSSH boxes carry.
 */
public final class HttpClient {
    /**
     * Charset for the PlayReady record text, which is UTF-16 little-endian with no byte-order
     * mark.
     */
    private static final Charset UTF_16LE = Charset.forName("UTF-16LE");

    private HttpClient() {
    }

    /**
     * POSTs body (a GET without one) with the given headers and the DRM time-outs of
     * PlayerSDK.networkConfiguration; the response headers go into
     * responseHeaders. A 404 throws FileNotFoundException, any other status outside 2xx an
     * IOException.
     */
    public static byte[] execute(String url, byte[] body, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both time-outs are read from the SDK-wide network configuration with the same
            // argument, 4.
            connection.setConnectTimeout(PlayerSDK.networkConfiguration.getConnectTimeoutMs(4));
            connection.setReadTimeout(PlayerSDK.networkConfiguration.getReadTimeoutMs(4));
            connection.setRequestMethod(body != null ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, and the body is written and its
                // stream closed before getResponseCode sends the request and waits for the reply.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // getHeaderFields lists the status line under a null key, which is skipped so
            // responseHeaders holds only named headers; they are copied before the status check,
            // so a caller sees them for failing responses too.
            if (responseHeaders != null) {
                for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                    if (e.getKey() != null) {
                        responseHeaders.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (code < 200 || code > 299) {
                // getInputStream throws FileNotFoundException for 404 and IOException otherwise.
                connection.getInputStream();
                throw new IOException("Server returned HTTP response code: " + code + " for URL: " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return StreamUtil.toByteArray(in);
            } finally {
                in.close();
            }
        } finally {
            // Runs on every exit, including the thrown status errors, so the connection is never
            // left open.
            connection.disconnect();
        }
    }

    public static DrmSession2 createMediaDrm(UUID uuid) throws UnsupportedSchemeException {
        return new DrmSession2(uuid);
    }

    /** Widevine and PlayReady need the device's CDM; OMA needs its plugin registered. */
    public static boolean isSchemeSupported(DrmScheme scheme) {
        if (scheme == null) {
            return false;
        }
        switch (scheme) {
            case Widevine:
                return isCryptoSchemeSupported(SdkConsts.WIDEVINE_UUID);
            case Playready:
                return isCryptoSchemeSupported(SdkConsts.PLAYREADY_UUID);
            default:
                return PlayerSDK.isDrmListenerRegistered(scheme);
        }
    }

    /**
     * Catching Throwable means any failure of the platform query, not only an unknown scheme, is
     * reported as unsupported.
     */
    private static boolean isCryptoSchemeSupported(UUID uuid) {
        try {
            return MediaDrm.isCryptoSchemeSupported(uuid);
        } catch (Throwable e) {
            return false;
        }
    }

    /** A key id as DRM servers write it: 32 hex digits, with or without dashes. */
    public static UUID parseKeyId(String keyId) {
        // Trim runs after the dashes are removed, so surrounding whitespace is dropped; any length
        // other than 32 throws, and a non-hex digit throws NumberFormatException from the parse
        // below.
        String hex = keyId.replace("-", "").trim();
        if (hex.length() != 32) {
            throw new IllegalArgumentException("Invalid key id: " + keyId);
        }
        // parseUnsignedLong accepts halves of 2^63 and above, which parseLong would reject; for
        // example "00112233445566778899aabbccddeeff" gives most bits 0x0011223344556677 and least
        // bits 0x8899aabbccddeeff.
        return new UUID(Long.parseUnsignedLong(hex.substring(0, 16), 16), Long.parseUnsignedLong(hex.substring(16), 16));
    }

    /** The key id of a PSSH box (or of bare Widevine/PlayReady header data), or null. */
    public static UUID parseUuid(byte[] pssh) {
        // A null system id means the bytes did not parse as a PSSH box, so they are taken as a
        // bare header; the PlayReady test runs first because any other bytes fall through to the
        // protobuf reader.
        UUID system = PsshAtomUtil.parseUuid(pssh);
        if (system == null) {
            return isPlayReadyData(pssh) ? extractKeyId(pssh) : readWidevineKeyId(pssh);
        }
        // Only the payload for the box's own system id is read, and a box of any other system
        // reaches the null at the end.
        byte[] header = PsshAtomUtil.parseSchemeSpecificData(pssh, system);
        if (SdkConsts.WIDEVINE_UUID.equals(system)) {
            return readWidevineKeyId(header);
        } else if (SdkConsts.PLAYREADY_UUID.equals(system)) {
            return extractKeyId(header);
        }
        return null;
    }

    /** The scheme-specific data of the PSSH box for uuid, or data itself when it is no such box. */
    public static byte[] buildHeader(UUID uuid, byte[] data) {
        if (data == null) {
            return null;
        }
        // parseSchemeSpecificData gives null when data is not a PSSH box or its system id differs
        // from uuid, and data is then returned unchanged.
        byte[] header = PsshAtomUtil.parseSchemeSpecificData(data, uuid);
        return header != null ? header : data;
    }

    // Widevine header: a protobuf message; field 2 holds a 16-byte key id, field 3 the provider.

    public static byte[] createWidevineHeader(UUID keyId, String provider) {
        // Bytes written: 0x08 0x01 is field 1, varint, value 1; 0x12 (2<<3|2) is field 2,
        // length-delimited, length 16, followed by the key id in big-endian UUID order; 0x1a
        // (3<<3|2) is field 3 with a varint length and the UTF-8 provider, for example 0x1a 0x02
        // 'a' 'b' for "ab".
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x08);
        out.write(1);
        out.write(0x12);
        out.write(16);
        byte[] kid = uuidToBytes(keyId);
        out.write(kid, 0, kid.length);
        if (provider != null) {
            byte[] p = provider.getBytes(Charset.forName("UTF-8"));
            out.write(0x1a);
            writeVarint(out, p.length);
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    public static UUID readWidevineKeyId(byte[] header) {
        if (header == null) {
            return null;
        }
        // Walks the protobuf fields from the start and stops at the first field 2 of length 16;
        // other varint and length-delimited fields are skipped, and any other wire type ends the
        // walk with null. Input that ends inside a tag or varint raises
        // ArrayIndexOutOfBoundsException, which also gives null.
        int pos = 0;
        try {
            while (pos < header.length) {
                long tag = 0;
                int shift = 0;
                int b;
                do {
                    b = header[pos++] & 0xFF;
                    // Varints carry 7 bits per byte, least significant group first, and the high
                    // bit is set while more bytes follow; the single tag byte 0x12, for example,
                    // yields field 2 with wire type 2.
                    tag |= (long) (b & 0x7F) << shift;
                    shift += 7;
                } while ((b & 0x80) != 0);
                // The tag's low three bits are the wire type and the rest is the field number.
                int field = (int) (tag >>> 3);
                int wire = (int) (tag & 7);
                if (wire == 0) {
                    // A varint value is skipped byte by byte until a byte without the high bit.
                    while ((header[pos++] & 0x80) != 0) {
                    }
                } else if (wire == 2) {
                    int len = 0;
                    shift = 0;
                    do {
                        b = header[pos++] & 0xFF;
                        len |= (b & 0x7F) << shift;
                        shift += 7;
                    } while ((b & 0x80) != 0);
                    // A field 2 of any other length is skipped like any other field.
                    if (field == 2 && len == 16) {
                        return bytesToUuid(header, pos);
                    }
                    // If a length runs past the end, pos passes header.length and the loop ends
                    // with null.
                    pos += len;
                } else {
                    return null;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return null;
    }

    public static boolean isPrimarySystemData(byte[] data) {
        // Widevine data is recognised only by lacking the PlayReady shape and holding a 16-byte
        // field 2.
        return !isPlayReadyData(data) && readWidevineKeyId(data) != null;
    }

    // PlayReady header: a PlayReady Object (little-endian length and record count, then records
    // whose type 1 holds the UTF-16LE WRMHEADER XML with the key id as a Base64 GUID).

    public static boolean isPlayReadyData(byte[] data) {
        // Fewer than 10 bytes cannot hold the fixed prefix: a 4-byte total length, a 2-byte record
        // count, a 2-byte record type and a 2-byte record length.
        if (data == null || data.length < 10) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The first little-endian int must equal the whole array length, for example 210 for a
        // 200-byte record, and the first record's text after the prefix must mention WRMHEADER.
        return b.getInt(0) == data.length && new String(data, 10, data.length - 10, UTF_16LE).contains("WRMHEADER");
    }

    public static UUID extractKeyId(byte[] header) {
        if (header == null) {
            return null;
        }
        // The whole header is decoded, prefix included; the prefix is an even 10 bytes, so the
        // record text after it still decodes in step.
        String xml = new String(header, UTF_16LE);
        int start = xml.indexOf("<KID>");
        int end = xml.indexOf("</KID>");
        if (start < 0 || end < start) {
            // The key id may also be an attribute: <KID ... VALUE="...">
            int kidStart = xml.indexOf("<KID ");
            int v = kidStart < 0 ? -1 : xml.indexOf("VALUE=\"", kidStart);
            if (v < 0) {
                return null;
            }
            // start becomes v + 2 so that the shared start + 5 below lands on v + 7, just past the
            // 7 characters of VALUE=", as it lands just past the 5 characters of <KID> in the
            // element form.
            start = v + 2;
            end = xml.indexOf('"', v + 7);
        }
        try {
            // Bad Base64 throws IllegalArgumentException, caught below as null, and a decoded GUID
            // of any length but 16 also gives null.
            byte[] guid = Base64.decode(xml.substring(start + 5, end), Base64.DEFAULT);
            return guid.length == 16 ? bytesToUuid(swapGuid(guid), 0) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Null when the Widevine header holds no key id. */
    public static byte[] createPlayReadyHeader(byte[] widevineHeader, String licenseUrl) {
        UUID keyId = readWidevineKeyId(widevineHeader);
        if (keyId == null) {
            return null;
        }
        // The key id's big-endian bytes are put into GUID order before Base64 encoding without
        // line breaks, as extractKeyId expects.
        String kid = Base64.encodeToString(swapGuid(uuidToBytes(keyId)), Base64.NO_WRAP);
        String xml = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\">"
                + "<DATA><PROTECTINFO><KEYLEN>16</KEYLEN><ALGID>AESCTR</ALGID></PROTECTINFO><KID>" + kid + "</KID>"
                + (licenseUrl != null ? "<LA_URL>" + licenseUrl + "</LA_URL>" : "")
                + "</DATA></WRMHEADER>";
        byte[] record = xml.getBytes(UTF_16LE);
        ByteBuffer b = ByteBuffer.allocate(10 + record.length).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian prefix of total length, record count 1, record type 1 and record length in
        // bytes, so a 400-byte XML record is preceded by putInt(410); the record length is stored
        // as a 16-bit value.
        b.putInt(10 + record.length).putShort((short) 1).putShort((short) 1).putShort((short) record.length).put(record);
        return b.array();
    }

    /**
     * The first four bytes, the next two and the next two are each reversed and the last eight are
     * kept, so 00 11 22 33 44 55 66 77 becomes 33 22 11 00 55 44 77 66. Applying it twice gives
     * the input back, so one helper serves both reading and writing.
     */
    private static byte[] swapGuid(byte[] g) {
        byte[] r = g.clone();
        r[0] = g[3]; r[1] = g[2]; r[2] = g[1]; r[3] = g[0];
        r[4] = g[5]; r[5] = g[4];
        r[6] = g[7]; r[7] = g[6];
        return r;
    }

    private static byte[] uuidToBytes(UUID uuid) {
        // Most significant bits first and then least, big-endian, which is the order bytesToUuid
        // reads back.
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    private static UUID bytesToUuid(byte[] data, int offset) {
        // wrap sets the position to offset, so the two big-endian reads take the 16 bytes starting
        // there.
        ByteBuffer b = ByteBuffer.wrap(data, offset, 16);
        return new UUID(b.getLong(), b.getLong());
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        // Seven bits at a time with a continuation bit, so 300 is written as 0xAC (44 with the
        // high bit) then 0x02 (300 >>> 7).
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
