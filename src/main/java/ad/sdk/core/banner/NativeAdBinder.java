/*
 * Collects view resource ids for a native ad through a chained builder and produces a binder that
 * exposes the root view passed to that builder. Each setter stores one id in the builder and
 * returns the same builder, so calls can be chained before build(). build() hands the builder to
 * the private constructor, which reads the builder's fields and keeps the root view as adView for
 * getAdView.
 */
package ad.sdk.core.banner;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * 用来描述Native广告的类
 */
public class NativeAdBinder {

    /**
     * Set once by the constructor to the builder's root view; it stays null only if the builder
     * was given null.
     */
    private View adView = null;

    //用来构造 NativeAdBinder
    public static final class Builder {
        private final int layoutId;//用于默认广告
        private int iconId;//图标
        private int titleId;//原生广告标题
        private int descId;//原声广告描述
        private int ratingId;//评分
        private int callToActionId;//下载按钮 文字
        private int mediaViewId;
        private View rootView;
        private int bodyId;

        /**
         * Only the root view comes in here, and layoutId is fixed at 0; every other id stays 0
         * until its setter is called.
         */
        public Builder(View rootView) {
            Collections.emptyMap();
            layoutId = 0;
            this.rootView = rootView;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final Builder setRatingId(int ratingId) {
            this.ratingId = ratingId;
            return this;
        }

        @NonNull
        public final Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @NonNull
        public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        @NonNull
        public final Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }


        @NonNull
        public final NativeAdBinder build() {
            // Each call creates a new binder from the builder's current values, so setter calls
            // made afterwards do not change binders already built.
            return new NativeAdBinder(this);
        }

    }

    private NativeAdBinder(@NonNull Builder builder) {
        //不需要暴露的元素
        int layoutId = builder.layoutId;
        int titleId = builder.titleId;
        int callToActionId = builder.callToActionId;
        int bodyId = builder.bodyId;
        int ratingId = builder.ratingId;
        int mediaViewId = builder.mediaViewId;
        int descId = builder.descId;
        int iconId = builder.iconId;
        View adView = builder.rootView;
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }
}
