// Stand-in for a Flutter engine outline class: builds the repeating alarm vibration (API 26).
package io.flutter.plugin.editing

import android.os.VibrationEffect

object i_2 {
    fun e(pattern: LongArray): VibrationEffect = VibrationEffect.createWaveform(pattern, 1)
}
