package plugin

import android.content.Context

/**
 * The application Context the messaging store opens its prefs with; set at the program's start.
 */
object ContextHolder {
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    @JvmStatic lateinit var context: Context
}
