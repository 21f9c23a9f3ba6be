// Stand-in for the Flutter engine's text-input min/max finder (TextInputPlugin's MinMax).
package com.google.android.gms.internal.firebase_auth_api

/**
 * Maps points through the column-major 4x4 matrix m and widens bounds = [minX, maxX, minY, maxY]
 * (the caller's array) to hold each mapped point.
 */
class x2_2(private val isAffine: Boolean, private val m: DoubleArray, private val bounds: DoubleArray) {
    fun a(x: Double, y: Double) {
        val w = if (isAffine) 1.0 else m[3] * x + m[7] * y + m[15]
        val px = (m[0] * x + m[4] * y + m[12]) / w
        val py = (m[1] * x + m[5] * y + m[13]) / w
        bounds[0] = minOf(bounds[0], px)
        bounds[1] = maxOf(bounds[1], px)
        bounds[2] = minOf(bounds[2], py)
        bounds[3] = maxOf(bounds[3], py)
    }
}
