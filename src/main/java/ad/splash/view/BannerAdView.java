/*
 * Builds a native banner ad view that sits at the bottom of its parent at a fixed height of
 * baseHeightDp. It lays out a title, a description, an action button, a 16:9 image area and a row
 * for ad logo views, and passes their ids to a NativeAdBinder builder. initViews inflates and
 * fills the layout first. Then applyBitmap or addContentView fills the image area: each puts a
 * background underneath through loadBackground and then adds the logo views. isAdReady sizes the
 * view, attachAdView starts an endless animation on the action button, download callbacks change
 * the button's text, and close releases the background bitmap this class holds.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.mmmsj.vivo.R;
import com.ui.aspect.AspectFrameLayout;

import ad.banner.view.BaseNativeAdView;
import ad.nativebridge.AdHost;
import app.imagecache.ImageCache;
import app.toast.DensityUtils2;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;

public class BannerAdView extends BaseNativeAdView {
    static {StringDecoder.decodeString(new byte[]{}, 229);}

    /**
     * Shared by every instance: initViews uses it for the image width and isAdReady for the view
     * height, so changing it changes both.
     */
    public static int baseHeightDp = 100;   //高度，单位dp
    public ViewGroup contentView;   //最外层布局
    public RelativeLayout bottomBar;
    /**
     * Holds either the RGB_565 copy made in applyBitmap or the bitmap delivered by the
     * asynchronous load in loadBackground; close recycles it.
     */
    public Bitmap backgroundBitmap;   //背景图
    public TextView actionButton;   //主button
    public LinearLayout actionRow;
    /**
     * Image area inside the inflated layout; initViews sets its width, and background and content
     * views are stacked into it later.
     */
    public AspectFrameLayout imageContainer;

    public BannerAdView(@NonNull Context context, NativeAdData spec) {
        super(context, spec);
    }


    @Override
    public void bindDownloadButton(TextView button) {
        // Text changes only when the ad supplied non-empty button text; progress in downloadActive
        // is ignored, so the label stays as it is while downloading.
        nativeAd.setDownloadListener(new AdConstants.DownloadListener2() {
            @Override
            public void downloadActive(int percent) {
            }

            @Override
            public void downloadFinished() {
                if(!TextUtils.isEmpty(nativeAd.getButtonText())){
                    if(button!=null){
                        button.setText(StringDecoder2.decodeString(new byte[]{}, 210));
                    }
                }
            }

            @Override
            public void appInstalled() {
                if(!TextUtils.isEmpty(nativeAd.getButtonText())){
                    if(button!=null){
                        button.setText(StringDecoder2.decodeString(new byte[]{}, 143));
                    }
                }
            }

            @Override
            public void downloadFailed(int errorCode, String errorMsg) {
                if(!TextUtils.isEmpty(nativeAd.getButtonText())){
                    if(button!=null){
                        // A failed download puts the ad's own button text back in place of any
                        // status text shown earlier.
                        button.setText(nativeAd.getButtonText());
                    }
                }

            }

        });
    }



    @Override
    public void initViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null root, so the root's layout attributes are not applied; the params
        // below set how it sits in this view.
        contentView = (ViewGroup) inflater.inflate(R.layout.yet, null);

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentLayoutParams.gravity = Gravity.BOTTOM;
        // Must come before the findViewById calls below, which search this view's children and
        // would return null while the layout is not attached.
        addView(contentView, contentLayoutParams);


        bottomBar = findViewById(R.id.qj);

        actionButton = findViewById(R.id.zv5);

        TextView titleView = findViewById(R.id.title_text);
        TextView descriptionView = findViewById(R.id.lm2);
        imageContainer = findViewById(R.id.ol4);
        ImageView closeView = findViewById(R.id.close_view);
        //adlogo部分
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is built in code rather than in the layout, so it gets this id before the binder
        // below refers to it; it later receives the views added by addAdLogoViews.
        actionRow.setId(R.id.skt);

        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomBar.addView(actionRow, btnLp);

        // The builder gets the ids of the action button, image container, logo row, title and
        // description view, all found under contentView, and is stored in adHolder.
        NativeAdBinder.Builder adHandlerBuilder = new NativeAdBinder.Builder(contentView);
        adHandlerBuilder.setBodyId(R.id.zv5);   //主按钮
        adHandlerBuilder.setRatingId(R.id.ol4);   //主图
        adHandlerBuilder.setDescId(R.id.skt);   //adlogo
        adHandlerBuilder.setTitleId(R.id.title_text);   //标题
        adHandlerBuilder.setCallToActionId(R.id.lm2);   //描述
        adHolder = adHandlerBuilder;

        ViewGroup.LayoutParams imageLayoutParams = imageContainer.getLayoutParams();
        // Width follows a 16:9 ratio from the banner height, multiplying before dividing: 100 dp
        // at density 2 gives 200 px, and 200 * 16 / 9 = 355 px.
        int width16_9 = (DensityUtils2.dpToPx(getContext(), baseHeightDp)) * 16 / 9;
        imageLayoutParams.width = width16_9;
        imageContainer.setLayoutParams(imageLayoutParams);


        // Only these four views are registered; the description view is not put in the list.
        childViews.add(bottomBar);
        childViews.add(imageContainer);
        childViews.add(actionButton);
        childViews.add(titleView);

        String description = "";
        if(!TextUtils.isEmpty(nativeAd.getDesc())){
            description = nativeAd.getDesc();
        }
        if(!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }else {
            // INVISIBLE rather than GONE keeps the description's space, so the rest of the layout
            // does not shift when the ad has no description.
            descriptionView.setVisibility(View.INVISIBLE);
        }


        String actionButtonText = nativeAd.getButtonText();
        if(!TextUtils.isEmpty(actionButtonText)){
            actionButton.setText(actionButtonText);
        }else {
            // Falls back to a fixed label when the ad has no button text; bindDownloadButton later
            // changes the text only in the non-empty case.
            actionButton.setText(StringDecoder2.decodeString(new byte[]{}, 85));
        }

        String title = "";
        if(!TextUtils.isEmpty(nativeAd.getTitle())){
            title = nativeAd.getTitle();
        }else {
            title = StringDecoder.decodeString(new byte[]{}, 150);
        }
        titleView.setText(title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //设置关闭按钮
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close icon through this class's close, which also recycles
                // backgroundBitmap.
                close();
            }
        });
        // Called last, after the button text has been set, so the download listener starts from
        // the final label.
        bindDownloadButton(actionButton);
    }

    @Override
    public void applyBitmap(Bitmap img) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(img);
        imageView.setId(R.id.dsj);
        int w = img.getWidth();
        int h = img.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity= Gravity.CENTER;
        // Only a square bitmap under 150 px per side keeps its own pixel size, centered: 120x120
        // stays 120x120, while 120x200 or 300x300 fill the container with FIT_CENTER.
        if(w==h&&(w<150f||h<150f)){
            layoutParams.width = w;
            layoutParams.height = h;
        }

        // A mutable RGB_565 copy is kept as the background, so the view holds its own bitmap and
        // close can recycle it apart from img.
        backgroundBitmap = img.copy(Bitmap.Config.RGB_565, true);
        // Background views go in first; FrameLayout draws later children on top, so the ad image
        // ends up above the background and its overlay.
        loadBackground(imageContainer, backgroundBitmap);
        imageContainer.addView(imageView, layoutParams);


        addAdLogoViews(actionRow);


    }






    @Override
    public void addContentView(View view) {

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Same stacking as applyBitmap but with the ad's big bitmap; if that is null,
        // loadBackground falls back to the image URL or a plain color.
        loadBackground(imageContainer, nativeAd.getBigBitmap());

        imageContainer.addView(view, layoutParams);

        addAdLogoViews(actionRow);

    }


    @Override
    public void close() {

        // The superclass close runs first; the null and isRecycled checks let close run more than
        // once without recycling twice.
        super.close();

        if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }


    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[]{}, 7);
    }



    /**
     * Layers a full-size image view and a FIT_XY overlay image view into frameLayout. With a
     * bitmap, both show at once. Without one, the same two views are added empty and the first
     * image URL is loaded into them asynchronously. With no URL, only a background color is set.
     */
    public final void loadBackground(FrameLayout frameLayout, Bitmap bitmap) {

        if(bitmap!=null){
            ImageView imageView = buildImageView(getContext(), bitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            frameLayout.addView(imageView, layoutParams);
            ImageView blackMask = new ImageView(getContext());
            blackMask.setScaleType(ImageView.ScaleType.FIT_XY);
            blackMask.setImageResource(R.drawable.f_2);
            frameLayout.addView(blackMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ));
        } else {

            String imageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = buildImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                frameLayout.addView(imageView, layoutParams);
                ImageView blackMask = new ImageView(getContext());
                blackMask.setScaleType(ImageView.ScaleType.FIT_XY);
                blackMask.setImageResource(R.drawable.f_2);
                frameLayout.addView(blackMask, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

                loadImage(imageUrl, new ImageCache.Callback2() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        // A null adManager makes the callback return after logging, leaving the
                        // empty image view and overlay as they are.
                        if (adManager == null) {
                            AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 112), StringDecoder2.decodeString(new byte[]{}, 63));
                            return;
                        }

                        if (bitmap == null) {
                            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 23), StringDecoder2.decodeString(new byte[]{}, 202));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 136)));
                        } else {
                            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 44), StringDecoder2.decodeString(new byte[]{}, 201));
                            // The loaded bitmap replaces backgroundBitmap, so close will recycle
                            // this one.
                            backgroundBitmap = bitmap;
                            imageView.setImageBitmap(backgroundBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (adManager == null) {
                            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 168));
                            return;
                        }
                        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 141), StringDecoder.decodeString(new byte[]{}, 188) + message);
                        // On load failure the frame gets a fixed background color behind the empty
                        // image view.
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 109)));

                    }
                });
            }else{
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 2)));
            }
        }

        // Logged on every path, before any asynchronous load has finished.
        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 141));
    }










    /**
     * Besides answering, it sets this view's own size to full width and baseHeightDp tall (100 dp
     * at density 2 gives 200 px); it returns true in every case.
     */
    @Override
    public boolean isAdReady(){
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils2.dpToPx(getContext(), baseHeightDp)
        );
        setLayoutParams(layoutParams);

        return true;
    }


    @Override
    public void attachAdView(AdHost adHost, String adType) {
        super.attachAdView(adHost, adType);
        AnimatorSet set = new AnimatorSet();
        // Thirteen keyframes swing the property between 15 and -15 through 0; the 12 swings share
        // each 1000 ms cycle set on the AnimatorSet, and the infinite repeat count keeps it
        // running.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(actionButton,StringDecoder.decodeString(new byte[]{}, 134), 0f, 15f, 0f, -15f,0f, 15f, 0f, -15f, 0f, 15f,0f,-15f,0f);
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000);
        set.play(scaleAnimator);
        // Stored in the inherited animator field, after super.attachAdView has run.
        animator = set;
        set.start();

    }




}
