package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Stand-in for MuPDF's MuPDFCore (the Java side of the native libmupdf_java.so page renderer, which
 * can't be had here). Opening a document fails as it does on a device where the native library is
 * missing, so the e-paper library takes its page-image (SD) path. Only the members the library calls.
 */
public class MuPDFCore {

    /** Handle of the native document. */
    public long secureKey;

    public class Cookie {
    }

    private MuPDFCore() {
    }

    public static MuPDFCore init(String filePath) {
        throw new IllegalStateException("mupdf_java is not available: can't open " + filePath);
    }

    public static void destroy(long secureKey) {
    }

    public boolean needsPassword() {
        return false;
    }

    public boolean authenticatePassword(String password) {
        return false;
    }

    public PointF getPageSize(int page) {
        return new PointF(0, 0);
    }

    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY,
                         int patchW, int patchH, Cookie cookie) {
    }
}
