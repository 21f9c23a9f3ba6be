// Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric
// lacks: the Calendars table only, SQLite-backed, as far as the calendar plugin's calls reach.
package com.android.providers.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars

class CalendarProvider2 : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(d: SQLiteDatabase) = d.execSQL(
                "CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, name TEXT, " +
                    "calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER, ownerAccount TEXT, " +
                    "visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1)")
            override fun onUpgrade(d: SQLiteDatabase, o: Int, n: Int) {}
        }.writableDatabase
        return true
    }

    /** content://com.android.calendar/calendars[/#] → the row selection; anything else is unknown. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<out String>?> {
        // Only the Calendars table is known here; events, instances and the device provider's
        // other tables fail as unknown.
        require(uri.pathSegments.firstOrNull() == "calendars") { "Unknown URI $uri" }
        val id = uri.pathSegments.getOrNull(1) ?: return selection to args
        return (if (selection == null) "_id=?" else "_id=? AND ($selection)") to arrayOf(id, *(args ?: emptyArray()))
    }

    /**
     * Every query throws here, unlike the device provider, which returns a Cursor.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        throw UnsupportedOperationException("Not supported")

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        where(uri, null, null)
        return ContentUris.withAppendedId(Calendars.CONTENT_URI, db.insertOrThrow("Calendars", null, values)).also { changed() }
    }

    /**
     * Updates throw too; the device provider applies them and returns the row count.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        throw UnsupportedOperationException("Not supported")

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        where(uri, selection, args).let { (w, a) -> db.delete("Calendars", w, a) }.also { if (it > 0) changed() }

    override fun getType(uri: Uri): String? = null

    private fun changed() = context!!.contentResolver.notifyChange(CalendarContract.CONTENT_URI, null)
}
