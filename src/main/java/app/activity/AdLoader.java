package app.activity;

/** Decides whether an ad of a placement and style may show now (FloatAdView asks it through AdLoaderRegistry). */
public interface AdLoader {
    boolean canShow(String placement, String styleId, boolean a, boolean b, boolean c);
}
