/*
 * Value types for a contact's fields. Each one carries an optional PropertyMetadata and a withId
 * that returns a copy stamped with a Data row id, all through the shared withData helper.
 * PhoneNumber also encodes itself to a map.
 */
package model

/**
 * A null metadata starts from PropertyMetadata(null, null), and only dataId changes, to the id's
 * decimal text, so rawContactId is kept. For example, withId(42) on null metadata gives
 * PropertyMetadata("42", null).
 */
private fun PropertyMetadata?.withData(id: Long) = (this ?: PropertyMetadata(null, null)).copy(dataId = id.toString())

data class AddressRow(
    val label: Label, val formatted: String?, val street: String?, val city: String?, val state: String?,
    val postalCode: String?, val country: String?, val poBox: String?, val neighborhood: String?, val metadata: PropertyMetadata?,
) { fun withId(id: Long) = copy(metadata = metadata.withData(id)) }

data class EmailAddress(val address: String, val isPrimary: Boolean?, val label: Label, val metadata: PropertyMetadata?) {
    /**
     * The custom label text, which is null unless the Label carries one.
     */
    val customLabel: String? get() = label.label
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
}

/**
 * dateValue zero-pads the year to four digits (987 gives "0987") and the month and day to two;
 * month and day are not range-checked.
 */
data class DateEvent(val year: Int?, val month: Int, val day: Int, val label: Label, val metadata: PropertyMetadata?) {
    /** Event.START_DATE text: yyyy-MM-dd, or --MM-dd without a year. */
    fun dateValue(): String = (year?.let { "%04d".format(it) } ?: "-") + "-%02d-%02d".format(month, day)
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
}

data class InstantMessage(val username: String, val label: Label, val metadata: PropertyMetadata?) {
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
}

data class Note(val note: String, val metadata: PropertyMetadata?) {
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
}

data class Organization(
    val name: String?, val jobTitle: String?, val departmentName: String?, val phoneticName: String?,
    val jobDescription: String?, val symbol: String?, val officeLocation: String?, val metadata: PropertyMetadata?,
) {
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
    /**
     * True only for text with at least one non-whitespace character; null, empty and blank all
     * give false.
     */
    companion object { fun isSet(v: String?) = !v.isNullOrBlank() }
}

data class Relation(val name: String, val label: Label, val metadata: PropertyMetadata?) {
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
}

data class Website(val url: String, val label: Label, val metadata: PropertyMetadata?) {
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
}

/** A phone entry of a contact. */
data class PhoneNumber(
    val number: String, val normalizedNumber: String?, val label: Label, val isPrimary: Boolean? = null,
    val metadata: PropertyMetadata? = null,
) {
    val customLabel: String? get() = label.label
    fun withId(id: Long) = copy(metadata = metadata.withData(id))
    /**
     * number and label are always written, while normalizedNumber, isPrimary and metadata are
     * written only when non-null, so the default null isPrimary leaves no key.
     */
    fun toJson(): Map<String, Any?> = buildMap {
        put("number", number); normalizedNumber?.let { put("normalizedNumber", it) }
        isPrimary?.let { put("isPrimary", it) }; put("label", label.toJson()); metadata?.let { put("metadata", it.toJson()) }
    }
}
