/*
 * Stores and loads rendered page images as AES-encrypted JPEG files inside the cache directories
 * of the current volume. Saving writes the encrypted bytes to a temporary file and gives it the
 * final page file name only when the bitmap compressed successfully. Loading decrypts the stream
 * straight into BitmapFactory and broadcasts an error when a file exists but cannot be decoded.
 */
package com.android.viewerlib.bestfit;

import com.android.viewerlib.download.CacheDirUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BestFitImageStore {
    private static String TAG = "com.ralvotor.app.v3.viewer.BestFitDownloader";

    public static boolean isImageCached(Context context,int pageNum)
    {
        return imageFileExists(context, pageNum);
    }

    /**
     * getCachedFile returns a File or null, and only a non-null result counts as cached.
     */
    private static boolean imageFileExists(Context context,int page_no)
    {
        File dir =CacheDirUtil.getCachedFile(context, CachePaths.getPageFile(CurrentVolume.getVolumeId(), page_no));
        return (dir !=null);
    }

    /**
     * Decrypts with the key from Helper2 and the provider's default "AES" transformation. It
     * returns null for any failure, including OutOfMemoryError during decoding. The stream is
     * closed in the finally block once it has been opened.
     */
    private static Bitmap decryptBitmap(Context context, File file) {
        try {
            SecretKey secretKey = Helper2.getSecretKey(context);
            Cipher cipher = null;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            try {
                Bitmap image = BitmapFactory.decodeStream(cipherInputStream);
                return image;
            } finally {
                cipherInputStream.close();
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.debugWithTag(TAG, "getImagePortrait :: Exception==" + e.toString());
        } catch (NoSuchPaddingException e) {
            Logger.debugWithTag(TAG, "getImagePortrait :: Exception==" + e.toString());
        } catch (InvalidKeyException e) {
            Logger.debugWithTag(TAG, "getImagePortrait :: Exception==" + e.toString());
        } catch (FileNotFoundException e) {
            Logger.debugWithTag(TAG, "getImagePortrait :: Exception==" + e.toString());
        } catch (OutOfMemoryError e) {
            Logger.debugWithTag(TAG, "getImagePortrait OutOfMemoryError :: e " + e.getMessage());
        } catch (Exception e) {
            Logger.debugWithTag(TAG, "getImagePortrait Exception :: e " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null in two cases. A missing file returns null quietly. A file that exists but fails
     * to decrypt or decode returns null and broadcasts bitmapErrorAction with the page number and
     * ERROR_TYPE "generation".
     */
    public static Bitmap loadImage(Context context, int pageNum)
    {
        Bitmap bitmap= null;
        Helper2.getDisplayMetrics(context);
        File dir = CacheDirUtil.getCachedFile(context, CachePaths.getPageFile(CurrentVolume.getVolumeId(), pageNum));
        if(dir!=null){
            bitmap = decryptBitmap(context, dir);
            if (bitmap == null) {
                Intent intent = new Intent(BroadcastActions.bitmapErrorAction);
                intent.putExtra("pagenum", pageNum);
                intent.putExtra("ERROR_TYPE", "generation");
                context.sendBroadcast(intent);
            }
        }else {
            bitmap=null;
        }

        return bitmap;
    }


    /**
     * Returns true only when compression into the cipher stream succeeded. Every save into one
     * directory uses the same ".temp" path, so two saves into that directory must not overlap.
     */
    public static boolean encryptAndSave(Context context,Bitmap bitmap, File dir, int page_num) {
        boolean status = false;
        try {
            String filePath = dir.toString() + "/.temp";
            String fileName = CachePaths.getPageFileName(CurrentVolume.getVolumeId(), page_num);
            String newFilePath = dir.toString() + "/" + (fileName);
            SecretKey secretKey = Helper2.getSecretKey(context);
            Cipher cipher = null;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            CipherOutputStream cipherOutputStream = new CipherOutputStream(fileOutputStream, cipher);
            // JPEG quality 90; compression writes through the cipher stream, so no plain image
            // bytes reach the disk.
            boolean is_save_bitmap = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, cipherOutputStream);
            // Closing the cipher stream writes the final padded block; the rename must come after
            // it, or the page file would be incomplete.
            cipherOutputStream.close();
            if (is_save_bitmap) {
                new File(filePath).renameTo(new File(newFilePath));
                status = true;
            }
        } catch (Exception e) {
            Logger.debug(TAG + "perdownloadMemFile :: Exception");
        }
        return status;
    }

    /**
     * Both save methods share encryptAndSave and differ only in the per-volume target directory.
     */
    public static boolean saveLandscapePage(Context context, Bitmap bitmap, int pageNum) {
        return encryptAndSave(context,bitmap, CacheDirUtil.getDir(context, CachePaths.getFitLayoutDir(CurrentVolume.getVolumeId())),  pageNum);
    }

    public static boolean savePortraitPage(Context context, Bitmap bitmap, int pageNum) {
        return encryptAndSave(context, bitmap, CacheDirUtil.getDir(context, CachePaths.getFitPageDir(CurrentVolume.getVolumeId())), pageNum);
    }
}
