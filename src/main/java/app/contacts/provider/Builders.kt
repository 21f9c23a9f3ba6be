package app.contacts.provider

import android.content.ContentProviderOperation

/** Writes the TYPE (data2) and LABEL (data3) values. */
fun ContentProviderOperation.Builder.withTypeValues(v: Pair<Int, String?>): ContentProviderOperation.Builder =
    withValue("data2", v.first).withValue("data3", v.second)

fun ContentProviderOperation.Builder.withCustomLabel(label: String?): ContentProviderOperation.Builder =
    if (label != null) withValue("data3", label) else this
