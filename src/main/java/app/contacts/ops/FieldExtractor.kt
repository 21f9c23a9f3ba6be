package app.contacts.ops

import model.AddressRow
import model.BlockedNumberInfo
import model.DateEvent
import model.EmailAddress
import model.InstantMessage
import model.Note
import model.Organization
import model.Relation
import model.Website

/**
 * Per-kind field selectors. Kinds 0–3 and 5–9 ignore the input and always return "?".
 */
class FieldExtractor(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> "?"
            1 -> "?"
            2 -> "?"
            3 -> "?"
            // True only for notes with non-empty text.
            4 -> (p1 as Note).text.isNotEmpty()
            5 -> "?"
            6 -> "?"
            7 -> "?"
            8 -> "?"
            9 -> "?"
            // Null metadata yields null instead of throwing. compareBy sorts such items first.
            10 -> (p1 as Relation).metadata?.column
            11 -> (p1 as AddressRow).metadata?.column
            12 -> (p1 as Organization).metadata?.column
            13 -> (p1 as EmailAddress).metadata?.column
            14 -> (p1 as InstantMessage).metadata?.column
            15 -> (p1 as DateEvent).metadata?.column
            16 -> (p1 as Note).metadata?.column
            17 -> (p1 as Website).metadata?.column
            18 -> (p1 as BlockedNumberInfo).metadata?.column
            // Returns the raw address string, not metadata.
            19 -> (p1 as EmailAddress).address
            20 -> (p1 as Organization).metadata?.column
            21 -> (p1 as EmailAddress).metadata?.column
            22 -> (p1 as Website).metadata?.column
            23 -> (p1 as Relation).metadata?.column
            // Returns the blocked number itself, not metadata.
            24 -> (p1 as BlockedNumberInfo).number
            25 -> (p1 as BlockedNumberInfo).metadata?.column
            26 -> (p1 as Note).metadata?.column
            27 -> (p1 as DateEvent).metadata?.column
            28 -> (p1 as InstantMessage).metadata?.column
            else -> (p1 as AddressRow).metadata?.column
        }
}
