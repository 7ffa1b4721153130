/*
 * Plain mutable holder with one getter and one setter per field, and nothing is checked or
 * derived. Strings stay null and numbers stay 0 until their setter runs.
 */
package app.launch.model;

/** One notice of the server's notice list, as NoticeDialog parses and shows it. */
public class AppInfo {
    /**
     * Every text field may be null if the parser never set it, so callers must allow for missing
     * values.
     */
    private String author;
    private String summary;
    private String title;
    private int pageCount;
    /**
     * rating, priority and version accept any int. No range or order is enforced here.
     */
    private int rating;
    private int priority;
    private int version;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
