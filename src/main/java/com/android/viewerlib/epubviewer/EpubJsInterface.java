/*
 * Acts as a state store that page JavaScript reads and writes through the WebView
 * JavascriptInterface bridge: scroll position, bookmark text and length, element heights and the
 * current page are set by script and read back later. Values sit in plain fields with no
 * processing, and only startLoader and stopLoader reach back into the activity.
 */
package com.android.viewerlib.epubviewer;

import android.webkit.JavascriptInterface;

public class EpubJsInterface{



    public EpubViewerActivity activity;

    /**
     * Defaults a script sees before any setter runs: 0.0 here, a single space for bookmarkTitle,
     * and 0 for the unset int fields.
     */
    public double scrollPercent = 0.0;
    public double bookmarkLength = 0.0;
    public int chapterScroll = 0;
    public String bookmarkTitle = " ";
    public int currentLocationHeight;
    public int maxHeight;
    /**
     * Static, so the page number is shared by every instance and outlives any one activity while
     * the process lives; it stays -1 until set_current_page is called.
     */
    public static int currentPage = -1;
    public int nextElementHeight;
    public int prevElementHeight;

    /** Instantiate the interface and set the activity */
    public EpubJsInterface( EpubViewerActivity c) {
        activity = c;
    }

    /**
     * Only methods carrying this annotation are callable from script.
     */
    @JavascriptInterface
    public String get_bookmarktitle() {
        return bookmarkTitle;
    }
    @JavascriptInterface
    public int get_current_location_height() {
        return currentLocationHeight;
    }
    @JavascriptInterface
    public int get_current_page() {
        return currentPage;
    }
    @JavascriptInterface
    public int get_max_height() {
        return maxHeight;
    }
    @JavascriptInterface
    public int get_next_element_height() {
        return nextElementHeight;
    }
    @JavascriptInterface
    public int get_prev_element_height() {
        return prevElementHeight;
    }
    @JavascriptInterface
    public double get_scroll_percent() {
        return scrollPercent;
    }
    @JavascriptInterface
    public double getbookmarkLength() {
        return bookmarkLength;
    }
    @JavascriptInterface
    public int getchapterscroll() {
        return chapterScroll;
    }
    @JavascriptInterface
    public void set_bookmarktitle(String title) {
        this.bookmarkTitle = title;
    }
    @JavascriptInterface
    public void set_current_location_height(int height) {
        this.currentLocationHeight =height;
    }
    @JavascriptInterface
    public void set_current_page(int  page) {
        EpubJsInterface.currentPage = page;
    }
    @JavascriptInterface
    public void set_max_height(int max) {
        this.maxHeight =max;
    }
    @JavascriptInterface
    public void set_next_element_height(int  height) {
        this.nextElementHeight =height;
    }
    @JavascriptInterface
    public void set_prev_element_height(int height) {
        this.prevElementHeight =height;
    }
    @JavascriptInterface
    public void set_scroll_percent(double  percent) {
        this.scrollPercent =percent;
    }
    @JavascriptInterface
    public void setbookmarkLength(double  percent) {
        this.bookmarkLength =percent;
    }
    @JavascriptInterface
    public void setchapterscroll(int  percent) {
        this.chapterScroll =percent;
    }



    /**
     * WebView calls bridge methods on its own background thread, so showLoader and hideLoader are
     * invoked off the main thread.
     */
    @JavascriptInterface
    public void startLoader() {
        activity.showLoader();
    }

    @JavascriptInterface
    public void stopLoader() {
        activity.hideLoader();
    }
}
