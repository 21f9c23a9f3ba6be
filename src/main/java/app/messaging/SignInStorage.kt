/*
 * A process-wide singleton over a private shared-preferences file. It is built from the
 * application context, so the context it holds is not an activity. initialize must run before
 * retrieve, because retrieve reads the lateinit preferences and throws if they are unset. Both
 * take the same lock.
 */
package app.messaging

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Keeps the saved sign-in account id and the per-account options JSON in a private prefs file.
 */
class SignInStorage private constructor(private val context: Context) {
    @JvmField val lock = ReentrantLock()
    lateinit var preferences: SharedPreferences

    /** Opens the prefs once. */
    fun initialize() = lock.withLock {
        // Repeated calls keep the first preferences object.
        if (!::preferences.isInitialized) {
            preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
        }
    }

    fun retrieve(key: String): String? = lock.withLock { preferences.getString(key, null) }

    companion object {
        private var instance: SignInStorage? = null

        @JvmStatic @Synchronized
        fun getInstance(context: Context): SignInStorage =
                instance ?: SignInStorage(context.applicationContext).also { instance = it }

        /**
         * Joins with a colon; prefix a and id 7 give a:7.
         */
        @JvmStatic fun buildKey(prefix: String, id: String) = "$prefix:$id"
    }
}
