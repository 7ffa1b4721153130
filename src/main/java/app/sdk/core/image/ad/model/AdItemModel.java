package app.sdk.core.image.ad.model;

/**
 * State of one ad item: its status and its error code.
 */
public class AdItemModel {
    public int status;
    public int errorCode;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
