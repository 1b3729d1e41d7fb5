/*
 * Represents one news story in three forms: a Room row in the PersonalisedStories table, a
 * Parcelable passed between Android components, and the result of parsing one story object from a
 * JSON feed. setJsonObjet is the main path in. It resets the text fields and lists, reads short
 * keys such as "t", "dt" and "guid", and fills the category, gallery, related-story, entity and
 * author lists. It then fills missing image links from whichever other image source is present.
 * Equality and hashing both use guid, which the table also indexes as unique, and writeToParcel
 * and the Parcel constructor must keep exactly the same field order.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.PersonalisedFeed.StoryCategoryConverter;
import com.ralvotor.whitelabel.PersonalisedFeed.EntitiesConverter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.Poll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unique index on guid stops the table from holding two rows with the same guid, which matches
 * how equals and hashCode below identify a story.
 */
@Entity(indices = @Index(value = "guid", unique = true), tableName = "PersonalisedStories")
public class NewsStory implements Parcelable {


    /**
     * Room assigns the id on insert when it is 0. It is never read from JSON nor written to a
     * parcel, so a copy rebuilt from a parcel has id 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;

    public String fullImageCaption;

    /**
     * Filled from the feed key "content".
     */
    public String body;

    /**
     * Holds the whole source JSON object as text, captured by setJsonObjet before any key is read.
     */
    public String newsObj;

    public String fullImage;

    /**
     * Filled from the feed key "bl".
     */
    public String byLine;

    public String shareUrl;

    /**
     * Raw "dt" value from the feed; getTimeAgoString expects it in the pattern yyyy-MM-dd HH:mm:ss
     * and in UTC.
     */
    public String dateString;

    public String postId;

    public String youTubeUrl;

    /**
     * Filled from the feed key "intro".
     */
    public String excerpt;

    public String tags;
    @Ignore
    public String bestRating;
    @Ignore
    public String ratingValue;
    @Ignore
    public String movieName;
    @Ignore
    public String genre;
    @Ignore
    public String director;
    @Ignore
    public String actor;

    public String categoryId;

    public String categoryName;

    public String categoryNameDisplay;

    /**
     * Stored in the table; the Context overload of setRead also records the change in the
     * database, while the boolean overload changes only this field.
     */
    public boolean isRead;

    public boolean isGallery;

    public boolean isVideo;

    public boolean isPinPost;
    @Ignore
    public String categoryColor;

    public String categoryType;
    @Ignore
    public String audioLink;

    /**
     * Identity key of a story: equals, hashCode and the unique index all use it. It is "" when the
     * JSON lacks "guid".
     */
    public String guid;
    @Ignore
    public UnifiedNativeAd unifiedNativeAd;

    public boolean isLiveStory;

    /**
     * Room stores this whole list in one column through StoryCategoryConverter. During parsing,
     * the first two entries also supply categoryName, categoryId and categoryNameDisplay.
     */
    @TypeConverters(StoryCategoryConverter.class)
    public List<StoryCategoryModel> categoryArray = new ArrayList<>();

    @Ignore
    public List<Gallery> galleries = new ArrayList<>();

    /**
     * Each related story is a full NewsStory parsed recursively, and it is parceled as a nested
     * typed list through CREATOR.
     */
    @Ignore
    public ArrayList<NewsStory> reletedNewsList = new ArrayList<>();

    /**
     * Stored in one column through EntitiesConverter, unlike the galleries, authors and polls,
     * which are memory-only.
     */
    @TypeConverters(EntitiesConverter.class)
    public List<EntitiesModel> entitiesArrayList = new ArrayList<>();

    @Ignore
    public List<PostAuthorModel> postAuthorList = new ArrayList<>();
    /**
     * setJsonObjet only empties this list; it is filled through setPollList and survives
     * parceling, but not storage.
     */
    @Ignore
    public ArrayList<Poll> pollList = new ArrayList<>();

    /**
     * Defaults to "news" when the feed gives no type, and becomes "videos" when the story carries
     * a video attachment.
     */
    public String postType;
    @Ignore
    public String videoType;

    public String mediumImage;
    @Ignore
    private transient View adView;
    /**
     * Ad load state kept as an int, set through isAdLoaded(int) and read through getIsAdLoaded.
     */
    @Ignore
    private int isAdLoaded;

    public boolean isWebPage;

    @Ignore
    public String catId;
    @Ignore
    public String catName;
    @Ignore
    public String tagName;

