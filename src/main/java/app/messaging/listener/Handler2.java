/*
 * Callback contract that receives a built Request2 together with a Profile.
 */
package app.messaging.listener;

import app.messaging.model.Profile;
import app.messaging.model.Request2;

public interface Handler2 {
    void handle(Request2 request, Profile value);
}
