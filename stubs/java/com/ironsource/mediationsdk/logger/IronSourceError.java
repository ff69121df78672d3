// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): an error code and message.
package com.ironsource.mediationsdk.logger;

/**
 * Why a load or a show failed.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
