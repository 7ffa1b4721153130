/*
 * Plays looping background music through the shared MusicPlayer, gated by a remote config value
 * and a bgm asset check. initMusic starts playback 2500 ms later, and only when openBgMusic agrees
 * and a matching asset sits at the assets root; it then stores a true flag in MmkvStore. onPause
 * and onResume pause or resume the player only when a boolean read from MmkvStore is true.
 * openMusicSw flips the player between paused and playing on the UI thread and stores the new
 * state. The static isfirst flag makes only the first onResume wait ten seconds.
 */
package app.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

import app.config.AppConfig;
import app.net.report.SdkManager;
import app.util.MainThread;
import app.util.MmkvStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class BackgroundMusic {
    private static final String KEY_PLAY_MUSIC = StringDecoder2.decode(new byte[]{}, 102);
    private static final String KEY_OPEN_MUSIC = StringDecoder2.decode(new byte[]{}, 92);
    private static final String MUSIC_FILE_NAME = StringDecoder.decode(new byte[]{}, 168);
    /**
     * Cleared by the first onResume, so only that call defers resuming by ten seconds; later calls
     * resume at once.
     */
    private static boolean isfirst = true;

    /**
     * openMusicSw calls this with the state the switch moved to: true when music resumes, false
     * when it pauses.
     */
    public interface MusicCallback {
        public void onMusic(boolean isOpen);
    }


    /**
     * @desc 检查assets根目录下是否存在bgm文件
     */
    private static boolean checkIfBgmExists(Context context){
        AssetManager manager = context.getAssets();
        try {
            //获取assets目录下的所有文件及目录
            String[] names = manager.list("");
            // Only names at the assets root are compared, because list("") does not descend into
            // subfolders. An IOException skips the loop and gives false.
            for (String name : names) {
                if (name.equals(StringDecoder.decode(new byte[]{}, 69))){
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @desc 初始化音乐
     */
    public static void initMusic(){
        if (!openBgMusic()){//是否开启背景音乐
            return;
        }
        // The context is fetched inside the runnable, when it runs 2500 ms later on the main
        // thread, not when initMusic is called.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = SdkManager.getSharedInstance().getContext();
                if (checkIfBgmExists(context)){
                    MusicPlayer.getInstance(context).playBackgroundMusic(StringDecoder.decode(new byte[]{}, 121), true);
                    MmkvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 243), true);

                }
            }
        }, 2500);
    }

    /**
     * @desc 背景音乐页面暂停
     */
    public static void onPause(){
        // The flag defaults to false, so when nothing has been stored the player is left
        // untouched.
        if (MmkvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 162), false)) {
            MusicPlayer.getInstance(SdkManager.getSharedInstance().getActivity()).pauseBackgroundMusic();
        }
    }

    public static void onResume(){
        if(isfirst) {

            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 210), false)) {
                        MusicPlayer.getInstance(SdkManager.getSharedInstance().getActivity()).resumeBackgroundMusic();
                    }
                }
            }, 10000);
            // This is set right after posting, so a second onResume within the ten seconds takes
            // the else branch and may resume at once while the delayed task is still pending.
            isfirst = false;
        }else{
            if (MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 15), false)) {
                MusicPlayer.getInstance(SdkManager.getSharedInstance().getActivity()).resumeBackgroundMusic();
            }
        }

    }

    public static boolean openBgMusic(){
        String result = AppConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 76));
        // A missing or empty config value disables music. Otherwise the value must equal the
        // decoded constant, ignoring case.
        if (TextUtils.isEmpty(result)){
            return false;
        }
        return result.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 27));
    }

    public static void openMusicSw(final MusicCallback callback){
        final Activity activity = SdkManager.getSharedInstance().getActivity();
        // getActivity() is used without a null check, so this needs a current activity. Player
        // state is read and changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A paused player is resumed and reported as true; any other state is paused and
                // reported as false, so each call flips the switch. The callback runs before the
                // player call.
                if(MusicPlayer.getInstance(activity).ismIsPaused()){
                    callback.onMusic(true);//控制音乐开关true，要播放音乐
                    MusicPlayer.getInstance(activity).resumeBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 208), true);
                }else {
                    callback.onMusic(false);//控制音乐开关false，要暂停音乐
                    MusicPlayer.getInstance(activity).pauseBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 98), false);
                }

            }
        });

    }

}
