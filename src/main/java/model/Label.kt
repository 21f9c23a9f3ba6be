package model

/** A type name ("mobile", "home", "custom"…) plus an optional custom label. */
data class Label(val value: String, val label: String? = null) {
    fun toJson(): Map<String, Any?> = buildMap { put("value", value); label?.let { put("label", it) } }

    companion object {
        /**
         * A missing or non-string value becomes "other", and a non-string label becomes null.
         */
        fun fromJson(json: Map<String, Any?>): Label = Label(json["value"] as? String ?: "other", json["label"] as? String)
    }
}
