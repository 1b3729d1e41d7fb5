/*
 * Fetches a remote file into a per-folder cache directory, writes given text there as plain or
 * AES-encrypted bytes, and extracts zip archives. The constructor fixes the source URL, the folder
 * passed to CacheDirUtil.getDir and the file name, and each write method builds its output path as
 * directory + "/" + fileName. downloadPdf streams the URL through downloadFile into a ".temp"
 * sibling that is renamed to the final name after a complete read. downloadPlain follows the same
 * steps but sends no User-Agent header. Results come back as booleans, though downloadPlain can
 * also throw.
 */
package com.android.viewerlib.download;

import android.content.Context;

import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.bestfit.CachePaths;
import com.android.viewerlib.utility.ErrorLogger;
import com.android.viewerlib.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import net.lingala.zip4j.exception.ZipException;

public class FileDownloader {

    /**
     * Tag given to Logger for messages from this class; ERROR_TAG prefixes the lines sent to
     * ErrorLogger.
     */
    private static final String LOG_TAG = "com.ralvotor.app.v3.viewer.RWDownloader";
    private static final String ERROR_TAG = "ERROR RWDownloader :: ";

    private String folderName;
    private String fileName;
    private String url;
    private Context context;


    /**
     * _curIssId becomes the folder handed to CacheDirUtil.getDir, _issueToDwnld the file name
     * inside it, and _url the source for both download methods.
     */
    public FileDownloader(Context _context, String _url, String _curIssId, String _issueToDwnld) {

        context = _context;
        url = _url;
        folderName = _curIssId;
        fileName = _issueToDwnld;

    }

