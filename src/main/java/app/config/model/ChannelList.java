/*
 * Wraps the channels JSON array as a list of per-channel AppConfig objects, null when absent.
 */
package app.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelList {

    @SerializedName("channels")
    @Expose
    private List<AppConfig> channels = null;

    public List<AppConfig> getChannels() {
        return channels;
    }

}
