/*
 * Callback that receives a logged event's origin, name and parameter bundle.
 */
package app.flags;

import android.os.Bundle;

public interface EventListener {
    void logEvent(String origin, String name, Bundle params);
}