    /**
     * @param _tempPdfFile PDF file address WITH name on sdcard
     * @param _pdfFile     PDF file address WITH name on sdcard
     * @return true if the download succeeded
     */
    private boolean downloadFile(String _tempPdfFile, String _pdfFile) throws Exception {

        // Exceptions from new URL and from closing the output in finally escape to the caller;
        // downloadPdf catches them.
        Logger.logTagged(LOG_TAG, " startDownload starts ");

        // return status of download
        boolean _downloadStatus = false;

        URL u = new URL(url);
        InputStream is = null;
        OutputStream os = null;

        // Without network the method returns false before any file is created.
        if (Helper2.isNetworkAvailable(context)) {
            try {

                URLConnection ucon = u.openConnection();
                // Header value comes from Helper2.getConstantValue; downloadPlain opens its
                // connection without setting it.
                ucon.setRequestProperty("User-Agent", Helper2.getConstantValue());
                is = ucon.getInputStream();

                // Writing to the temp path keeps a partial body away from the final name; an
                // existing temp file is overwritten.
                os = new FileOutputStream(_tempPdfFile);


                byte[] buffer = new byte[1024];
                int b; // byte read

                // read returns -1 only at end of stream, and each chunk is written with its actual
                // length b, so a short last chunk is not padded.
                while ((b = is.read(buffer, 0, 1024)) >= 0) {

                    os.write(buffer, 0, b);

                }


                _downloadStatus = true;


            } catch (Exception e) {
                // Any read or write failure leaves status false, so the rename below is skipped
                // and the partial temp file stays.
                Logger.logTagged(LOG_TAG, "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage());
                ErrorLogger.write(ERROR_TAG + "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage() + " getCause  " + e.getCause());
                _downloadStatus = false;
                e.printStackTrace();

            } finally {

                // Closing here flushes and releases the temp file before it is renamed.
                if (os != null)
                    os.close();

            }


            if (_downloadStatus) {

                File oldPdf = new File(_tempPdfFile);
                File newPdf = new File(_pdfFile);
                // The final name appears only after the whole body was read.
                oldPdf.renameTo(newPdf);

            }

            Logger.log(LOG_TAG + " startDownload : " + _pdfFile + " >> downloadStatus = " + _downloadStatus);

            return _downloadStatus;

        } else {
            Logger.logTagged(LOG_TAG, "startDownload : NO NETWORK AVAILABLE ");
            ErrorLogger.write(ERROR_TAG + "startDownload : network unavailable");
            return false;
        }

    }

    /**
     * Writes the default-charset bytes of data to fileName in the folder's cache directory,
     * replacing any existing file; returns false when getDir gives null or any exception is
     * thrown.
     */
    public boolean writeStringToFile(String data) {


        boolean unzipStatus = false;
        try {
            File laDir = CacheDirUtil.getDir(context, folderName);
            if (laDir != null) {
                String laDirPath = laDir.toString();

                String outputPathName = laDirPath + "/" + fileName;

                InputStream stream = null;
                long totalSize = data.length();
                long downloadedSize;
                long progress;
                long progressPrevious = 0L;

        byte buffer[] = new byte[1024];
        int limit;

                downloadedSize = 0;

        // For empty data the loop never runs, so no division by zero happens; an empty file is
        // created and true is returned.
        stream = new ByteArrayInputStream(data.getBytes());
        FileOutputStream fileOutput = new FileOutputStream(outputPathName);

                while ((limit = stream.read(buffer)) != -1) {

                    downloadedSize += limit;
                    // Example: with totalSize 5000, the first 1024-byte chunk gives 102400 / 5000
                    // = 20 and the second, at 2048 bytes, gives 40.
                    progress = ((downloadedSize * 100) / totalSize);

                    if (progress % 10 == 0) {
                        if (progressPrevious != progress) {
                            progressPrevious = progress; //avoid repetitive integers ex: 70,70,70,70,70
                        }
                    }

                    fileOutput.write(buffer, 0, limit);

                }
                stream.close();
                fileOutput.close();
                unzipStatus = true;

            } else {
                unzipStatus = false;
            }


        } catch (Exception e) {
            Logger.log(LOG_TAG+" downloadFile : Exception==" + e.toString());
            unzipStatus = false;

        }


        return unzipStatus;
    }

    /**
     * Passes data through Helper2.buildRequestJson, then AES-encrypts the result into fileName in
     * the folder's cache directory; the context parameter shadows the field and supplies both the
     * key and the directory.
     */
    public boolean writeEncryptedToFile(Context context, String data) {

        // return status of writing
        boolean unzipStatus = false;

        // Called outside the try, so an exception from getSecretKey reaches the caller instead of
        // becoming false.
        SecretKey secretKey = Helper2.getSecretKey(context);
        try {

            // "AES" without mode or padding takes the provider's default transformation, so
            // reading the file back needs the same key and transformation.
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, secretKey);

            File laDir = CacheDirUtil.getDir(context, folderName);
            if (laDir != null) {
                String laDirPath = laDir.toString();

                String outputPathName = laDirPath + "/" + fileName;

                InputStream stream = null;
                long totalSize = data.length();

                long downloadedSize;
                long progress;
                long progressPrevious = 0;

        downloadedSize = 0;

        String eData = "";
        eData = Helper2.buildRequestJson(data);


        byte buffer[] = new byte[1024];
        int limit;

        stream = new ByteArrayInputStream(eData.getBytes());
        FileOutputStream fileOutput = new FileOutputStream(outputPathName);
        // Bytes are encrypted as they are written through this wrapper, so no plaintext reaches
        // fileOutput.
        CipherOutputStream cipherOutputStream = new CipherOutputStream(fileOutput, c);

        while ((limit = stream.read(buffer)) != -1) {

            downloadedSize += limit;
            progress = ((downloadedSize * 100) / totalSize);

            if (progress % 10 == 0) {
                if (progressPrevious != progress) {
                    progressPrevious = progress; //avoid repetitive integers ex: 70,70,70,70,70
                }
            }


            cipherOutputStream.write(buffer, 0, limit);

        }
        stream.close();
        // Closing finishes the cipher, writing the final padded block, and closes fileOutput;
        // without it the tail of the ciphertext would be missing.
        cipherOutputStream.close();
        unzipStatus = true;

    } else {
        // This early return skips the status log at the end of the method.
        return false;
    }

} catch (NoSuchAlgorithmException e) {
    e.printStackTrace();
    unzipStatus = false;
    Logger.log(LOG_TAG+" downloadFile : Exception==" + e.toString());
} catch (NoSuchPaddingException e) {
    e.printStackTrace();
    unzipStatus = false;
    Logger.log(LOG_TAG+" downloadFile : Exception==" + e.toString());
} catch (InvalidKeyException e) {
    e.printStackTrace();
    unzipStatus = false;
    Logger.log(LOG_TAG+" downloadFile : Exception==" + e.toString());
} catch (Exception e) {
    unzipStatus = false;
    Logger.log(LOG_TAG+" downloadFile : Exception==" + e.toString());
    Logger.log(LOG_TAG+" downloadFile : Exception==" + e.toString() + " cause : " + e.getCause() + "  message "
            + e.getMessage());
    e.printStackTrace();

}


Logger.log(LOG_TAG+" downloadFile : downloadStatus== " + unzipStatus);

        return unzipStatus;
    }

    /**
     * Derives temp and final paths, e.g. fileName c12dn.pdf gives c12dn.pdf.temp and c12dn.pdf,
     * and delegates to downloadFile; anything downloadFile throws is caught here and leaves the
     * result false.
     */
    public boolean downloadPdf() {

        Logger.log(LOG_TAG+" perpdfdownload starts ");
        boolean downloadStatus = false;
        try {

            File laDir = CacheDirUtil.getDir(context, folderName);
            // A null directory ends the call before any network access.
            if (laDir == null) {
                Logger.log(LOG_TAG+" perpdfdownload returning false>>>>>>>>>>>>>>>>>>");
                ErrorLogger.write(ERROR_TAG + "perpdfdownload : dir " + laDir);
                return false;
            }
            String laDirPath = laDir.toString();


            String tempPdfFile = laDirPath + "/" + fileName + ".temp";
            String pdfFile = laDirPath + "/" + fileName;

            downloadStatus = downloadFile(tempPdfFile, pdfFile);

            Logger.logTagged(LOG_TAG, "perpdfdownload::downloadStatus>>>>>>>>>>>>>>>" + downloadStatus);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTagged(LOG_TAG, "perpdfdownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage());
            ErrorLogger.write(ERROR_TAG + "perpdfdownload : Exception e " + e.getMessage());
        }


        return downloadStatus;
    }

    /**
     * Downloads the URL into the temporary file and then renames it to the final file.
     *
     * @param _tempPdfFile temporary pdf name is "fileName"+".temp" ex: c12dn.pdf.temp
     * @param _pdfFile     pdf name is "fileName" : ex : c12dn.pdf
     * @return true if the download succeeded
     */
    public boolean downloadPlain(String _tempPdfFile, String _pdfFile) throws Exception {

        // Same flow as downloadFile, but URL.openStream is used, so no request headers are set.
        Logger.logTagged(LOG_TAG, " startDownload starts ");

        // return status of download
        boolean _downloadStatus = false;

        URL u = new URL(url);
        InputStream is = null;
        OutputStream os = null;

        // Without network nothing is opened or renamed and false is returned.
        if (Helper2.isNetworkAvailable(context)) {
            try {

                is = u.openStream();


                os = new FileOutputStream(_tempPdfFile);

                byte[] buffer = new byte[1024];
                int b; // byte read

                while ((b = is.read(buffer, 0, 1024)) >= 0) {

                    os.write(buffer, 0, b);

                }


                _downloadStatus = true;

            } catch (Exception e) {
                Logger.logTagged(LOG_TAG, "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage());
                ErrorLogger.write(ERROR_TAG + "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage() + " getCause  " + e.getCause());
                _downloadStatus = false;
                e.printStackTrace();
            } finally {

                if (os != null)
                    os.close();
            }


            // the temporary file is renamed whether or not the download succeeded
            File oldPdf = new File(_tempPdfFile);
            File newPdf = new File(_pdfFile);
            oldPdf.renameTo(newPdf);

            Logger.log(LOG_TAG + " startDownload : " + _pdfFile + " >> downloadStatus = " + _downloadStatus);


        } else {
            Logger.logTagged(LOG_TAG, "startDownload : NO NETWORK AVAILABLE ");
            ErrorLogger.write(ERROR_TAG + "startDownload : network unavailable");
            _downloadStatus = false;
        }

        return _downloadStatus;
    }

    /**
     * Extracts every entry of the archive into dest with zip4j; only ZipException is caught and
     * turns the result false.
     */
    public boolean unzipFile(String zipFile, String dest) {

        boolean downloadStatus = true;

        Logger.logTagged(LOG_TAG, " unzip startDownload _zipFile " + zipFile);


        try {

            net.lingala.zip4j.ZipFile zipFile1 = new net.lingala.zip4j.ZipFile(zipFile);
            zipFile1.extractAll(dest); //unzips files to dest

        } catch (ZipException e) {

            Logger.logTagged(LOG_TAG, " unzip e " + e.getMessage());
            downloadStatus = false;
        }
        // The archive is deleted after the catch, so it is removed whether extraction succeeded or
        // not.
        new File(zipFile).delete();


        Logger.logTagged(LOG_TAG, " unzip ends downloadStatus " + downloadStatus);
        return downloadStatus;
    }

}
