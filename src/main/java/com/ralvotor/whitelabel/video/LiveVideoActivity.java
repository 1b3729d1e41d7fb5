package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * YouTube live TV (Helper.openLiveTv and a live-TV push when the channel's type is "youtube"): plays
 * the video whose id comes in the extra "videos" in YouTube's embedded player.
 */
public class LiveVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The embedded player needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The extra is appended as is, so it must be a bare video id. A missing extra puts "null"
        // into the URL.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videos") + "?autoplay=1");
    }
}
