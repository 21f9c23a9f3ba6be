// Stand-in for the Flutter engine's listenable editing state: the editable text and its listeners.
package io.flutter.plugin.editing;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import java.util.ArrayList;
import java.util.List;

import textinput.EditingState;

public class f_2 extends SpannableStringBuilder {
    public final List<j_2> listeners = new ArrayList<>();

    public f_2(EditingState state, View view) {
        if (state != null) f(state);
    }

    public void a(j_2 listener) { listeners.add(listener); }

    public void e(j_2 listener) { listeners.remove(listener); }

    /** Applies the state's text and composing region. */
    public void f(EditingState state) {
        replace(0, length(), state.text);
        if (state.composingStart >= 0 && state.composingEnd > state.composingStart) {
            BaseInputConnection.setComposingSpans(this, state.composingStart, state.composingEnd);
        } else {
            BaseInputConnection.removeComposingSpans(this);
        }
    }
}
