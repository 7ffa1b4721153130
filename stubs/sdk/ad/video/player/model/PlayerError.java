package sdk.ad.video.player.model;

/** Stand-in for the video SDK's player error: code and message. */
public class PlayerError {
    private final int code;
    private final String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
