/*
 * Supplies the rows of a dislike-reason list to a ListView in two modes: a first-level list where
 * each row's layout depends on the item's content, and a second-level list, set through
 * setHeaderItems, where every row uses one compact title layout. getItemViewType picks the row
 * kind, and getView sends it to one of three builders. Each builder either creates the row's views
 * in code and tags them with a ViewHolder, or reuses the holder of a recycled row, and then binds
 * the item's texts. The shared state is the items list and the hasHeader flag, and both setters
 * replace them together.
 */
package com.vivo.ad.dialog;

import android.content.Context;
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
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;

import java.util.ArrayList;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdDislikeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows currently shown. setItems and setHeaderItems replace all of them, copying the entries
     * in rather than keeping the caller's list object.
     */
    private ArrayList<AdItem> items = new ArrayList<>();
    /**
     * True while the second-level list is shown. It forces view type 1 for every row and selects
     * the tighter padding in createSimpleView.
     */
    private boolean hasHeader = false;

    public AdDislikeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which is 0 to 3; otherwise ListView's
        // recycler would receive an out-of-range type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 仅标题  1 二级列表条目  2 标题+副标题  3 含子项

        AdItem item = getItem(position);
        // The checks run in a fixed order: header mode wins, then a non-empty sub-item list, then
        // a non-empty subtitle. For example, a first-level item with two sub-items and a subtitle
        // gets 3, not 2, and the same item in header mode gets 1.
        return hasHeader ? 1 : (item.getSubItems() != null && item.getSubItems().size() > 0) ? 3 :
                !TextUtils.isEmpty(item.getSubtitle()) ? 2 : 0;
    }

    /**
     * Builds or rebinds the title-only row used by types 0 and 1. Its holder leaves subtitleView
     * null, so only titleView and dividerView may be touched on such rows.
     */
    private View createSimpleView(int position, View convertView) {
        ViewHolder holder = null;

        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            // All three row layouts share this 20.33dp horizontal inset, so titles line up
            // whatever the row type.
            layout.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);

            TextView titleTv = new TextView(context);
            // 方框内标题字体颜色
            titleTv.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 26)));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleTv.setSingleLine();
            titleTv.setGravity(Gravity.LEFT);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);

            layout.addView(titleTv,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));

            // The divider is a 0.5dp-high ImageView coloured through its background; getView
            // decides whether it is visible.
            ImageView diverView = new ImageView(context);
            diverView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 153)));
            layout.addView(diverView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f)
            ));

            holder = new ViewHolder();
            holder.titleView = titleTv;
            holder.dividerView = diverView;
            convertView = layout;
            convertView.setTag(holder);
        } else {
            // ListView only hands back a view of the same view type, so a recycled row here was
            // built by this method and its tag is a holder of this shape.
            holder = (ViewHolder) convertView.getTag();
        }
        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        // Padding is set on every bind, not only at creation. Second-level rows get 14.33dp above
        // and below; first-level rows get 19.33dp above and 20.33dp below.
        if (hasHeader) {
            holder.titleView.setPadding(0, DensityUtils.dp2px(context, 14.33f), 0, DensityUtils.dp2px(context, 14.33f));
        } else {
            holder.titleView.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0, DensityUtils.dp2px(context, 20.33f));
        }

        return convertView;
    }


    /**
     * Builds or rebinds a type 2 row: a title, a smaller subtitle under it, then the divider,
     * stacked vertically.
     */
    private View createSubtitleView(int position, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            // 标题
            TextView titleTv = new TextView(context);
            titleTv.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 222)));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setSingleLine();
            titleTv.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);

            layout.addView(titleTv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            // 副标题
            TextView subTitleTv = new TextView(context);
            subTitleTv.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 169)));
            subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subTitleTv.setSingleLine();
            subTitleTv.setEllipsize(TextUtils.TruncateAt.END);
            // The row's vertical spacing comes only from paddings: 10.33dp above the title, 2.33dp
            // between title and subtitle, and 9.33dp below the subtitle.
            subTitleTv.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0,
                    DensityUtils.dp2px(context, 9.33f));

            layout.addView(subTitleTv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            ImageView diverView = new ImageView(context);
            diverView.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 124)));
            layout.addView(diverView,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(context, 0.5f)
                    ));

            holder = new ViewHolder();
            holder.titleView = titleTv;
            holder.subtitleView = subTitleTv;
            holder.dividerView = diverView;

            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());

        return convertView;
    }


    /**
     * Builds or rebinds a type 3 row, an item that opens a sub-list. The title and subtitle sit on
     * the left, an arrow icon is pinned to the right, and the divider runs along the bottom. A
     * RelativeLayout lets the texts be bounded by the arrow.
     */
    private View createGroupView(int position, View convertView) {

        ViewHolder holder = null;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);

            // 右侧图标
            ImageView arrowView = new ImageView(context);
            // Generated ids are required because the LEFT_OF and BELOW rules further down refer to
            // sibling views by id.
            arrowView.setId(IdUtils.generateViewId());
            arrowView.setImageDrawable(ImageUtils.loadDrawable(context, StringDecoder.decodeString(new byte[]{}, 95)));

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f)
            );
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The divider is placed below the arrow rather than below the subtitle. As a result,
            // the arrow's 25.67dp top margin, 13.27dp height and 29.73dp bottom margin decide
            // where the divider lands.
            layoutParams1.topMargin = DensityUtils.dp2px(context, 25.67f);
            layoutParams1.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            layoutParams1.leftMargin = DensityUtils.dp2px(context, 20.53f);

            layout.addView(arrowView, layoutParams1);

            // 标题
            TextView titleTv = new TextView(context);
            titleTv.setId(IdUtils.generateViewId());
            titleTv.setTextColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 72)));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setSingleLine();
            titleTv.setPadding(0, DensityUtils.dp2px(context, 14), 0, 0);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the arrow keeps a long title from running under the icon; the single-line
            // ellipsis then cuts it off before the arrow.
            layoutParams2.addRule(RelativeLayout.LEFT_OF, arrowView.getId());
            layout.addView(titleTv, layoutParams2);

            // 副标题
            TextView subTitleTv = new TextView(context);
            subTitleTv.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 117)));
            subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subTitleTv.setSingleLine();
            subTitleTv.setEllipsize(TextUtils.TruncateAt.END);
            subTitleTv.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0,
                    DensityUtils.dp2px(context, 14.67f));

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams3.addRule(RelativeLayout.LEFT_OF, arrowView.getId());
            // BELOW the title's id stacks the subtitle under it, and it shares the same
            // left-of-arrow bound.
            layoutParams3.addRule(RelativeLayout.BELOW, titleTv.getId());

            layout.addView(subTitleTv, layoutParams3);

            // 分割线
            ImageView diverView = new ImageView(context);
            diverView.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 91)));

            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f));
            layoutParams4.addRule(RelativeLayout.BELOW, arrowView.getId());

            layout.addView(diverView, layoutParams4);

            holder = new ViewHolder();
            holder.titleView = titleTv;
            holder.subtitleView = subTitleTv;
            holder.dividerView = diverView;
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 3 and 2 get their own layouts. Types 0 and 1 both fall through to the title-only
        // layout and differ only in the padding that createSimpleView picks from hasHeader.
        if (getItemViewType(position) == 3) {//带折叠菜单
            convertView = createGroupView(position, convertView);
        } else if (getItemViewType(position) == 2) {//带副标题
            convertView = createSubtitleView(position, convertView);
        } else {
            convertView = createSimpleView(position, convertView);
        }
        // The last row's divider is hidden with INVISIBLE, so it still takes its 0.5dp and the row
        // keeps its height. The else branch restores visibility on a recycled view that was the
        // last row earlier, for example after the list grows.
        if (position == getCount() - 1) {
            ((ViewHolder) convertView.getTag()).dividerView.setVisibility(View.INVISIBLE);
        } else {
            ((ViewHolder) convertView.getTag()).dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        // An out-of-range position throws from ArrayList.get; ListView only asks for positions
        // below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an item across setItems
        // calls.
        return position;
    }


    /**
     * Switches to the second-level list: sets hasHeader, replaces the rows and tells the ListView
     * to redraw. A null or empty list is ignored, which leaves both the previous rows and the
     * previous mode in place.
     */
    public void setHeaderItems(ArrayList<AdItem> items) {
        if (items != null && items.size() > 0) {
            hasHeader = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * Works like setHeaderItems but returns to first-level mode, where each row's type depends on
     * its own sub-items and subtitle. Null or empty input is ignored here too.
     */
    public void setItems(ArrayList<AdItem> items) {
        if (items != null && items.size() > 0) {
            hasHeader = false;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Holds one row's child views in that row's tag, so rebinding needs no lookups. subtitleView
     * stays null for title-only rows.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView dividerView;
    }

}
