/*
 * Shows a draggable floating ball over one chosen game activity, with a popup menu of options
 * (agreement, privacy, email, more games, music, notice) opening beside it. showFloat polls every
 * 5 s, up to a fixed number of tries, for a live activity whose class matches a configured game
 * class, then hands it to showFloatView. showFloatView builds the FloatView, its touch and click
 * listeners and the PopupWindow, lays the menu out once while it is invisible, and starts the
 * timed first display. Each opening of the menu queues a Timer task that closes it after 5 s, and
 * a later click cancels every queued task first. All state is static and shared, and the `showed`
 * flag keeps the setup to one run per process.
 */
package app.floatmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavik.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.util.AppLog2;
import app.util.MainThread;
import app.net.report.SdkManager;
import app.config.AppConfig;
import app.settings.ConfigManager;
import strings.decode.StringCipher;
import strings.decode.StringDecoder;

public class FloatMenuHelper {
    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 156);
    public static final long FIRST_SHOW_TIME = 3000L;         //首次悬浮显示时长
    public static final long POP_WINDOW_DISMISS_TIME = 5000L; //展开菜单显示时长
    /**
     * Passed to hideFloatDelayed after the menu closes; the outside-touch path uses a twentieth of
     * it, so the ball hides after 50 ms there.
     */
    public static final long FLOAT_VIEW_HIDDEN_TIME = 1000L;  //小球隐藏动画
    /**
     * Created in initPopWindow; dismissPopWindow, popMenu and the touch listener dereference it,
     * so they may only run after showFloatView's setup.
     */
    private static PopupWindow mUnionPopWindow;
    /**
     * Offsets of the menu relative to the ball for showAsDropDown, first set by initDefaultXy; the
     * click listener recomputes the X value for the ball's current side.
     */
    private static int mFloatXOff, mFloatYOff;
    private static FloatView mFloatView;

    private static View mUnionDialogView, mContentView;
    private static View mBtnAgreement, mBtnEmail, mBtnMoreGame, mBtnPrivacy, mBtnMusic, mBtnNotice;
    private static ImageView mAgreeImg, mEmailImg, mMoreGameImg, mPrivacyImg, mNotiveImg;
    private static ImageView mMusicImg;
    private static TextView mAgreeTxt, mEmailTxt, mMoreGameTxt, mPrivacyTxt, mNotiveTxt;
    private static TextView mMusicTxt;

    /**
     * Holds every auto-dismiss task added by schedule() until clearPopWindowDismissQeque cancels
     * and empties it; tasks that have already run stay in the queue until that clear.
     */
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue<TimerTask>();
    /**
     * One Timer thread runs all dismiss tasks; they reach the UI through dismissPopWindow, which
     * posts to the main thread.
     */
    private static Timer mTimer = new Timer();
    /**
     * Set from mUnionPopWindow.isShowing() on touch moves and reset in dismissPopWindow; the
     * ball's click listener reads it to decide between closing and opening the menu.
     */
    private static boolean isShowingPopMenu = false;

    /**
     * A value in dp, converted to pixels in initShowForSize; it must be changed before
     * showFloatView runs to have any effect.
     */
    public static int mFlotViewSize = 55; //默认大小
    private static final int mFlotViewSpace = 10; //间距

    /**
     * -1 means not yet detected; checkChannel caches only positive results, so a failed detection
     * is tried again on every call.
     */
    private static int mCurrentChannel = -1; //当前渠道

    /**
     * The starting 2 counts the agreement and privacy options, which initPopMenuVisible never
     * toggles; it only grows and is never reset.
     */
    private static int mVisibleCnt = 2; //默认显示的选项卡数量

    /**
     * showFloat pre-increments this, so the tenth call returns at once and at most nine delayed
     * checks run, about 45 s in all.
     */
    private static int mInitTimes = 0;
    private static final int MAX_INIT_TIMES   = 10;

    /**
     * Set once showFloatView has found a content view, so later calls do nothing.
     */
    private static boolean showed = false;

    /**
     * 根据显示的选项数量调整图标和文字大小
     */
    private static void adjustMenuViewSize() {
        // Up to three visible options use 25 dp icons and 12 sp text, exactly four use 22 dp and
        // 10 sp, and five or more use 18 dp and 7 sp; for example channel 1001 with music on gives
        // 2+2+1 = 5, so 18 dp.
        int size = dip2px(SdkManager.getSharedInstance().getContext(), 25);
        int txt_size = 12;
        if (mVisibleCnt >= 5) {
            size = dip2px(SdkManager.getSharedInstance().getContext(), 18);
            txt_size = 7;
        } else if (mVisibleCnt >= 4) {
            size = dip2px(SdkManager.getSharedInstance().getContext(), 22);
            txt_size = 10;
        }
        // All six icons get the same square size, hidden ones included, so only the visible count
        // decides the size.
        ViewGroup.LayoutParams params = mMusicImg.getLayoutParams();
        params.width = size;
        params.height = size;
        mMusicImg.setLayoutParams(params);

        ViewGroup.LayoutParams params_1 = mAgreeImg.getLayoutParams();
        params_1.width = size;
        params_1.height = size;
        mAgreeImg.setLayoutParams(params_1);

        ViewGroup.LayoutParams params_2 = mPrivacyImg.getLayoutParams();
        params_2.width = size;
        params_2.height = size;
        mPrivacyImg.setLayoutParams(params_2);

        ViewGroup.LayoutParams params_3 = mEmailImg.getLayoutParams();
        params_3.width = size;
        params_3.height = size;
        mEmailImg.setLayoutParams(params_3);

        ViewGroup.LayoutParams params_4 = mMoreGameImg.getLayoutParams();
        params_4.width = size;
        params_4.height = size;
        mMoreGameImg.setLayoutParams(params_4);

        ViewGroup.LayoutParams params_5 = mNotiveImg.getLayoutParams();
        params_5.width = size;
        params_5.height = size;
        mNotiveImg.setLayoutParams(params_5);

        // The int overload of setTextSize takes scaled pixels (sp), so these values follow the
        // user's font scale.
        mAgreeTxt.setTextSize(txt_size);
        mPrivacyTxt.setTextSize(txt_size);
        mEmailTxt.setTextSize(txt_size);
        mMoreGameTxt.setTextSize(txt_size);
        mNotiveTxt.setTextSize(txt_size);
        mMusicTxt.setTextSize(txt_size);
    }

    /**
     * Probes five class names in a fixed order; the first that loads sets the channel code 1001 to
     * 1005, and the method returns -1 when none load.
     */
    private static int checkChannel() {
        if (mCurrentChannel > 0) {
            return mCurrentChannel;
        }

        if (checkClass(StringCipher.decodeString(new byte[]{}, 49))) {
            mCurrentChannel = 1001;
            return mCurrentChannel;
        }

        if (checkClass(StringDecoder.decodeString(new byte[]{}, 94))) {
            mCurrentChannel = 1002;
            return mCurrentChannel;
        }

        if (checkClass(StringCipher.decodeString(new byte[]{}, 182))) {
            mCurrentChannel = 1003;
            return mCurrentChannel;
        }

        if (checkClass(StringCipher.decodeString(new byte[]{}, 45))) {
            mCurrentChannel = 1004;
            return mCurrentChannel;
        }

        if (checkClass(StringDecoder.decodeString(new byte[]{}, 108))) {
            mCurrentChannel = 1005;
            return mCurrentChannel;
        }

        return -1;
    }

    /**
     * Class.forName also runs the class's static initializer; catching Throwable turns
     * ClassNotFoundException, linkage errors and initializer failures alike into false.
     */
    private static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * Matches the activity's fully qualified class name against two config values, one keyed by
     * the app name and one by a fixed key; a match on either is enough, and if both lookups return
     * null, equals yields false.
     */
    private static boolean checkGameActivity(Activity activity) {
        String current_class_name = activity.getClass().getName();

        String appName = AppConfig.getInstance().getAppName();
        String gameClass = ConfigManager.getDefault().getValue(appName);
        String defaultGameClass = ConfigManager.getDefault().getValue(StringDecoder.decodeString(new byte[]{}, 247));

        String msg = StringCipher.decodeString(new byte[]{}, 111) + current_class_name
                + StringDecoder.decodeString(new byte[]{}, 6) + appName
                + StringDecoder.decodeString(new byte[]{}, 211) + defaultGameClass
                + StringCipher.decodeString(new byte[]{}, 234) + gameClass;
        AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 251), msg);

        return (current_class_name.equals(gameClass) || current_class_name.equals(defaultGameClass));
    }


    /**
     * Cancelling a task that already ran has no effect, so cancelling everything in the queue is
     * enough to stop any dismiss still pending.
     */
    private static void clearPopWindowDismissQeque() {
        if (mPopWindowDismissQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : mPopWindowDismissQeque) {
            if (task != null) {
                task.cancel();
            }
        }
        mPopWindowDismissQeque.clear();
    }

    /**
     * Adds 0.5 before the cast to round to the nearest pixel; 55 dp at density 2.75 gives 151.25 +
     * 0.5 = 151.75, so 151.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Timer tasks call this from a background thread, so the PopupWindow is touched only inside a
     * main-thread post; the flag is reset only when the menu was actually showing.
     */
    public static void dismissPopWindow() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }
            }
        });
    }

    /**
     * Runs 4 s after initPopWindow, about 1 s after the ball first appears; it opens the menu with
     * the offsets from initDefaultXy unless the ball is hidden, and starts the 5 s auto-dismiss in
     * either case.
     */
    private static void firstShow() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mFloatView.isHidden()) {
                    String msg = StringDecoder.decodeString(new byte[]{}, 135) + mFloatXOff
                            + StringCipher.decodeString(new byte[]{}, 62) + mFloatYOff;
                    AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 235), msg);
                    popMenu(mFloatXOff, mFloatYOff);
                }
                //设置自动隐藏任务
                schedule();
            }
        }, 4000L);
    }

    /**
     * A new task for every schedule() call, since a Timer rejects a TimerTask that was already
     * scheduled or cancelled; when it runs it closes the menu and then hides the ball after 1 s.
     */
    private static TimerTask genDismissTask() {
        return new TimerTask() {
            @Override
            public void run() {
                dismissPopWindow();
                mFloatView.hideFloatDelayed(FLOAT_VIEW_HIDDEN_TIME);
            }
        };
    }

    /**
     * Returns the menu's laid-out height, which is 0 until the view has been measured.
     */
    public static int getPopMenuHeight() {
        return mUnionDialogView.getHeight();
    }

    public static int getPopMenuWidth() {
        return mUnionDialogView.getWidth();
    }

    /**
     * The Boolean is true only together with an activity that exists and is neither finishing nor
     * destroyed; when the current activity is null, the top activity is tried next.
     */
    private static Pair<Boolean, Activity> getRunningActivity() {
        Activity activity = SdkManager.getSharedInstance().getActivity();
        if (activity == null) {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 115),
                    StringCipher.decodeString(new byte[]{}, 199));
            //拉取不到当前activity时，改用栈顶activity
            activity = SdkManager.getSharedInstance().getTopActivity();
            if (activity == null) {
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 84),
                        StringDecoder.decodeString(new byte[]{}, 190));
                return new Pair(false, null);
            }
        }

        if (activity.isFinishing()) {
            AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 132),
                    StringCipher.decodeString(new byte[]{}, 183));
            return new Pair(false, null);
        }

        // 判断activity isDestroyed()需要大于android 4.2（17）才能生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 122),
                    StringDecoder.decodeString(new byte[]{}, 17));
            return new Pair(false, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) { //判断activity是否已经退出
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 227),
                    StringCipher.decodeString(new byte[]{}, 21));
            return new Pair(false, null);
        }

        return new Pair(true, activity);
    }

    /**
     * Needs the measured menu size, so initPopWindow posts it to the menu view's queue instead of
     * calling it directly.
     */
    private static void initDefaultXy() {
        //展开菜单弹窗(x，y)坐标
        if (mFloatView.isRightFloat()) {  //右边悬浮
            AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 52),
                    StringCipher.decodeString(new byte[]{}, 167));
            // With the ball on the right, the menu is placed its own width plus a 10 px gap to the
            // left; a 400 px wide menu gives -410.
            mFloatXOff = -(mUnionDialogView.getWidth() + 10);
        } else { //左边悬浮
            AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 176),
                    StringCipher.decodeString(new byte[]{}, 188));
            mFloatXOff = mFloatView.mWidth + 10;
        }

        // showAsDropDown places the popup under the anchor's bottom edge, so subtracting the ball
        // height moves it up to the ball's top, and subtracting half the height difference centers
        // it; a 150 px ball (mHeight and getHeight()) and a 200 px menu give -150 - 25 = -175.
        mFloatYOff = -mFloatView.mHeight + -(mUnionDialogView.getHeight() - mFloatView.getHeight()) / 2;

        String msg = StringDecoder.decodeString(new byte[]{}, 108) + mFloatXOff
                + StringCipher.decodeString(new byte[]{}, 190) + mFloatYOff
                + StringDecoder.decodeString(new byte[]{}, 34) + mFloatView.mWidth
                + StringCipher.decodeString(new byte[]{}, 25) + mFloatView.mHeight
                + StringCipher.decodeString(new byte[]{}, 16) + mUnionDialogView.getWidth()
                + StringCipher.decodeString(new byte[]{}, 101) + mUnionDialogView.getHeight()
                + StringCipher.decodeString(new byte[]{}, 5) + mFloatView.isRightFloat();
        AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 70), msg);
    }

    /**
     * Toggles the menu on each tap. Pending dismiss tasks are cancelled first so an old task
     * cannot close a menu that has just opened. Closing returns without scheduling a new task.
     */
    private static void initFloatViewOnClick() {
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 252),
                        StringCipher.decodeString(new byte[]{}, 251) + isShowingPopMenu);

                //取消定时任务，重新加入定时器
                clearPopWindowDismissQeque();
                if (isShowingPopMenu) {
                    //如果已经打开弹窗,则直接关闭
                    dismissPopWindow();
                    mFloatView.hideFloatDelayed(FLOAT_VIEW_HIDDEN_TIME);
                    return;
                } else {
                    //取消定时任务，后面会重新加入定时器
                    clearPopWindowDismissQeque();

                    // The ball may have been dragged to the other side since the last opening, so
                    // the X offset is recomputed here while the Y offset is kept.
                    if (mFloatView.isRightFloat()) { //右边悬浮
                        mFloatXOff = -(mUnionDialogView.getWidth() + 10);
                        String msg = StringDecoder.decodeString(new byte[]{}, 198) + mFloatXOff
                                + StringDecoder.decodeString(new byte[]{}, 165) + mFloatYOff;
                        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 64), msg);

                        if (!mFloatView.isHidden()) {
                            //显示
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    } else { //左边悬浮
                        mFloatXOff = mFloatView.mWidth + 10;
                        String msg = StringDecoder.decodeString(new byte[]{}, 45) + mFloatXOff
                                + StringCipher.decodeString(new byte[]{}, 92) + mFloatYOff;
                        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 15), msg);

                        if (!mFloatView.isHidden()) {
                            //显示
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    }
                }

                //设置自动隐藏任务
                schedule();
            }
        });
    }

    /**
     * Channel 1001 adds email and more games (+2), channel 1002 adds only email (+1), and music
     * and notice add one each when enabled; channel 1002 with music on and notice off gives 2+1+1
     * = 4, so adjustMenuViewSize picks 22 dp.
     */
    private static void initPopMenuVisible() {
        //1. 邮箱和更多游戏选项默认隐藏，按渠道打开
        //2. 音乐选项隐藏，除非打开
        //3. 公告选项隐藏，除非打开
        int channel = checkChannel();
        if (channel == 1001) {
            mBtnEmail.setVisibility(View.VISIBLE);
            mBtnMoreGame.setVisibility(View.VISIBLE);

            mVisibleCnt += 2;
        } else if (channel == 1002) {
            mVisibleCnt++;
            mBtnEmail.setVisibility(View.VISIBLE);
        }

        //Checking whether music option is opened
        boolean openMusic = BackgroundMusic.openBgMusic();
        if (openMusic) {
            mVisibleCnt += 1;
            mBtnMusic.setVisibility(View.VISIBLE);
        }

        //Checking whether notice option is opened
        boolean openNotice = isShowNotice();
        if (openNotice) {
            mVisibleCnt += 1;
            mBtnNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展开菜单弹窗组件相关初始化
     */
    private static void initPopWindow() {
        Context context = SdkManager.getSharedInstance().getContext();
        // Resources are looked up by name through ResourceIds rather than through a generated R
        // class.
        int id = ResourceIds.getLayoutId(context, StringDecoder.decodeString(new byte[]{}, 0));
        mUnionDialogView = LayoutInflater.from(context).inflate(id, null, false);

        initView(mUnionDialogView);

        // The last argument makes the popup non-focusable, so the game window keeps key and focus
        // input while the menu is open.
        mUnionPopWindow = new PopupWindow(mUnionDialogView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false);

        // Outside touches reach the interceptor as ACTION_OUTSIDE; the non-null background
        // drawable is what older platform versions need for that to work.
        mUnionPopWindow.setOutsideTouchable(true);
        //透明背景
        mUnionPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Posting defers the offset calculation until the view has been laid out, so getWidth and
        // getHeight are non-zero.
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                initDefaultXy();
            }
        });

        //其他地方点击监听
        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is consumed, and the menu closes 200 ms later; that close is skipped
                // while the ball is hidden.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 209),
                            StringDecoder.decodeString(new byte[]{}, 52));

                    //延时关闭展开菜单
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 38),
                                    StringCipher.decodeString(new byte[]{}, 165));
                            if (!mFloatView.isHidden()) { //如果是隐藏状态,不收缩
                                if (mUnionPopWindow.isShowing()) {
                                    dismissPopWindow();
                                    mFloatView.hideFloatDelayed(FLOAT_VIEW_HIDDEN_TIME / 20);
                                }
                            }
                        }
                    }, 200);
                    return true;
                }
                return false;
            }
        });

        firstShow();
    }

    private static void initShowForSize() {
        // The ball is square: 55 dp at density 3 gives 165 x 165 px.
        int size = dip2px(SdkManager.getSharedInstance().getContext(), mFlotViewSize);
        //适配大小
        mFloatView.initFloat(size, size);
        mFloatView.setClickable(false);

        int xOff = 0;
        int yOff = mFloatView.mScreenHeight / 2;
        // The menu is shown once, invisible, halfway down the screen below the content view, so it
        // gets laid out before any real opening; it is closed again after 1500 ms.
        mUnionPopWindow.showAsDropDown(mContentView, xOff, yOff);
        mUnionDialogView.setVisibility(View.INVISIBLE);

        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopWindow();
            }
        }, 1500);
    }

    /**
     * Every field looked up here is dereferenced by initPopMenuVisible, adjustMenuViewSize and the
     * listeners, so all lookups must finish before those calls.
     */
    private static void initView(View dialogView) {
        int btn_agreement_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 125));
        int btn_email_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 245));
        int btn_more_game_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 9));
        int btn_privacy_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 123));
        int btn_music_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 77));
        int music_img_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 28));
        int btn_notice_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 151));

        int agreement_img_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 78));
        int privacy_img_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 234));
        int email_img_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 100));
        int more_game_img_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 186));
        int notice_img_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 90));

        int agreement_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 161));
        int privacy_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 12));
        int email_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 250));
        int more_game_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 11));
        int notice_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringCipher.decodeString(new byte[]{}, 100));
        int music_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 44));

        mBtnAgreement = dialogView.findViewById(btn_agreement_id);
        mBtnEmail = dialogView.findViewById(btn_email_id);
        mBtnMoreGame = dialogView.findViewById(btn_more_game_id);
        mBtnPrivacy = dialogView.findViewById(btn_privacy_id);
        mBtnMusic = dialogView.findViewById(btn_music_id);
        mBtnNotice = dialogView.findViewById(btn_notice_id);

        mMusicImg = dialogView.findViewById(music_img_id);

        mAgreeImg = dialogView.findViewById(agreement_img_id);
        mPrivacyImg = dialogView.findViewById(privacy_img_id);
        mEmailImg = dialogView.findViewById(email_img_id);
        mMoreGameImg = dialogView.findViewById(more_game_img_id);
        mNotiveImg = dialogView.findViewById(notice_img_id);

        mAgreeTxt = dialogView.findViewById(agreement_txt_id);
        mPrivacyTxt = dialogView.findViewById(privacy_txt_id);
        mEmailTxt = dialogView.findViewById(email_txt_id);
        mMoreGameTxt = dialogView.findViewById(more_game_txt_id);
        mNotiveTxt = dialogView.findViewById(notice_txt_id);
        mMusicTxt = dialogView.findViewById(music_txt_id);

        //先决定各选项是否显示，再按显示数量调整大小
        initPopMenuVisible();

        adjustMenuViewSize();

        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                app.cdkey.ui.SdkManager.getInstance().openUserAgreement();
            }
        });

        // The menu stays open while music is toggled: the timer restarts at 5 s, and the callback
        // sets the label and icon for the new state.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消定时任务，重新加入定时器
                clearPopWindowDismissQeque();
                //设置自动隐藏任务
                schedule();

                BackgroundMusic.openMusicSw(new BackgroundMusic.MusicCallback() {
                    @Override
                    public void onMusic(boolean open) {
                        if (open) {
                            mMusicTxt.setText(StringCipher.decodeString(new byte[]{}, 46));
                            mMusicImg.setImageResource(ResourceIds.getDrawableId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 67)));
                        } else {
                            mMusicTxt.setText(StringDecoder.decodeString(new byte[]{}, 108));
                            mMusicImg.setImageResource(ResourceIds.getDrawableId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 167)));
                        }
                    }
                });

            }
        });

        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();

                // The channel-specific value wins when it is non-empty; otherwise the general
                // value is used, and a fixed text is used when both are empty.
                String email = app.cdkey.ui.SdkManager.getInstance().getConfigVigameValue(StringDecoder.decodeString(new byte[]{}, 207));

                String channelEmail = app.cdkey.ui.SdkManager.getInstance().getConfigVigameValue(StringDecoder.decodeString(new byte[]{}, 169));

                if (!TextUtils.isEmpty(channelEmail)) { //优先使用渠道配置
                    email = channelEmail;
                }

                if (TextUtils.isEmpty(email)) {
                    email = StringDecoder.decodeString(new byte[]{}, 190);
                }

                // The tip is tied to the SDK's current activity, not to the activity the ball was
                // created for.
                new TipHelper(SdkManager.getSharedInstance().getActivity()).showTip2(StringDecoder.decodeString(new byte[]{}, 139), email);
            }
        });

        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                app.cdkey.ui.SdkManager.getInstance().openMoreGame();
            }
        });

        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                app.cdkey.ui.SdkManager.getInstance().openPrivacyPolicy();
            }
        });

        mBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                showNoticeDialog(SdkManager.getSharedInstance().getActivity());
            }
        });
    }

    /**
     * True only when the config value equals a fixed string, ignoring case; a missing or empty
     * value gives false.
     */
    public static boolean isShowNotice() {
        String config = AppConfig.getInstance().getConfigValue(StringCipher.decodeString(new byte[]{}, 97));
        if (TextUtils.isEmpty(config)) {
            return false;
        }

        return config.equalsIgnoreCase(StringCipher.decodeString(new byte[]{}, 40));
    }

    private static void popMenu(int x, int y) {
        // Undoes the INVISIBLE state left by initShowForSize.
        mUnionDialogView.setVisibility(View.VISIBLE);

        int id = ResourceIds.getDrawableId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 64));
        mUnionDialogView.setBackgroundResource(id);

        // The popup is shown and positioned only when DeviceInfo.isAndroid7() returns false.
        if (!DeviceInfo.isAndroid7()) {
            mUnionPopWindow.showAsDropDown(mFloatView, x, y);
            // update re-anchors the already shown popup to the ball with the same offsets and the
            // menu's measured size.
            mUnionPopWindow.update(mFloatView, x, y, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());

            String msg = StringCipher.decodeString(new byte[]{}, 133) + x
                    + StringCipher.decodeString(new byte[]{}, 201) + y
                    + StringCipher.decodeString(new byte[]{}, 145) + mUnionDialogView.getWidth()
                    + StringCipher.decodeString(new byte[]{}, 72) + mUnionDialogView.getHeight();
            AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 147), msg);
        }

    }

    /**
     * The task joins the queue before it is scheduled, so a clear that follows right away can
     * still cancel it.
     */
    private static void schedule() {
        TimerTask timerTask = genDismissTask();

        mPopWindowDismissQeque.add(timerTask);

        mTimer.schedule(timerTask, POP_WINDOW_DISMISS_TIME);
    }

    /**
     * Only a non-game activity leads to another try; a missing, finishing or destroyed activity
     * ends the polling without retrying.
     */
    public static void showFloat() {
        if (++mInitTimes >= MAX_INIT_TIMES) {
            return;
        }

        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, Activity> pair = getRunningActivity();
                if (!pair.first) {
                    return;
                }

                Activity activity = pair.second;

                if (!checkGameActivity(activity)) {
                    AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 88), StringCipher.decodeString(new byte[]{}, 74));
                    // The recursive call counts against MAX_INIT_TIMES like the first one.
                    showFloat();
                } else {
                    showFloatView(activity);
                }
            }
        }, 5000);
    }

    /**
     * 只展示一次悬浮球
     */
    public static void showFloatView(final Activity activity) {
        // Does nothing after its first successful call; when the activity has no content view,
        // `showed` stays false, so a later call can try again.
        if (showed) {
            return;
        }

        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView == null) {
            return;
        }

        // Set before the post, so a second call made before the posted setup runs still returns
        // early.
        showed = true;
        // The setup is posted to the content view's queue so it runs on the UI thread once that
        // view is attached.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                String msg = StringCipher.decodeString(new byte[]{}, 100) + activity.getClass().getName();
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 120), msg);

                // The order matters: initShowForSize uses both the ball and the PopupWindow that
                // initPopWindow creates.
                mFloatView = new FloatView(activity);
                mFloatView.loadFloatInitPosition();
                mFloatView.setOnTouchListener(new FloatTouchListener());

                initFloatViewOnClick();
                initPopWindow();
                initShowForSize();

                //小球显示
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The ball appears after 3 s, about 1 s before firstShow opens the menu.
                        mFloatView.firstShowFloat();
                    }
                }, FIRST_SHOW_TIME);
            }
        });
    }

    /**
     * Builds a themed dialog that neither Back nor an outside touch can close; only the close text
     * view dismisses it.
     */
    private static void showNoticeDialog(final Activity context) {
        int theme_id = ResourceIds.getStyleId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 42));
        int close_txt_id = ResourceIds.getId(SdkManager.getSharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 205));
        int layout_id = ResourceIds.getLayoutId(context, StringDecoder.decodeString(new byte[]{}, 110));

        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 47),
                StringDecoder.decodeString(new byte[]{}, 179) + theme_id
                        + StringDecoder.decodeString(new byte[]{}, 15) + layout_id
                        + StringDecoder.decodeString(new byte[]{}, 175) + close_txt_id);

        final Dialog dialog = new Dialog(context, theme_id);
        View view = LayoutInflater.from(context).inflate(layout_id, null);
        TextView txt = view.findViewById(close_txt_id);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The window's attributes are changed after show(); at a screen width of 1080 px the
        // dialog is 972 px wide.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = (int) (d.widthPixels * 0.9); // 设置宽度为屏幕的90%
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Tells a drag from a tap by counting move events, not by distance: ten or more moves after a
     * down event count as a drag.
     */
    public static class FloatTouchListener implements View.OnTouchListener {
        public boolean isMoved;
        public int touchSlop = 0; //移动事件计数,小于阈值算点击
        public final int MIN_TOUCH_SLOP = 10;

        /**
         * Private, so only FloatMenuHelper creates it.
         */
        private FloatTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMoved = false;
                    touchSlop = 0;

                    AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 24),
                            StringDecoder.decodeString(new byte[]{}, 192) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchSlop++;

                    if (touchSlop >= MIN_TOUCH_SLOP) { //移动事件次数达到阈值
                        isMoved = true;
                    }

                    // Keeps the flag in line with the popup's real state, which the click listener
                    // reads to decide whether to close or open the menu.
                    isShowingPopMenu = mUnionPopWindow.isShowing();

                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 46),
                            StringCipher.decodeString(new byte[]{}, 189) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog2.logDebugWithTrace(StringCipher.decodeString(new byte[]{}, 210),
                            StringDecoder.decodeString(new byte[]{}, 231) + isShowingPopMenu);
                    break;
                default:
                    break;
            }
            // Returning false lets the view's own touch handling run and fire the click on
            // release; once a drag is detected, true consumes the events, so no click follows the
            // drag.
            return isMoved;
        }
    }
}
