package ad.sdk.common.util.loader;

import app.activity.AdLoader;

/** The ad loader that decides whether a placement may show a full-size ad; null until one is set. */
public class AdLoaderRegistry {
    public static AdLoader adLoader;
}
