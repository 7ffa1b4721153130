/*
 * start() packs a page class name and a string map into an Intent; onCreate rebuilds the map and
 * creates the page by reflection, then resume, back key, permission results and destroy are
 * forwarded to it. Creation can fail and finish the activity, so each forwarding method checks
 * page for null.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

// Hosts one BaseActivityPage, named by class in the start intent, with its string parameters.
public class PageHostActivity extends Activity {
    private static final String EXTRA_PAGE = "union_page";
    private static final String EXTRA_PARAMS = "union_params";
    private BaseActivityPage page;

    /**
     * params must not be null; each entry becomes a string extra inside a nested Bundle.
     */
    public static void start(Context context, Class<? extends BaseActivityPage> pageClass, Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : params.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        Intent intent = new Intent(context, PageHostActivity.class);
        intent.putExtra(EXTRA_PAGE, pageClass.getName());
        intent.putExtra(EXTRA_PARAMS, bundle);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        Bundle bundle = getIntent().getBundleExtra(EXTRA_PARAMS);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, bundle.getString(key));
            }
        }
        try {
            // getConstructor finds only a public (Activity, Map) constructor, so every page class
            // needs one; an unknown or missing class name, a missing constructor, a throwing
            // constructor or a class that is not a BaseActivityPage all land in the catch.
            page = (BaseActivityPage) Class.forName(getIntent().getStringExtra(EXTRA_PAGE))
                    .getConstructor(Activity.class, Map.class).newInstance(this, params);
        } catch (Exception e) {
            LOG.e("PageHostActivity", "cannot create page", e);
            // Finishing here leaves page null, which is why the later callbacks test it.
            finish();
            return;
        }
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onShow();
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key first; the activity's default handling runs only when the
        // page returns false.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own onDestroy.
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }
}
