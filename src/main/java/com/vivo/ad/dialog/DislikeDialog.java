/*
 * Shows a rounded dialog, dimmed unless noDim is set, that lists an ad's dislike reasons; tapping
 * an entry either opens its child entries or acts on it. The Builder checks the context and that
 * the model has at least one dislike item. It then creates the dialog, hands it the model, ad id,
 * reported flag, listeners and callback, and calls show. Opening a submenu pushes a titled level
 * onto the history stack and puts a header with a back control above the list. Going back pops a
 * level and restores either the previous level or, once the stack is empty, the top-level items
 * without the header. A leaf entry is reported, shown as a toast, passed to the DislikeListener,
 * and closes the dialog.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DislikeDialog extends Dialog {

    private Context context;
    private AdModel adModel;
    private DislikeContainer container;
    private String adId;
    private View header;
    private ListView listView;
    /**
     * Whether a dislike has been reported for this ad. setData sets it first; an ordinary leaf
     * item sets it true, and the two special ids clear it. When it is true and history is empty,
     * goBack makes the last list item clickable.
     */
    private boolean reported;
    private DislikeListener listener;
    private TextView titleView;
    private AdListAdapter adapter;
    private AdDialog.AdDialogCallback callback;
    /**
     * When true, initViews clears the window's dim-behind flag, so the value must be assigned
     * before initViews runs, as the constructor does.
     */
    private boolean noDim = false;
    // Stack of opened submenus, each keyed by its title
    private ArrayList<HashMap<String, ArrayList<AdItem>>> history = new ArrayList<>();

    /**
     * Views are built here, so the container, adapter and list exist before setData, setCallback
     * or show are called.
     */
    public DislikeDialog(@NonNull Context context, boolean noDim) {
        super(context);
        this.context = context;
        this.noDim = noDim;
        initViews();
    }

    /**
     * Built lazily the first time a level is pushed: a back control on the left that calls goBack,
     * a single-line centred title to its right that ends with an ellipsis, and a half-dp divider
     * below the title. It also assigns titleView, which pushItems and goBack write to, so it must
     * run before either of them sets text.
     */
    private View buildHeader() {
        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);
        int paddingValue = DensityUtils.dip2px(context, 10);

        RelativeLayout backLayout = new RelativeLayout(context);
        // Generated ids let the title be placed RIGHT_OF the back control and the divider BELOW
        // the title.
        backLayout.setId(IdUtils.generateId());
        backLayout.setPadding(DensityUtils.dp2px(context, 20.33f) , paddingValue, paddingValue, paddingValue);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ImageUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 222)));
        backLayout.addView(imageView, new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f)));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(backLayout, backParams);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        titleView = new TextView(context);
        titleView.setId(IdUtils.generateId());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 15.33f), DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());
        titleParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        header.addView(titleView, titleParams);

        ImageView bottomLine = new ImageView(context);
        bottomLine.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 255))));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        lineParams.addRule(RelativeLayout.BELOW, titleView.getId());
        lineParams.leftMargin = DensityUtils.dp2px(context, 20.33f);
        header.addView(bottomLine, lineParams);
        return header;
    }

    /**
     * Acts on a leaf item. One decoded id sends feedback and clears reported. A second id
     * dismisses this dialog, clears reported and opens the report dialog. Any other id counts as a
     * dislike: it sets reported, reports the dislike and marks the ad's config closed. In every
     * case the listener then receives the id and the resulting flag, and the dialog is dismissed
     * if it is still showing.
     */
    private void handleItem(AdItem item) {
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 181), item.getId())) {
            showToast();
            reported = false;
            AdReporter.reportFeedback(adModel, String.valueOf(item.getId()), adId);
        } else {
            String strId = item.getId();
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 18), strId)) {
                // The dialog is dismissed before openReport, so the isShowing check at the end of
                // the method skips a second dismiss for this case.
                dismiss();
                reported = false;
                openReport();
            } else {
                reported = true;
                showToast();
                AdReporter.reportDislike(adModel, String.valueOf(item.getId()), adId);
                // getAdConfig can be null, in which case no closed state is recorded.
                if (adModel.getAdConfig() != null) {
                    adModel.getAdConfig().setClosed(true);
                }
            }
        }
        if (listener != null) {
            listener.onDislike(item.getId(), reported);
        }

        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Opens a submenu level. A null or empty list or an empty title is ignored, so a level is only
     * pushed when there is something to show. The header is created once and inserted at index 0,
     * above the list, only if it is not already a child, so repeated pushes reuse it. The adapter
     * receives the stack depth; for example, it gets 2 after two pushes.
     */
    private void pushItems(String title, ArrayList<AdItem> list) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        HashMap<String, ArrayList<AdItem>> map = new HashMap<>();
        map.put(title, list);
        history.add(map);

        if (header == null) {
            header = buildHeader();
        }
        if (history.size() > 0 && container.indexOfChild(header) < 0) {
            container.addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        titleView.setText(title);
        adapter.setItems(list, history.size());
    }

    /**
     * Reports the open event, then builds the report dialog for the same model and ad id, wired to
     * the callback passed in through the Builder.
     */
    private void openReport() {
        AdReporter.reportOpen(adModel, adId);
        AdDialog adDialog = new AdDialog(context, adModel, adId);
        adDialog.setCallback(callback);
        adDialog.setStyle(0);
    }

    /**
     * Pops one submenu level. With the header attached, the container holds two children, the
     * header and the list. Popping the last level removes the header and restores the model's
     * top-level items at depth 0; otherwise the title and items come from the new top level.
     * Without the header, it only reloads the top-level items, which is how show resets the list.
     * Example: a history of size 2 drops to 1 and shows the first pushed level at depth 1.
     */
    private void goBack() {
        if (header != null && container.getChildCount() == 2) {
            int size = history.size();
            if (size > 0) {
                history.remove(size - 1);
                size--;
            }
            if (size == 0) {
                container.removeView(header);
                adapter.setItems(adModel.getDislikeItems(), size);
            } else {
                HashMap<String, ArrayList<AdItem>> map = history.get(size - 1);
                Iterator<Map.Entry<String, ArrayList<AdItem>>> iterator = map.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<AdItem>> entry = iterator.next();
                    titleView.setText(entry.getKey());
                    adapter.setItems(entry.getValue(), history.size());
                }
            }
        } else {
            adapter.setItems(adModel.getDislikeItems(), history.size());
        }
        // At the top level, once a dislike has been reported, the adapter makes the last item
        // clickable.
        if (history.size() == 0 && reported) {
            adapter.setLastItemClickable(true);
        }
    }

    /**
     * Shows a short, centred toast only for an Activity context that is not finishing; any other
     * context shows nothing.
     */
    private void showToast() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            Toast toast = Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 147), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Shows the dialog only if it is not already showing and the context is an Activity that is
     * not finishing. goBack runs first with no header attached, which loads the model's top-level
     * items into the adapter before the window appears. Any exception thrown while showing is
     * swallowed.
     */
    @Override
    public void show() {
        try {
            if (!isShowing() && context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
                goBack();
                super.show();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Makes the window title-less, transparent-backed and cancelable by an outside touch, and
     * undimmed if noDim is set. It then builds a white container with 10dp rounded corners, 320dp
     * wide, holding a list that routes taps.
     */
    private void initViews() {
        this.setFeatureDrawableAlpha(0, 0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            dialogWindow.setBackgroundDrawable(dw);
            if (noDim) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 10f));
        container = new DislikeContainer(context,
                DensityUtils.dp2px(context, 334f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(background);

        adapter = new AdListAdapter(context);
        listView = new ListView(context);
        listView.setBackground(background);
        listView.setSelector(android.R.color.transparent);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdItem item = adapter.getItem(position);
                // A null item is ignored. An item with children opens a submenu; an item with no
                // children, or an empty child list, is handled as a leaf.
                if (item != null) {
                    if (item.getChildren() == null || item.getChildren().size() == 0) {
                        handleItem(item);
                    } else {
                        pushItems(item.getTitle(), item.getChildren());
                    }
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must be called before show, because show calls goBack, which reads
     * adModel.getDislikeItems().
     */
    public void setData(AdModel adModel, String adId, boolean reported) {
        this.adModel = adModel;
        this.adId = adId;
        this.reported = reported;
    }

    public void setListener(DislikeListener listener) {
        this.listener = listener;
    }

    /**
     * Each showDialog call creates, configures and shows a new DislikeDialog from the values
     * collected by the setters.
     */
    public static class Builder {

        private Context context;
        private AdModel adModel;
        private String adId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DislikeListener listener;
        private boolean reported;
        private AdDialog.AdDialogCallback callback;
        private boolean noDim = false;

        public Builder(Context context) {
            this.context = context;
        }

        public DislikeDialog.Builder setAdModel(AdModel model) {
            adModel = model;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setListener(DislikeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing for a null context, a finishing Activity, a null model, or a null or empty
         * dislike list. setData has to come before show, because show reads the model.
         */
        public void showDialog() {
            if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
                return;
            }
            if (adModel == null || adModel.getDislikeItems() == null || adModel.getDislikeItems().size() == 0) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(context, noDim);
            dislikeDialog.setData(adModel, adId, reported);
            dislikeDialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dislikeDialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dislikeDialog.setListener(listener);
            dislikeDialog.setCallback(callback);
            dislikeDialog.show();
        }

        public DislikeDialog.Builder setReported(boolean reported) {
            this.reported = reported;
            return this;
        }

        public Builder setCallback(AdDialog.AdDialogCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public interface DislikeListener {
        void onDislike(String id, boolean reported);
    }

    /**
     * Private, but the nested Builder can call it. The callback it stores is passed to the report
     * dialog in openReport.
     */
    private void setCallback(AdDialog.AdDialogCallback callback) {
        this.callback = callback;
    }
}
