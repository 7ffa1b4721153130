package privacy.dialog;

import android.app.Dialog;
import android.content.Context;

import app.toast.DensityUtils2;

/** A dialog with the given theme and content, its window width and height in dp (-1 match, -2 wrap). */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, int width, int height, int layout, int theme) {
        super(context, theme);
        setContentView(layout);
        getWindow().setLayout(width > 0 ? DensityUtils2.dpToPx(context, width) : width,
                height > 0 ? DensityUtils2.dpToPx(context, height) : height);
    }
}
