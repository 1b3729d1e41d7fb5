package com.ralvotor.whitelabel.EPaper.download;

import android.content.Context;

import app.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a JSON page (a clip list) from its url, keeps a copy as cacheDir + fileName for offline use
 * (ClipLoader reads that copy back when there is no network) and returns the text; null on failure.
 */
public class PageDownloader {
    private final Context context;
    private final String url;
    private final String cacheDir;
    private final String fileName;

    public PageDownloader(Context context, String url, String cacheDir, String fileName) {
        this.context = context;
        this.url = url;
        this.cacheDir = cacheDir;
        this.fileName = fileName;
    }

    public String download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads until read() returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } finally {
                // Disconnects in finally, so the connection is released even when reading fails.
                connection.disconnect();
            }
            // The cache file is written only after the whole body has been read, so a failed fetch
            // leaves the earlier copy untouched.
            File dir = new File(cacheDir);
            if (!dir.exists()) dir.mkdirs();
            try (FileOutputStream file = new FileOutputStream(new File(dir, fileName))) {
                out.writeTo(file);
            }
            // Always decoded as UTF-8, whatever charset the server sends.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.debug("PageDownloader", "download failed: " + url + " " + e);
            return null;
        }
    }
}
