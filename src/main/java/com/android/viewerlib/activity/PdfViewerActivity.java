/*
 * Chooses between two page sources from the viewer_type extra, which is read before super.onCreate
 * so every overridden step sees the mode. In SD mode each override defers to the parent. In HD
 * mode loadPages registers a receiver for the page-list-size and best-fit broadcasts and
 * dispatches the volume's jobs. Each broadcast then rebuilds pageUrls as null placeholders, one
 * per page counted by CurrentVolume and capped in preview mode, and calls refreshPager. That
 * rebuilds every page view as a bitmap from ImageLoader with a Scrollable link layer on top, whose
 * taps go to the PDF click handler. The receiver is unregistered in onDestroy.
 */
package com.android.viewerlib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.pageimage.ImageLoader;
import com.android.viewerlib.pageimage.PluginClickHandler;
import com.android.viewerlib.pageimage.Scrollable;
import com.android.viewerlib.utility.Flags;
import com.android.viewerlib.utility.ViewerJobs;

/**
 * The viewer ViewerSettings.openDocument starts. With viewer_type=SD (no native page renderer) it is the
 * page-image viewer; else it queues the volume's download and shows the pages rendered from its PDFs
 * (best-fit images) as they are generated, with their links drawn over them.
 */
public class PdfViewerActivity extends ImageViewerActivity {

    private boolean hdMode;
    private BroadcastReceiver pagesReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the exact value "SD" selects the image viewer. A missing extra means HD.
        hdMode = !"SD".equals(getIntent().getStringExtra("viewer_type"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPages() {
        if (!hdMode) {
            super.loadPages();
            return;
        }
        pagesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showGeneratedPages();
            }
        };
        // Either action triggers the same rebuild of the page list.
        IntentFilter filter = new IntentFilter(BroadcastActions.pdfListSizeAvailableAction);
        filter.addAction(BroadcastActions.bestFitGeneratedAction);
        registerReceiver(pagesReceiver, filter);
        ViewerJobs.dispatchJobs(volumeId, "0", true, "", "pdf", false, "",
                Helper2.getSessionId(this), getPackageName(), "android");
    }

    private void showGeneratedPages() {
        pageUrls.clear();
        // Only the count matters here, because HD page views ignore the urls. For example, 24
        // pages in preview mode become 2.
        int count = CurrentVolume.getPageCount();
        if (previewMode) {
            count = Math.min(count, PREVIEW_PAGE_COUNT);
        }
        for (int i = 0; i < count; i++) {
            // Placeholders mean the saved last-read record carries a null first-page url in HD
            // mode.
            pageUrls.add(null);
        }
        refreshPager();
    }

    @Override
    protected View createPageView(final int pageNum) {
        if (!hdMode) {
            return super.createPageView(pageNum);
        }
        FrameLayout frame = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(ImageLoader.loadPage(this, pageNum));
        frame.addView(imageView);
        // Added after the image, so the link layer lies on top and receives the taps.
        Scrollable links = new Scrollable(this, pageNum);
        links.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PluginClickHandler.handlePdfClick(PdfViewerActivity.this, pageNum, event.getX(), event.getY());
                }
                return true;
            }
        });
        frame.addView(links);
        return frame;
    }

    /**
     * Public entry points that forward to the parent's refreshPager and playYoutubeVideo.
     */
    public void showPager() {
        refreshPager();
    }

    public void playYoutube(String url) {
        playYoutubeVideo(url);
    }

    public void setCropRect(Rect rect, int width, int height) {
        storeClipRect(rect, width, height);
        // Unlike storeClipRect alone, also records the rect's top-left corner as the page offset
        // in Flags.
        Flags.offsetX = rect.left;
        Flags.offsetY = rect.top;
    }

    @Override
    protected void onDestroy() {
        // Null in SD mode, or before loadPages has run, so the receiver is unregistered only when
        // it was registered.
        if (pagesReceiver != null) {
            unregisterReceiver(pagesReceiver);
        }
        super.onDestroy();
    }
}
