package messagemap

import com.google.firebase.messaging.RemoteMessage

/**
 * Turns a message into a map that org.json can hold.
 */
object RemoteMessageConverter {
    /**
     * Lets Java callers write RemoteMessageConverter.toMap without going through INSTANCE.
     */
    @JvmStatic
    fun toMap(message: RemoteMessage): Map<String, Any?> =
            hashMapOf("messageId" to message.getMessageId(), "from" to message.getFrom(), "data" to message.getData())
}
