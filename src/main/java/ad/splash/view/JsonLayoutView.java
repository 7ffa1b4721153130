/*
 * Builds a native ad view whose own frame and three child regions (an image layer, a background
 * view and a label view) are sized and placed from a JSON layout parameter read from the ad
 * manager. initViews creates the view tree and stores a NativeAdBinder builder, keyed by the child
 * ids, in adHolder. applyBitmap and addContentView put ad content into the image layer. isAdReady
 * reads the layout, finds the bounding box of the three rectangles, places this view at that box
 * and each child relative to it, then attaches the action bar and registers the children in
 * childViews. isAdReady uses the fields that initViews creates, so initViews must run first.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.mmmsj.vivo.R;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import dispatch.Logger;
import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.banner.view.BaseNativeAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLayoutView extends BaseNativeAdView {
    /**
     * Holds the three layers; actionBar is not added here but into imageLayer by isAdReady.
     */
    public FrameLayout wrapper;
    public FrameLayout imageLayer;
    public TextView labelView;
    public View backgroundView;
    public LinearLayout actionBar;

    public JsonLayoutView(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
        Logger.AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 201),
                StringDecoder2.decodeString(new byte[]{}, 35)+nativeAdData);
    }

    @Override
    public void initViews() {
        // Add order sets drawing order: imageLayer at the bottom, then backgroundView, then
        // labelView on top. Both overlays start transparent, so the image shows through unless the
        // JSON gives colors.
        imageLayer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        wrapper = new FrameLayout(getContext());
        actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.addView(imageLayer);
        wrapper.addView(backgroundView);
        wrapper.addView(labelView);
        addView(wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        imageLayer.setId(R.id.ol4);
        backgroundView.setId(R.id.qj);
        labelView.setId(R.id.zv5);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setId(R.id.skt);


        // The builder gets the ids assigned above: body maps to labelView, rating to imageLayer
        // and desc to actionBar.
        NativeAdBinder.Builder builder = new NativeAdBinder.Builder(wrapper);
        builder.setBodyId(R.id.zv5);
        builder.setRatingId(R.id.ol4);
        builder.setDescId(R.id.skt);
        adHolder = builder;
    }


    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView and keeps earlier ones, so repeated calls stack images in
        // imageLayer.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.dsj);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageLayer.addView(imageView,lp);
    }

    @Override
    public void addContentView(View contentView) {
        // Content fills imageLayer and is centered in it, like the bitmap in applyBitmap.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageLayer.addView(contentView, lp);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[]{}, 196);
    }


    @Override
    public boolean isAdReady() {
        // A JSONException skips all layout work, leaving children with their initViews params, but
        // the action bar steps after the catch still run.
        try {
            String layout = adManager.getParam(StringDecoder2.decodeString(new byte[]{}, 91));

            JSONObject jsonObject = new JSONObject(layout);
            Logger.AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 193),
                    StringDecoder2.decodeString(new byte[]{}, 118)+layout);
            JSONObject layoutTemplate = jsonObject.optJSONObject(StringDecoder.decodeString(new byte[]{}, 163));
            JSONArray templateContent = jsonObject.optJSONArray(StringDecoder.decodeString(new byte[]{}, 59));
            // Layout is applied only when the content array has an entry and the template object
            // exists; otherwise only the action bar steps run.
            if(templateContent!=null&&templateContent.length()>0&&layoutTemplate!=null) {
                JSONObject backgroundJson = templateContent.optJSONObject(0);

                JSONObject labelJson = null;
                // The label entry is optional, as the second array element.
                if(templateContent.length()>1) {
                    labelJson = templateContent.optJSONObject(1);
                    if(labelJson!=null) {
                        String text_color = labelJson.optString(StringDecoder.decodeString(new byte[]{}, 255));
                        // A color is applied only when the value is non-empty and contains the
                        // decoded marker; Color.parseColor throws IllegalArgumentException for
                        // text it cannot read, which the JSONException handler does not catch.
                        if(!TextUtils.isEmpty(text_color)&& text_color.contains(StringDecoder2.decodeString(new byte[]{}, 86))) {
                            labelView.setBackgroundColor(Color.parseColor(text_color));
                        }
                    }
                }

                String color_tag = backgroundJson.optString(StringDecoder2.decodeString(new byte[]{}, 41));
                if(!TextUtils.isEmpty(color_tag)&& color_tag.contains(StringDecoder2.decodeString(new byte[]{}, 188))) {
                    backgroundView.setBackgroundColor(Color.parseColor(color_tag));
                }

                // optInt yields 0 for a missing key, so an absent field puts that edge at the
                // origin or gives zero size.
                int br_x = backgroundJson.optInt(StringDecoder2.decodeString(new byte[]{}, 210));
                int br_y = backgroundJson.optInt(StringDecoder.decodeString(new byte[]{}, 173));
                int br_w = backgroundJson.optInt(StringDecoder2.decodeString(new byte[]{}, 194));
                int br_h = backgroundJson.optInt(StringDecoder.decodeString(new byte[]{}, 65));

                int br_r = br_x+br_w;
                int br_b = br_y+br_h;


                // Without a label entry the label frame copies the background frame, so it adds
                // nothing to the union below.
                int l_x = br_x;
                int l_y = br_y;
                int l_w = br_w;
                int l_h = br_h;

                int l_r = br_r;
                int l_b = br_b;

                if(labelJson!=null) {
                    l_x = labelJson.optInt(StringDecoder2.decodeString(new byte[]{}, 13));
                    l_y = labelJson.optInt(StringDecoder.decodeString(new byte[]{}, 158));
                    l_w = labelJson.optInt(StringDecoder.decodeString(new byte[]{}, 143));
                    l_h = labelJson.optInt(StringDecoder.decodeString(new byte[]{}, 219));

                    l_r = l_x+l_w;
                    l_b = l_y+l_h;
                }

                int i_x = layoutTemplate.optInt(StringDecoder2.decodeString(new byte[]{}, 59));
                int i_y = layoutTemplate.optInt(StringDecoder.decodeString(new byte[]{}, 12));
                int i_w = layoutTemplate.optInt(StringDecoder.decodeString(new byte[]{}, 79));
                int i_h = layoutTemplate.optInt(StringDecoder2.decodeString(new byte[]{}, 223));
                int i_b = i_y+i_h;
                int i_r = i_x+i_w;

                // This view covers the union of the three frames; children are placed relative to its origin.
                int dx = Math.min(Math.min(br_x,l_x),i_x);
                // Example: background x10 y20 w100 h50 gives right 110, bottom 70; label x0 y60
                // w40 h10 gives 40, 70; image x30 y0 w50 h50 gives 80, 50. Then dx 0, dy 0, width
                // 110, height 70.
                int dy = Math.min(Math.min(br_y,l_y),i_y);
                int width = Math.max(Math.max(br_r, l_r),i_r)-dx;
                int height = Math.max(Math.max(br_b, l_b),i_b)-dy;

                // This view is placed with FrameLayout params, offset from its parent by the
                // union's origin.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.topMargin = dy;
                lp.leftMargin = dx;
                setLayoutParams(lp);

                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(br_w,br_h);
                // Child margins are measured from the union origin; in the example the background
                // gets left 10, top 20 and the image left 30, top 0.
                backgroundParams.topMargin = br_y-dy;
                backgroundParams.leftMargin = br_x-dx;
                backgroundView.setLayoutParams(backgroundParams);

                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(l_w,l_h);
                labelParams.topMargin = l_y-dy;
                labelParams.leftMargin = l_x-dx;
                labelView.setLayoutParams(labelParams);


                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(i_w,i_h);
                imageParams.topMargin = i_y-dy;
                imageParams.leftMargin = i_x-dx;
                imageLayer.setLayoutParams(imageParams);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the JSON was applied; the bar sits at the bottom-right of
        // imageLayer, and the inherited addAdLogoViews is given it to fill.
        FrameLayout.LayoutParams actionBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        actionBarParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        imageLayer.addView(actionBar,actionBarParams);
        addAdLogoViews(actionBar);
        // Registered in the order background, image layer, label.
        childViews.add(backgroundView);
        childViews.add(imageLayer);
        childViews.add(labelView);
        // Returns true in every case, including when the layout could not be parsed.
        return true;
    }
}
