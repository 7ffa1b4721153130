/*
 * Plays one video through a MediaPlayer onto this TextureView, configured from the attributes of
 * an XML element and positioned by translating its parent ViewGroup. parseXml reads the element's
 * attributes once. Playback needs both a surface from onSurfaceTextureAvailable and the shown flag
 * set by resume: load builds a player only when a surface exists, and onPrepared starts it only
 * when autoPlay, shown and a visibility of 1 all hold. The play state is mirrored into container
 * variables named name.play and name.sound, and the container's playback listener is told of each
 * start and pause. When reporting is enabled, a main-looper handler repeats progress reports every
 * container.reportInterval while a player exists and autoPlay holds, with start, stop and complete
 * reports around it.
 */
package app.video.xml;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import app.video.xml.scene.SceneContext;
import app.video.xml.property.DimensionProperty;
import app.video.xml.property.ExtendParser;
import app.video.xml.report.PlaybackListener;

public class XmlVideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, DimensionProperty.PlaybackController {
    public SceneContext container;
    public DimensionProperty widthProperty;
    public DimensionProperty heightProperty;
    public DimensionProperty xPosition;
    public DimensionProperty positionY;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public String sourceUrl;
    public String scaleType;
    public DimensionProperty visibilityProperty;
    public boolean autoPlay;
    public boolean hasAudioFocus;
    public boolean looping;
    /**
     * Defaults to 0, so without a sound attribute the player is silent and requestAudioFocus
     * refuses, because it requires a nonzero volume.
     */
    public float volume = 0.0f;
    public boolean muted = false;
    public String name;
    /**
     * Set true only in onPrepared; start and pause do nothing until then. prepareMediaPlayer,
     * releasePlayer and surface destruction clear it.
     */
    public boolean prepared;
    /**
     * Selects the Uri data-source path, skips the container.extras prefix in parseSrc and
     * suppresses seekTo(0) in onPrepared.
     */
    public boolean living;
    public String scene;
    public int duration;
    public boolean reportEnabled = false;
    public Map extendParams;
    public AudioManager audioManager;
    /**
     * Sampled once in the constructor. When true, onPrepared starts the player silent and
     * requestAudioFocus refuses.
     */
    public boolean musicActive;
    /**
     * Stays -1 unless a scenetype attribute or setSource supplies a value.
     */
    public int sceneType = -1;
    /**
     * Set by finishPlayback so that a later stopProgressReport does not follow a complete report
     * with a stop report; startProgressReport clears it.
     */
    public boolean stopped = false;
    public boolean useAudioFocus = false;
    /**
     * Set by resume and cleared by stop. The delayed release in releasePlayer is skipped if this
     * is true when it runs.
     */
    public boolean shown;

    public RenderStartListener listener;

