/*
 * Parses the popular-news block into an enable flag, a schedule time, a title, a message, an item
 * count and two durations. Each falls back to a fixed default when its key is missing or not
 * numeric. When the block is marked premium, the enable flag also depends on the app state. The
 * message is set last, from the title already set.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class PopularNewsConfig {

    private int count;
    private int duration;
    private String time;
    private String title;
    private String message;

    public int getSearchDuration() {
        return searchDuration;
    }

    public void setSearchDuration(int searchDuration) {
        this.searchDuration = searchDuration;
    }

    private int searchDuration;


    private boolean isEnable;

    public PopularNewsConfig(JSONObject popularNews) {
        try{

            // Taken from the application singleton because the constructor receives no Context.
            Context context = WhitelabelApplication.getInstance().getApplicationContext();


            // A premium block (is_premium 1) is enabled only when Helper reports the viewer
            // enabled and "s" is 1; for example, is_premium 1 and s 1 with the viewer off give
            // false. A non-premium block follows "s" alone.
            int isViewerPacket = popularNews.optInt("is_premium",0);

            if(isViewerPacket == 1){

                if(Helper.getInstance().isViewerEnabled(context)){
                    setEnable(popularNews.optInt("s",0)==1);
                }else{
                    setEnable(false);
                }
            }else{
                setEnable(popularNews.optInt("s",0)==1);
            }


        } catch (Exception e){
            // Any exception here, including one from a null popularNews, leaves the section
            // disabled.
            setEnable(false);
        }
        try {
            setTime(popularNews.getString("t")) ;
        } catch (Exception e) {
            // "18:0" is used when "t" is missing.
            setTime("18:0");
        }
        try {
            setTitle(popularNews.getString("title")) ;
        } catch (Exception e) {
            setTitle("Popular Posts");
        }
        try {
            // getInt throws when the key is missing or not a number, so count falls back to 10,
            // duration to 6 and search duration to 3.
            setCount(popularNews.getInt("count")) ;
        } catch (Exception e) {
            setCount(10);
        }
        try {
            setDuration(popularNews.getInt("d")) ;
        } catch (Exception e) {
            setDuration(6);
        }
        try {
            setSearchDuration(popularNews.getInt("search_d")) ;
        } catch (Exception e) {
            setSearchDuration(3);
        }

        // Must run after setTitle, since a missing "message" falls back to the title. This read is
        // outside any try, so popularNews must be non-null.
        setMessage(popularNews.optString("message",getTitle()));
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
