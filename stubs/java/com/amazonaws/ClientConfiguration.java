// Stand-in for the AWS Android SDK's client settings (com.amazonaws:aws-android-sdk-core, not served here).
package com.amazonaws;

public class ClientConfiguration {
    /**
     * Starts null here; the SDK starts it at its own default user agent.
     */
    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
