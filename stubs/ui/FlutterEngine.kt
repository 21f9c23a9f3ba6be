// Stand-in for the Flutter engine: owns the one in-process messenger that the channels use.
package ui

import channel.BinaryMessenger

class FlutterEngine {
    val binaryMessenger = BinaryMessenger()

    fun destroy() = binaryMessenger.clear()
}
