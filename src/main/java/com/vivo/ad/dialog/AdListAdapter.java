/*
 * Supplies row views for an Android list of AdItem entries, building each row entirely in code.
 * setItems replaces the backing list and hide mode and then notifies the list. getView hands off
 * to buildItemView, which either creates a RelativeLayout row and stores its children in a
 * ViewHolder tag, or reuses a recycled row and rebinds every changeable property from the item at
 * that position. Icon images load asynchronously through the shared ImageLoader, and the icon
 * view's tag holds the expected URL so that late callbacks can be matched to the row.
 * setLastItemClickable does not notify, so it only affects rows bound after the call.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadCallback;

import java.util.ArrayList;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Never null; setItems copies entries into this list rather than replacing the reference, so
     * the adapter keeps its own copy of the caller's items.
     */
    private ArrayList<AdItem> items = new ArrayList<>();
    /**
     * A value of 0 keeps an unloaded icon INVISIBLE, so its 20dp slot still takes space; any other
     * value hides it with GONE.
     */
    private int hideMode;
    private boolean lastItemClickable;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across calls to setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView);
    }

    @Override
    public AdItem getItem(int position) {
        return items.get(position);
    }

    /**
     * A null or empty list leaves the previous rows in place and skips the notify, but hideMode is
     * still overwritten. For example, setItems(null, 1) keeps the old rows, and the next bind uses
     * GONE for icons.
     */
    public void setItems(ArrayList<AdItem> items, int hideMode) {
        this.hideMode = hideMode;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    /**
     * Returns either a new row or the recycled one, with all per-item state reapplied. Every
     * visibility, text, colour, tint and clickable flag is set on each call because a reused row
     * still carries values from its previous position.
     */
    private View buildItemView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout item = new RelativeLayout(context);
            convertView = item;
            // Every row has a fixed height of 67.6dp, whatever the text content.
            item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.60f)));

            ImageView imageViewAct = new ImageView(context);
            imageViewAct.setId(IdUtils.generateId());
            // The arrow sits at the right edge, centred vertically, and its drawable comes from a
            // decoded resource name.
            imageViewAct.setImageDrawable(ImageUtils.getDrawable(context, StringDecoder2.decodeString(new byte[]{}, 102)));
            RelativeLayout.LayoutParams rImagePram = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            rImagePram.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rImagePram.addRule(RelativeLayout.CENTER_VERTICAL);
            rImagePram.leftMargin = DensityUtils.dp2px(context, 20.53f);
            rImagePram.rightMargin = DensityUtils.dp2px(context, 20.53f);
            item.addView(imageViewAct, rImagePram);

            ImageView imageViewIcon = new ImageView(context);
            // The id must be assigned before the text region's RIGHT_OF rule below refers to it.
            imageViewIcon.setId(IdUtils.generateId());
            RelativeLayout.LayoutParams paramsImgIcon = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20),
                    DensityUtils.dp2px(context, 20));
            paramsImgIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsImgIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsImgIcon.leftMargin = DensityUtils.dp2px(context, 19f);
            imageViewIcon.setVisibility(View.INVISIBLE);
            item.addView(imageViewIcon, paramsImgIcon);

            LinearLayout textRegion = new LinearLayout(context);
            textRegion.setOrientation(LinearLayout.VERTICAL);
            textRegion.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textRegion.setGravity(Gravity.CENTER_VERTICAL);

            TextView title = new TextView(context);
            title.setId(IdUtils.generateId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            textRegion.addView(title);

            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 129)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            textRegion.addView(desc);

            // Copies the MATCH_PARENT size from the LinearLayout params into RelativeLayout params
            // so the positioning rules can be added.
            RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(textRegion.getLayoutParams());
            paramsR.addRule(RelativeLayout.RIGHT_OF, imageViewIcon.getId());
            paramsR.leftMargin = DensityUtils.dip2px(context, 17);
            // The right margin reserves space on the right, where the arrow column sits.
            paramsR.rightMargin = DensityUtils.dip2px(context, 46);
            item.addView(textRegion, paramsR);

            ImageView lineView = new ImageView(context);
            lineView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 73)));
            RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.50f));
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            item.addView(lineView, lineParam);

            holder = new ViewHolder();
            holder.titleView = title;
            holder.descView = desc;
            holder.dividerView = lineView;
            holder.arrowView = imageViewAct;
            holder.itemView = item;
            holder.iconView = imageViewIcon;
            // Reuse depends on this tag, because the else branch casts convertView's tag to
            // ViewHolder.
            item.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AdItem adItem = getItem(position);

        // Resets the icon before the image logic runs, so a recycled row does not show the icon
        // from its previous item while the new one loads.
        if(hideMode == 0){
            holder.iconView.setVisibility(View.INVISIBLE);
        }else{
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(adItem.getTitle());
        // Restores black because the footer restyle below changes the title colour.
        holder.titleView.setTextColor(Color.BLACK);

        if (!TextUtils.isEmpty(adItem.getDescription())) {
            holder.descView.setText(adItem.getDescription());
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        final String imageUrl = adItem.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Records which URL this row now expects before the load starts; both callbacks
            // compare against this tag.
            holder.iconView.setTag(imageUrl);
            holder.iconView.setVisibility(View.INVISIBLE);
            final ViewHolder captured = holder;
            ImageLoader.getInstance().loadImageWithListener(imageUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // Ignore results meant for a row that has since been recycled
                    Object tag = captured.iconView.getTag();
                    // For example, a row bound to URL A is recycled for URL B before A finishes.
                    // The tag is now B, so A's bitmap is dropped and never reaches the wrong item.
                    boolean flag = tag instanceof String && TextUtils.equals((String) tag, imageUrl);
                    if (flag) {
                        captured.iconView.setVisibility(View.VISIBLE);
                        captured.iconView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(VivoAdError error) {
                    Object tag = captured.iconView.getTag();
                    boolean flag = tag instanceof String && TextUtils.equals((String) tag, imageUrl);
                    if (flag) {
                        // Reads hideMode when the callback runs, not when the row was bound, and
                        // falls back to the same hidden state as the reset above.
                        if(hideMode == 0){
                            captured.iconView.setVisibility(View.INVISIBLE);
                        }else{
                            captured.iconView.setVisibility(View.GONE);
                        }

                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback for this row's old URL fail the match,
            // so the icon stays in the hidden state set above.
            holder.iconView.setTag(null);
        }

        // The arrow is shown only when the item has at least one tag; INVISIBLE keeps the text
        // region's layout unchanged.
        if (adItem.getTags()!=null && adItem.getTags().size()>0){
            holder.arrowView.setVisibility(View.VISIBLE);
        }else{
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // The final row draws no bottom divider.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }


        // Recycled rows may have been the clickable footer, so clickability is cleared first and
        // re-enabled only for the qualifying last row.
        holder.itemView.setClickable(false);
        // When enabled, the last row is restyled as a clickable footer entry
        if(position == getCount() - 1 && lastItemClickable){
            // This overrides the item's own title with a fixed decoded string and colour, and
            // tints the icon. It also hides the description, arrow and divider, so the item's
            // other data is not shown.
            holder.itemView.setClickable(true);
            holder.iconView.setColorFilter(ColorUtils.getColor(StringDecoder2.decodeString(new byte[]{}, 186)));
            holder.titleView.setText(StringDecoder.decodeString(new byte[]{}, 227));
            holder.titleView.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 179)));
            holder.descView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.INVISIBLE);
        }else{
            // Resets the tint so that a row reused from the footer position loses the footer
            // colour filter.
            holder.iconView.setColorFilter(Color.BLACK);
        }

        return convertView;
    }

    /**
     * Static accessor that reads the private hideMode of the given adapter.
     */
    public static int getHideMode(AdListAdapter adapter) {
        return adapter.hideMode;
    }

    public void setLastItemClickable(boolean lastItemClickable) {
        this.lastItemClickable = lastItemClickable;
    }

    /**
     * Caches the child views built for one row, so rebinding a recycled row needs no view lookups.
     */
    public static class ViewHolder {
        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView dividerView;
        public ImageView arrowView;
    }

}
