// Stand-in for the Flutter engine's text-input target: 1 none, 2 a framework client, 3 a platform view.
package common

class InputTarget(@JvmField val type: Int, @JvmField val id: Int, @JvmField val kind: Int)
