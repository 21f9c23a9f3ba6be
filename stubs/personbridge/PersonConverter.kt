// Stand-in for androidx Person.toAndroidPerson.
package personbridge

import android.app.Person
import people.PersonInfo

object PersonConverter {
    @JvmStatic
    fun toPlatformPerson(person: PersonInfo): Person = Person.Builder().setName(person.name)
        .setIcon(person.icon?.toIcon(null)).setUri(person.uri).setKey(person.key)
        .setBot(person.isBot).setImportant(person.isImportant).build()
}
