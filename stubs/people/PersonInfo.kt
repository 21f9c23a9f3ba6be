// Stand-in for androidx Person: the person attached to a contact shortcut.
package people

import androidx.core.graphics.drawable.IconCompat

class PersonInfo {
    var name: CharSequence? = null
    var icon: IconCompat? = null
    var uri: String? = null
    var key: String? = null
    var isBot = false
    var isImportant = false
}
