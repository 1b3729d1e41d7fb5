/*
 * Builds newline-terminated, comma-separated analytics records as plain strings. Every public
 * method starts with a SourceApp label, then a timestamp (or the ping-time marker), an id, and the
 * descriptions from the DeviceInfo and AppSession singletons. Fixed runs of values and empty
 * fields from the private padding helpers follow. All except formatAppEvent first check an id and
 * return the empty string when it equals "0", so an empty result means no record was built; a null
 * id throws NullPointerException at that check.
 */
package app.analytics3;

import app.tracker.model.AdInfo;
import app.tracker.model.AppSession;
import app.tracker.model.ContentInfo;
import app.tracker.model.DeviceInfo;
import app.media.type.AdType;
import app.media.type.PlayerState;

public class Analytics {

    // Placeholder tokens written into timer pings instead of real values
    public static String pingTimeMarker = "@@ping_time@@";
    public static String counterMarker = "@@counter@@";

    /**
     * The id follows the timestamp and the caller's type is the last field; between the session
     * description and the type, all fields are empty except two literal 0 values. For example,
     * trackingid "abc" and type "X" give a record beginning "<label>,<millis>,abc," and ending
     * ",,X\n".
     */
    public static String formatTypedEvent(SourceApp sourceApp, String type, String trackingid) {
        String record = "";

        if (trackingid.equalsIgnoreCase("0")) {
            return record;
        }

        record = sourceApp.getLabel()
                + "," + currentTimestamp()
                + "," + trackingid
                + "," + DeviceInfo.getInstance().describe()
                + "," + AppSession.getInstance().describe() + ",,,0,"
                + fifteenEmptyFields()
                + "," + "0"
                + "," + eightEmptyFields()
                + "," + "," + type
                + "\n";

        return record;
    }

    /**
     * No id guard here: eventName fills the id slot, the source is always APP, and the record ends
     * in two empty fields instead of a type.
     */
    public static String formatAppEvent(String eventName) {
        String record;
        record = SourceApp.APP.getLabel()
                + "," + currentTimestamp()
                + "," + eventName
                + "," + DeviceInfo.getInstance().describe()
                + "," + AppSession.getInstance().describe() + ",,,0,"
                + fifteenEmptyFields()
                + "," + "0"
                + "," + eightEmptyFields()
                + "," + ","
                + "\n";

        return record;

    }

    /**
     * After the session description come "Ad", the state label, content duration, the session id
     * with fifteen empty fields, ad duration, the ad summary, the ad index and one trailing empty
     * field; a null status or adInfo throws.
     */
    public static String formatAdEvent(PlayerState status, AdInfo adInfo,
            int adIndex, String sessionId,
            long contentDuration, long adDuration, String trackingid) {

        String record = "";

        if (trackingid.equalsIgnoreCase("0")) {
            return record;
        }
        record = SourceApp.VIDEO.getLabel()
                + "," + currentTimestamp()
                + "," + trackingid
                + "," + DeviceInfo.getInstance().describe()
                + "," + AppSession.getInstance().describe()
                + "," + AdType.AD.getLabel()
                + "," + status.getLabel()
                + "," + contentDuration
                + "," + padTrailingFields(sessionId)
                + "," + adDuration
                + "," + adInfo.getSummary()
                + "," + adIndex 
                + "," 
                + "\n";

        return record;
    }

