package app.storage.model;

/**
 * Result of an HTTP request: status code (statusCode), status message (statusMessage), body text (body) or body bytes (data).
 */
public class Payload {
    public int statusCode;
    public String statusMessage;
    public String body;
    public byte[] data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
