package com.vivo.ad.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One ad of the ad server's answer, read from its JSON element.
 */
public class AdModel extends JsonModel {

    /** Ad types by the way the ad is acted on. */
    public static final int TYPE_WEB = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_STORE = 3;
    public static final int TYPE_QUICK_APP = 4;
    public static final int TYPE_APPOINTMENT = 5;
    public static final int TYPE_MINI_APP = 6;

    private String adId;
    private final AdObject adObject;
    private final AdAppInfo appInfo;
    private final AdMaterial material;
    private final VideoInfo videoInfo;
    private final AdConfig adConfig;
    private final AdInteractInfo interactInfo;
    private final MaterialInfo materialInfo;
    private final AdLandingPage landingPage;
    private final AdTagInfo tagInfo;
    private final AdLabelInfo labelInfo;
    private final AnimConfig animConfig;
    private final ExtraInfo extraInfo = new ExtraInfo();
    private final ArrayList<AdItem> dislikeItems;
    private boolean bound;
    private boolean downloadClicked;
    private int clickCount;
    private long requestTime;
    private long showTime;
    private long reportTime;

    public AdModel(JSONObject json) {
        super(json);
        adId = str("adId");
        adObject = obj("adObject") == null ? null : new AdObject(obj("adObject"));
        appInfo = obj("appInfo") == null ? null : new AdAppInfo(obj("appInfo"));
        material = obj("material") == null ? null : new AdMaterial(obj("material"));
        videoInfo = obj("video") == null ? null : new VideoInfo(obj("video"));
        adConfig = obj("adConfig") == null ? null : new AdConfig(obj("adConfig"));
        interactInfo = obj("interactInfo") == null ? null : new AdInteractInfo(obj("interactInfo"));
        materialInfo = obj("materialInfo") == null ? null : new MaterialInfo(obj("materialInfo"));
        landingPage = obj("landingPage") == null ? null : new AdLandingPage(obj("landingPage"));
        tagInfo = obj("tag") == null ? null : new AdTagInfo(obj("tag"));
        dislikeItems = AdItem.listOf(arr("dislikes"));
        labelInfo = new AdLabelInfo(arr("labels"));
        animConfig = obj("animConfig") == null ? null : new AnimConfig(obj("animConfig"));
    }

    public AdObject getAdObject() {
        return adObject;
    }

