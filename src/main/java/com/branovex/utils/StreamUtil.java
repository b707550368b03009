/*
 * Drains an InputStream to its end into memory, as raw bytes or as UTF-8 text. None of the readers
 * closes the stream it is given, so callers close it themselves, for example with closeQuietly.
 */
package com.branovex.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Reads whole streams. */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KiB chunks. read may fill less than the whole buffer, so each pass copies
        // only the n bytes it returned.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return toByteArray(in);
    }

    public static String readString(InputStream in) throws IOException {
        // A null stream gives an empty string, but toByteArray and readBytes have no such check.
        return in == null ? "" : new String(toByteArray(in), Charset.forName("UTF-8"));
    }

    public static String readToString(InputStream in) throws IOException {
        return readString(in);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
