// Stand-in for the engine's per-call reply object: MethodChannel hands one to every incoming call
// as its result. It records the outcome and passes itself to the reply callback.
package channel

class Dispatcher(private val reply: ((Dispatcher) -> Unit)?) : FlutterResult {
    var value: Any? = null
        private set
    var errorCode: String? = null
        private set
    var errorMessage: String? = null
        private set
    var errorDetails: Any? = null
        private set
    var implemented: Boolean = true
        private set
    @Volatile var done: Boolean = false
        private set

    override fun success(result: Any?) {
        value = result
        finish()
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.errorDetails = errorDetails
        finish()
    }

    override fun notImplemented() {
        implemented = false
        finish()
    }

    /**
     * A repeat reply is sent again; Flutter throws IllegalStateException instead.
     */
    private fun finish() {
        done = true
        reply?.invoke(this)
    }
}