    public static String formatContentEvent(PlayerState status,
            ContentInfo contentInfo,
            int adIndex,
            long contentDuration,
            long adDuration,
            String sessionId,
            String trackingid
             )
    {
        String record = "";
        if (trackingid.equalsIgnoreCase("0")) {
            return record;
        }
        
        // Same leading fields as formatAdEvent but labelled "Content", with the session id moved
        // to the very end after the ad index and an empty field.
        StringBuilder reecordBuilder = new StringBuilder();
        reecordBuilder.append(SourceApp.VIDEO.getLabel());
        reecordBuilder.append(",");
        reecordBuilder.append(currentTimestamp());
        reecordBuilder.append(",");
        reecordBuilder.append(trackingid);
        reecordBuilder.append(",");
        reecordBuilder.append(DeviceInfo.getInstance().describe());
        reecordBuilder.append(",");
        reecordBuilder.append(AppSession.getInstance().describe());
        reecordBuilder.append(",");
        reecordBuilder.append(AdType.CONTENT.getLabel());
        reecordBuilder.append(",");
        reecordBuilder.append(status.getLabel());
        reecordBuilder.append(",");
        reecordBuilder.append(contentDuration);
        reecordBuilder.append(",");
        // A null contentInfo is written as fifteen empty fields instead of throwing.
        if (contentInfo != null) {
            reecordBuilder.append(contentInfo.getSummary());
        } else {
            reecordBuilder.append(fifteenEmptyFields());
        }
        
        reecordBuilder.append(",");
        reecordBuilder.append(adDuration);
        reecordBuilder.append(",");
        reecordBuilder.append(eightEmptyFields());
        reecordBuilder.append(",");
        reecordBuilder.append(adIndex);
        reecordBuilder.append(",");
        reecordBuilder.append("");
        reecordBuilder.append(",");
        reecordBuilder.append(sessionId);
        reecordBuilder.append("\n");

        record = reecordBuilder.toString();
        
     
        return record ;
    }
    
    /**
     * Wraps value in three empty fields before and five after; "Pause" becomes ",,,Pause,,,,,".
     */
    private static String padLeadingFields(String value ){
        return ",,,"+ value+",,,,,";
    }
    
    /**
     * Appends fifteen commas; with the caller's next separator, fifteen empty fields sit between
     * value and the next value.
     */
    private static String padTrailingFields(String value ){
        return value + ",,,,,,,,,,,,,,,";
    }
    

    /**
     * Puts the ad type where formatAdEvent puts "Ad" and leaves the next slot, the player state
     * there, empty. The status string goes inside padLeadingFields after ad duration, and the
     * record ends with the ad index, an empty field and adId.
     */
    public static String formatTimerEvent(AdType adType, 
            String sessionId,
            String status,
            int adIndex,
            long contentDuration,
            long adDuration,
            String adId,
            String trackingid
            ) {
        String record = "";

        if (trackingid.equalsIgnoreCase("0")) {
            return record;
        }

        record = SourceApp.TIMER.getLabel()
                + "," + currentTimestamp()
                + "," + trackingid
                + "," + DeviceInfo.getInstance().describe()
                + "," + AppSession.getInstance().describe()
                + "," + adType.getLabel()
                + ",," + contentDuration
                + "," + padTrailingFields(sessionId)
                + "," + adDuration
                + "," + padLeadingFields(status)
                + "," + adIndex
                + "," + ","
                + adId
                + "\n";
        return record;
    }

    /**
     * Same layout as formatTimerEvent, except that the time is pingTimeMarker and adId fills the
     * id slot and drives the "0" guard. counterMarker replaces the ad index, and a single empty
     * field replaces the final ad id.
     */
    public static String formatTimerPing(AdType adType, 
            String sessionId,
            String status,
            long contentDuration,
            long adDuration,
            String adId) {
        String record = "";

        if (adId.equalsIgnoreCase("0")) {
            return record;
        }

        record = SourceApp.TIMER.getLabel()
                + "," + pingTimeMarker
                + "," + adId
                + "," + DeviceInfo.getInstance().describe()
                + "," + AppSession.getInstance().describe()
                + "," +  adType.getLabel()
                + ",," + contentDuration
                + "," + padTrailingFields(sessionId)
                + "," + adDuration
                + "," + padLeadingFields(status)
                + "," + counterMarker
                + "," 
                + "\n";

        return record;
    }

    /**
     * Wall-clock milliseconds since the epoch, so records follow the device clock, including any
     * change to it.
     */
    private static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    private static String eightEmptyFields() {
        return ",,,,,,,,";
    }

    private static String fifteenEmptyFields() {
        return ",,,,,,,,,,,,,,,";
    }

}
