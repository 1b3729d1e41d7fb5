/*
 * Wraps one input stream. readText decodes it as UTF-8 in chunks of up to 8192 characters and
 * collects them into a string. The try-with-resources block closes the reader, and with it the
 * stream, whether reading ends normally or throws. After readText the stream is closed.
 */
package base.lib.app.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole UTF-8 stream as text and closes it (Helper reads asset files with it).
 */
public class TextStreamReader {

    private final InputStream inputStream;

    private TextStreamReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * The only way to create an instance, because the constructor is private.
     */
    public static TextStreamReader of(InputStream inputStream) {
        return new TextStreamReader(inputStream);
    }

    public String readText() throws IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        }
        return builder.toString();
    }
}
