/*
 * Extensions that put a Data row's TYPE and LABEL values onto an operation builder.
 */
package app.contacts.provider

import android.content.ContentProviderOperation
import android.provider.ContactsContract.Data

/** Writes the TYPE (data2) and LABEL (data3) values. */
fun ContentProviderOperation.Builder.withTypeValues(v: Pair<Int, String?>): ContentProviderOperation.Builder =
    withValue(Data.DATA2, v.first).withValue(Data.DATA3, v.second)

/**
 * Sets DATA3 only for a non-null label; otherwise the builder is returned untouched and the column
 * is not written.
 */
fun ContentProviderOperation.Builder.withCustomLabel(label: String?): ContentProviderOperation.Builder =
    if (label != null) withValue(Data.DATA3, label) else this
