/*
 * Tracks elapsed time since first launch and since the current session began, both held in
 * preferences as milliseconds; call init before either getter, because it sets both fields.
 */
package app.util;

import app.singleton.SingletonFactory;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class InstallClock extends SingletonFactory {
	public static InstallClock getShared() { return SingletonFactory.getInstance(InstallClock.class); }

	public long firstLaunchTime;
	public long sessionStartTime;

	public int getSessionSeconds() {
		final long now = System.currentTimeMillis();
		// Integer division drops the remainder, so 2500 ms gives 2; a clock reading at or before
		// the start gives 0.
		return (now > sessionStartTime) ? (int)((now - sessionStartTime) / 1000) : 0;
	}

	public long getInstallAgeMillis() {
		long now = System.currentTimeMillis();
		return (now > firstLaunchTime) ? now - firstLaunchTime : 0;
	}
	

	public void init() {
		final long now = System.currentTimeMillis();
		firstLaunchTime = PrefsStore.getLong(StringDecoder.decrypt(new byte[]{}, 160), 0);
		// A stored 0 counts as no first launch, so the current time is saved and used.
		if (0 == firstLaunchTime) {
			PrefsStore.putLong(StringDecoder2.decrypt(new byte[]{}, 1), now);
			firstLaunchTime = now;
		}
		long check = PrefsStore.getLong(StringDecoder.decrypt(new byte[]{}, 105), 0);
		if (check > 0) {
			// an earlier session was recorded; nothing further is done with it
		}
		// Written only after the earlier session value has been read.
		PrefsStore.putLong(StringDecoder.decrypt(new byte[]{}, 82), now);
		sessionStartTime = now;
	}
}
