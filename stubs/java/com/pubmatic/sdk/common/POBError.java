/*
 * Stand-in for PubMatic OpenWrap com.pubmatic.sdk.common.POBError (the OpenWrap SDK is not served
 * here): an error code and message.
 */
package com.pubmatic.sdk.common;

public class POBError {
    public static final int INVALID_REQUEST = 1001;
    public static final int NO_ADS_AVAILABLE = 1002;
    public static final int NETWORK_ERROR = 1003;
    public static final int SERVER_ERROR = 1004;
    public static final int TIMEOUT_ERROR = 1005;
    public static final int INTERNAL_ERROR = 1006;
    public static final int INVALID_RESPONSE = 1007;
    public static final int REQUEST_CANCELLED = 1008;
    public static final int RENDER_ERROR = 1009;

    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "POBError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
