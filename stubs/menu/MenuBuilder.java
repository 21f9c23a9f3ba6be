// Stand-in for appcompat's MenuBuilder, on the framework's internal menu builder.
package menu;

import android.content.Context;

public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
    public MenuBuilder(Context context) { super(context); }
}
