/*
 * Plain data bean with eight public free-text fields (title, slug, author, summary, footer, body,
 * category, tag), each also reachable through its own getter and setter. Handler2 implementations
 * receive one of these alongside a Request2. Nothing validates or links the fields, so any of them
 * may be null, and the no-argument constructor leaves all eight unset.
 */
package app.messaging.model;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class Profile {
    public String title;
    public String slug;
    public String author;
    public String summary;
    public String footer;
    public String body;
    public String category;
    public String tag;
    
    public Profile() {
    }

    /**
     * Sets only the title; the other seven fields stay null until their setters are called.
     */
    public Profile( String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFooter() {
        return footer;
    }

    public String getTag() {
        return tag;
    }

    public String getCategory() {
        return category;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order that differs from their declaration order: title,
        // summary, slug, body, tag, category, footer, author. Each value is quoted and preceded by
        // a segment from one of two decoders. Null fields print as null.
        return StringDecoder.decode(new byte[]{}, 255) + this.title + "'"
                + ByteStringDecoder.decode(new byte[]{}, 123) + this.summary + "'"
                + StringDecoder.decode(new byte[]{}, 111) + this.slug + "'"
                + ByteStringDecoder.decode(new byte[]{}, 233) + this.body + "'"
                + StringDecoder.decode(new byte[]{}, 74) + this.tag + "'"
                + ByteStringDecoder.decode(new byte[]{}, 159) + this.category + "'"
                + ByteStringDecoder.decode(new byte[]{}, 173) + this.footer + "'"
                + ByteStringDecoder.decode(new byte[]{}, 39) + this.author + "'}";
    }
}
