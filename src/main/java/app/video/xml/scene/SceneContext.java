package app.video.xml.scene;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;

import app.video.animation.Animation;
import app.video.xml.report.PlaybackListener;
import app.video.xml.report.PlaybackReporter;
import app.view.callbacks.ActionTarget;

/**
 * The state an XML-described scene shares among its nodes: its named nodes, its interactive nodes and
 * animations, its variables, the folder its files lie in, and the playback listener and reporter of its videos.
 */
public class SceneContext {
    /** Screen size in pixels, taken when a scene is made. */
    public static float screenWidth;
    public static float screenHeight;

    public final Context appContext;
    public final HashMap<String, ActionTarget> namedElements = new HashMap<>();
    public final ArrayList<ActionTarget> interactives = new ArrayList<>();
    public final ArrayList<Animation> animations = new ArrayList<>();
    public final HashMap<String, String> variables = new HashMap<>();
    /** Factor from the scene's design pixels to screen pixels, for dimension values. */
    public float scale = 1.0f;
    /** Sizes follow a 9:16 frame of the screen width. */
    public boolean fitWidth;
    /** Folder of the scene's files: the prefix of its relative sources. */
    public String extras = "";
    /** Set when the scene is closed while a video is still preparing. */
    public boolean playbackCancelled;
    public PlaybackListener playbackListener;
    public PlaybackReporter AppLogger;
    /** Time between two progress reports, in ms. */
    public long reportInterval = 1000L;

    public SceneContext(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public void registerAnimation(Animation animation) {
        animations.add(animation);
    }

    public void setVariable(String name, String value) {
        variables.put(name, value);
    }

    public String getVariable(String name) {
        return variables.get(name);
    }
}
