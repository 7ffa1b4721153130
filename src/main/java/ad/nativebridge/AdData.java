/*
 * Holds one ad's identifying values, which are set by the constructor, plus its type, url, title
 * and status, which are set later by setFields. toJson writes all eight values into a flat JSON
 * object. If toJson runs before setFields, adStatus is written as 0 and org.json leaves out the
 * null string fields.
 */
package ad.nativebridge;

import org.json.JSONException;
import org.json.JSONObject;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdData {
    public String type;
    public String url;
    public String title;
    public int adStatus;
    public String appKey;

    public String getPlacementId() {
        return placementId;
    }

    public String placementId;
    public String source;
    public String extra;

    /**
     * Only the four identifying values are set here; type, url and title stay null until setFields
     * is called.
     */
    public AdData(String appKey, String placementId, String source, String extra) {
        this.appKey = appKey;
        this.placementId = placementId;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Overwrites all four display values at once, so a later call replaces any earlier ones.
     */
    public void setFields(String adType, String adUrl, String adTitle, int adStatus) {
        this.type = adType;
        this.url = adUrl;
        this.title = adTitle;
        this.adStatus = adStatus;
    }

    // Returns an empty string if any value can't be written.
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each key comes from a decoder call made while serializing; adStatus goes in as a
            // number and the other seven as strings.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 201), adStatus);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 191), type);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 230), url);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 6), title);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 252), appKey);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 185), placementId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 136), source);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 154), extra);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }
}
