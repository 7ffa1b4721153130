/*
 * Draws a draggable floating icon in its own WindowManager window, snaps it to the nearer side
 * edge after a drag and, after a delay, tucks it half off-screen, tilted and semi-transparent.
 * Callers construct the view, may call loadFloatInitPosition to read saved direction codes, then
 * call initFloat to attach the window (left invisible) and firstShowFloat to show it. Every method
 * that moves the window needs the mFloatLayoutParams that initFloat creates. Touches drive the
 * rest: a press cancels pending hides and pops the icon back to its edge, a move past the slop
 * drags and clamps it, and a release animates the snap and schedules a five-second hide on a
 * Timer. Window updates and hides from the Timer thread are posted to the main thread, and the
 * pending-task queue is static, so every instance shares it.
 */
package app.floatmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.config.AppConfig;
import app.net.report.SdkManager;
import app.util.AppLog2;
import app.util.MainThread;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class FloatView extends RelativeLayout {

    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 229);
    private static final int DEFAULT_FLOAT_SIZE = 150;
    /**
     * Pixel margin applied on all four sides of the icon inside this layout.
     */
    private static final int FLOAT_ICON_MARGIN = 15;
    private static final String KEY_FLOAT_DIRECTION = StringDecoder.decodeString(new byte[]{}, 209);
    public WindowManager mWindowManager;
    /**
     * Screen size from DeviceInfo, with the status bar height added to the width in fullscreen
     * landscape; every edge position is computed from these.
     */
    public int mScreenHeight;
    public int mScreenWidth;
    public WindowManager.LayoutParams mFloatLayoutParams;
    /**
     * View size cached on each layout; zero until the first layout pass, so positions computed
     * earlier treat the view as zero-sized.
     */
    public int mWidth;
    public int mHeight;

    private ImageView mFloatIcon;
    /**
     * Raw screen coordinates of the press, used only to measure how far a move has travelled for
     * the slop test.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Horizontal placement code read by getFloatPosition; -1 selects the left edge.
     */
    private int mFloatDirectionX = -1;
    // 1：表示放到上边界 -1：表示放到下边界，0 表示正中间
    private int mFloatDirectionY = 1;
    /**
     * Set once a move exceeds the slop; layoutUpDate moves the window only while it is true, and
     * release clears it after starting the snap.
     */
    private boolean isDrag = false;
    /**
     * Pixel distance either axis must exceed, measured from the press point, before a move counts
     * as a drag.
     */
    private int mTouchSlop = 5;
    /**
     * Touch offset inside the view at the press; subtracted from raw coordinates during a drag so
     * the grabbed point stays under the finger.
     */
    public float yInView;
    private float xInView;
    /**
     * Last raw touch x, or -1 before any touch; isRightFloat prefers it over the window x.
     */
    private float xInScreen = -1;
    /**
     * True once the snap animation has run a frame; every press and move clears it, and the
     * edge-hide task checks it so that only a snapped icon hides itself.
     */
    private boolean isWelt = true;

    /**
     * Target x of the latest snap animation.
     */
    private int mWeltMoveDistance = 0;
    /**
     * True while the icon is tucked half off-screen; stops hiddenFloat from running twice and
     * tells popFloat to restore a full edge position.
     */
    private boolean mHidden = false;

    /**
     * True during a drag; hiddenFloat returns early while it is set, so a pending hide cannot pull
     * the icon out from under the finger.
     */
    private boolean isMove = false;

    /**
     * Status bar height in pixels, or 100 when the system resource yields nothing; used as a top
     * limit and as a right-side inset in landscape.
     */
    private int mStatusBarHeight;

    /**
     * 是否把悬浮窗放到右边
     */
    public boolean isRightFloat() {
        // Compares against half the screen width, using the last touch x once there has been a
        // touch and the window x before that; on a 1080 px screen a touch at 600 counts as right
        // and one at 540 does not.
        if (xInScreen != -1) {
            return !(xInScreen > mScreenWidth / 2) ? false : true;
        } else {
            return mFloatLayoutParams.x > mScreenWidth / 2 ? true : false;
        }
    }

    /**
     * One Timer thread per view runs the delayed hide tasks in order.
     */
    private Timer mTimer = new Timer();

    /**
     * Builds the task scheduled on release; it runs on the Timer thread, reads isWelt and mHidden
     * there, and posts hiddenFloat only for a snapped, visible icon.
     */
    private TimerTask genEdgeHideTask() {

        return new TimerTask() {
            @Override
            public void run() {
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 203),
                        StringDecoder.decodeString(new byte[]{}, 17));
                AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 132), StringDecoder2.decodeString(new byte[]{}, 164) + isWelt + StringDecoder.decodeString(new byte[]{}, 59) +
                        isRightFloat() + StringDecoder2.decodeString(new byte[]{}, 183) + mHidden);
                // 贴边且未隐藏时才去隐藏
                if (isWelt && !mHidden) {
                    // View changes must happen on the main thread; hiddenFloat checks mHidden and
                    // isMove again there, since they may change before the post runs.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            hiddenFloat();
                        }
                    });
                }
            }
        };
    }

    /**
     * Builds the unconditional hide used by hideFloatDelayed; it ignores isWelt, so it also hides
     * an icon that was never snapped.
     */
    private TimerTask genHideTask() {

        return new TimerTask() {
            @Override
            public void run() {
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 126), StringDecoder2.decodeString(new byte[]{}, 215));
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        hiddenFloat();
                    }
                });

            }
        };
    }

    /**
     * Static, so it holds pending hide tasks from every FloatView; clearing it cancels all of
     * them, not only this view's.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue<>();

    /**
     * A cancelled TimerTask will not run even if it is already scheduled; tasks that have already
     * run stay in the queue until this clear.
     */
    private static void clearHiddenQeque() {

        if (mHiddenTaskQeque.isEmpty()) {
            return;
        }

        for (TimerTask task : mHiddenTaskQeque) {
            if (task != null) {
                task.cancel();
            }
        }

        mHiddenTaskQeque.clear();
    }

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Measures the status bar and screen, gets the WindowManager and adds the icon; the window
     * itself is attached only by initFloat.
     */
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStatusBarHeight = getStatusBarHeight();
        // getStatusBarHeight returns 0 when the resource is missing, so a fixed 100 px is used to
        // keep the edge offsets non-zero.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 100;
        }
        Pair<Integer, Integer> physicalScreenSize = DeviceInfo.getPhysicalScreenSize(context);
        mScreenWidth = physicalScreenSize.first;
        mScreenHeight = physicalScreenSize.second;

        final Activity activity = SdkManager.getSharedInstance().getActivity();
        // With no activity, isHiddenStatusBar returns false and the DeviceInfo width is kept as
        // is.
        if (isHiddenStatusBar(activity) && isLandscape()) {
            // 需要把状态栏加到宽度上面
            mScreenWidth = mScreenWidth + mStatusBarHeight;
        }
        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 195), StringDecoder.decodeString(new byte[]{}, 184) + mScreenWidth + StringDecoder2.decodeString(new byte[]{}, 10) + mScreenHeight + StringDecoder2.decodeString(new byte[]{}, 155) + mStatusBarHeight);
        mWindowManager = (WindowManager) getContext()
                .getSystemService(StringDecoder.decodeString(new byte[]{}, 133));
        // Being clickable makes onTouchEvent consume the press, so the later move and release
        // events keep reaching dispatchTouchEvent.
        setClickable(true);

        // The drawable is looked up by name in the SDK context's resources.
        mFloatIcon = new ImageView(context);
        mFloatIcon.setImageResource(ResourceIds.getDrawableId(SdkManager.getSharedInstance().getContext(),
                StringDecoder2.decodeString(new byte[]{}, 123)));

        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
        addView(mFloatIcon, layoutParams);
    }

    /**
     * Resources.getIdentifier returns 0 when the name is not found, which leaves the result at 0.
     */
    private int getStatusBarHeight() {
        final int resourceId = getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 229),
                StringDecoder.decodeString(new byte[]{}, 189));
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 判断是否隐藏状态栏
     */
    private boolean isHiddenStatusBar(Activity activity) {
        // Otherwise the result follows the SYSTEM_UI_FLAG_FULLSCREEN bit in the decor view's
        // system UI visibility.
        if (activity == null) {
            return false;
        }
        if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // hiddenFloat, layoutUpDate, popFloat, startAnim and getFloatPosition all read the cached
        // size.
        super.onLayout(changed, l, t, r, b);
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * 延迟隐藏FloatView
     */
    public void hideFloatDelayed(long delayMillis) {

        // The task is queued before it is scheduled so a later press can cancel it; a negative
        // delayMillis makes Timer.schedule throw.
        TimerTask hideTask = genHideTask();
        mHiddenTaskQeque.add(hideTask);
        mTimer.schedule(hideTask, delayMillis);

    }

    /**
     * Skipped during a drag or when already hidden; otherwise it closes the popup menu, dims and
     * tilts the icon, and shifts the window by half the view width.
     */
    private void hiddenFloat() {

        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 186), StringDecoder2.decodeString(new byte[]{}, 44) + isMove + StringDecoder2.decodeString(new byte[]{}, 101) + mHidden);

        if (isMove || mHidden == true) {
            return;
        }
        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 126), StringDecoder2.decodeString(new byte[]{}, 175) + mWidth + StringDecoder.decodeString(new byte[]{}, 54) + mWidth / 2);
        FloatMenuHelper.dismissPopWindow();
        // 隐藏了，设置透明度，变成半透明，距离移动到看不见了
        mFloatIcon.setAlpha(0.8f);
        mHidden = true;

        // With a 1080 px screen and a 180 px view, a right-side icon moves to x 990 in portrait
        // (990 minus the status bar in landscape), and a left-side icon moves to x -90.
        if (isRightFloat()) {
            // 图片居于中心点，中心
            mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
            mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
            // The tilt is -45 on the right and 45 on the left; restFloatStatus resets it to 0.
            mFloatIcon.setRotation(-45);
            if (isLandscape()) {
                mFloatLayoutParams.x = mScreenWidth - mWidth / 2 - mStatusBarHeight;
            } else {
                mFloatLayoutParams.x = mScreenWidth - mWidth / 2;
            }
            AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 107), StringDecoder2.decodeString(new byte[]{}, 36) + mFloatLayoutParams.x + StringDecoder.decodeString(new byte[]{}, 78) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        } else {
            // 图片居于中心点，中心
            mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
            mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
            mFloatIcon.setRotation(45);
            mFloatLayoutParams.x = -(mWidth / 2);
            AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 132), StringDecoder2.decodeString(new byte[]{}, 18) + mFloatLayoutParams.x + StringDecoder2.decodeString(new byte[]{}, 205) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        }
    }

    private void layoutUpDate(MotionEvent event) {

        // Only computes the dragged position; the caller posts the window update. Before the slop
        // is passed it leaves the params unchanged.
        if (!isDrag) {
            return;
        }

        // Raw touch minus the offset recorded at the press, so the window's top-left follows the
        // finger at a fixed offset.
        int x = (int) (event.getRawX() - xInView);
        int y = (int) (event.getRawY() - yInView);
        int minTop;
        // The bottom limit leaves room for a third of the popup menu; with a 2000 px screen, a 180
        // px view and a 300 px menu it is 1720.
        int maxBottom = mScreenHeight - mHeight - FloatMenuHelper.getPopMenuHeight() / 3;
        int maxX = mScreenWidth - mWidth;
        if (isLandscape()) {
            minTop = mStatusBarHeight;
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 238) + y + StringDecoder2.decodeString(new byte[]{}, 79) + x + StringDecoder2.decodeString(new byte[]{}, 116) + minTop + StringDecoder.decodeString(new byte[]{}, 35) + maxBottom);
        } else {
            // In portrait the top limit also reserves a quarter of the menu height; with a 100 px
            // status bar and a 300 px menu it is 175.
            minTop = mStatusBarHeight + FloatMenuHelper.getPopMenuHeight() / 4;
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 166) + y + StringDecoder.decodeString(new byte[]{}, 217) + x + StringDecoder.decodeString(new byte[]{}, 90) + minTop + StringDecoder2.decodeString(new byte[]{}, 234) + maxBottom);
        }
        if (y <= minTop) {
            y = minTop;
        } else if (y >= maxBottom) {
            y = maxBottom;
        }

        // x is kept between 0 and the screen width minus the view width, so a drag cannot push the
        // window past either side.
        if (x < 0) {
            x = 0;
        } else if (x > maxX) {
            x = maxX;
        }

        // Only the shared params object changes here; the window moves when dispatchTouchEvent
        // calls updateViewLayout.
        mFloatLayoutParams.x = x;
        mFloatLayoutParams.y = y;
    }

    /**
     * 恢复FloatView
     */
    private void restFloatStatus() {
        // 重置透明度
        mFloatIcon.setAlpha(1.0f);
        // 图片居于中心点，中心
        mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
        mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
        mFloatIcon.setRotation(0);
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 54), StringDecoder2.decodeString(new byte[]{}, 214) + mHidden + StringDecoder.decodeString(new byte[]{}, 209) + isRightFloat());
        // Undoes the look set by hiddenFloat, then popFloat moves the window back to its edge;
        // this runs on every press, hidden or not.
        popFloat();
    }


    /**
     * 显示 Float
     */
    private void popFloat() {

        // On the right, a hidden icon returns to the screen width minus the view width, and a
        // visible one is only pushed right when it sits left of that; landscape then subtracts the
        // status bar. With 1080, 180 and a 100 px bar, that is 800, and a visible icon already at
        // 800 stays there.
        if (isRightFloat()) {
            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            } else {
                if (mFloatLayoutParams.x < (mScreenWidth - mWidth)) {
                    mFloatLayoutParams.x = mScreenWidth - mWidth;
                }
            }
            if (isLandscape()) {
                mFloatLayoutParams.x = mFloatLayoutParams.x - mStatusBarHeight;
            }
        } else {
            // On the left, mHidden is cleared only when it was set, and any positive x goes back
            // to 0.
            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = 0;
            } else {
                if (mFloatLayoutParams.x > 0) {
                    mFloatLayoutParams.x = 0;
                }
            }
        }

        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 39), StringDecoder2.decodeString(new byte[]{}, 120) + mFloatLayoutParams.x);
        updateViewLayout(mFloatLayoutParams);
    }


    /**
     * Tracks the gesture, then passes every event on to normal dispatch so the icon's own click
     * handling still sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                // A press resets the drag state, records the raw start and the in-view offset,
                // cancels all pending hides and pops the icon back into full view.
                isMove = false;
                isWelt = false;
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                yInView = event.getY();
                xInView = event.getX();
                xInScreen = event.getRawX();
                AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 94),
                        StringDecoder.decodeString(new byte[]{}, 245) + event.getRawX()
                                + StringDecoder.decodeString(new byte[]{}, 102) + event.getRawY()
                                + StringDecoder.decodeString(new byte[]{}, 221) + event.getX()
                                + StringDecoder2.decodeString(new byte[]{}, 51) + event.getY());
                // clear prev hiddenTask
                clearHiddenQeque();
                restFloatStatus();
                break;
            case MotionEvent.ACTION_UP:
                isMove = false;
                xInScreen = event.getRawX();
                // Only a real drag snaps to an edge; after a plain tap isWelt stays false from the
                // press, so the task scheduled below will not hide the icon.
                if (isDrag) {
                    startAnim();
                    isDrag = false;
                }

                AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 26),
                        StringDecoder.decodeString(new byte[]{}, 34) + event.getRawX()
                                + StringDecoder.decodeString(new byte[]{}, 223) + event.getRawY()
                                + StringDecoder2.decodeString(new byte[]{}, 92) + event.getX()
                                + StringDecoder2.decodeString(new byte[]{}, 87) + event.getY());

                // Every release queues a five-second edge-hide, which acts only if the snap has
                // set isWelt by then and the icon is not already hidden.
                TimerTask hideTask = genEdgeHideTask();
                mHiddenTaskQeque.add(hideTask);
                mTimer.schedule(hideTask, 5 * 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the press point, not from the previous event.
                int moveX = (int) event.getRawX() - mStartX;
                int moveY = (int) event.getRawY() - mStartY;

                // Any move clears isWelt, so a new snap must run before the edge-hide may act.
                isWelt = false;
                // determine to move mFloatIcon
                boolean isNeedMoveIcon = Math.abs(moveX) > mTouchSlop || Math.abs(moveY) > mTouchSlop;
                // Once past the 5 px slop on either axis, the gesture stays a drag until release,
                // and the popup menu is dismissed.
                if (isNeedMoveIcon) {
                    isDrag = true;
                    isMove = true;
                    FloatMenuHelper.dismissPopWindow();
                }
                AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 72), StringDecoder2.decodeString(new byte[]{}, 53) + isDrag + StringDecoder.decodeString(new byte[]{}, 81) + event.getRawX()
                        + StringDecoder.decodeString(new byte[]{}, 4) + event.getRawY()
                        + StringDecoder2.decodeString(new byte[]{}, 14) + event.getX() + StringDecoder2.decodeString(new byte[]{}, 115) + event.getY());
                // do move if isDrag
                layoutUpDate(event);
                // Posted even before the slop is passed, when the params are still unchanged.
                updateViewLayout(mFloatLayoutParams);
                xInScreen = event.getRawX();
                // A dragged icon is always fully shown, so the hidden flag is dropped.
                mHidden = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 第一次显示悬浮窗
     */
    public void firstShowFloat() {
        // Shows the window that initFloat left invisible, switches to another icon drawable and
        // repositions from the direction codes using the current mWidth.
        setVisibility(VISIBLE);
        setClickable(true);
        mFloatIcon.setImageResource(ResourceIds.getDrawableId(SdkManager.getSharedInstance().getContext(),
                StringDecoder.decodeString(new byte[]{}, 7)));
        Pair<Integer, Integer> pair = getFloatPosition();
        mFloatLayoutParams.x = pair.first;
        mFloatLayoutParams.y = pair.second;
        updateViewLayout(mFloatLayoutParams);
    }

    /**
     * start move mFloatIcon
     */
    private void startAnim() {

        // Snaps to the nearer edge by comparing x with half the screen width; with 1080 px and a
        // 180 px view, x 700 animates to 900 in portrait (800 in landscape with a 100 px bar), and
        // x 400 animates to 0.
        int startX = mFloatLayoutParams.x;
        ValueAnimator anim;
        if (startX < mScreenWidth / 2) {
            mWeltMoveDistance = 0;
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 82),
                    StringDecoder2.decodeString(new byte[]{}, 205) + mWeltMoveDistance);
            anim = ValueAnimator.ofInt(startX, mWeltMoveDistance);
        } else {
            if (isLandscape()) {
                // 横屏，右侧往左回退一个状态栏高度
                mWeltMoveDistance = mScreenWidth - mWidth - mStatusBarHeight;
            } else {
                mWeltMoveDistance = mScreenWidth - mWidth;
            }
            AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 170),
                    StringDecoder.decodeString(new byte[]{}, 199) + mWeltMoveDistance);
            anim = ValueAnimator.ofInt(startX, mWeltMoveDistance);
        }

        // Each frame of the 200 ms animation sets isWelt and posts a window update, so the
        // edge-hide later sees a snapped icon.
        anim.setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isWelt = true;
                int weltx = (int) animation.getAnimatedValue();
                mFloatLayoutParams.x = weltx;
                updateViewLayout(mFloatLayoutParams);
            }
        });
        anim.start();
    }

    /**
     * 初始化悬浮窗
     */
    public void initFloat(int float_width, int float_height) {
        // The panel type places the window over the app's own window; NOT_FOCUSABLE and
        // NOT_TOUCH_MODAL leave keys and outside touches to the window below, and LAYOUT_NO_LIMITS
        // lets the window extend past the screen edge, as the half-hidden state needs.
        mFloatLayoutParams = new WindowManager.LayoutParams(float_width, float_height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner.
        mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;
        // Before the first layout mWidth is 0, so code 1 puts x at the full screen width;
        // firstShowFloat computes the position again later.
        Pair<Integer, Integer> pair = getFloatPosition();

        mFloatLayoutParams.x = pair.first;
        mFloatLayoutParams.y = pair.second;
        mWindowManager.addView(this, mFloatLayoutParams);
        // Hidden only after the add has been processed, so the window is laid out but not seen
        // until firstShowFloat.
        post(new Runnable() {
            @Override
            public void run() {
                AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 178));
                setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * 根据方向计算悬浮窗的 x, y
     */
    public Pair<Integer, Integer> getFloatPosition() {
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 155), StringDecoder.decodeString(new byte[]{}, 66) + mFloatDirectionX + StringDecoder2.decodeString(new byte[]{}, 16) + mFloatDirectionY);
        // Horizontal code: -1 and other non-positive values give x 0, 1 gives the screen width
        // minus the view width, and other positive values are used as a raw x.
        int floatx = mFloatDirectionX;
        if (mFloatDirectionX == -1) {
            floatx = 0;
        } else if (mFloatDirectionX == 1) {
            floatx = mScreenWidth - mWidth;
        } else if (mFloatDirectionX <= 0) {
            floatx = 0;
        }
        // Vertical code: -1 gives 90% of the height (80% in landscape), 1 gives 10% (plus the
        // status bar in landscape), 0 gives the middle, other negatives give 10%, and other
        // positives are a raw y; on a 2000 px portrait screen that is 1800, 200 and 1000.
        int floaty = mFloatDirectionY;
        if (mFloatDirectionY == -1) {
            floaty = (int) (mScreenHeight * 0.9);
            if (isLandscape()) {
                floaty = (int) (mScreenHeight * 0.8);
            }
        } else if (mFloatDirectionY == 1) {
            floaty = (int) (mScreenHeight * 0.1);
            if (isLandscape()) {
                floaty += mStatusBarHeight;
            }
        } else if (mFloatDirectionY == 0) {
            floaty = (int) (mScreenHeight * 0.5);
        } else if (mFloatDirectionY < 0) {
            floaty = (int) (mScreenHeight * 0.1);
        }

        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 42) + floatx + StringDecoder.decodeString(new byte[]{}, 219) + floaty);
        return new Pair<Integer, Integer>(floatx, floaty);
    }

    public int getFloatDirectionX() {
        return mFloatDirectionX;
    }

    public int getFloatDirectionY() {
        return mFloatDirectionY;
    }

    /**
     * 更新view
     */
    private void updateViewLayout(final WindowManager.LayoutParams params) {

        // Posting lets callers on any thread use this; the params object is shared, so the window
        // takes the values it holds when the post runs, not when it was queued.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                mWindowManager.updateViewLayout(FloatView.this, params);
            }
        });

    }

    public boolean isHidden() {
        return mHidden;
    }

    public void loadFloatInitPosition() {
        // Must run before initFloat or firstShowFloat for the saved codes to take effect.
        String lastFloatDirection = AppConfig.getInstance().getString(StringDecoder.decodeString(new byte[]{}, 3));
        // TextUtils.isEmpty covers null as well, so a missing value keeps the defaults.
        if (TextUtils.isEmpty(lastFloatDirection)) {
            return;
        }
        if (!lastFloatDirection.contains(StringDecoder.decodeString(new byte[]{}, 165))) {
            return;
        }
        String[] directions = lastFloatDirection.split(StringDecoder2.decodeString(new byte[]{}, 100));
        // More than two parts keeps the defaults; a single part throws on the second index inside
        // the try, and that exception is swallowed.
        if (directions == null || directions.length > 2) {
            return;
        }

        try {
            // Integer.valueOf throws on non-numeric text; the catch then leaves both codes
            // unchanged, because neither field is assigned before both parses succeed.
            Integer x = Integer.valueOf(directions[0]);
            Integer y = Integer.valueOf(directions[1]);
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 169), StringDecoder2.decodeString(new byte[]{}, 254) + x + StringDecoder.decodeString(new byte[]{}, 91) + y);
            mFloatDirectionX = x;
            mFloatDirectionY = y;
        } catch (Exception ignore) {
        }
    }
}
