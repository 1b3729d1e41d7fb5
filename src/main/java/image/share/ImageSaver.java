package image.share;

import android.content.Context;

import com.android.viewerlib.download.StreamCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Downloads an image into the app's cache so that it can be shared; null when it can't be had. */
public class ImageSaver {
    /**
     * Set once at construction; supplies the cache directory every saved file goes into.
     */
    private final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public File saveImage(String url, String fileName) {
        // The name is resolved inside the cache directory, and an existing file of that name is
        // overwritten.
        File file = new File(context.getCacheDir(), fileName);
        try {
            InputStream in = new URL(url).openStream();
            FileOutputStream out = new FileOutputStream(file);
            StreamCopier.copyStream(in, out);
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
