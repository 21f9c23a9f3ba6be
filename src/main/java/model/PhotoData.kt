/*
 * PropertyMetadata converts to a map that holds only its non-null ids, and fromJson turns any
 * non-String value back into null. PhotoData encodes each present image as single-line Base64
 * (NO_WRAP) next to its metadata map.
 */
package model

import android.util.Base64

/** The identity of a Data row a field came from. */
data class PropertyMetadata(val dataId: String?, val rawContactId: String?) {
    fun toJson(): Map<String, Any?> = buildMap { dataId?.let { put("dataId", it) }; rawContactId?.let { put("rawContactId", it) } }

    companion object {
        fun fromJson(json: Map<String, Any?>) = PropertyMetadata(json["dataId"] as? String, json["rawContactId"] as? String)
    }
}

/**
 * A plain class rather than a data class, so equals compares references, not the byte arrays.
 */
class PhotoData(val thumbnail: ByteArray?, val fullSize: ByteArray?, val metadata: PropertyMetadata?) {
    fun toJson(): Map<String, Any?> = buildMap {
        thumbnail?.let { put("thumbnail", Base64.encodeToString(it, Base64.NO_WRAP)) }
        fullSize?.let { put("fullSize", Base64.encodeToString(it, Base64.NO_WRAP)) }
        metadata?.let { put("metadata", it.toJson()) }
    }
}

data class StructuredName(
    val first: String?, val middle: String?, val last: String?, val prefix: String?, val suffix: String?,
    val phoneticFirst: String?, val phoneticMiddle: String?, val phoneticLast: String?, val nickname: String?,
    val metadata: PropertyMetadata?,
)
