/*
 * Configuration object that Gson fills from JSON using the snake_case names in @SerializedName and
 * that getConfigString serialises back. The tracking flags are boxed Booleans, so a key missing
 * from the JSON leaves null rather than false, and callers must null-check before unboxing.
 * Getters return fields as stored, including the list itself for dynamicParam.
 */
package app.tracking.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdSchedule implements Serializable{

    @Expose
    @SerializedName("video_tracking_enabled")
    private Boolean videoTrackingEnabled;
    @Expose
    @SerializedName("static_tracking_enabled")
    private Boolean staticTrackingEnabled;
    /**
     * Held as text, so callers must parse it and handle a missing or non-numeric value.
     */
    @Expose
    @SerializedName("threshold_timerping")
    private String thresholdTimerPing;
    
    @Expose
    @SerializedName("kinesis_stream")
    private String kinesisStream;
    @Expose
    @SerializedName("kinesis_region")
    private String kinesisRegion;
    
    @Expose
    @SerializedName("pool_id")
    private String poolId;
    
    @Expose
    @SerializedName("dynamic_param")
    private ArrayList<String> dynamicParam;
    @Expose
    @SerializedName("optout_url")
    private String optoutUrl;

    
    public ArrayList<String> getDynamicParam() {
        return dynamicParam;
    }

    public String getKinesisRegion() {
        return kinesisRegion;
    }

    public String getKinesisStream() {
        return kinesisStream;
    }

    public String getOptoutUrl() {
        return optoutUrl;
    }

    public String getPoolId() {
        return poolId;
    }

    public Boolean getStaticTrackingEnabled() {
        return staticTrackingEnabled;
    }

    public String getThresholdTimerPing() {
        return thresholdTimerPing;
    }

    public Boolean getVideoTrackingEnabled() {
        return videoTrackingEnabled;
    }


    /** This schedule as its JSON text. */
    public String getConfigString() {
        // A plain Gson ignores @Expose and skips null fields, so only fields that are set appear,
        // under their serialized names.
        return new com.google.gson.Gson().toJson(this);
    }
}
