/*
 * Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.AdError (interactivemedia is not
 * served here).
 */
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    public enum AdErrorType {LOAD, PLAY}

    public enum AdErrorCode {
        INTERNAL_ERROR(-1), VAST_MALFORMED_RESPONSE(100), UNKNOWN_AD_RESPONSE(1010), VAST_LOAD_TIMEOUT(301),
        VAST_NO_ADS_AFTER_WRAPPER(303), VAST_MEDIA_LOAD_TIMEOUT(402), INVALID_ARGUMENTS(1101), UNKNOWN_ERROR(1005),
        VAST_EMPTY_RESPONSE(1009), PLAYLIST_NO_CONTENT_TRACKING(1205);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }

        public int getErrorNumber() {
            return number;
        }
    }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.getErrorNumber();
    }
}
