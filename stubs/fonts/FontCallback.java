// Stand-in for androidx's font-request callback: receives the result of a font load.
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);

    void onFontFailed(int reason);
}