    public AdObject getObject() {
        return adObject;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public AdMaterial getAdMaterial() {
        return material;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdInteractInfo getInteractInfo() {
        return interactInfo;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public AdLandingPage getLandingPage() {
        return landingPage;
    }

    /** The reasons the dislike dialogs offer. */
    public ArrayList<AdItem> getDislikeItems() {
        return dislikeItems;
    }

    /** Whether a dislike has been sent is kept as the ad's closed state in its AdConfig. */
    public AdConfig getDislikeState() {
        return adConfig;
    }

    public AdTagInfo getTagInfo() {
        return tagInfo;
    }

    /** The ad's labels; the card views read them as its content, ad info or interaction info. */
    public AdLabelInfo getContent() {
        return labelInfo;
    }

    public AdLabelInfo getAdInfo() {
        return labelInfo;
    }

    public AdLabelInfo getInteractionInfo() {
        return labelInfo;
    }

    public AnimConfig getAnimConfig() {
        return animConfig;
    }

    /** What the SDK notes on the ad while showing it (its show type); never null. */
    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /** The server's setting for the card's close widget; null where it sets none. */
    public AdWidgetConfig getCloseWidget() {
        return obj("closeWidget") == null ? null : new AdWidgetConfig(obj("closeWidget"));
    }

    /** The server's setting for the card's action button widget; null where it sets none. */
    public AdWidgetConfig getButtonWidget() {
        return obj("buttonWidget") == null ? null : new AdWidgetConfig(obj("buttonWidget"));
    }

    /** The won bid, when the ad is one of another network loaded through bidding. */
    public BidInfo getBidInfo() {
        return obj("bidInfo") == null ? null : new BidInfo(obj("bidInfo"));
    }

    public boolean hasTagInfo() {
        return tagInfo != null && !TextUtils.isEmpty(tagInfo.getText());
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdToken() {
        return str("token");
    }

    public int getAdType() {
        return num("adType");
    }

    public int getAdStyle() {
        return num("adStyle");
    }

    public String getPositionId() {
        return str("positionId");
    }

    public int getDspId() {
        return num("dspId");
    }

    public int getEcpm() {
        return num("ecpm");
    }

    public String getTitle() {
        return str("title");
    }

    public String getDesc() {
        return str("desc");
    }

    public String getDescription() {
        return getDesc();
    }

    public String getIconUrl() {
        return str("iconUrl");
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(getIconUrl());
    }

    public String getLogoUrl() {
        return str("logoUrl");
    }

    public String getCoverUrl() {
        return str("coverUrl");
    }

    public String getEndPageUrl() {
        return str("endPageUrl");
    }

    public String getTemplateId() {
        return str("templateId");
    }

    public String getSourceInfo() {
        return str("sourceInfo");
    }

    public int getInteractType() {
        return interactInfo == null ? 0 : interactInfo.getInteractType();
    }

    public int getVideoDuration() {
        return videoInfo == null ? 0 : videoInfo.getDuration();
    }

    public boolean isWebAd() {
        return getAdType() == TYPE_WEB;
    }

    public boolean isAppAd() {
        return getAdType() == TYPE_APP;
    }

    public boolean isStoreAd() {
        return getAdType() == TYPE_STORE;
    }

    public boolean isQuickAppAd() {
        return getAdType() == TYPE_QUICK_APP;
    }

    public boolean isAppointmentAd() {
        return getAdType() == TYPE_APPOINTMENT;
    }

    public boolean isMiniAppAd() {
        return getAdType() == TYPE_MINI_APP;
    }

    public boolean isLandingPage() {
        return landingPage != null && !TextUtils.isEmpty(landingPage.getUrl());
    }

    public boolean isPureVideo() {
        return videoInfo != null && material == null;
    }

    public boolean isAutoJump() {
        return adObject != null && adObject.isAutoJump();
    }

    public boolean isImageLoadAsync() {
        return bool("imageAsync");
    }

    public boolean hasDeepLink() {
        return appInfo != null && !TextUtils.isEmpty(appInfo.getDeepLink());
    }

    public boolean hasScore() {
        return appInfo != null && appInfo.getScore() > 0;
    }

    public void markDownloadClicked() {
        downloadClicked = true;
    }

    public void recordClick() {
        clickCount++;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /** The ad's web content: the page's address and the ad data handed to the page. */
    public WebContent getWebContent() {
        return obj("webContent") == null ? null : new WebContent(obj("webContent"));
    }

    /** Extra information handed to the ad's web pages. */
    public String getWebExtra() {
        return str("webExtra");
    }

    /** How the ad's smart H5 page acts and the script it is given; null where it has none. */
    public H5Config getH5Config() {
        return obj("h5Config") == null ? null : new H5Config(obj("h5Config"));
    }

    /** The ad's rendering template (its file address); null where it has none. */
    public AdLandingPage getTemplate() {
        return obj("template") == null ? null : new AdLandingPage(obj("template"));
    }

    /** The ad's interactive page; null where it has none. */
    public AdLandingPage getInteractPage() {
        return obj("interactPage") == null ? null : new AdLandingPage(obj("interactPage"));
    }

    public String getMaterialSource() {
        return str("materialSource");
    }

    public String getSmartH5Url() {
        return str("smartH5Url");
    }

    public static class WebContent extends JsonModel {

        public WebContent(JSONObject json) {
            super(json);
        }

        public String getPageUrl() {
            return str("pageUrl");
        }

        /** The ad data for the page, as a JSON text. */
        public String getDataJson() {
            return str("data");
        }
    }

    public static class H5Config extends JsonModel {

        public H5Config(JSONObject json) {
            super(json);
        }

        public int getActionType() {
            return num("actionType");
        }

        public String getJsConfig() {
            return str("jsConfig");
        }

        public String getJsExtra() {
            return str("jsExtra");
        }
    }

    /** The ad's icon; null where it has none. */
    public Image getIcon() {
        return hasIcon() ? new Image(getIconUrl()) : null;
    }

    /** The ad's first material image; null where it has none. */
    public Image getImage() {
        java.util.List<String> urls = material == null ? null : material.getImageUrls();
        return urls == null || urls.isEmpty() ? null : new Image(urls.get(0));
    }

    /** An image of the ad, by its URL. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