    /**
     * Registers itself as the surface listener, so a player can only be built after
     * onSurfaceTextureAvailable. If no AudioManager is returned, musicActive stays false.
     */
    public XmlVideoView(SceneContext container, RenderStartListener listener) {
        super(container.appContext);
        this.container = container;
        this.setSurfaceTextureListener(this);
        this.audioManager = (AudioManager) container.appContext.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            musicActive = audioManager.isMusicActive();
        }
        this.listener = listener;
    }

    /**
     * Calls android.media.AudioSystem.isStreamActive through reflection. Any failure, such as a
     * missing class or method or an invocation error, is printed and yields false, so callers
     * treat an unknown state as inactive.
     */
    public static boolean isStreamActive(int stream){
        boolean result = false;
        try {
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            if (audioSystemClass != null) {
                Method isStreamActive = audioSystemClass.getDeclaredMethod("isStreamActive", int.class, int.class);
                if (isStreamActive != null) {
                    result = (Boolean) isStreamActive.invoke(null,stream,0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a player when none exists, otherwise restarts the existing one. start does nothing
     * until the player is prepared, and load does nothing until a surface exists.
     */
    public void resume(){
        shown = true;
        if(autoPlay && (visibilityProperty.getValue() == 1.0f)) {
            if (mediaPlayer == null) {
                load(sourceUrl);
            } else {
                start();
            }
        }
    }

    public String getName() {
        return name;
    }
    /**
     * Returns true only when focus was held and its release was granted. hasAudioFocus is cleared
     * before the call, so a second call returns false.
     */
    public final boolean abandonAudioFocus() {
        if(hasAudioFocus && (audioFocusListener != null)){
            hasAudioFocus = false;
            int res = audioManager.abandonAudioFocus(audioFocusListener);
            return (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
        return false;
    }

    /**
     * scene must be read before parseReport, which requires a non-empty scene. A scenetype that is
     * not an integer throws inside the try; the error is swallowed and extend parsing is skipped
     * as well.
     */
    public final void parseSceneAttributes(XmlPullParser parser){
        scene = parser.getAttributeValue(null, "scene");
        parseReport(parser.getAttributeValue(null, "report"));
        try {
            String typeStr = parser.getAttributeValue(null, "scenetype");
            if (typeStr != null) {
                sceneType = Integer.parseInt(typeStr);
            }
            String extend = parser.getAttributeValue(null, "extend");
            if(extend != null){
                // ExtendParser hands the extend text back through the listener, and parseExtend
                // then replaces extendParams with it.
                new ExtendParser(container, extend, new ExtendParser.ExtendListener() {
                    @Override
                    public void onExtend(String extendText) {
                        parseExtend(extendText);
                    }
                });
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Returns 0 before parseSize has created the property.
     */
    public float getWidthProperty() {
        if (widthProperty != null) {
            return widthProperty.getValue();
        }
        return 0;
    }

    /**
     * The default "fill" keeps the size taken from the attributes, because onVideoSizeChanged
     * returns at once for it.
     */
    public final void parseScaleType(XmlPullParser parser) {
        this.scaleType = parser.getAttributeValue(null, "scaleType");
        if (this.scaleType == null) {
            this.scaleType = "fill";
        }
    }

    /**
     * Acts only when the visibility value is exactly 0. Playback resumes only if autoPlay is on
     * and resume has run since the last stop.
     */
    public final void show() {
        if(visibilityProperty.getValue() == 0){
            visibilityProperty.setValue(1.0f);
            this.setVisibility(View.VISIBLE);
            if(this.autoPlay && shown) {
                start();
            }
        }
    }

    /**
     * Sends the live position together with the duration cached in onPrepared.
     */
    public final void reportProgress(){
        if(reportEnabled && mediaPlayer != null){
            container.AppLogger.reportPlayback(scene, sceneType, mediaPlayer.getCurrentPosition(), duration, extendParams);
        }
    }


    public final void parseReport(String report){
        // For example, scene "home" with report "1" enables reporting, while report "true", or an
        // empty or null scene, disables it.
        reportEnabled = (!TextUtils.isEmpty(scene)) && "1".equals(report);
    }

    /**
     * The order matters. name comes first because parseSound writes name + ".sound", and
     * parseDefaultBitmap plus the final translations need the view already attached to a ViewGroup
     * parent. Position is applied to the parent, not to this view, just as setProperty does for
     * later x and y changes.
     */
    public boolean parseXml(XmlPullParser parser) {
        parseName(parser);
        parsePosition(parser);
        parseSize(parser);
        parseAutoPlay(parser);
        parseLooping(parser);
        parseSound(parser);
        parseSrc(parser);
        parseScaleType(parser);
        parseVisibility(parser);
        parseDefaultBitmap(parser);
        parseAudioFocus(parser);
        parseSceneAttributes(parser);
        ((ViewGroup) this.getParent()).setTranslationX(xPosition.getValue());
        ((ViewGroup) this.getParent()).setTranslationY(positionY.getValue());
        return true;
    }

    public final void parseName(XmlPullParser parser) {
        this.name = parser.getAttributeValue(null, "name");
    }




    /**
     * Any earlier player is released first. Without a surface nothing is built and the method
     * returns silently, so onSurfaceTextureAvailable has to call load later.
     */
    public final void prepareMediaPlayer(String sourceUrl) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            // Clearing autoPlay makes the progress handler stop rescheduling, and
                            // it stops resume, show and later surface callbacks from restarting
                            // playback on their own.
                            autoPlay = false;
                            if (name != null) {
                                container.setVariable(name + ".play", "0");
                            }
                            if (!looping){
                                finishPlayback();
                            }
                        } catch (Throwable ignore) {}
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Notifies the render listener when the first video frame is drawn.
                        // Returning false marks the info event as unhandled.
                        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                            if(listener != null){
                                listener.onRenderStart();
                            }
                        }
                        return false;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Resets the player to its idle state. Returning true marks the error as
                        // handled, so MediaPlayer does not go on to call the completion listener.
                        mp.reset();
                        return true;
                    }
                });
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        if (scaleType.equals("fill")) {
                            return;
                        }
                        if (width == 0 || height == 0) {
                            return;
                        }
                        // Keeps the width and derives the height from the video's aspect ratio,
                        // shifting y by half the change so the centre stays put. For example, with
                        // width 720, a 1280x720 video and height 500: fitHeight = 720*720/1280 =
                        // 405 and offset = (405-500)/2 = -47.5, so the height becomes 405 and y
                        // grows by 47.5.
                        if (scaleType.equals("fit_width")) {
                            float fitHeight = (widthProperty.getValue() * height) / (float) width;
                            float offset = (fitHeight - heightProperty.getValue()) / 2.0f;
                            heightProperty.setValue(fitHeight);
                            positionY.setValue(getYPosition() - offset);
                        } else if (scaleType.equals("fit_height")) {
                            float fitWidth = (heightProperty.getValue() * width) / (float) height;
                            float offset = (fitWidth - widthProperty.getValue()) / 2.0f;
                            widthProperty.setValue(fitWidth);
                            xPosition.setValue(getXPosition() - offset);
                        }
                        // Asks for layout again so onMeasure picks up the new property values.
                        XmlVideoView.this.requestLayout();
                    }
                });
                // Returns the new player to the idle state that setDataSource requires.
                mediaPlayer.reset();
                // Non-live sources are passed as a path string that already carries the extras
                // prefix; live sources are parsed as a Uri. Both paths apply looping and volume,
                // and muted forces a volume of 0.
                if (!living) {
                    mediaPlayer.setDataSource(sourceUrl);
                    mediaPlayer.setLooping(this.looping);
                    if (!muted) {
                        mediaPlayer.setVolume(this.volume, this.volume);
                    } else {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                } else {
                    mediaPlayer.setDataSource(getContext(), Uri.parse(this.sourceUrl));
                    mediaPlayer.setLooping(this.looping);
                    if (!muted) {
                        mediaPlayer.setVolume(this.volume, this.volume);
                    } else {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                }
                prepared = false;
                // Returns at once; prepared becomes true only when onPrepared fires. Any exception
                // here is printed and the player is kept as it stands.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An unparsable value sets the volume to 0, and a missing attribute keeps the current volume.
     * The container variable is written in both cases.
     */
    public final void parseSound(XmlPullParser parser) {
        String soundStr = parser.getAttributeValue(null, "sound");
        if (soundStr != null) {
            try {
                volume = Float.parseFloat(soundStr);
            } catch (Exception ignore) {
                volume = 0.0f;
            }
        }
        container.setVariable(name + ".sound", "" + volume);
    }

    /**
     * Asks for transient gain on the music stream only when the volume is nonzero, no music was
     * playing at construction and the alarm stream is not active. hasAudioFocus is set before the
     * request, whatever its result.
     */
    public final boolean requestAudioFocus(){
        if((volume != 0) && (!musicActive) && (!isStreamActive(AudioManager.STREAM_ALARM)) &&
                (audioFocusListener != null)) {
            hasAudioFocus = true;
            int res = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            return (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
        return false;
    }

    /**
     * Only "x" and "y" are handled, and each translates the parent. Other names are ignored, and
     * any failure, such as having no ViewGroup parent, is swallowed.
     */
    @Override
    public void setProperty(String prop, float value) {
        if (prop == null) {
            return;
        }
        try {
            if (prop.equals("x")) {
                ((ViewGroup) this.getParent()).setTranslationX(value);
            } else if (prop.equals("y")) {
                ((ViewGroup) this.getParent()).setTranslationY(value);
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * While muted, the stored volume becomes 0, so a later setMute(false) applies 0 rather than
     * the earlier level.
     */
    public void setVolume(float newVolume) {
        try {
            if (muted) {
                volume = 0;
            } else {
                volume = newVolume;
            }
            container.setVariable(name + ".sound", "" + volume);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Requires a prepared player. When useAudioFocus is set, focus is requested first and its
     * result is ignored; then the player starts, the state is published and progress reporting
     * begins.
     */
    public final void start() {
        try {
            if (mediaPlayer != null && prepared) {
                if(useAudioFocus) {
                    requestAudioFocus();
                }
                mediaPlayer.start();
                if (name != null) {
                    container.setVariable(name + ".play", "1");
                }
                PlaybackListener playbackListener = container.playbackListener;
                if(playbackListener != null){
                    playbackListener.onPlayStart(name);
                }

                startProgressReport();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * living is read before src because it decides the prefix. A missing src becomes "", so a
     * non-live source then consists of container.extras alone.
     */
    public final void parseSrc(XmlPullParser parser) {
        String isLive = parser.getAttributeValue(null, "living");
        if(isLive != null){
            living = Boolean.parseBoolean(isLive);
        }
        String sourceUrl = parser.getAttributeValue(null, "src");
        if (sourceUrl == null) {
            sourceUrl = "";
        }
        if(!living) {
            this.sourceUrl = container.extras + sourceUrl;
        } else {
            this.sourceUrl = sourceUrl;
        }
    }

    /**
     * The short names "w" and "h" take precedence over "width" and "height".
     */
    public final void parseSize(XmlPullParser parser) {
        String width = parser.getAttributeValue(null, "w");
        if(width == null){
            width = parser.getAttributeValue(null, "width");
        }

        float planeWidth = SceneContext.screenWidth;
        float planeHeight = SceneContext.screenHeight;

        // Makes planeWidth the smaller screen side. For example, 1920x1080 becomes a width of 1080
        // and a height of 1920.
        if (planeWidth > planeHeight) {
            //Swap values for landscape orientation
            float tmp = planeWidth;
            planeWidth = planeHeight;
            planeHeight = tmp;
        }

        // With fitWidth and a width of 1080, the height becomes 1080*16/9 = 1920.
        if (container.fitWidth) {
            //Height follows a 9:16 frame of the width
            planeHeight = planeWidth * 16.0f / 9.0f;
        }

        this.widthProperty = new DimensionProperty(
                this.container, "width", width, planeWidth, null, true);

        String height = parser.getAttributeValue(null, "h");
        if(height == null){
            height = parser.getAttributeValue(null, "height");
        }
        this.heightProperty = new DimensionProperty(
                this.container, "height", height, planeHeight, null, true);
    }

    /**
     * These are the only properties given this view as their controller, with 0.0f where the size
     * properties receive the screen dimensions.
     */
    public final void parsePosition(XmlPullParser parser) {
        String x = parser.getAttributeValue(null, "x");
        this.xPosition = new DimensionProperty(this.container, "x", x, 0.0f, this, true);

        String y = parser.getAttributeValue(null, "y");
        this.positionY = new DimensionProperty(this.container, "y", y, 0.0f, this, true);
    }

    /**
     * Acts only on a prepared player. Progress reporting stops first, so the stop report carries
     * the position from before the pause; then focus is abandoned if it was used, and the player
     * is paused and the new state published.
     */
    public final void pause() {
        try {
            if (mediaPlayer != null) {
                if (prepared) {
                    stopProgressReport();
                    if(useAudioFocus) {
                        this.abandonAudioFocus();
                    }
                    mediaPlayer.pause();
                    if (name != null) {
                        container.setVariable(name + ".play", "0");
                    }
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    PlaybackListener playbackListener = container.playbackListener;
                    if (playbackListener != null) {
                        playbackListener.onPlayPause(name);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored volume is kept, so unmuting restores it on the current player, and muted also
     * applies to later prepareMediaPlayer and onPrepared calls.
     */
    public void setMute(boolean mute) {
        try {
            this.muted = mute;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(mute ? 0 : volume, mute ? 0 : volume);
            }
        } catch (Throwable ignore) {}
    }

    /**
     * The player is always rebuilt, even when the URL has not changed, so playback restarts from
     * the beginning.
     */
    public void load(String sourceUrl) {
        if(!sourceUrl.equals(this.sourceUrl)){
            this.sourceUrl = sourceUrl;
        }
        prepareMediaPlayer(this.sourceUrl);
    }

    /**
     * Any count attribute turns looping off, whatever its value and whatever looping says.
     */
    public final void parseLooping(XmlPullParser parser) {
        String loopingStr = parser.getAttributeValue(null, "looping");
        if (loopingStr != null) {
            looping = Boolean.parseBoolean(loopingStr);
        }
        String count = parser.getAttributeValue(null, "count");
        if (count != null) {
            looping = false;
        }
    }

    /**
     * The map is cleared on every call, so empty or malformed text leaves it empty. Values are
     * taken through optString, so {"a":1} stores "a" mapped to "1", and empty keys are skipped.
     */
    public final void parseExtend(String extend){
        try {
            if(extendParams == null){
                extendParams = new HashMap();
            }
            extendParams.clear();
            if(!TextUtils.isEmpty(extend)){
                JSONObject jsonObject = new JSONObject(extend);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if(!TextUtils.isEmpty(key)) {
                        extendParams.put(key, jsonObject.optString(key));
                    }

                }
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Returns 0 before parseSize has created the property.
     */
    public float getHeightProperty() {
        if (heightProperty != null) {
            return heightProperty.getValue();
        }
        return 0;
    }


    /**
     * Any visibility value other than 1 counts as hidden, so the view is shown. Hiding pauses the
     * player directly, leaving name.play, the listener and progress reporting unchanged.
     */
    public final void toggleVisibility() {
        if(visibilityProperty.getValue() == 1){
            visibilityProperty.setValue(0.0f);
            this.setVisibility(View.INVISIBLE);
            if(mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } else {
            visibilityProperty.setValue(1.0f);
            this.setVisibility(View.VISIBLE);
            if(this.autoPlay && shown) {
                start();
            }
        }
    }

    public final void parseVisibility(XmlPullParser parser) {
        String visibilityStr = parser.getAttributeValue(null, "visibility");
        // A missing attribute falls back to 1.f, meaning visible.
        visibilityProperty = new DimensionProperty(container, "visibility", visibilityStr, 1.f, null, false);
    }

    /**
     * Cancels every pending tick. The stop report is skipped after finishPlayback has set stopped.
     */
    public final void stopProgressReport(){
        try {
            progressHandler.removeCallbacksAndMessages(null);
            if(!stopped) {
                if (reportEnabled && mediaPlayer != null) {
                    container.AppLogger.reportStop(scene, sceneType, mediaPlayer.getCurrentPosition(), duration, extendParams);
                }
            }
        }catch (Throwable ignore){}
    }

    /**
     * Removing any pending tick before scheduling keeps repeated starts from stacking several
     * report loops.
     */
    public final void startProgressReport() {
        try {
            if (reportEnabled) {
                stopped = false;
                container.AppLogger.reportStart(this.scene, sceneType, duration, extendParams);
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, container.reportInterval);
            }
        }catch (Throwable ignore){}
    }

    /**
     * Runs on the main looper. Each tick reports once and reschedules itself only while a player
     * exists and autoPlay holds, so completion, which clears autoPlay, ends the loop.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                try {
                    reportProgress();
                    if (mediaPlayer != null && autoPlay) {
                        sendEmptyMessageDelayed(0, container.reportInterval);
                    }
                } catch (Throwable ignore) {}
            }
        }
    };


    /**
     * Sends the cached duration as both position and duration, since playback has reached the end.
     */
    public final void finishPlayback() {
        progressHandler.removeCallbacksAndMessages(null);
        stopped = true;
        if (reportEnabled) {
            container.AppLogger.reportComplete(scene, sceneType, duration, duration, extendParams);
        }
    }
    /**
     * The player's release is deferred through releasePlayer, while the surface is released at
     * once.
     */
    public void release() {
        try {
            releasePlayer();
            if(surface != null){
                surface.release();
                surface = null;
            }
        } catch (Throwable ignore) {}
    }

    public final void parseDefaultBitmap(XmlPullParser parser) {
        String defaultBitmap = parser.getAttributeValue(null, "defaultBitmap");
        if (defaultBitmap != null) {
            // The parent must be an AdResult for the cast; it is asked to show the default bitmap.
            AdResult adResult = ((AdResult) this.getParent());
            adResult.splashVisible(defaultBitmap);
        }
    }

    public float getYPosition() {
        if (positionY != null) {
            return positionY.getValue();
        }
        return 0;
    }

    /**
     * prepared is cleared at once so start and pause stop acting. The actual release is posted 10
     * ms later on the view's handler and is skipped if shown has been set again by then; with no
     * handler, meaning the view is not attached, the player is kept.
     */
    public final void releasePlayer(){
        try {
            if (mediaPlayer != null) {
                prepared = false;
                ((AdResult) this.getParent()).invalidate();
                Handler handler = this.getHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null && !shown) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                        }
                    }, 10);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the flag is unchanged. Without a surface only the flag is stored, and
     * onSurfaceTextureAvailable acts on it later. With stop, enabling reloads from the beginning
     * and disabling releases the player.
     */
    public void updateAutoPlay(boolean autoPlay, boolean stop) {
        if(this.autoPlay == autoPlay){
            return;
        }
        this.autoPlay = autoPlay;
        if(surface == null) {
            return;
        }
        if(this.autoPlay) {
            if(shown && (visibilityProperty.getValue() == 1)) {
                if (stop) {
                    load(sourceUrl);
                } else {
                    start();
                }
            }
        } else {
            this.pause();
            if(stop) {
                releasePlayer();
            }
        }
    }

    /**
     * The measure specs are ignored, and the float sizes are truncated, so 405.5 becomes 405.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) widthProperty.getValue(), (int) heightProperty.getValue());
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            // A cancelled container releases the freshly prepared player instead of playing it.
            if (container.playbackCancelled) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
                return;
            }
            prepared = true;
            if (this.mediaPlayer != null) {
                duration = this.mediaPlayer.getDuration();
                // Starts only under the same three conditions as onSurfaceTextureAvailable.
                // Otherwise a non-live player is moved back to position 0 and waits there.
                if (autoPlay && shown && (visibilityProperty.getValue() == 1)) {
                    if(musicActive || muted) {
                        this.mediaPlayer.setVolume(0.f, 0.f);
                    } else {
                        this.mediaPlayer.setVolume(this.volume, this.volume);
                    }
                    start();
                } else if (!living) {
                    this.mediaPlayer.seekTo(0);
                }
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Wraps the texture in the Surface used by prepareMediaPlayer. If the play conditions fail
     * here, resume or updateAutoPlay loads the video later.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (autoPlay && shown && (visibilityProperty.getValue() == 1)) {
            load(sourceUrl);
        }
    }

    /**
     * Unlike releasePlayer, this releases the player synchronously. Returning true lets
     * TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        prepared = false;
        try {
            abandonAudioFocus();
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable ignore) {}

        try {
            if(surface != null){
                surface.release();
                surface = null;
            }
        } catch (Throwable ignore) {}

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange){
                // Any gain sets the volume to 1.0 regardless of the sound attribute, and every
                // loss or ducking change silences it entirely; setVolume still keeps 0 while
                // muted.
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    setVolume(1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setVolume(0.0f);
                    break;

            }
        }
    };

    /**
     * Called from the info listener when the video starts rendering.
     */
    public interface RenderStartListener{
        void onRenderStart();
    }

    public final void parseAudioFocus(XmlPullParser parser){
        String audioFocus = parser.getAttributeValue(null, "audioFocus");
        if(audioFocus != null){
            useAudioFocus = Boolean.parseBoolean(audioFocus);
        }
    }

    /**
     * scene is assigned before parseReport because reportEnabled depends on it.
     */
    public void setSource(String sourceUrl, int sceneType, String scene, String extend, String report){
        this.sceneType = sceneType;
        this.scene = scene;
        parseExtend(extend);
        parseReport(report);
        load(sourceUrl);
    }

    /**
     * shown is cleared before pausing, so a release still pending from releasePlayer will go
     * ahead.
     */
    public void stop() {
        shown = false;
        pause();
    }

    /**
     * Any other command is ignored.
     */
    public void control(String cmd){
        if(cmd.equals("true")){
            show();
        } else if(cmd.equals("false")){
            hide();
        } else if(cmd.equals("toggle")){
            toggleVisibility();
        }
    }

    public final void parseAutoPlay(XmlPullParser parser) {
        String autoPlayStr = parser.getAttributeValue(null, "play");
        // play defaults to true when the attribute is absent.
        autoPlay = (autoPlayStr != null) ? Boolean.parseBoolean(autoPlayStr) : true;
    }

    public float getXPosition() {
        if (xPosition != null) {
            return xPosition.getValue();
        }
        return 0;
    }

    /**
     * The same as the hiding half of toggleVisibility, and it acts only when the visibility value
     * is exactly 1.
     */
    public final void hide() {
        if(visibilityProperty.getValue() == 1){
            visibilityProperty.setValue(0.0f);
            this.setVisibility(View.INVISIBLE);
            if(mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }
    }
}
