package bridge

import android.media.Ringtone

/** Keeps the alarm ringtone sounding until it is stopped (API 28). */
object RingtoneHelper {
    fun prepareForPlayback(ringtone: Ringtone) {
        ringtone.isLooping = true
    }
}
