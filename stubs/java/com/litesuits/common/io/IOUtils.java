// Small stand-in for the outside library com.litesuits.common.io, written for this app; it hands on to commons-io.
package com.litesuits.common.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {
    /** Reads the whole stream as UTF-8 text. */
    public static String toString(InputStream input) throws IOException {
        return org.apache.commons.io.IOUtils.toString(input, StandardCharsets.UTF_8);
    }

    /** Closes the stream if non-null, ignoring any IOException. */
    public static void closeQuietly(Closeable closeable) {
        org.apache.commons.io.IOUtils.closeQuietly(closeable);
    }
}
