/*
 * Holds one notification-hub entry read from a JSON object, plus an ad View and an ad-loaded flag.
 * The JSON constructor copies string fields through optString, so missing keys become empty
 * strings. It reformats the "sent_on" timestamp through getFormattedTime and reads three image
 * sizes from a nested "image" object. The no-argument constructor leaves every field null or zero.
 */
package com.ralvotor.whitelabel.entity;

import android.view.View;

import androidx.room.Ignore;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class NotificationHubDao implements Serializable {
    /**
     * Not read from JSON; only setAdView assigns it.
     */
    private View adView;

    private String excerpt;

    private String expireTimestamp;

    private String fullImage;

    @Ignore
    private int isAdLoaded;

    private String mediumImage;

    private String message;

    private String messageType;

    private String postId;

    private String sentOn;

    private String shareUrl;

    private String thumbImage;

    private String title;

    private String webLinkUrl;

    public NotificationHubDao() {}

    public NotificationHubDao(JSONObject jsonObject)
    {
        // A null jsonObject throws NullPointerException here, so callers must pass a parsed
        // object.
        setSentOn(getFormattedTime(jsonObject.optString("sent_on")));
        setMessageType(jsonObject.optString("message_type"));
        setTitle(jsonObject.optString("title"));
        setMessage(jsonObject.optString("message"));
        setPostId(jsonObject.optString("post_id"));
        setExpireTimestamp(jsonObject.optString("expire_time"));
        setExcerpt(jsonObject.optString("excerpt"));
        setShareUrl(jsonObject.optString("share_url"));
        setWebLinkUrl(jsonObject.optString("weblink"));

        JSONObject imageObject = jsonObject.optJSONObject("image");

        // Without a nested "image" object the three image fields stay null rather than empty.
        if (imageObject != null)
        {
            setThumbImage(imageObject.optString("th"));
            setMediumImage(imageObject.optString("m"));
            setFullImage(imageObject.optString("l"));
        }
    }

    // Turns "yyyy-MM-dd HH:mm:ss" into "dd MMM, HH:mm am/pm"
    private String getFormattedTime(String dateTime)
    {
        // Only the text before the first space is parsed as the date. When parsing fails, that raw
        // text is appended unchanged, so an empty input yields an empty result.
        String datePart = dateTime.split(" ")[0];
        StringBuilder stringBuilder = new StringBuilder();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // MMM uses the default locale, so month abbreviations follow the device language.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");

        try
        {
            datePart = outputFormat.format(inputFormat.parse(datePart));

            stringBuilder.append(datePart);
        }
        catch (ParseException parseException)
        {
            parseException.printStackTrace();

            stringBuilder.append(datePart);
        }

        String[] dateTimeParts = dateTime.split(" ");
        // Input without a time part returns just the date portion.
        if (dateTimeParts.length < 2) return stringBuilder.toString();

        String[] timeParts = dateTimeParts[1].split(":");

        String suffix;
        // An hour of 12 or above gives pm, but the hour itself is not converted: "14:05:30"
        // becomes ", 14:05 pm" and "09:15:00" becomes ", 09:15 am", and seconds are dropped. A
        // non-numeric hour throws NumberFormatException, and a time without a colon throws
        // ArrayIndexOutOfBoundsException; both escape the constructor.
        if (Integer.parseInt(timeParts[0]) < 12 || Integer.parseInt(timeParts[1]) < 0) suffix = " am"; else {
            suffix = " pm";
        }
        stringBuilder.append(", " + timeParts[0]).append(":" + timeParts[1]).append(suffix);
        return stringBuilder.toString();
    }

    public View getAdView()
    {
        return this.adView;
    }

    public String getExcerpt()
    {
        return this.excerpt;
    }

    public String getExpireTimestamp()
    {
        return this.expireTimestamp;
    }

    public String getFullImage()
    {
        return this.fullImage;
    }

    public int getIsAdLoaded()
    {
        return this.isAdLoaded;
    }

    public String getMediumImage()
    {
        return this.mediumImage;
    }

    public String getMessage()
    {
        return this.message;
    }

    public String getMessageType()
    {
        return this.messageType;
    }

    public String getPostId()
    {
        return this.postId;
    }

    public String getSentOn()
    {
        return this.sentOn;
    }

    public String getShareUrl()
    {
        return this.shareUrl;
    }

    public String getThumbImage()
    {
        return this.thumbImage;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getWebLinkUrl()
    {
        return this.webLinkUrl;
    }

    /**
     * Acts as the setter for isAdLoaded despite its name.
     */
    public void isAdLoaded(int isAdLoaded)
    {
        this.isAdLoaded = isAdLoaded;
    }

    public void setAdView(View adView)
    {
        this.adView = adView;
    }

    public void setExcerpt(String excerpt)
    {
        this.excerpt = excerpt;
    }

    public void setExpireTimestamp(String expireTimestamp)
    {
        this.expireTimestamp = expireTimestamp;
    }

    public void setFullImage(String fullImage)
    {
        this.fullImage = fullImage;
    }

    public void setMediumImage(String mediumImage)
    {
        this.mediumImage = mediumImage;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setPostId(String postId)
    {
        this.postId = postId;
    }

    public void setSentOn(String sentOn)
    {
        this.sentOn = sentOn;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public void setThumbImage(String thumbImage)
    {
        this.thumbImage = thumbImage;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setWebLinkUrl(String webLinkUrl)
    {
        this.webLinkUrl = webLinkUrl;
    }
}
