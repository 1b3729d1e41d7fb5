/*
 * Holds a book id and flag for an activity and, on loadHtml, gets the book's path from a new
 * EpubFileProvider, keeping it in html.
 */
package com.android.viewerlib.epubviewer;

public class EpubPageRequest {
    private int bookId;
    private EpubViewerActivity activity;
    private boolean enabled = false;
    private String html;

    public EpubPageRequest(EpubViewerActivity activity, int bookId, boolean bg){
        this.activity = activity;
        this.bookId = bookId;
        this.enabled = bg;
    }

    public String loadHtml(){
        EpubFileProvider provider = new EpubFileProvider(activity,bookId,enabled);
        html = provider.getEpubPath();
        return html;

    }
}
