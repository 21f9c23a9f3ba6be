// Stand-in for the device's blocked-number provider (BlockedNumberContract, authority com.android.blockednumber), which
// Robolectric lacks: the blocked table (insert, query) and the call() methods behind canCurrentUserBlockNumbers,
// isBlocked and unblock, in in-memory SQLite. It does not check that the caller is the default dialer or SMS app.
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.UserManager
import android.provider.BlockedNumberContract
import android.provider.BlockedNumberContract.BlockedNumbers
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager

class BlockedNumberProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "original_number TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, e164_number TEXT)")
        }
        return true
    }

    /**
     * Only the bare blocked-table URI passes; the platform provider also takes blocked/<id> item
     * URIs.
     */
    private fun table(uri: Uri) = "blocked".also { require(uri.pathSegments == listOf(it)) { "Unknown URI: $uri" } }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        require(!values?.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER).isNullOrEmpty()) { "Missing original_number" }
        // Values are stored as given; unlike the platform provider, the E.164 column is not filled
        // in from the number.
        return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, db.insertOrThrow(table(uri), null, values))
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, sort)

    /**
     * The platform provider deletes rows by selection or by item URI; this stub refuses all
     * deletes.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = throw UnsupportedOperationException("Not supported")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        throw UnsupportedOperationException("Update is not supported")

    /**
     * The platform provider answers the blocked list and item MIME types; this stub gives null.
     */
    override fun getType(uri: Uri): String? = null

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
        // A number matches a row by its original form, or by its E.164 form in the SIM's (else the network's) country.
        val match = "${BlockedNumbers.COLUMN_ORIGINAL_NUMBER} = ? OR ${BlockedNumbers.COLUMN_E164_NUMBER} = ?"
        val tm = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val country = tm.simCountryIso.ifEmpty { tm.networkCountryIso }.uppercase()
        val forms = arrayOf(arg.orEmpty(), PhoneNumberUtils.formatNumberToE164(arg.orEmpty(), country) ?: arg.orEmpty())
        when (method) {
            BlockedNumberContract.METHOD_CAN_CURRENT_USER_BLOCK_NUMBERS -> putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS,
                context!!.getSystemService(UserManager::class.java)!!.isSystemUser)
            BlockedNumberContract.METHOD_IS_BLOCKED -> putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED,
                db.query("blocked", null, match, forms, null, null, null).use { it.count > 0 })
            BlockedNumberContract.METHOD_UNBLOCK -> putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, db.delete("blocked", match, forms))
            else -> throw IllegalArgumentException("Unsupported method: $method")
        }
    }
}
