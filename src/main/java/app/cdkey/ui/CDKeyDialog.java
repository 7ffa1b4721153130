/*
 * Shows a dialog where the user types a key and submits it to a registered listener. onCreate
 * builds the view with initView, sizes the window to 90% of the screen width and lets a touch
 * outside close it. onClick first fades the tapped view in. For submit, it then rejects empty
 * input with a toast or forwards the text to the listener. For cancel, it dismisses the dialog.
 */
package app.cdkey.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ex.mmmsj.vivo.R;

import strings.decode.MessageStringDecoder;
import strings.decode.StringDecoder;

public class CDKeyDialog extends Dialog implements View.OnClickListener {

    // CD key input
    public EditText cdkeyCode;
    // cancel button
    public ImageView ivCancel;
    // submit button
    public ImageView ivSubmit;

    public LayoutInflater inflater;

    /**
     * Optional. When it is null, submitting non-empty text only plays the fade animation.
     */
    public OnCDKeySubmitListener listener;

    public interface OnCDKeySubmitListener {
        void startUseCDKey(String cdKey);
    }


    public CDKeyDialog(@NonNull Context context, int defStyleRes) {
        super(context, defStyleRes);
    }


    /**
     * Width is derived from the screen width; for example, 1080 pixels at ratio 0.9 gives (int)
     * 972.0 = 972 pixels, while the height wraps the content.
     */
    public void setWidthRatio (float ratio) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double w = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int)(w * ratio);
        window.setAttributes(params);
    }

    public void initView(){
        Context context = getContext();
        String packageName= context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 208));
        // Inflated with no parent, so the dialog receives the layout's root through setContentView
        // below.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.uw4, null);

        ivCancel = (ImageView) root.findViewById(R.id.qou);
        cdkeyCode = (EditText) root.findViewById(R.id.iib);
        ivSubmit = (ImageView) root.findViewById(R.id.b5h);

        // Both buttons share this dialog as listener, and onClick tells them apart by view id.
        ivSubmit.setOnClickListener(this);
        ivCancel.setOnClickListener(this);

        this.setContentView(root);

        Window dialogWindow = this.getWindow();
        // A transparent window background leaves only the inflated layout visible around the
        // content.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnCDKeySubmitListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        // Alpha goes from 0 to 1 over 300 ms as press feedback on whichever view was tapped,
        // before any branch runs.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,View.ALPHA,0F,1.0F);
        animator.setDuration(100 * 3);
        animator.start();
        // submit button
        if(view.getId() == R.id.b5h ){
            String cdKey = cdkeyCode.getText().toString();
            // Only zero-length text is caught here; whitespace-only input still reaches the
            // listener.
            if (TextUtils.isEmpty(cdKey)){
                Toast.makeText(this.getContext(),MessageStringDecoder.decodeString(new byte[]{}, 88),Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.startUseCDKey(cdKey);
            }

        }
        else if(view.getId() == R.id.qou){
            // Cancel only closes the dialog; the listener is not told.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        // Set window size
        this.setWidthRatio(0.9F);
        // Touching outside the dialog dismisses it the same way the cancel button does.
        this.setCanceledOnTouchOutside(true);
    }

}
