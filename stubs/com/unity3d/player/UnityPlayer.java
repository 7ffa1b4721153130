package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): the game's screen is a plain
 * placeholder, and UnitySendMessage prints what Java sends to the game (and keeps it, as the game would receive it).
 */
public class UnityPlayer extends FrameLayout {
    /** Messages sent to the game, each {gameObject, method, message}, in order. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextView label = new TextView(context);
        label.setText("Unity player");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, message});
        }
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        System.out.println("UnityPlayer.destroy");
    }
}
