// Stand-in for the Flutter engine's text-input channel types: a field's configuration and its
// editing state.
package textinput

class TextConfiguration(@JvmField val autofill: Autofill?) {
    class Autofill(@JvmField val editState: EditingState?)
}

class EditingState(@JvmField val text: String, @JvmField val composingStart: Int, @JvmField val composingEnd: Int)
