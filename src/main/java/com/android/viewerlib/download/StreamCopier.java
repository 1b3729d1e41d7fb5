/*
 * Copies an input stream to an output stream in 1024-byte chunks, closing neither stream.
 */
package com.android.viewerlib.download;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
    public static void copyStream(InputStream input, OutputStream output) {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            // Copying stops at -1 or at the first exception; each write uses bytesRead, so a short
            // chunk is not padded.
            while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {

            // copy errors are ignored

        }
    }
}
