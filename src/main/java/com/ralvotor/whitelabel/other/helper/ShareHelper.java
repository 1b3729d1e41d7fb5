/*
 * Builds share strings for e-paper clips, editions and titles. Four of the five methods start from
 * a default link. When AppConfiguration.EPAPER_SHARE_URL is non-empty they replace it with that
 * base plus a short path ("c/", "r/" or "t/") and the id. getEpaperShareText returns the bare
 * link, and the other three wrap it in a sentence naming the app.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.entity.AppConfiguration;

public class ShareHelper {

    @NonNull
    public static String getEpaperShareText(Clip clip, Context context) {
        // initialises the shared configuration
        AppConfiguration.getInstance(context);
        // The result is a bare link with no sentence around it; e.g. base "B" and clip id 7 give
        // "Bc/7". With no base, the default link is returned.
        String url = "http://www.newsapp.example/read/c/" + clip.getId();
        AppConfiguration.getInstance(context);
        String baseUrl = AppConfiguration.EPAPER_SHARE_URL;
        String shareUrl = url;
        if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
            shareUrl = baseUrl + ("c/" + clip.getId());
        }
        return shareUrl;
    }

    public static String getStoryShareText(String storyTitle, EpaperTitle epaperVolume
            , Context context) {

        String url = "https://www.newsapp.example/goto/v/" + epaperVolume.getVolumeId();

        AppConfiguration.getInstance(context);
        String baseUrl = AppConfiguration.EPAPER_SHARE_URL;
        if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
            // Volume links use the "r/" path under the configured base, but "goto/v/" in the
            // default link.
            url = baseUrl + ("r/" + epaperVolume.getVolumeId());
        }
        return "Reading " + epaperVolume.getVolumeName()
                + " of " + storyTitle + " by " + AppConfiguration.getInstance(context).appName + " on " + url
                + " ";

    }

    public static String getTitleShareText(String titleName, String titleId, Context context) {

        String url = "https://www.newsapp.example/goto/t/" + titleId;

        AppConfiguration.getInstance(context);
        String baseUrl = AppConfiguration.EPAPER_SHARE_URL;
        if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + ("t/" + titleId);
        }
        return "Read " + titleName
                + " edition of " + AppConfiguration.getInstance(context).appName + " on " + url
                + " ";

    }

    public static String getCheckOutShareText(String title, EpaperTitle epaperVolume, Context context) {
        String url = "https://www.newsapp.example/goto/v/" + epaperVolume.getVolumeId();

        AppConfiguration.getInstance(context);
        String baseUrl = AppConfiguration.EPAPER_SHARE_URL;
        if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + ("r/" + epaperVolume.getVolumeId());
        }
        return "Check out " + epaperVolume.getVolumeName() + " of " + title
                + " by "
                + AppConfiguration
                .getInstance(context).appName + " on " + url +
                " ";
    }

    public static String getAppShareText(String titleName, String titleId, Context context) {

        // Builds its text from the app name alone, with no link.
        return "Check out " + AppConfiguration
                .getInstance(context)
                .appName;

    }

}
