// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served here), with only the members the app calls.
package com.google.ads.interactivemedia.v3.api;

/**
 * An exception that carries an error type and code, and gives each code a fixed number.
 */
public final class AdError extends Exception {
    public enum AdErrorType { LOAD, PLAY }

    public enum AdErrorCode { VAST_EMPTY_RESPONSE, VAST_LOAD_TIMEOUT, INTERNAL_ERROR }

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
        return errorCode == AdErrorCode.VAST_EMPTY_RESPONSE ? 1009 : errorCode == AdErrorCode.VAST_LOAD_TIMEOUT ? 301 : 900;
    }
}
