package com.android.viewerlib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.bestfit.ContentDownloader;
import com.android.viewerlib.bestfit.ImageLoader;
import com.android.viewerlib.clips.ClipState;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Resource;
import com.android.viewerlib.network.VolleyManager;
import com.android.viewerlib.pageimage.PluginClickHandler;
import com.android.viewerlib.utility.Flags;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.views.ImagePagerAdapter;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page-image (SD) viewer: loads the volume's page meta, then shows its page images one a page,
 * only the first PREVIEW_PAGE_COUNT of them in preview mode. Extras: volume_id, readingmode=preview.
 */
public class ImageViewerActivity extends BaseActivity {

    public static final int PREVIEW_PAGE_COUNT = 2;

    protected String volumeId;
    protected boolean previewMode;
    protected ViewPager pager;
    protected TextView pageNumberView;
    protected ProgressBar progressBar;
    protected int currentPage = 1;
    private String titleId = "", titleName = "", volumeName = "";
    protected final ArrayList<String> pageUrls = new ArrayList<String>();
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.pdf);
        volumeId = getIntent().getStringExtra("volume_id");
        previewMode = "preview".equals(getIntent().getStringExtra("readingmode"));
        pager = (ViewPager) findViewById(ViewerIds.ViewPages);
        pageNumberView = (TextView) findViewById(ViewerIds.pageNumber);
        progressBar = (ProgressBar) findViewById(ViewerIds.progress_view);
        findViewById(ViewerIds.tv_previewmode).setVisibility(previewMode ? View.VISIBLE : View.GONE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position + 1;
                CurrentVolume.setLastPage(currentPage);
                showPageNumber();
                saveLastRead();
            }
        });

        CurrentVolume.setVolume(this, volumeId, "", "", "");
        // the viewer downloads no pages itself: no stall check (the download service starts its own)
        CurrentVolume.stopTimer();
        CurrentVolume.setVolumeName("pdf");
        CurrentVolume.paused = true;
        imageLoader = new ImageLoader(this, volumeId);
        int lastRead = LastReadDocument.create(volumeId, "", "", "", "pdf", "", "", "").getLastReadPage();
        if (lastRead > 0) currentPage = lastRead;
        // the names for its Last Reads row (the publisher's volume detail), then its pages
        VolleyManager.getInstance(this).addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                UrlProvider.resolveUrl(this) + "v1/content/volumedetail/volume_id/" + volumeId, null, response -> {
                    JSONObject volume = response.optJSONObject("data");
                    if (volume != null) {
                        titleId = volume.optString("title_id");
                        titleName = volume.optString("name");
                        volumeName = volume.optString("volume_name");
                    }
                    loadPages();
                }, error -> loadPages()), volumeId);
    }

    /** Asks for the page list; the pages are shown when it arrives (setViewMode). */
    protected void loadPages() {
        try {
            new ContentDownloader(this).downloadPageMetaSd(this);
        } catch (RWException e) {
            showToast(e.getMessage());
        }
    }

    /** Called by ContentDownloader once the volume's page meta is loaded (mode: the list's storage mode). */
    public void setViewMode(String mode) {
        pageUrls.clear();
        ArrayList<Resource> pages = CurrentVolume.getResources();
        if (pages != null) {
            for (Resource page : pages) {
                if (previewMode && pageUrls.size() >= PREVIEW_PAGE_COUNT) {
                    break;
                }
                pageUrls.add(bestImageUrl(page.getData()));
            }
        }
        refreshPager();
    }

    /** The page image of the highest level ("levels": {"1": url, "2": url, ...}). */
    private static String bestImageUrl(JSONObject levels) {
        String url = null;
        int best = Integer.MIN_VALUE;
        if (levels != null) {
            Iterator<String> keys = levels.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    int level = Integer.parseInt(key);
                    if (level > best) {
                        best = level;
                        url = levels.getString(key);
                    }
                } catch (Exception e) {
                    // not a level
                }
            }
        }
        return url;
    }

    public int getPageCount() {
        return pageUrls.size();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void refreshPager() {
        if (pager.getAdapter() == null) {
            pager.setAdapter(new PageAdapter());
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
        if (!pageUrls.isEmpty()) {
            currentPage = Math.min(currentPage, pageUrls.size());
            pager.setCurrentItem(currentPage - 1, false);
        }
        progressBar.setVisibility(pageUrls.isEmpty() ? View.VISIBLE : View.GONE);
        showPageNumber();
        saveLastRead();
    }

    /** Records the volume and the page read in the last reads (ViewerSettings.getLastReads). */
    protected void saveLastRead() {
        if (!pageUrls.isEmpty()) {
            LastReadDocument.create(volumeId, volumeName, "", pageUrls.get(0), "pdf", titleId, titleName, "")
                    .save(currentPage);
        }
    }

    protected void showPageNumber() {
        pageNumberView.setText(pageUrls.isEmpty() ? "" : currentPage + " / " + pageUrls.size());
    }

    /** The view of one page; page numbers start at 1. */
    protected View createPageView(final int pageNum) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = pageUrls.get(pageNum - 1);
        if (url != null) {
            imageLoader.displayImage(url, imageView);
        }
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Flags.pageWidth = v.getWidth();
                    Flags.pageHeight = v.getHeight();
                    Flags.offsetX = 0;
                    Flags.offsetY = 0;
                    PluginClickHandler.handleImageClick(ImageViewerActivity.this, pageNum, event.getX(), event.getY());
                }
                return true;
            }
        });
        return imageView;
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void playYoutubeVideo(String url) {
        openUrl("https://www.youtube.com/watch?v=" + Helper2.extractYoutubeId(url));
    }

    public void openVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        startActivity(intent);
    }

    /** Shows a gallery link's images in a pager; items are urls or objects with a "url". */
    public void openGallery(JSONArray images) {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject item = images.optJSONObject(i);
            urls.add(item != null ? item.optString("url") : images.optString(i));
        }
        ViewPager galleryPager = new ViewPager(this);
        galleryPager.setId(View.generateViewId());
        galleryPager.setAdapter(new ImagePagerAdapter(this, urls));
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(galleryPager);
        dialog.show();
    }

    /** The visible part of the page, kept for cutting a clip. */
    public void storeClipRect(Rect rect, int width, int height) {
        ClipState.INSTANCE.setClipRect(new Rect(rect));
        Flags.pageWidth = width;
        Flags.pageHeight = height;
    }

    @Override
    protected void onDestroy() {
        CurrentVolume.paused = false;
        ContentDownloader.killProcess();
        super.onDestroy();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(position + 1);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
