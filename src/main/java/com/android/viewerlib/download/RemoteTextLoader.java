package com.android.viewerlib.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/** Keeps a downloaded text (page meta) in the volume's folder and hands it back. */
public class RemoteTextLoader {
    private final Context context;
    private final String folderName;
    private final String fileName;

    public RemoteTextLoader(Context context, String folderName, String fileName) {
        this.context = context;
        this.folderName = folderName;
        this.fileName = fileName;
    }

    public String load(String text) {
        File dir = CacheDirUtil.getDir(context, folderName);
        if (dir != null && text != null) {
            try {
                FileOutputStream out = new FileOutputStream(new File(dir, fileName));
                out.write(text.getBytes("UTF-8"));
                out.close();
            } catch (Exception e) {
                // the text is still handed back when it can't be kept
            }
        }
        return text;
    }
}
