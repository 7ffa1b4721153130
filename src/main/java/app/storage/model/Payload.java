package app.storage.model;

/**
 * Result of an HTTP request: status code (limit), status message (title), body text (label) or body bytes (data).
 */
public class Payload {
    public int limit;
    public String title;
    public String label;
    public byte[] data;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
