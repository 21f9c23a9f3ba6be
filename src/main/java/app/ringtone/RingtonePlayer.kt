/*
 * Plays a ringtone by URI and keeps it in a field, so a second instance built with this one as its
 * parent can stop it. Starting a new ringtone first stops the one stored before it, so each
 * instance holds at most one stored ringtone.
 */
package app.ringtone

import plugin.BasePlugin
import channel.Dispatcher
import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import java.util.concurrent.ExecutorService
import channel.PluginCall

// Without a parent this plays the requested ringtone; with one it stops the parent's ringtone.
class RingtonePlayer(
    context: Context,
    service: ExecutorService,
    private val parent: RingtonePlayer? = null,
) : BasePlugin(context, service) {
    private var ringtone: Ringtone? = null

    override fun handleRequest(call: PluginCall, dispatcher: Dispatcher) {
        if (parent === null) {
            // If ringtoneUri is missing, the cast throws before any lookup is made.
            val uri = Uri.parse(call["ringtoneUri"] as String)
            val ringtone = RingtoneManager.getRingtone(context, uri)
            if (ringtone !== null) {
                this.ringtone?.stop()
                this.ringtone = ringtone
                ringtone.play()
                resolve(dispatcher = dispatcher)
                return
            }
            // This is reached only when getRingtone returns null, and any earlier ringtone keeps
            // playing.
            reject(dispatcher = dispatcher, message = "Failed to load ringtone")
            return
        }

        parent.ringtone?.stop()
        // Clearing the field makes a repeated stop request a no-op that still resolves.
        parent.ringtone = null
        resolve(dispatcher = dispatcher)
    }
}
