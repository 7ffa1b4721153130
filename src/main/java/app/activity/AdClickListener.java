package app.activity;

/** The service type the SDK service ({@link ads.control.SdkServiceImpl}) is registered under. */
public interface AdClickListener {
}
