package ads.control;

import com.razerdp.annotations.modules.ServiceImpl;

import app.activity.AdClickListener;

/** The SDK service com.welnofen.ServiceRegistry registers; nothing in the app calls a member of it. */
@ServiceImpl
public class SdkServiceImpl implements AdClickListener {
}
