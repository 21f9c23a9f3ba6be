/*
 * Exercises TaggedHolder in many roles. Each constructor takes an integer kind first, plus the
 * collaborators that kind uses. Most checks log into the shared seen list through recording
 * callbacks and then compare the whole log, so both the order and the number of callbacks matter.
 * Robolectric supplies the application, the package manager and a main looper that the tests idle
 * by hand where work is posted.
 */
package app.tagged

import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.hardware.biometrics.BiometricPrompt.*
import android.os.*
import android.util.*
import authapi.AuthApiClient
import availability.AvailabilityChecker
import binder.*
import com.bribelia.dcalendar.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.c_2
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.tasks.*
import com.google.firebase.*
import com.google.firebase.auth.*
import com.google.firebase.auth.internal.zzaq
import concurrency.HandlerExecutor
import fonts.FontCallback
import messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import remoteapi.ApiClient
import requests.ApiRequest
import rpc.*
import securestorage.*

@RunWith(RobolectricTestRunner::class)
class TaggedHolderAndroidTest {
    private val app = RuntimeEnvironment.getApplication()
    // JUnit creates a new test instance for each test method, so this log starts empty in every
    // test.
    private val seen = ArrayList<Any?>()
    // Each D_2 callback appends something different to seen: the status's a field, the literal
    // "done", the info string, or the response object itself. That lets the assertions tell the
    // callbacks apart.
    private val cb = object : D_2 {
        override fun zza(status: Status) { seen += status.a }
        override fun zza() { seen += "done" }
        override fun zzb(info: String) { seen += info }
        override fun g(response: J0_2) { seen += response }
    }
    // Builds a three-part token with placeholder header "h" and signature "s". The middle part is
    // URL-safe Base64, without line wraps, of a JSON object holding iat and exp.
    private fun jwt(iat: Int, exp: Int) = "h." + Base64.encodeToString("""{"iat":$iat,"exp":$exp}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".s"
    private fun <T> done(value: T) = TaskCompletionSource<T>().apply { setResult(value) }.task
    private fun bundle(k: String, v: String?) = Bundle().apply { putString(k, v) }

    @Test fun jwtLifetime() {
        // parseJwt yields the pair (iat, exp), and a missing exp reads as 0. Input that is not a
        // JSON object, such as "[", surfaces as UnsupportedEncodingException.
        assertEquals(listOf(5L, 0L), TaggedHolder.parseJwt("""{"iss":"x","iat":5}""").run { listOf(first, second) })
        assertThrows(java.io.UnsupportedEncodingException::class.java) { TaggedHolder.parseJwt("[") }
        val api = x4()
        // The lifetime is exp minus iat, so 4600 - 1000 gives expiresIn 3600. The token type is
        // set to "Bearer", and cb then receives "done".
        TaggedHolder(20, cb, AuthApiClient(api)).n(Z0_2(jwt(1000, 4600), "refresh"))
        assertEquals(listOf("refresh", 3600L, "Bearer", "done"), api.token.run { listOf(refreshToken, expiresIn, tokenType) } + seen)
        // Kind 22 goes through the k4_2 wrapper, and its lifetime is 70 - 10 = 60. A second "done"
        // is logged.
        TaggedHolder(22, cb, k4_2(api)).n(o0_2(jwt(10, 70), "r2"))
        assertEquals(listOf("r2", 60L, "done", "done"), api.token.run { listOf(refreshToken, expiresIn) } + seen)
    }

    @Test fun backendResponses() {
        // These four calls must together log exactly the four entries asserted below, in the order
        // shown.
        TaggedHolder(20, cb, null).n(Z0_2("a.b.c", ""))
        val r = J0_2("session")
        for (h in listOf(TaggedHolder(21, O0_2(), cb), TaggedHolder(21, Q0_2(), cb), TaggedHolder(0, cb, null))) h.n(r)
        assertEquals(listOf(zzaq.zza("INTERNAL_SUCCESS_SIGN_OUT").a, "session", r, "done"), seen)
        // Kind 21 given a K0 callback rejects the response with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { TaggedHolder(21, K0(), cb).n(r) }
        seen.clear()
        // Kinds 20 to 22 each turn the message into the status that zzaq.zza maps it to, giving
        // three identical entries. Kind 0 with an h_2 lambda passes the raw message "m" through.
        for (kind in 20..22) TaggedHolder(kind, cb, cb).zza("TOKEN_EXPIRED")
        TaggedHolder(0, null, h_2 { seen += it }).zza("m")
        assertEquals(List(3) { zzaq.zza("TOKEN_EXPIRED").a } + "m", seen)
    }

    @Test fun availabilityCache() {
        // Kind 9 keeps results in the SparseIntArray. The checker logs every version it is
        // actually asked about, so seen shows which lookups bypassed the cache.
        val h = TaggedHolder(9, SparseIntArray(), object : AvailabilityChecker() {
            override fun getStatus(c: android.content.Context, v: Int) = super.getStatus(c, v).also { seen += v } })
        // Before any package is installed, both the default holder and the caching holder report 1
        // for version 100.
        assertEquals(listOf(1, 1), listOf(TaggedHolder(), h).map { it.getAvailability(app, c_2(100)) })
        // Installs the package at versionCode 200. Version 150 is below that and version 300 is
        // above it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms"; versionCode = 200 })
        // Version 100 still returns the 1 cached earlier, even after the install. Version 120
        // returns 0 without a query, after 150 came back 0. Only 150 and 300 reach the checker, as
        // the next line confirms.
        assertEquals(listOf(1, 0, 0, 2), listOf(100, 150, 120, 300).map { h.getAvailability(app, c_2(it)) })
        assertEquals(listOf(100, 150, 300), seen)
    }

    // getString resolves a string resource by its name and returns null when no resource has that
    // name.
    @Test fun stringByName() = assertEquals(listOf(app.getString(R.string.common_google_play_services_unknown_issue), null),
        listOf("common_google_play_services_unknown_issue", "no_such").map(TaggedHolder(app)::getString))

    @Test fun biometricCallbacks() {
        // The factory returns a list holding the cipher, so storageCipher shows which cipher the
        // success path passed in.
        val store = StorageCipherHolder(app) { _, c -> listOf(c) }
        val h = TaggedHolder(0, object : StorageCallback {
            override fun onSuccess(value: Any?) { seen += "ok:$value" }
            override fun onError(error: Exception) { seen += error }
        }, store)
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        // A successful authentication hands its cipher to the factory, and the callback receives
        // onSuccess(null).
        h.onSuccess(AuthenticationResult(CryptoObject(cipher), 1))
        val e = Exception()
        h.onError(e)
        val failed = IllegalStateException()
        // Reuses h's callback through h.first. Because the factory throws, the thrown exception
        // must reach onError instead of onSuccess.
        TaggedHolder(0, h.first, StorageCipherHolder(app) { _, _ -> throw failed }).onSuccess(AuthenticationResult(CryptoObject(cipher), 1))
        assertEquals(listOf(listOf(cipher), "ok:null", e, failed), listOf(store.storageCipher) + seen)
    }

    @Test fun rpcRetry() {
        val request = Bundle()
        val replies = ArrayDeque(listOf(bundle("k", "second"), bundle("google.messenger", null)))
        // The Rpc checks that each resend reuses the original request bundle, and each call
        // consumes the next queued reply.
        val h = TaggedHolder(0, Rpc { assertSame(request, it); replies.removeFirst() }, request)
        // A failed task, and a successful one without the "google.messenger" key, are both
        // returned as the same task instance.
        for (t in listOf(TaskCompletionSource<Bundle>().apply { setException(Exception()) }.task, done(Bundle()))) assertSame(t, h.then(t))
        // A result carrying "google.messenger" triggers a resend. The first resend returns the
        // "second" bundle. The second resend's reply again carries the key, and the result becomes
        // null instead of another retry.
        val retried = List(2) { (h.then(done(bundle("google.messenger", null))) as Task<*>).result as Bundle? }
        assertEquals(listOf("second", null), listOf(retried[0]!!.getString("k"), retried[1]))
    }

    // Enforces the interface token and reads the callback binder before running read, so read sees
    // only the remaining fields. It then logs the code and flags ahead of those fields. addAll
    // returns true because the list is never empty.
    class Service(private val token: String, private val read: Parcel.() -> List<Any?>) : Binder() {
        val got = ArrayList<Any?>()
        var callback: IBinder? = null
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface(token)
            callback = data.readStrongBinder()
            reply?.writeNoException()
            return got.addAll(listOf(code, flags) + data.read())
        }
    }

    @Test fun acceptSends() {
        val source = TaskCompletionSource<Any?>()
        val svc = Service("svc") { listOf(readInt(), readBundle()!!.getString("q"), readString()) }
        // Kind 12 sends code 4 with flags 0, followed by int 1, the request bundle, and the client
        // id string.
        TaggedHolder(12, ApiClient("id"), ApiRequest(bundle("q", "a"))).accept(BinderClient(ServiceProxy(svc, "svc")), source)
        assertEquals(listOf(4, 0, 1, "a", "id"), svc.got)
        // Calling back on the captured binder with an int 0, a null string and a null bundle
        // completes the source successfully.
        svc.callback!!.transact(1, Parcel.obtain().apply { writeInt(0); writeString(null); writeBundle(null) }, null, 0)
        assertTrue(source.task.isSuccessful)
        fun Parcel.rest() = listOf(readInt(), readBundle()!!.getString("q"), readInt(), readInt(), readInt(), readInt(), readBoolean(), readBoolean())
        val cm = "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService"
        val m16 = Service(cm) { rest() }
        // Kind 16 sends code 2 as a one-way call, and its fields start directly with the int 1 and
        // the bundle.
        TaggedHolder(16, MessagingClient(app), MessageRequest(bundle("q", "m"))).accept(MessagingServiceClient(MessagingService(m16)), source)
        // The version code set here, 7, shows up in kind 1's message as the extra int after its
        // leading 1.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 7
        val m1 = Service(cm) { listOf(readInt()) + rest() }
        TaggedHolder(1, MessagingClient(app), VersionedRequest(bundle("q", "v"))).accept(MessagingServiceClient(MessagingService(m1)), source)
        // The six trailing fields that kinds 16 and 1 both write after the bundle.
        val meta = listOf(1, -1, -1, 0, true, false)
        assertEquals(listOf(2, IBinder.FLAG_ONEWAY, 1, "m") + meta + listOf(1, IBinder.FLAG_ONEWAY, 1, 7, "v") + meta, m16.got + m1.got)
    }

    @Test fun messengerByDescriptor() {
        val m = Messenger(Handler(Looper.getMainLooper()))
        // A real Messenger binder yields (messenger, null). A binder with the IMessengerCompat
        // descriptor yields (null, MessengerCompat). Any other descriptor throws RemoteException.
        assertEquals(listOf(m, null), TaggedHolder(m.binder).run { listOf(first, second) })
        TaggedHolder(Binder("com.google.android.gms.iid.IMessengerCompat")).run { assertTrue(first == null && second is MessengerCompat) }
        assertThrows(RemoteException::class.java) { TaggedHolder(Binder("other")) }
    }

    @Test fun authCompletion() {
        val fa = FirebaseApp.initializeApp("tagged")
        val (user, cred) = FirebaseUser() to AuthCredential()
        // Completes a fresh task source with the result "r" and, when code is non-null, a Status
        // with that code. A null code means success with "r".
        fun run(op: N_2, code: Int?) = TaskCompletionSource<Any?>().also { TaggedHolder(0, op, it).complete("r", code?.let { Status(it, null) }) }.task
        assertEquals("r", run(N_2("signIn"), null).result)
        for ((name, u) in listOf("reauthenticateWithCredential" to user, "signIn" to null)) {
            // Both operation names produce a multi-factor exception. Its resolver holds the user d
            // only for reauthenticateWithCredential (null for signIn) and the auth instance for
            // app fa.
            val e = run(N_2(name).apply { p = f_2(); c = fa; d = user; n_3 = cred }, 17012).exception as FirebaseAuthMultiFactorException
            assertEquals(listOf(u, FirebaseAuth.getInstance(fa)), listOf(e.resolver.user, e.resolver.auth))
        }
        for (code in listOf(17012, 17007, 17025)) {
            // A link with both a credential and an email turns each of these codes into a
            // collision exception that carries them, along with the code that F_2.b maps the
            // number to.
            val e = run(N_2("link").apply { n_3 = cred; o = "a@b.c" }, code).exception as FirebaseAuthUserCollisionException
            assertEquals(listOf(cred, "a@b.c", F_2.b(code)), e.run { listOf(credential, email, this.code) })
        }
        // Without the email, or with a different code, the exception is exactly FirebaseException
        // and not one of its subclasses.
        for ((op, code) in listOf(N_2("link").apply { n_3 = cred } to 17011, N_2("link") to 17007)) assertEquals(FirebaseException::class.java, run(op, code).exception!!.javaClass)
    }

    @Test fun fontDelivery() {
        val h = TaggedHolder(0, object : FontCallback {
            override fun onFontLoaded(typeface: Typeface) { seen += typeface }
            override fun onFontFailed(reason: Int) { seen += reason }
        }, HandlerExecutor(Handler(Looper.getMainLooper())))
        h.deliver(TypefaceResult(Typeface.DEFAULT, 0))
        h.deliver(TypefaceResult(null, 3))
        assertTrue(seen.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Typeface.DEFAULT, 3), seen)
    }
}
