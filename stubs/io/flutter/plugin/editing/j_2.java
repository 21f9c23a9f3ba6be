// Stand-in for the Flutter engine's text-input plugin: the state of the bound input client.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import common.InputTarget;
import textinput.EditingState;
import textinput.TextConfiguration;

public class j_2 {
    public final View a;
    public final InputMethodManager b;
    public InputTarget e = new InputTarget(1, 0, 0);
    public TextConfiguration f;
    public f_2 h;
    /** Restart pending. */
    public boolean i;
    /** Last client rect. */
    public Rect m;
    /** Last known state. */
    public EditingState o;
    /** Input locked. */
    public boolean p;
    /** The current field's autofill config. */
    public TextConfiguration.Autofill autofill;

    public j_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        h = new f_2(null, view);
    }

    /** Ends the previous field's autofill session. */
    public void c() { autofill = null; }

    /** Keeps the field's autofill config. */
    public void d(TextConfiguration configuration) { autofill = configuration.autofill; }
}
