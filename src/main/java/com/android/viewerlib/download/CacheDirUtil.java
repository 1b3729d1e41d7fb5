package com.android.viewerlib.download;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.storage.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The library's download folders and the key its cached files are encrypted with.
 * Files of a streamed volume (storage mode "s", or none yet) live in the cache dir, the others in storage,
 * the same rule as CachePaths.getPageFilePath.
 */
public class CacheDirUtil {

    public static String getStoragePath(Context context) {
        String mode = CurrentVolume.getStorageMode();
        if (mode == null || mode.equals("s")) {
            return StorageUtils.getCacheStoragePath(context);
        }
        return StorageUtils.getStoragePath(context);
    }

    /** The file at the path under the download folder, or null when it is not there. */
    public static File getCachedFile(Context context, String path) {
        File file = new File(getStoragePath(context) + path);
        return file.exists() ? file : null;
    }

    /** The folder at the path under the download folder, made when missing; null when it can't be made. */
    public static File getDir(Context context, String folderName) {
        File dir = new File(getStoragePath(context) + folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getCacheDirectory(Context context) {
        File dir = context.getCacheDir();
        return (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }

    /** Where the downloaded native page renderer is unpacked. */
    public static String getLibraryDir(Context context) {
        return getCacheDirectory(context) + "/";
    }

    public static SecretKey getSecretKey(Context context) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((context.getPackageName() + Helper2.getDeviceId(context)).getBytes("UTF-8"));
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of a file encrypted with getSecretKey. */
    public static String getFileChecksum(Context context, File file) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(context));
            return readText(new CipherInputStream(new FileInputStream(file), cipher));
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of a plain file. */
    public static String getFileDigest(File file) {
        try {
            return readText(new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readText(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            StreamCopier.copyStream(in, out);
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
