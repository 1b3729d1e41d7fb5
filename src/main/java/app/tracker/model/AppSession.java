package app.tracker.model;

import java.util.UUID;

/**
 * The current app session as written into each tracker record: its id and the last known location.
 */
public final class AppSession {
    private static AppSession instance;

    private final String sessionId;
    /**
     * Until setLocation runs, describe() gives the id followed by two empty fields.
     */
    private String latitude = "";
    private String longitude = "";

    private AppSession() {
        // A new random id each time the instance is created in a process.
        sessionId = UUID.randomUUID().toString();
    }

    public static synchronized AppSession getInstance() {
        if (instance == null)
            instance = new AppSession();
        return instance;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
    }

    public String describe() {
        // Comma-separated as id,latitude,longitude, for example "<uuid>,12.97,77.59".
        return sessionId + "," + latitude + "," + longitude;
    }
}
