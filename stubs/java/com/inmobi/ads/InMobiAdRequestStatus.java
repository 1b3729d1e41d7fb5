/*
 * Stand-in for InMobi com.inmobi.ads.InMobiAdRequestStatus: why an ad request failed.
 */
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID, REQUEST_PENDING, REQUEST_TIMED_OUT,
        INTERNAL_ERROR, SERVER_ERROR, AD_ACTIVE, EARLY_REFRESH_REQUEST
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
        switch (statusCode) {
            case NO_FILL: message = "Ad request successful but no ad served."; break;
            case REQUEST_INVALID: message = "An invalid ad request was sent and was rejected by the Ad Network."; break;
            case NETWORK_UNREACHABLE: message = "The Internet is unreachable."; break;
            // Codes other than these three carry only their enum name as message here, unlike the
            // SDK, which gives each code its own text.
            default: message = statusCode.name();
        }
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
