/*
 * Shows a dialog listing reasons a user can give for disliking an ad. It has a first-level list
 * and, for items that carry sub-items, a second-level list under a header with a back button.
 * Builder gathers the model, source id and listeners and creates a new dialog on each showAt. The
 * constructor builds a vertical container holding the ListView, setData supplies the model, and
 * show checks the model before filling the list. A click on a group item inserts the header and
 * switches the adapter to header mode, and the back button undoes this through refreshList. A
 * click on any other item closes the dialog, reports the choice and marks the model's dislike
 * state as submitted.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ImageUtils;

import java.util.ArrayList;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdDislikeDialog extends Dialog {
    /**
     * The vertical root. It holds only the ListView at first level and the header above the
     * ListView at second level, so its child count shows which level is open.
     */
    private DislikeContainer container;
    private Context context;
    /**
     * Built on the first group click and reused afterward; titleView exists only once this has
     * been built.
     */
    private View headerView;
    private AdDislikeAdapter adapter;
    private ListView listView;
    private TextView titleView;
    private ReasonListener listener;
    private AdModel adModel;
    private String sourceId;

    private void showToast() {
        // The context is cast to Activity without a check. This is reached only from show, after
        // its Activity check, or from handleItem, which runs on a click in a dialog that show has
        // opened.
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecoder2.decodeString(new byte[]{}, 106), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void show() {
        // The dialog is not opened when the context is not a running Activity or when there are no
        // dislike items to list, so setData must run before show.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (adModel == null || adModel.getDislikeItems() == null || adModel.getDislikeItems().size() == 0) {
            return;
        }
        // Once a reason has been submitted for this model, later calls only repeat the toast
        // instead of opening the list again.
        if (adModel.getDislikeState() != null && adModel.getDislikeState().isSubmitted()) {
            showToast();
            return;
        }
        // Resets to the first-level list before showing, so a dialog reopened after a sub-list was
        // left open starts at the top.
        refreshList();
        super.show();
    }

    /**
     * Handles a leaf reason in order: closes the dialog, shows the toast, passes the item's type
     * to the listener, and reports it with the source id. It then flags the model's dislike state,
     * so the next show only shows the toast.
     */
    private void handleItem(AdItem item) {
        dismiss();
        showToast();
        if (listener != null) {
            listener.onReasonSelected(item.getType());
        }
        AdReporter.reportDislike(adModel, item.getType(), sourceId);
        if (adModel.getDislikeState() != null) {
            adModel.getDislikeState().setSubmitted(true);
        }
    }

    /**
     * 选中条目的回调
     */
    public interface ReasonListener {
        void onReasonSelected(String adType);
    }


    //刷新二级列表
    private void showGroupHeader(String title, ArrayList<AdItem> items) {
        // A group with no title or no sub-items does nothing, and the first-level list stays.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }

        // The header is built only once; building it also creates titleView, which the next line
        // needs.
        if (headerView == null) {
            headerView = buildHeaderView();
        }
        titleView.setText(title);
        // Index 0 puts the header above the ListView, giving the container the two children that
        // refreshList checks for.
        container.addView(headerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setHeaderItems(items);

    }

    /**
     * Builds the second-level header: a back button on the left, the group title filling the rest
     * of the row, and a 0.5dp line underneath.
     */
    private View buildHeaderView() {
        RelativeLayout layout = new RelativeLayout(context);
        int dp20 = DensityUtils.dp2px(context, 20.33f);
        layout.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);
        int dp10 = DensityUtils.dip2px(context, 10);
        // 返回键,点击回到一级列表
        RelativeLayout backLayout = new RelativeLayout(context);
        backLayout.setId(IdUtils.generateViewId());
        // The padding around the small back arrow enlarges its tap area: 20.33dp on the left and
        // 10dp on the other sides.
        backLayout.setPadding(dp20, dp10, dp10, dp10);


        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ImageUtils.loadDrawable(context, StringDecoder2.decodeString(new byte[]{}, 38)));
        backLayout.addView(imageView, new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(backLayout, layoutParams);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back removes the header and restores the first-level items.
                refreshList();
            }
        });
        titleView = new TextView(context);
        titleView.setId(IdUtils.generateViewId());
        // 标题字体颜色
        titleView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 24)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);

        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 15.33f),
                DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 16.67f));

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The title spans from the back button to the parent's right edge and uses centred
        // gravity, so its text is centred in the space beside the button.
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());//titleView居中
        layoutParams1.rightMargin = DensityUtils.dip2px(context, 17.67f);
        layout.addView(titleView, layoutParams1);

        ImageView dashView = new ImageView(context);
        dashView.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 177))));

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        layoutParams2.addRule(RelativeLayout.BELOW, titleView.getId());
        // The line starts 20.33dp in, matching the list rows' left inset, and ends at the layout's
        // right padding.
        layoutParams2.leftMargin = DensityUtils.dp2px(context, 20.33f);
        layout.addView(dashView, layoutParams2);

        return layout;
    }


    public AdDislikeDialog(@NonNull Context context, int gravity, float margin) {
        super(context);
        this.context = context;
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);//点击Dialog外部时关闭
        Window window = getWindow();

        // The window background is made transparent, so only the rounded white content drawable
        // shows. The margin in dp is converted to pixels and used as the window's y offset.
        if (window != null) {
            window.getAttributes().y = DensityUtils.dp2px(context, margin);
            window.setGravity(gravity);
            //dialog背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }

        // A single rounded white drawable with 10dp corners serves as the background of both the
        // container and the list.
        final GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 10f));


        container = new DislikeContainer(context, DensityUtils.dp2px(context, 249f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(drawable);

        adapter = new AdDislikeAdapter(context);
        listView = new ListView(context);
        listView.setBackground(drawable);
        listView.setDividerHeight(0);// 去掉listview 的分隔线
        listView.setAdapter(adapter);
        // Clicking an item with sub-items opens its second-level list; any other item is taken as
        // the chosen reason.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdItem item = adapter.getItem(position);
                if (item != null) {
                    if (item.getSubItems() != null && item.getSubItems().size() != 0) {
                        showGroupHeader(item.getTitle(), item.getSubItems());
                    } else {
                        handleItem(item);
                    }
                }
            }
        });

        container.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The content width is fixed at 320dp, and the height follows the list.
        setContentView(container, new ViewGroup.LayoutParams(
                DensityUtils.dp2px(context, 320f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must be called before show, which returns without opening when the model is null or has no
     * dislike items.
     */
    public void setData(AdModel adModel, String sourceId) {
        this.adModel = adModel;
        this.sourceId = sourceId;

    }

    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }


    public static class Builder {

        private Context context;
        private OnDismissListener dismissListener;
        private AdModel adModel;
        private String sourceId;
        private OnShowListener showListener;
        private ReasonListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdModel(AdModel adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setListener(ReasonListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Centres the dialog with no vertical offset.
         */
        public void show() {
            showAt(Gravity.CENTER, 0);
        }

        /**
         * 显示
         *
         * @param gravity 窗口gravity
         * @param margin  窗口y方向偏移(dp)
         */
        public void showAt(int gravity, float margin) {

            // Each call creates a new dialog, so view state such as an open sub-list is not
            // carried over. The submitted flag does carry over, because it is stored on the model.
            AdDislikeDialog dlg = new AdDislikeDialog(context, gravity, margin);
            dlg.setData(adModel, sourceId);
            dlg.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dlg.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dlg.setListener(listener);
            dlg.show();

        }
    }


    private void refreshList() {
        // Two children means the header sits above the list. Removing it leaves the ListView as
        // the only child again.
        if (headerView != null && container.getChildCount() == 2) {
            container.removeView(headerView);
        }
        // Returns the adapter to first-level mode. If the model's list were empty, the adapter
        // would ignore it and keep the sub-list rows; show checks for this before opening.
        adapter.setItems(adModel.getDislikeItems());
    }


}
