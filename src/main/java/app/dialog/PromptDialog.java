/*
 * A modal dialog that builds one of three layouts when it is constructed and routes button clicks
 * to listeners the caller sets later. The constructor calls initDialog, which looks up two layout
 * resources by name and reads a stored layoutType. It then builds the choice layout if the first
 * lookup finds a layout, else the image layout if the second does, else the default layout. Each
 * builder fills the public view fields that its layout has. The click handlers read
 * confirmListener and cancelListener at click time, so setConfirmListener and setCancelListener
 * can be called after construction. setProgress and setTitle only update views that
 * initDefaultLayout finds; the other builders leave progressText and titleText null.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.mmmsj.vivo.R;

import java.text.DecimalFormat;

import app.util.AppLog2;
import app.util.PrefsStore;
import dispatch.DimenUtils;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PromptDialog extends Dialog {

    public TextView titleText;
    public ImageView progressIcon;
    public TextView progressText;
    public TextView messageView;
    public View confirmButton;
    public View cancelButton;
    public TextView percentText;
    public ImageView helpIcon;
    public ImageView closeButton;
    /**
     * Click handlers read these two fields when a click happens, not when the handler is created,
     * so replacing a listener after construction takes effect on the next click.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public LinearLayout containerLayout;
    public ImageView topImage;
    public LinearLayout firstRowLayout;
    public LinearLayout secondRowLayout;
    /**
     * Only initImageLayout sets this and buttonRowId; they are the anchor ids for the
     * RelativeLayout.BELOW rules that order the two rows.
     */
    public int firstRowId;
    public int buttonRowId;
    /**
     * Read from PrefsStore with default 0; the builders handle only the values 0 and 1, and any
     * other value leaves the XML's own selection and row order untouched.
     */
    public int layoutType;
    // 选择布局中当前是否选中第一项
    public boolean firstSelected = true;

    /**
     * All views are built here, so requestWindowFeature runs before the dialog is first shown, as
     * Android requires.
     */
    public PromptDialog(Context context, int percent, String tip) {
        super(context);
        initDialog(context, percent, tip);
    }

    /**
     * Chooses a layout by whether its resource exists, because getIdentifier returns 0 when no
     * resource has the given name and type.
     */
    public void initDialog(Context context, int percent, String tip){
        Resources r = getContext().getResources();
        // topId selects the image layout; someId, looked up next, selects the choice layout.
        int topId = r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 254), getContext().getPackageName());
        r = getContext().getResources();
        int someId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 185), getContext().getPackageName());

        // 读取布局选项
        layoutType = PrefsStore.getInt(StringDecoder.decodeString(new byte[]{}, 162), StringDecoder.decodeString(new byte[]{}, 112), 0);

        // Collects layoutType, percent and both looked-up ids into one debug line, so the log
        // shows which branch below will run.
        String msg = new StringBuilder().append(StringDecoder2.decodeString(new byte[]{}, 13)).append(layoutType).append(StringDecoder2.decodeString(new byte[]{}, 38)).append(percent).append(StringDecoder.decodeString(new byte[]{}, 37)).append(topId).append(StringDecoder2.decodeString(new byte[]{}, 44)).append(someId).toString();
        AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 60), msg);

        // The choice layout wins when both resources exist; the default layout is built only when
        // both ids are 0.
        if (someId > 0){
            initChoiceLayout(context, percent, tip, someId);
        } else if (topId > 0){
            initImageLayout(context, percent, tip, topId);
        } else {
            initDefaultLayout(context, percent, tip);
        }
    }

    /**
     * Builds a two-option layout in which the confirm and cancel buttons only move the highlight,
     * and the help icon acts on the current choice.
     */
    public final void initChoiceLayout(Context context, int percent, String tip, int layoutId)
    {
        // Inflating with a null parent drops the root's XML layout params, which is why
        // setContentView below supplies MATCH_PARENT params explicitly.
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        Resources r = getContext().getResources();
        // 获取布局控件
        containerLayout = container.findViewById(
                r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 213),
                        StringDecoder2.decodeString(new byte[]{}, 142), getContext().getPackageName()));
        // percentText and messageView are null-checked before use, but close, confirm, cancel and
        // help are not, so the inflated layout must contain those four ids.
        messageView = container.findViewById(
                r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 127),
                        StringDecoder2.decodeString(new byte[]{}, 182), getContext().getPackageName()));
        percentText = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 43),
                        StringDecoder.decodeString(new byte[]{}, 13), getContext().getPackageName()));
        confirmButton = container.findViewById(
                r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 96),
                        StringDecoder2.decodeString(new byte[]{}, 51), getContext().getPackageName()));
        cancelButton = container.findViewById(
                r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 50),
                        StringDecoder.decodeString(new byte[]{}, 171), getContext().getPackageName()));
        closeButton = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 112),
                        StringDecoder.decodeString(new byte[]{}, 96), getContext().getPackageName()));
        helpIcon = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 143),
                        StringDecoder.decodeString(new byte[]{}, 64), getContext().getPackageName()));

        // Two drawables that swap between the two choice rows to show which one is selected.
        int selectedBackgroundId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 251),
                StringDecoder.decodeString(new byte[]{}, 75), getContext().getPackageName());
        int normalBackgroundId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 35),
                StringDecoder.decodeString(new byte[]{}, 238), getContext().getPackageName());
        int firstChoiceId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 167),
                StringDecoder2.decodeString(new byte[]{}, 148), getContext().getPackageName());
        int secondChoiceId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 198),
                StringDecoder2.decodeString(new byte[]{}, 42), getContext().getPackageName());

        final LinearLayout firstChoice = container.findViewById(firstChoiceId);
        final LinearLayout secondChoice = container.findViewById(secondChoiceId);
        // With layoutType 0 the first row starts highlighted, and with 1 the second; any other
        // value leaves firstSelected at its true default and sets no background.
        if (layoutType == 0){
            firstSelected = true;
            firstChoice.setBackgroundResource(selectedBackgroundId);
            secondChoice.setBackgroundResource(normalBackgroundId);
        } else if (layoutType == 1){
            firstSelected = false;
            secondChoice.setBackgroundResource(selectedBackgroundId);
            firstChoice.setBackgroundResource(normalBackgroundId);
        }

        // A percent of 0 or less shows no label. For example, 85 becomes 0.85 before the decoded
        // DecimalFormat pattern formats it, and a decoded prefix goes in front.
        if (percent > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(
                    StringDecoder.decodeString(new byte[]{}, 153));
            if (percentText != null) {
                String percentLabel = decimalFormat.format((double)percent / 100);
                percentText.setText(
                        StringDecoder.decodeString(new byte[]{}, 229) + percentLabel
                );
            }
        }

        // TextUtils.isEmpty skips both null and empty tips, so no marquee is set up without text.
        if (!TextUtils.isEmpty(tip)) {
            if (messageView != null) {
                messageView.setText(tip);
                // Single-line horizontal scrolling with repeat limit -1 makes an endless marquee.
                // A TextView marquee only runs while the view has focus, hence the focus settings
                // and requestFocus.
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                // Clicking the message requests focus again, which restarts the marquee if another
                // view took focus.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // In this layout confirm and cancel only set firstSelected and swap the two backgrounds;
        // neither calls a listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstSelected = true;
                firstChoice.setBackgroundResource(selectedBackgroundId);
                secondChoice.setBackgroundResource(normalBackgroundId);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstSelected = false;
                secondChoice.setBackgroundResource(selectedBackgroundId);
                firstChoice.setBackgroundResource(normalBackgroundId);
            }
        });

        // 设置帮助图标点击事件：按当前选中项回调对应监听
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = StringDecoder2.decodeString(new byte[]{}, 205) + firstSelected;
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 102), info);
                if (firstSelected) {
                    if (confirmListener == null) return;
                    confirmListener.onClick(v);
                } else {
                    if (cancelListener == null) return;
                    cancelListener.onClick(v);
                }
            }
        });

        // 获取屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the default display's current pixel size, so width greater than height is taken as
        // landscape below.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Here both values only feed the log line below; the landscape branch sizes the container
        // from the screen height instead.
        int coverHeight = DimenUtils.DensityUtils2.dpToPx(getContext(), 60.0F);
        int maxHeight = DimenUtils.DensityUtils2.dpToPx(getContext(), 350.0F);

        // 日志记录配置信息
        String configMessage = new StringBuilder()
                .append(StringDecoder2.decodeString(new byte[]{}, 47))
                .append(maxHeight).append(StringDecoder.decodeString(new byte[]{}, 38))
                .append(screenHeight).append(StringDecoder2.decodeString(new byte[]{}, 24))
                .append(screenWidth).append(StringDecoder.decodeString(new byte[]{}, 121))
                .append(coverHeight).toString();
        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 230), configMessage);

        // In landscape both option texts shrink to 12sp and the container gets a fixed width. The
        // option texts are looked up only here and changed only if both are found.
        if (screenWidth > screenHeight) {
            // 横屏时缩小两个选项的字体
            Resources idRes = getContext().getResources();
            TextView firstOptionText = container.findViewById(idRes.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 100),
                    StringDecoder.decodeString(new byte[]{}, 191), getContext().getPackageName()));
            TextView secondOptionText = container.findViewById(idRes.getIdentifier(StringDecoder.decodeString(new byte[]{}, 141),
                    StringDecoder2.decodeString(new byte[]{}, 39), getContext().getPackageName()));
            if (firstOptionText != null && secondOptionText != null) {
                firstOptionText.setTextSize(12.0F);
                secondOptionText.setTextSize(12.0F);
                AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 131), StringDecoder2.decodeString(new byte[]{}, 191));
            }

            // 计算容器的高度：屏幕高度的 70%，最小 280dp
            int containerHeight = (int) (screenHeight * 0.7);
            int minContainerHeight = DimenUtils.DensityUtils2.dpToPx(getContext(), 280.0F);
            if (containerHeight < minContainerHeight) {
                containerHeight = minContainerHeight;
            }
            // 容器宽度固定为 320dp
            int maxContainerWidth = DimenUtils.DensityUtils2.dpToPx(getContext(), 320.0F);
            int containerWidth = maxContainerWidth;

            String containerSizeLog = new StringBuilder()
                    .append(StringDecoder2.decodeString(new byte[]{}, 215))
                    .append(containerWidth).append(StringDecoder.decodeString(new byte[]{}, 20))
                    .append(containerHeight).toString();
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 117), containerSizeLog);

            // At density 3, 320dp gives a 960px-wide container centred in the root. Portrait keeps
            // the XML size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerLayout.setLayoutParams(layoutParams);
        }

        // The title feature must be requested before setContentView, and applyWindowStyle comes
        // last so its window settings apply to the dialog with its content in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        applyWindowStyle();
    }

    /**
     * Builds a layout with a container panel, an image that overlaps the panel's top edge, a close
     * button beside the image, and two rows whose order depends on layoutType. Confirm and cancel
     * call the listeners directly.
     */
    public final void initImageLayout(Context context, int percent, String tip, int layoutId)
    {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        Resources r = getContext().getResources();
        // containerId and topImageId are kept as locals because the layout rules below anchor
        // other views to them.
        int containerId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 249),
                StringDecoder.decodeString(new byte[]{}, 80), getContext().getPackageName());
        int topImageId = r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 253),
                StringDecoder2.decodeString(new byte[]{}, 75), getContext().getPackageName());
        // 获取布局控件
        containerLayout = container.findViewById(containerId);
        topImage = container.findViewById(topImageId);
        messageView = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 5),
                        StringDecoder2.decodeString(new byte[]{}, 250), getContext().getPackageName()));
        percentText = container.findViewById(
                r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 32),
                        StringDecoder2.decodeString(new byte[]{}, 69), getContext().getPackageName()));
        confirmButton = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 182),
                        StringDecoder.decodeString(new byte[]{}, 224), getContext().getPackageName()));
        cancelButton = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 4),
                        StringDecoder2.decodeString(new byte[]{}, 221), getContext().getPackageName()));
        closeButton = container.findViewById(
                r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 52),
                        StringDecoder.decodeString(new byte[]{}, 222), getContext().getPackageName()));
        firstRowId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 134),
                StringDecoder.decodeString(new byte[]{}, 89), getContext().getPackageName());
        buttonRowId = r.getIdentifier(StringDecoder2.decodeString(new byte[]{}, 104),
                StringDecoder.decodeString(new byte[]{}, 205), getContext().getPackageName());
        firstRowLayout = container.findViewById(firstRowId);
        secondRowLayout = container.findViewById(buttonRowId);

        // 根据 layoutType 决定两行的上下顺序
        if (layoutType == 0) {
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.addRule(RelativeLayout.BELOW, firstRowId);
            rowParams.topMargin = DimenUtils.DensityUtils2.dpToPx(context, 10.0F);
            secondRowLayout.setLayoutParams(rowParams);
        } else if (layoutType == 1) {
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.addRule(RelativeLayout.BELOW, buttonRowId);
            rowParams.topMargin = DimenUtils.DensityUtils2.dpToPx(context, 10.0F);
            firstRowLayout.setLayoutParams(rowParams);
        }

        // Same percent handling as the choice layout, but the decoded text is appended after the
        // formatted value rather than placed before it.
        if (percent > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(
                    StringDecoder2.decodeString(new byte[]{}, 127));
            if (percentText != null) {
                String percentLabel = decimalFormat.format((double) percent / 100) + StringDecoder.decodeString(new byte[]{}, 219);
                percentText.setText(percentLabel);
            }
        }

        // This checks tip.length() directly, so tip must not be null when this layout is built.
        if (tip.length() > 0) {
            if (messageView != null) {
                messageView.setText(tip);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Unlike the choice layout, each button forwards its click straight to its listener, and a
        // null listener makes the click do nothing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });

        // coverHeight (60dp) is the image height and the panel's overlap; max_height (350dp) caps
        // the panel size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth  = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int coverHeight = DimenUtils.DensityUtils2.dpToPx(getContext(), 60.0F);
        int max_height = DimenUtils.DensityUtils2.dpToPx(getContext(), 350.0F);
        String logCfg = new StringBuilder().append(StringDecoder2.decodeString(new byte[]{}, 208)).append(max_height).append(StringDecoder.decodeString(new byte[]{}, 159)).append(screenWidth).append(StringDecoder.decodeString(new byte[]{}, 141))
                .append(screenHeight).toString();
        AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 242), logCfg);
        // In landscape the panel is square-ish and sized from the screen height. At density 3,
        // 350dp is 1050px and 60dp is 180px. A 720px-high screen caps max_height at 720, so the
        // panel is 540px wide and 510px high (540 minus 10dp).
        if (screenWidth > screenHeight) {
            // 横屏逻辑，宽大于高
            if (max_height>screenHeight){
                max_height = screenHeight;
            }

            int calculatedWidth = max_height - coverHeight;
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(calculatedWidth, calculatedWidth - DimenUtils.DensityUtils2.dpToPx(getContext(), 10.0F));
            // A negative bottom margin of coverHeight on a centred view moves the panel down,
            // leaving room above it for the image.
            containerParams.bottomMargin = -coverHeight;
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerLayout.setLayoutParams(containerParams);

            String logHeight = new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 227)).append(max_height).toString();
            AppLog2.logDebug(StringDecoder2.decodeString(new byte[]{}, 44), logHeight);

            String logRowHeight = new StringBuilder().append(StringDecoder2.decodeString(new byte[]{}, 99)).append(coverHeight).toString();
            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 184), logRowHeight);
            int coverPadding = DimenUtils.DensityUtils2.dpToPx(getContext(), 70.0F);
            // The image is max_height minus 70dp on each side wide; at density 3 with max_height
            // 720 that is 720 - 420 = 300px.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(max_height - 2 * coverPadding, coverHeight);
            // ABOVE containerId sets the image's bottom edge at the panel's top, and this -34dp
            // bottom margin pulls it down so it overlaps the panel.
            imageParams.bottomMargin = DimenUtils.DensityUtils2.dpToPx(getContext(), -34.0F);
            imageParams.topMargin = DimenUtils.DensityUtils2.dpToPx(getContext(), 10.0F);
            imageParams.addRule(RelativeLayout.ABOVE, containerId); // 指定覆盖在 containerLayout 之上
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            topImage.setLayoutParams(imageParams);

            int closeSize = DimenUtils.DensityUtils2.dpToPx(getContext(), 40.0F);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            // The close button sits right of the image, 10dp away and 18dp from the top, with a
            // fixed 40dp square size.
            closeParams.addRule(RelativeLayout.RIGHT_OF, topImageId);
            closeParams.leftMargin = DimenUtils.DensityUtils2.dpToPx(getContext(), 10.0F);
            closeParams.topMargin = DimenUtils.DensityUtils2.dpToPx(getContext(), 18.0F);
            closeButton.setLayoutParams(closeParams);
        } else {
            // 竖屏逻辑，宽小于或等于高
            int padding = DimenUtils.DensityUtils2.dpToPx(getContext(), 30.0F);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, max_height);
            containerParams.rightMargin = padding;
            containerParams.leftMargin = padding;
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerLayout.setLayoutParams(containerParams);

            int coverPadding = DimenUtils.DensityUtils2.dpToPx(getContext(), 70.0F);
            RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
            animParams.rightMargin = coverPadding;
            animParams.leftMargin = coverPadding;
            animParams.bottomMargin = DimenUtils.DensityUtils2.dpToPx(getContext(), -22.0F);
            animParams.addRule(RelativeLayout.ABOVE, containerId); // 指定覆盖在 containerLayout 之上
            animParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topImage.setLayoutParams(animParams);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        applyWindowStyle();
    }

    /**
     * Builds a fallback layout inside a centred WRAP_CONTENT window. It skips requestWindowFeature
     * and applyWindowStyle, so the window is not made full-screen, and it fills the fields that
     * setProgress and setTitle use.
     */
    public final void initDefaultLayout(Context context, int percent, String tip)
    {
        String packageName = context.getPackageName();
        // 设置窗口属性
        Window window = getWindow();
        // The window's gravity and size are set before the content is attached, so the dialog
        // wraps its content instead of filling the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        
        // 加载布局
        int layoutId = context.getResources().getIdentifier(
            StringDecoder.decodeString(new byte[]{}, 173), 
            StringDecoder.decodeString(new byte[]{}, 155), 
            context.getPackageName()
        );
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // This view is found through a compiled R id rather than getIdentifier, so the inflated
        // layout must contain it or setText fails.
        TextView kfdh = rootView.findViewById(R.id.txt_kfdh);
        kfdh.setText(StringDecoder.decodeString(new byte[]{}, 38));
        
        // setContentView must come before the findViewById calls below, because
        // Dialog.findViewById searches only the content view.
        setContentView(rootView);
        
        // 设置背景
        int resId = context.getResources().getIdentifier(
            StringDecoder.decodeString(new byte[]{}, 174), 
            StringDecoder.decodeString(new byte[]{}, 82), 
            packageName
        );
        getWindow().setBackgroundDrawableResource(resId);
        
        // 设置百分比文本
        if (percent > 0){
            DecimalFormat decim = new DecimalFormat(
                StringDecoder.decodeString(new byte[]{}, 138)
            );
            TextView percentText = findViewById(
                context.getResources().getIdentifier(
                    StringDecoder.decodeString(new byte[]{}, 231), 
                    StringDecoder2.decodeString(new byte[]{}, 209), 
                    context.getPackageName()
                )
            );
            if (percentText != null){
                percentText.setText(decim.format((double) percent / 100) + StringDecoder2.decodeString(new byte[]{}, 172));
            }
        }
        
        // 设置文本
        if (tip.length() > 0){
            TextView messageView = findViewById(
                context.getResources().getIdentifier(
                    StringDecoder.decodeString(new byte[]{}, 165), 
                    StringDecoder.decodeString(new byte[]{}, 14), 
                    context.getPackageName()
                )
            );
            if (messageView != null){
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setText(tip);
            }
        }
        
        // 初始化进度文本
        progressText = findViewById(
            context.getResources().getIdentifier(
                StringDecoder2.decodeString(new byte[]{}, 53), 
                StringDecoder.decodeString(new byte[]{}, 10), 
                context.getPackageName()
            )
        );
        // 初始化进度图标
        progressIcon = findViewById(
            context.getResources().getIdentifier(
                StringDecoder2.decodeString(new byte[]{}, 72), 
                StringDecoder.decodeString(new byte[]{}, 62), 
                context.getPackageName()
            )
        );
        // This image view only dismisses the dialog; a missing view is skipped.
        ImageView refreshBtn = findViewById(
            context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 89), 
                StringDecoder2.decodeString(new byte[]{}, 186), 
                context.getPackageName()
            )
        );
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        
        // The listener is attached only when the button exists, but setVisibility below runs
        // either way, so the layout must contain the button.
        confirmButton = findViewById(
            context.getResources().getIdentifier(
                StringDecoder2.decodeString(new byte[]{}, 23), 
                StringDecoder.decodeString(new byte[]{}, 0), 
                context.getPackageName()
            )
        );
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) confirmListener.onClick(v);
                }
            });
        }
        // Both buttons start hidden; setConfirmListener or setCancelListener shows one when given
        // a non-null listener.
        confirmButton.setVisibility(View.GONE);
        
        cancelButton = findViewById(
            context.getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 67), 
                StringDecoder.decodeString(new byte[]{}, 119), 
                context.getPackageName()
            )
        );
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) cancelListener.onClick(v);
                }
            });
        }
        cancelButton.setVisibility(View.GONE);
        
        titleText = findViewById(
            context.getResources().getIdentifier(
                StringDecoder2.decodeString(new byte[]{}, 204), 
                StringDecoder2.decodeString(new byte[]{}, 37), 
                context.getPackageName()
            )
        );
    }

    /**
     * Fills the screen with a transparent window dimmed to 50% behind. Zero decor padding lets the
     * inflated root cover the whole window, so the layout draws its own panel. A null window is
     * skipped.
     */
    public final void applyWindowStyle(){
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | 
                           WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    // 更新进度文本和图标
    public void setProgress(float progress) {
        // Progress is a fraction. For example, 0.42 becomes 42 and is shown between two decoded
        // strings; the int cast truncates, so 0.999 shows 99. Values of 0 or less, or layouts
        // without progressText, change nothing. progressIcon must be non-null whenever
        // progressText is.
        if (progress > 0 && progressText != null) {
            int percent = (int) (progress * 100);
            progressText.setText(StringDecoder.decodeString(new byte[]{}, 86) + percent + StringDecoder.decodeString(new byte[]{}, 242));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Empty titles are ignored, and a null title is not checked for. Only the default layout
        // sets titleText, so in the other layouts this does nothing.
        if (title.length() > 0 && titleText != null) {
            titleText.setText(title);
        }
    }
    
    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener hides the button and a non-null one shows it. This needs confirmButton
        // to have been found by the layout that was built.
        int v = listener == null ? View.GONE : View.VISIBLE;
        confirmButton.setVisibility(v);
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Works like setConfirmListener but for the cancel button; in the choice layout the
        // listener is reached only through the help icon when the second option is selected.
        int v = listener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(v);
        cancelListener = listener;
    }
}
