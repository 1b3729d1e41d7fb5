/*
 * Gson binding for a two-string payload, the hls value and the video_token value, each null when
 * its key is missing.
 */
package app.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamToken {




    @SerializedName("hls")
    @Expose
    private String hls;




    @SerializedName("video_token")
    @Expose
    private String videoToken;

    public String getHls() {
        return hls;
    }

    public String getVideoToken() {
        return videoToken;
    }

}
