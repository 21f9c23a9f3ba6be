package plugin

import android.database.Cursor

/** Reads by column name; null when the column is absent or NULL. */
object CursorExtensions {
    /**
     * getColumnIndex gives -1 for an unknown column. That case and a NULL value both map to null.
     */
    private fun Cursor.index(column: String) = getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }

    fun getString(cursor: Cursor, column: String): String? = cursor.index(column)?.let(cursor::getString)

    fun getLong(cursor: Cursor, column: String): Long? = cursor.index(column)?.let(cursor::getLong)

    fun getBlob(cursor: Cursor, column: String): ByteArray? = cursor.index(column)?.let(cursor::getBlob)
}

fun Cursor.getString(column: String): String? = CursorExtensions.getString(this, column)
