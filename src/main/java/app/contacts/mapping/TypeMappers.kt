package app.contacts.mapping

import model.Label

/** Label names to TYPE values of one Data kind, both ways; [custom] is the kind's TYPE_CUSTOM. */
open class TypeMapper(private val types: Map<String, Int>, private val custom: Int = 0) {
    /** TYPE and LABEL column values: the known TYPE, else TYPE_CUSTOM with the label. */
    open fun toColumnValues(value: String, label: String?): Pair<Int, String?> =
        types[value]?.let { it to null } ?: (custom to label)

    /** The Label read back from the TYPE and LABEL columns. */
    fun toLabel(type: Int?, label: String?): Label =
        Label(types.entries.firstOrNull { it.value == type }?.key ?: "custom", label)
}

/**
 * A name's position is its TYPE value, and empty strings hold unused positions. For example,
 * names("", "home", "work") gives home to 1 and work to 2.
 */
private fun names(vararg n: String) = n.withIndex().filter { it.value.isNotEmpty() }.associate { it.value to it.index }

/**
 * For example, "home" maps to 1, "mobile" to 2 and "mms" to 20; unknown names map to 0 with the
 * label.
 */
object PhoneTypeMapper : TypeMapper(names(
    "", "home", "mobile", "work", "faxWork", "faxHome", "pager", "other", "callback", "car", "companyMain", "isdn",
    "main", "otherFax", "radio", "telex", "ttyTdd", "workMobile", "workPager", "assistant", "mms",
))
object EmailTypeMapper : TypeMapper(names("", "home", "work", "other", "mobile"))
object AddressTypeMapper : TypeMapper(names("", "home", "work", "other"))
/**
 * For example, "anniversary" maps to 1 and "birthday" to 3.
 */
object EventTypeMapper : TypeMapper(names("", "anniversary", "other", "birthday"))
object RelationTypeMapper : TypeMapper(names(
    "", "assistant", "brother", "child", "domesticPartner", "father", "friend", "manager", "mother", "parent",
    "partner", "referredBy", "relative", "sister", "spouse",
))
object WebsiteTypeMapper : TypeMapper(names("", "homepage", "blog", "profile", "home", "work", "ftp", "other"))

/** Im PROTOCOL and CUSTOM_PROTOCOL: a known protocol, else PROTOCOL_CUSTOM (-1) named by the label or value. */
object SocialMediaTypeMapper : TypeMapper(names(
    "aim", "msn", "yahoo", "skype", "qq", "googleTalk", "icq", "jabber", "netmeeting",
), -1) {
    /**
     * With no label the value names the custom protocol. For example, "aim" gives (0, null) and an
     * unknown "matrix" gives (-1, "matrix").
     */
    override fun toColumnValues(value: String, label: String?): Pair<Int, String?> =
        super.toColumnValues(value, label ?: value)
}
