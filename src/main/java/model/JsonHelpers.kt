package model

/** The map codec's shared steps: encoded lists, optional values and objects, labels. */
@Suppress("UNCHECKED_CAST")
object JsonHelpers {
    /** Puts [key] → the encoded list, leaving the key out for a null or empty list. */
    fun encodeList(map: MutableMap<String, Any?>, key: String, list: List<*>?, encode: (Any?) -> Any?) {
        if (!list.isNullOrEmpty()) map[key] = list.map(encode)
    }

    /**
     * Each decoded item is cast to RawContactRef?, so decode must return one of those or null.
     */
    fun decodeList(map: Map<String, Any?>, key: String, decode: (Any?) -> Any?): List<RawContactRef?> =
        (map[key] as? List<*>).orEmpty().map { decode(it) as RawContactRef? }

    fun decodeOptional(key: String, map: Map<String, Any?>): Any? = map[key]

    fun <T> decodeOptionalObject(map: Map<String, Any?>, key: String, fromJson: (Map<String, Any?>) -> T): T? =
        (map[key] as? Map<String, Any?>)?.let(fromJson)

    /**
     * A missing or non-map label decodes from an empty map, which yields Label.fromJson's
     * defaults.
     */
    fun <T> decodeLabel(map: Map<String, Any?>, fromJson: (Map<String, Any?>) -> T): T = fromJson(map["label"] as? Map<String, Any?> ?: emptyMap())
}
