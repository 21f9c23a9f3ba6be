package start

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentValues
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.MediaStore
import android.provider.MediaStore.Audio.Media
import android.telephony.TelephonyManager
import com.android.providers.calendar.CalendarProvider2
import device.BlockedNumberProvider
import device.ContactsProvider
import device.IccProvider
import device.MediaProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The platform providers a device holds and Robolectric lacks, registered under their authorities. */
object DeviceProviders {
    fun install() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(BlockedNumberProvider::class.java, BlockedNumberContract.AUTHORITY)
        Robolectric.setupContentProvider(IccProvider::class.java, "icc")
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        Robolectric.setupContentProvider(CalendarProvider2::class.java, CalendarContract.AUTHORITY)
        // A device's alarm and ring streams are not silent; Robolectric starts every stream at volume 0.
        val audio = context().getSystemService(AudioManager::class.java)!!
        // Volume 5 on each stream; flags 0 shows no volume UI and plays no sound.
        for (stream in listOf(AudioManager.STREAM_ALARM, AudioManager.STREAM_RING)) audio.setStreamVolume(stream, 5, 0)
        // The system sounds on the internal volume, each the default of its kind; the media player plays them.
        listOf(Triple("Ring Ring", RingtoneManager.TYPE_RINGTONE, Media.IS_RINGTONE), Triple("Chime", RingtoneManager.TYPE_NOTIFICATION,
            Media.IS_NOTIFICATION), Triple("Wake Up", RingtoneManager.TYPE_ALARM, Media.IS_ALARM)).forEach { (title, type, kind) ->
            val values = ContentValues().apply { put(Media.TITLE, title); put(kind, 1); put(Media.MIME_TYPE, "audio/ogg") }
            // The !! stops setup here if the media provider does not return a row URI.
            val uri = context().contentResolver.insert(Media.INTERNAL_CONTENT_URI, values)!!
            // The new row becomes the default sound of its kind (ringtone, notification or alarm).
            RingtoneManager.setActualDefaultRingtoneUri(context(), type, uri)
            // Both the row's own URI and the settings default URI of the kind are registered, so
            // the shadow player has media info for whichever one it is handed.
            for (playable in listOf(uri, RingtoneManager.getDefaultUri(type))) {
                // MediaInfo(3000, 0): a 3000 ms sound that is prepared with no delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playable.toString()), ShadowMediaPlayer.MediaInfo(3000, 0))
            }
        }
    }

    /** A SIM in the phone: its country, and two contacts stored through the SIM provider's own insert. */
    fun seedSim() {
        // A lowercase ISO 3166 country code.
        shadowOf(context().getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        // The second SIM contact has an empty tag, so no name, and a number with no country code.
        listOf("Ada Lovelace" to "+44 20 7946 0001", "" to "(650) 555-0100").forEach { (tag, number) ->
            context().contentResolver.insert(Uri.parse("content://icc/adn"),
                ContentValues().apply { put("tag", tag); put("number", number) })
        }
    }

    /**
     * The owner's account, added through the AccountManager and made the contacts' default account through the
     * contacts provider's own call, and the owner's "me" contact (a name, a phone, an email) in the provider's profile.
     */
    fun seedOwner() {
        val account = Account("me@example.org", "com.example")
        AccountManager.get(context()).addAccountExplicitly(account, null, null)
        // Runs after addAccountExplicitly, so the account already exists in the AccountManager
        // when it becomes the default.
        ContactsContract.Settings.setDefaultAccount(context().contentResolver, account)
        // An empty raw contact in the profile; its id is the last path segment, and the data rows
        // below refer to it.
        val raw = context().contentResolver.insert(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, ContentValues())!!.lastPathSegment
        // Each row is inserted under the profile's data URI with RAW_CONTACT_ID set, so it belongs
        // to the profile's raw contact.
        listOf(
            ContentValues().apply { put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE); put(StructuredName.GIVEN_NAME, "Grace"); put(StructuredName.FAMILY_NAME, "Hopper") },
            ContentValues().apply { put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE); put(Phone.NUMBER, "+1 650 555 0123"); put(Phone.TYPE, Phone.TYPE_MOBILE) },
            ContentValues().apply { put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE); put(Email.ADDRESS, "me@example.org"); put(Email.TYPE, Email.TYPE_HOME) },
        ).forEach { context().contentResolver.insert(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data"), it.apply { put(Data.RAW_CONTACT_ID, raw) }) }
    }

    /** One local calendar on the device. */
    fun seedCalendar() {
        context().contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            // ACCOUNT_TYPE_LOCAL: the calendar is not tied to any synced account.
            put(CalendarContract.Calendars.ACCOUNT_NAME, "local"); put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Personal")
        })
    }

    private fun context() = RuntimeEnvironment.getApplication()
}
