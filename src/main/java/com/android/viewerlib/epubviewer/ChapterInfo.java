package com.android.viewerlib.epubviewer;

/** A table-of-contents entry of an EPUB book: its name and the anchor it scrolls to. */
public class ChapterInfo {
    private final int id;
    private final String name;
    public String anchor;

    public ChapterInfo(int id, String name, String anchor) {
        this.id = id;
        this.name = name;
        this.anchor = anchor;
    }

    public String getName() {
        return name;
    }

    public String getAnchor() {
        return anchor;
    }
}
