// Stand-in for androidx ShortcutInfoCompat: one shortcut before it is built.
package shortcuts;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import androidx.core.graphics.drawable.IconCompat;
import java.util.Set;
import people.PersonInfo;

/**
 * No checks: androidx's build() rejects missing label or intents.
 */
public class ShortcutSpec {
    public Context context;
    public String id;
    public CharSequence label;
    public IconCompat icon;
    public Intent[] intents;
    public Set<String> categories;
    public boolean longLived;
    public PersonInfo[] persons;
    public PersistableBundle extras;
}
