// Stand-in for ShortcutInfoCompat's API 29 builder calls.
package shortcutpersons

import android.app.Person
import android.content.pm.ShortcutInfo

object ShortcutApi29 {
    fun setPersons(b: ShortcutInfo.Builder, persons: Array<Person>) = b.setPersons(persons)
    fun setLongLived(b: ShortcutInfo.Builder, longLived: Boolean) = b.setLongLived(longLived)
}