    @Ignore
    public String entities;
    /**
     * Filled from the feed key "wc"; 0 when it is missing.
     */
    @Ignore
    public int wordCount;
    @Ignore
    public String readTime;

    public String slug;

    /**
     * Filled from "srcid"; the matching name from "srcname" is memory-only.
     */
    public String newsSourceId;
    @Ignore
    public String newsSourceName;

    /**
     * pollId and pollExpireTime are not reset by setJsonObjet, so they keep earlier values when a
     * parsed object has no "poll_data".
     */
    public String pollId;

    public String pollExpireTime;

    /**
     * Leaves every string null and every flag false; only the list fields, through their
     * initializers, start out empty.
     */
    public NewsStory() {
    }


    /**
     * Delegates all parsing to setJsonObjet, which catches its own errors. A malformed object
     * therefore yields a story holding the fields read so far rather than an exception.
     */
    public NewsStory(JSONObject jsonObj) {

        setJsonObjet(jsonObj);
    }

    /**
     * Builds a placeholder story with empty strings and lists rather than nulls. Fields not listed
     * here, such as categoryId, categoryName, pollId and pollExpireTime, stay null.
     */
    public NewsStory(Context context) {

        title = "";
        fullImageCaption = "";
        body = "";
        fullImage = "";
        byLine = "";
        shareUrl = "";
        dateString = "";
        postId = "";
        youTubeUrl = "";
        excerpt = "";
        tags = "";
        bestRating = "";
        ratingValue = "";
        movieName = "";
        genre = "";
        director = "";
        actor = "";
        categoryColor = "";
        categoryType = "";
        postType = "";
        thumbImage = "";
        mediumImage = "";
        audioLink = "";
        guid = "";
        videoType = "";
        isLiveStory = false;
        newsObj = "";
        categoryArray = new ArrayList<>();
        galleries = new ArrayList<>();
        reletedNewsList = new ArrayList<>();
        entitiesArrayList = new ArrayList<>();
        postAuthorList = new ArrayList<>();
        pollList = new ArrayList<>();
        wordCount = 0;
        readTime = "";
        slug = "";
        newsSourceId = "";
        newsSourceName = "";
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one method without the other shifts every later value. The list fields
     * are already non-null from their initializers, which readTypedList needs in order to fill
     * them.
     */
    public NewsStory(Parcel in) {
        title = in.readString();
        fullImageCaption = in.readString();
        body = in.readString();
        fullImage = in.readString();
        thumbImage = in.readString();
        byLine = in.readString();
        shareUrl = in.readString();
        dateString = in.readString();
        pollId = in.readString();
        pollExpireTime = in.readString();
        postId = in.readString();
        youTubeUrl = in.readString();
        excerpt = in.readString();
        tags = in.readString();
        bestRating = in.readString();
        ratingValue = in.readString();
        movieName = in.readString();
        genre = in.readString();
        director = in.readString();
        actor = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        categoryNameDisplay = in.readString();
        isRead = in.readByte() != 0;
        isGallery = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        isPinPost = in.readByte() != 0;
        categoryColor = in.readString();
        categoryType = in.readString();
        audioLink = in.readString();
        guid = in.readString();
        newsObj = in.readString();
        isLiveStory = in.readByte() != 0;
        in.readTypedList(categoryArray, StoryCategoryModel.CREATOR);
        in.readTypedList(galleries, Gallery.CREATOR);
        // Nested related stories are rebuilt through this same constructor by way of CREATOR.
        in.readTypedList(reletedNewsList, NewsStory.CREATOR);
        in.readTypedList(entitiesArrayList, EntitiesModel.CREATOR);
        in.readTypedList(postAuthorList, PostAuthorModel.CREATOR);
        in.readTypedList(pollList, Poll.CREATOR);
        postType = in.readString();
        videoType = in.readString();
        mediumImage = in.readString();
        isWebPage = in.readByte() != 0;
        wordCount = in.readInt();
        readTime=in.readString();
        slug=in.readString();
        newsSourceId=in.readString();
        newsSourceName=in.readString();
    }

    /**
     * Lets Android rebuild stories, and arrays of them, from a Parcel; reading and writing the
     * related-story list also goes through it.
     */
    public static final Creator<NewsStory> CREATOR = new Creator<NewsStory>() {
        @Override
        public NewsStory createFromParcel(Parcel in) {
            return new NewsStory(in);
        }

        @Override
        public NewsStory[] newArray(int size) {
            return new NewsStory[size];
        }
    };

    /**
     * Two stories are equal when their guid strings match, regardless of id, title or any other
     * field. A non-NewsStory argument or null gives false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NewsStory))
            return false;
        if (obj == this)
            return true;

        String primaryKey = ((NewsStory) obj).guid;

        return primaryKey.equals(this.guid);
    }

    /**
     * Appends one EntitiesModel per element of the "entities" array, and a null or empty array
     * leaves the list unchanged. Because it adds to the existing list, setJsonObjet empties the
     * list first, so a re-parse does not double the entries.
     */
    private void entitiesList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                EntitiesModel storyCategoryModel = new EntitiesModel(jsonArray.optJSONObject(i));
                entitiesArrayList.add(storyCategoryModel);
            }
        }

    }

    /**
     * Uses guid alone so it agrees with equals. Changing guid after the story is put in a HashSet
     * or HashMap hides it from lookups.
     */
    @Override
    public int hashCode() {

        return guid.hashCode();
    }

    public boolean isLiveStory() {
        return isLiveStory;
    }

    public String getEntities() {
        return entities;
    }

    public void setEntities(String entities) {
        this.entities = entities;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public String getPollExpireTime() {
        return pollExpireTime;
    }

    public void setPollExpireTime(String pollExpireTime) {
        this.pollExpireTime = pollExpireTime;
    }

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public ArrayList<Poll> getPollList() {
        return pollList;
    }

    public void setPollList(ArrayList<Poll> pollList) {
        this.pollList = pollList;
    }

    public List<PostAuthorModel> getPostAuthorList() {
        return postAuthorList;
    }

    public void setPostAuthorList(List<PostAuthorModel> postAuthorList) {
        this.postAuthorList = postAuthorList;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public String getNewsObj() {
        return newsObj;
    }

    public void setNewsObj(String newsObj) {
        this.newsObj = newsObj;
    }

    public boolean isWebPage() {
        return isWebPage;
    }

    public void setWebPage(boolean webPage) {
        isWebPage = webPage;
    }

    /**
     * Parses each element of "related_news" as a full NewsStory and skips any one that
     * Helper.containsStory reports as already present in reletedNewsList. An element that is not a
     * JSON object throws JSONException, which is caught per element so the remaining elements are
     * still read.
     */
    private void makeRelatedNewsList(JSONArray jsonArray) {

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                try {
                    NewsStory newsStory = new NewsStory(jsonArray.getJSONObject(i));
                    if (!Helper.containsStory(reletedNewsList, newsStory))
                        reletedNewsList.add(newsStory);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Appends one PostAuthorModel per element of "post_author". Like entitiesList, it adds to the
     * current list, which setJsonObjet empties first.
     */
    private void postAuthorList(JSONArray jsonArray) {

        if (jsonArray != null && jsonArray.length() > 0) {

            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                PostAuthorModel authorModel = new PostAuthorModel(jsonArray.optJSONObject(i));

                postAuthorList.add(authorModel);
            }
        }

    }


    /**
     * Marks the story as read in the database through FeedDatabaseHelper first, then sets the
     * in-memory flag, so callers see the flag only after the database call returns.
     */
    public void setRead(Context context) {
        FeedDatabaseHelper feedDatabaseHelper = FeedDatabaseHelper.getInstance(context);
        feedDatabaseHelper.markStoryAsRead(this);
        isRead = true;

    }

    /**
     * Converts a UTC timestamp in the pattern yyyy-MM-dd HH:mm:ss into relative text measured from
     * the current clock with second granularity. It returns an empty string when the text does not
     * match the pattern.
     */
    public static CharSequence getTimeAgoString(String time) {
        CharSequence convertTime = "";

        try {

            // Locale.ENGLISH keeps number parsing independent of the device language, and the UTC
            // zone makes the input be read as UTC time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            //getting date from string
            Date date = formatter.parse(time);

            //formatter in the device time zone
            SimpleDateFormat finalDateformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Formatting the parsed instant in the device zone and parsing it back in that same
            // zone gives back the same instant, so time1 normally matches date.
            finalDateformatter.setTimeZone(TimeZone.getDefault());
            //getting string from date


            Date time1 = finalDateformatter.parse(finalDateformatter.format(date));
            // Example: a timestamp two hours before the current UTC time gives text like "2 hours
            // ago", and a time two hours ahead gives text like "In 2 hours".
            convertTime = DateUtils.getRelativeTimeSpanString(time1.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

        } catch (ParseException ignored) {

        }

        return convertTime;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }


    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public void setMediumImage(String mediumImage) {
        this.mediumImage = mediumImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullImageCaption() {
        return fullImageCaption;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String image) {
        this.fullImage = image;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * Thumbnail link. Although declared here, it is a regular Room column. It is filled from the
     * image key "th", from the first gallery image, or from fullImage as a fallback.
     */
    public String thumbImage;

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;

    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDisplayName() {
        return categoryNameDisplay;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryNameDisplay = categoryDisplayName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getCategoryType() {
        return categoryType;
    }

    /**
     * Rebuilds the story from one feed object. Text fields and lists are reset first, so
     * re-parsing an existing object does not keep old gallery, related or author entries. The poll
     * fields, and the category strings when the category array is empty, are overwritten only
     * where their keys are found. Everything runs inside one try, so a failure leaves the fields
     * read up to that point.
     */
    public void setJsonObjet(JSONObject objects) {
        try {
            this.title = "";
            this.fullImageCaption = "";
            this.body = "";
            // The raw JSON is captured before any key is read, so it is kept even if parsing fails
            // later.
            this.newsObj = objects.toString();
            this.fullImage = "";
            this.byLine = "";
            this.shareUrl = "";
            this.dateString = "";
            this.postId = "";
            this.youTubeUrl = "";
            this.excerpt = "";
            this.tags = "";
            this.bestRating = "";
            this.ratingValue = "";
            this.movieName = "";
            this.genre = "";
            this.director = "";
            this.actor = "";
            this.categoryColor = "";
            this.categoryType = "";
            this.postType = "";
            this.thumbImage = "";
            this.videoType = "";
            this.audioLink = "";
            this.guid = "";
            this.categoryArray = new ArrayList<>();
            this.galleries = new ArrayList<>();
            this.reletedNewsList = new ArrayList<>();
            this.entitiesArrayList = new ArrayList<>();
            this.postAuthorList = new ArrayList<>();
            this.pollList = new ArrayList<>();
            // optString and optInt give "" and 0 for missing keys, so absent values become empty
            // strings and false flags rather than exceptions.
            postId = objects.optString("id");
            title = objects.optString("t");
            fullImageCaption = objects.optString("fullimage_caption");
            // Each flag is true only when its key holds the number 1; any other value, or a
            // missing key, gives false.
            isVideo = objects.optInt("is_video") == 1;
            isGallery = objects.optInt("is_gallery") == 1;
            isPinPost = objects.optInt("p") == 1;
            wordCount = objects.optInt("wc");
            slug = objects.optString("slug");

            setWebPage(objects.optInt("iswebpage") == 1);
            try{
                readTime=objects.optString("readtime");
            }catch (Exception ignored){
                readTime="";
            };

            postType = objects.optString("type");

            // An empty or missing "type" falls back to "news".
            if (postType == null || postType.equalsIgnoreCase("")) {
                postType = "news";
            }


            String body = objects.optString("content");


            this.tags = objects.optString("tags");


            this.body = body;
            this.shareUrl = objects.optString("url");
            // categoryType keeps the type as read here. A later video attachment changes postType
            // to "videos" but leaves categoryType alone.
            this.categoryType = postType;
            this.dateString = objects.optString("dt");


            // for image
            JSONObject imageObj = objects.optJSONObject("image");

            // The "image" object supplies the thumbnail "th", medium "m" and large "l" links.
            // Without it, all three start empty and may be filled later from the gallery, the
            // mutual fallback, or the video link.
            if (imageObj != null) {
                thumbImage = imageObj.optString("th");
                mediumImage = imageObj.optString("m");
                fullImage = imageObj.optString("l");

                // if fullImage is empty, fall back to the medium or thumb image
                if (fullImage == null || TextUtils.isEmpty(fullImage)) {
                    if (mediumImage != null || !TextUtils.isEmpty(mediumImage)) {
                        fullImage = mediumImage;
                    } else {
                        fullImage = thumbImage;
                    }

                }
            } else {

                fullImage = "";
                mediumImage = "";
                thumbImage = "";
            }


            //guid
            guid = objects.optString("guid");
            isLiveStory = objects.optInt("ls") == 1;
            try {
                // getJSONArray throws when "category" is missing or not an array, and the catch
                // then sets all three category strings to "". Entries already added before a
                // failure stay in categoryArray.
                JSONArray categoryJsonArr = objects.getJSONArray("category");
                if (categoryJsonArr.length() > 0) {
                    for (int i = 0; i < categoryJsonArr.length(); i++) {
                        StoryCategoryModel storyCategoryModel = new StoryCategoryModel(categoryJsonArr.getJSONObject(i));
                        categoryArray.add(storyCategoryModel);
                    }
                    // The first category gives categoryName and categoryId, and a second one gives
                    // categoryNameDisplay. For example, entries named "Sport" then "Cricket" give
                    // categoryName "Sport" and categoryNameDisplay "Cricket". With only one entry,
                    // categoryNameDisplay keeps its previous value.
                    categoryName = categoryJsonArr.getJSONObject(0).getString("n");
                    categoryId = categoryJsonArr.getJSONObject(0).getString("cid");
                }

                if (categoryJsonArr.length() > 1) {
                    categoryNameDisplay = categoryJsonArr.getJSONObject(1).getString("n");
                }


            } catch (Exception ignored) {
                categoryName = "";
                categoryId = "";
                categoryNameDisplay = "";
            }

            byLine = objects.optString("bl");
            excerpt = objects.optString("intro");
            newsSourceId= objects.optString("srcid");
            newsSourceName = objects.optString("srcname");

            // The poll fields are set only when "poll_data" is an object.
            JSONObject pollObj = objects.optJSONObject("poll_data");
            if (pollObj != null){

                pollId = pollObj.optString("poll_id");
                pollExpireTime = pollObj.optString("expire_time");
            }

            //related news
            makeRelatedNewsList(objects.optJSONArray("related_news"));
            entitiesList(objects.optJSONArray("entities"));
            postAuthorList(objects.optJSONArray("post_author"));

            try {

                // Attachments are read under their own try, so a malformed attachment does not
                // stop the review, movie and image fallback steps below.
                JSONObject attachments = objects.optJSONObject("attachments");
                if (attachments != null) {

                    // The gallery has an inner try, so a failure there still lets the audio and
                    // video links be read.
                    try {
                        if (attachments.has("gallery")) {

                            JSONArray gallery = attachments.optJSONArray("gallery");
                            if (gallery != null && gallery.length() > 0) {
                                // When the story had no usable image links, the first gallery
                                // image becomes both the full and the thumbnail image.
                                if (TextUtils.isEmpty(fullImage) && TextUtils.isEmpty(thumbImage)) {
                                    fullImage = gallery.getJSONObject(0).optString("image_url");
                                    thumbImage = gallery.getJSONObject(0).optString("image_url");
                                }

                                // Every gallery element, including the first, is added to
                                // galleries with its image_url and caption.
                                for (int i = 0; i < gallery.length(); i++) {
                                    Gallery galleryModel = new Gallery(gallery.getJSONObject(i).optString("image_url"), gallery.getJSONObject(i).optString("caption"));
                                    galleries.add(galleryModel);
                                }

                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Link for Audio
                    if (attachments.has("link")) {
                        // Only the first link entry becomes the audio link. getJSONArray throws if
                        // "link" is not an array, and the outer catch then skips the video step
                        // too.
                        JSONArray linkArray = attachments.getJSONArray("link");
                        if (linkArray.length() > 0) {
                            this.audioLink = linkArray.getJSONObject(0).optString("url");
                        }
                    }

                    // Link for Video
                    if (attachments.has("video")) {
                        // Only the first video entry is read. Its "url" is used, or its
                        // "video_url" when Helper.isNonEmpty rejects "url", and the presence of
                        // any video array marks postType as "videos".
                        JSONArray linkArray = attachments.optJSONArray("video");
                        if (linkArray != null) {
                            this.youTubeUrl = linkArray.optJSONObject(0).optString("url");
                            this.videoType = linkArray.optJSONObject(0).optString("type");
                            this.postType = "videos";
                            if (!Helper.isNonEmpty(youTubeUrl))
                                this.youTubeUrl =linkArray.optJSONObject(0).optString("video_url");

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Review and movie details are copied only when those objects exist. They are @Ignore
            // fields, so they are not kept in the table.
            JSONObject reviewObject = objects.optJSONObject("review");
            if (reviewObject != null) {
                bestRating = reviewObject.optString("best_rating");
                ratingValue = reviewObject.optString("rating_value");
            }

            JSONObject movieObject = objects.optJSONObject("movie");
            if (movieObject != null) {
                movieName = movieObject.optString("movie_name");
                genre = movieObject.optString("genre");
                director = movieObject.optString("director");
                actor = movieObject.optString("actor");
            }

            // Mirrors the two image links so that when only one is known, both hold it: thumbImage
            // takes fullImage if empty, then fullImage takes thumbImage.
            if (TextUtils.isEmpty(thumbImage)) {
                thumbImage = fullImage;
            }

            if (TextUtils.isEmpty(fullImage)) {
                fullImage = thumbImage;
            }

            // When neither image exists, both are derived from the video id, the text after "?v="
            // in youTubeUrl. For an id abc, the thumbnail path ends in vi/abc/default.jpg and the
            // full image path ends in vi/abc/mq.jpg.
            if (TextUtils.isEmpty(thumbImage) && TextUtils.isEmpty(fullImage)) {
                if (!youTubeUrl.equalsIgnoreCase("")) {
                    thumbImage = "http://img.youtube.com/vi/"
                            + youTubeUrl.substring(
                            youTubeUrl.indexOf("?v=") + 3,
                            youTubeUrl.length()) + "/default.jpg";

                    fullImage = "http://img.youtube.com/vi/"
                            + youTubeUrl.substring(
                            youTubeUrl.indexOf("?v=") + 3,
                            youTubeUrl.length()) + "/mq.jpg";
                }
            }


        } catch (Exception e) {
            // Any exception ends parsing early; fields already set keep their values and the rest
            // stay as reset above.
            e.printStackTrace();
        }


    }

    public List<Gallery> getGalleries() {

        return galleries;
    }

    public void setGalleries(List<Gallery> galleries) {
        this.galleries = galleries;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getExcerpt() {

        return excerpt;
    }

    public String getGuid() {

        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public ArrayList<NewsStory> getReletedNewsList() {
        return reletedNewsList;
    }

    public void setReletedNewsList(ArrayList<NewsStory> reletedNewsList) {
        this.reletedNewsList = reletedNewsList;
    }

    public List<EntitiesModel> getEntitiesArrayList() {
        return entitiesArrayList;
    }

    public void setEntitiesArrayList(List<EntitiesModel> entitiesArrayList) {
        this.entitiesArrayList = entitiesArrayList;
    }

    public boolean isGallery() {
        return isGallery;
    }

    public void setGallery(boolean gallery) {
        isGallery = gallery;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isPinPost() {
        return isPinPost;
    }

    public void setPinPost(boolean pinPost) {
        isPinPost = pinPost;
    }

    public void setLiveStory(boolean liveStory) {
        isLiveStory = liveStory;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * No file descriptors are written into the parcel, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. id, the ad objects, catId, catName,
     * tagName and entities are not written, so they do not survive a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fullImageCaption);
        dest.writeString(body);
        dest.writeString(fullImage);
        dest.writeString(thumbImage);
        dest.writeString(byLine);
        dest.writeString(shareUrl);
        dest.writeString(dateString);
        dest.writeString(pollId);
        dest.writeString(pollExpireTime);
        dest.writeString(postId);
        dest.writeString(youTubeUrl);
        dest.writeString(excerpt);
        dest.writeString(tags);
        dest.writeString(bestRating);
        dest.writeString(ratingValue);
        dest.writeString(movieName);
        dest.writeString(genre);
        dest.writeString(director);
        dest.writeString(actor);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryNameDisplay);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isGallery ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isPinPost ? 1 : 0));
        dest.writeString(categoryColor);
        dest.writeString(categoryType);
        dest.writeString(audioLink);
        dest.writeString(guid);
        dest.writeString(newsObj);
        dest.writeByte((byte) (isLiveStory ? 1 : 0));
        // Lists go through writeTypedList, so each element type must be Parcelable, with a CREATOR
        // matching what the read side passes to readTypedList.
        dest.writeTypedList(categoryArray);
        dest.writeTypedList(galleries);
        dest.writeTypedList(reletedNewsList);
        dest.writeTypedList(entitiesArrayList);
        dest.writeTypedList(postAuthorList);
        dest.writeTypedList(pollList);
        dest.writeString(postType);
        dest.writeString(videoType);
        dest.writeString(mediumImage);
        dest.writeByte((byte) (isWebPage ? 1 : 0));
        dest.writeInt(wordCount);
        dest.writeString(readTime);
        dest.writeString(slug);
        dest.writeString(newsSourceId);
        dest.writeString(newsSourceName);
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    /**
     * Stores the ad load state that getIsAdLoaded returns; the value lives only in memory.
     */
    public void isAdLoaded(int isAdLoaded) {
        this.isAdLoaded = isAdLoaded;
    }

    public int getIsAdLoaded(){
        return this.isAdLoaded;
    }


}
