/*
 * Pairs a selection clause with its argument values, either of which may be null.
 */
package app.contacts.ops

data class QuerySelection(val selection: String?, val selectionArgs: Array<String>?)
