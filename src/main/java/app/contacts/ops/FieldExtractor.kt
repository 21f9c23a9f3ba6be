/*
 * A one-argument function whose kind chooses which field to read from a contact data model, after
 * casting the argument to that model type. Most kinds return the row's metadata dataId, which is
 * null when metadata is absent. Kind 4 returns whether a Note's text is non-empty, 19 an email's
 * address, and 24 a phone number. Several kinds repeat the same read, such as 13 and 21, and any
 * kind outside 0 to 28 reads an AddressRow's dataId. An argument of the wrong type throws
 * ClassCastException.
 */
package app.contacts.ops

import model.AddressRow
import model.PhoneNumber
import model.DateEvent
import model.EmailAddress
import model.InstantMessage
import model.Note
import model.Organization
import model.Relation
import model.Website

class FieldExtractor(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Kinds 0 to 3 and 5 to 9 return the fixed string "?" whatever the input.
            0 -> "?"
            1 -> "?"
            2 -> "?"
            3 -> "?"
            4 -> (p1 as Note).note.isNotEmpty()
            5 -> "?"
            6 -> "?"
            7 -> "?"
            8 -> "?"
            9 -> "?"
            10 -> (p1 as Relation).metadata?.dataId
            11 -> (p1 as AddressRow).metadata?.dataId
            12 -> (p1 as Organization).metadata?.dataId
            13 -> (p1 as EmailAddress).metadata?.dataId
            14 -> (p1 as InstantMessage).metadata?.dataId
            15 -> (p1 as DateEvent).metadata?.dataId
            16 -> (p1 as Note).metadata?.dataId
            17 -> (p1 as Website).metadata?.dataId
            18 -> (p1 as PhoneNumber).metadata?.dataId
            19 -> (p1 as EmailAddress).address
            20 -> (p1 as Organization).metadata?.dataId
            21 -> (p1 as EmailAddress).metadata?.dataId
            22 -> (p1 as Website).metadata?.dataId
            23 -> (p1 as Relation).metadata?.dataId
            // Returns the phone number itself, not metadata.
            24 -> (p1 as PhoneNumber).number
            25 -> (p1 as PhoneNumber).metadata?.dataId
            26 -> (p1 as Note).metadata?.dataId
            27 -> (p1 as DateEvent).metadata?.dataId
            28 -> (p1 as InstantMessage).metadata?.dataId
            else -> (p1 as AddressRow).metadata?.dataId
        }
}
