/*
 * True only when the string is non-null and contains at least one non-whitespace character.
 */
package app.contacts.text

fun String?.hasText(): Boolean = !isNullOrBlank()
