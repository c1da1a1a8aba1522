// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): an ad error code and message.
package com.windmill.sdk;

public class WindMillError {
    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{" + errorCode + ", " + message + "}";
    }
}
