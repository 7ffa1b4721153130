/*
 * Contract for receiving an activity's result code and data, and for handling an incoming intent.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener extends ActivityCallback {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);
}
