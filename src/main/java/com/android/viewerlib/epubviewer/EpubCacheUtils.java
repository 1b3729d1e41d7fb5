/*
 * Maps a book id to cache file locations under the storage path from CacheDirUtil, naming each
 * book by the lowercase hex MD5 of a fixed URL prefix plus the id. The lookup methods return null
 * when the file is absent, so callers must check before use, while getOrCreateDir creates missing
 * directories instead.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.download.CacheDirUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EpubCacheUtils {

    public static File getJsonCacheFile(Context context, String bookId) {
        return getExistingFile(context, getBookFileName(bookId) + ".json");
    }

    public static File getBookCacheFile(Context context, String bookId) {
        return getExistingFile(context, getBookFileName(bookId) + ".rwb");
    }

    /**
     * The name is appended to the storage path with no separator added, unlike getOrCreateDir, so
     * fileName must carry any leading slash it needs.
     */
    public static File getExistingFile(Context context, String fileName) {
        File file = new File(getStoragePath(context) + fileName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static File getOrCreateDir(Context context, String dirName) {
        File file = new File(getStoragePath(context) + "/" + dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getStoragePath(Context context) {
        return CacheDirUtil.getStoragePath(context);
    }

    public static String hashBookId(String bookId) {
        return md5Hex("https://www.ebookstore.example/read/pagesapi/epub/book/" + bookId);
    }

    /**
     * Example: id 42 gives 42/epub/ followed by 32 hex digits, to which callers add .json or .rwb.
     */
    public static String getBookFileName(String bookId) {
        return bookId + "/epub/" + hashBookId(bookId);
    }

    private static String md5Hex(String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes());
            byte[] digest = md.digest();
            // MD5 gives 16 bytes, so the builder is sized for 32 chars; each byte is split into
            // high and low nibbles, so 0xA7 becomes "a7".
            final int C = digest.length;
            final StringBuilder sb = new StringBuilder(C << 1);
            for (int i = 0; i < C; ++i) {
                sb.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit((digest[i] & 0x0f), 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
