/*
 * Abstract unit of work, dispatched with an AdConfig and a Completion.
 */
package app.callbacks;

import ad.nativebridge.AdConfig;

public abstract class Task {
    public interface Completion { }

    public boolean active;

    public abstract void dispatch(AdConfig config, Completion completion);
}
