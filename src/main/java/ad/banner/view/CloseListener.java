/*
 * Callback run during a view's full release, before its references clear.
 */
package ad.banner.view;

public interface CloseListener {

    public void onClose();
}
