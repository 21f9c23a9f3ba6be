package factory

import android.content.res.Configuration
import android.content.res.Resources

/** The lazy probes of the app; kind 6 asks whether the system is in night mode (no context needed). */
class LazyInitializer(kind: Int) : () -> Boolean {
    /**
     * kind is ignored. Reads the system configuration, so an app-level night mode override is not
     * seen.
     */
    override fun invoke(): Boolean =
        Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
