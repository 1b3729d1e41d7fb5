/*
 * Loads bitmaps into ImageViews, checking a memory cache first, then a file in the current
 * volume's chunk directory, then the network. displayImage records in a weak map which URL each
 * view should show and, on a memory miss, submits a task to an eight-thread pool. The task decodes
 * or downloads the bitmap, caches it and posts it back through a Handler. Both the worker and the
 * posted runnable recheck the view's recorded URL, so a view rebound to another URL is not given
 * the older bitmap.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    com.android.viewerlib.storage.MemoryCache memoryCache = new com.android.viewerlib.storage.MemoryCache();

    private final File cacheDir;

    ExecutorService executor;
    /**
     * Workers read this map while displayImage writes it, hence the synchronized wrapper; weak
     * keys let views that are dropped elsewhere be collected.
     */
    private Map<ImageView, String> viewUrls = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Bound to the Looper of the constructing thread, so the loader must be built on the UI thread
     * for setImageBitmap to run there.
     */
    Handler handler = new Handler();

    public ImageLoader(Context context, String fileName) {
        // The cache directory is fixed to the volume that is current at construction, e.g. the
        // storage dir for "v1/data/.chunk".
        cacheDir = com.android.viewerlib.storage.StorageUtils.getStorageDir(context,
                CachePaths.getChunkPath(com.android.viewerlib.core.CurrentVolume.getVolumeId()));
        executor = Executors.newFixedThreadPool(8);
    }

    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at full size. RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1500
            // page takes about 3 MB rather than 6 MB.
            options.inSampleSize = 1;
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            // A missing file throws FileNotFoundException, an IOException, so an uncached URL
            // returns null and downloadBitmap falls through to the network.
            FileInputStream stream = new FileInputStream(f);

            Bitmap decodedBitmap = BitmapFactory.decodeStream(stream, null,
                    options);
            stream.close();
            return decodedBitmap;
        } catch (IOException e) {
        }
        return null;
    }

    private class ImageRequest {
        public String url;
        public ImageView view;

        public ImageRequest(String url, ImageView view) {
            this.url = url;
            this.view = view;
        }
    }

    private void submitLoad(String url, ImageView view) {
        try {
            ImageRequest p = new ImageRequest(url, view);
            executor.submit(new ImageLoadTask(p));
        } catch(OutOfMemoryError oom) {
            //Do nothing
        } catch (Exception ex) {
            //Do nothing
        }
    }

    public void displayImage(String url, ImageView imageView) {

        // The URL is recorded before the cache lookup, so a task still pending for this view with
        // an older URL sees itself as stale.
        viewUrls.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);

        if (bitmap != null)

            imageView.setImageBitmap(bitmap);

        else

            submitLoad(url, imageView);

    }

    class ImageLoadTask implements Runnable {

        ImageRequest p;

        ImageLoadTask(ImageRequest p) {
            this.p = p;
        }

        @Override
        public void run() {
            try {

                // Checked before the work, to skip URLs the view no longer wants, and again after
                // it, since the view may have been rebound during the download.
                if (isStale(p))
                    return;

                Bitmap bitmap = downloadBitmap(p.url);
                memoryCache.put(p.url, bitmap);

                if (isStale(p))
                    return;

                BitmapDisplayTask bd = new BitmapDisplayTask(bitmap, p);
                handler.post(bd);
            } catch (Throwable th) {

            }

        }

    }

    public Bitmap downloadBitmap(String url) {

        System.gc();

        // The file is derived from the URL, so a file written by an earlier download of the same
        // URL is decoded here without a network call.
        File f = com.android.viewerlib.storage.StorageUtils.getFileForUrl(cacheDir, url);
        Bitmap bitmap = decodeFile(f);

        if (bitmap != null) {
            return bitmap;
        }

        try {

            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();

            connection.setRequestProperty("User-Agent",

                    com.android.viewerlib.api.Helper2.getConstantValue());

            // Connect and read each time out after 40 * 1000 = 40000 ms.
            connection.setConnectTimeout(40 * 1000);

            connection.setReadTimeout(40 * 1000);

            connection.setInstanceFollowRedirects(true);

            InputStream is = connection.getInputStream();

            OutputStream os = new FileOutputStream(f);

            com.android.viewerlib.download.StreamCopier.copyStream(is, os);

            os.close();

            connection.disconnect();

            return decodeFile(f);

        } catch (Throwable ex) {

            // On OutOfMemoryError the memory cache is emptied and the whole load is tried again;
            // any other failure, including an HTTP error, returns null.
            if (ex instanceof OutOfMemoryError) {

                // Free the memory cache and try once more
                memoryCache.clear();
                try {
                    return downloadBitmap(url);
                } catch (Exception e) {
                }

            }
            return null;

        }

    }


    // True when the view has since been bound to another URL
    boolean isStale(ImageRequest p) {
        String tag = viewUrls.get(p.view);

        if (tag == null || !tag.equals(p.url))

            return true;

        return false;

    }

    class BitmapDisplayTask implements Runnable {

        Bitmap bitmap;

        ImageRequest p;

        public BitmapDisplayTask(Bitmap bitmap, ImageRequest p) {

            this.bitmap = bitmap;

            this.p = p;

        }

        public void run() {

            if (isStale(p))
                return;

            if (bitmap != null) {

                p.view.setImageBitmap(bitmap);

            }

        }

    }

}
