package com.android.viewerlib.epubviewer;

/** One HTML file of an EPUB book as stored in the book's SQLite file. */
public class PageRecord {
    private final int id;
    private final String fileName;
    private final String html;

    public PageRecord(int id, String fileName, String html) {
        this.id = id;
        this.fileName = fileName;
        this.html = html;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHtml() {
        return html;
    }
}
