/*
 * Plain JVM tests of other TaggedHolder roles, each selected by the leading integer kind. Kind 11
 * finds object constructors for Gson type tokens, consulting the creator map before falling back
 * to defaults or allocation that skips constructors. Other kinds check AES key-size setters and
 * parameter builders, derive KEM shared secrets on the NIST curves, and route PRF input by length.
 * The HPKE test rebuilds the expected secret independently with plain HMAC, so it checks the
 * derivation and not only that the call round-trips.
 */
package app.tagged

import android.graphics.Insets
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.crypto.tink.subtle.*
import com.google.crypto.tink.subtle.EllipticCurves.PointFormatType.UNCOMPRESSED
import com.google.crypto.tink.util.Bytes
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import holders.KeyVariant
import java.lang.reflect.Type
import java.security.*
import java.security.interfaces.*
import java.security.spec.ECGenParameterSpec
import java.util.*
import java.util.concurrent.*
import javax.crypto.*
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.*
import org.junit.Test
import prf.*

class TaggedHolderTest {
    // Its only constructor is private, so findConstructor has to make it accessible before it can
    // create an instance.
    class Hidden private constructor()

    // The anonymous subclass keeps the full generic type, such as MutableList<String>, which a
    // class literal would erase.
    private inline fun <reified T> t(): Type = object : TypeToken<T>() {}.type
    // Uses kind 11 with an empty creator map. When unsafe is true, a class can be allocated even
    // when no usable constructor exists, which is why Integer only succeeds that way.
    private fun make(type: Type, unsafe: Boolean = false) = TaggedHolder(11, HashMap<Type, Any>(), ArrayList<Any>()).findConstructor(TypeToken.get(type), unsafe).construct()
    private fun fails(type: Type, unsafe: Boolean, start: String) =
        assertTrue(assertThrows(RuntimeException::class.java) { make(type, unsafe) }.message!!.startsWith(start))

    @Test fun findConstructor() {
        // Collection interfaces map to default classes. A Map with String keys gets LinkedTreeMap,
        // while one with Int keys gets LinkedHashMap.
        assertEquals(listOf(ArrayList::class, LinkedHashSet::class, TreeSet::class, ArrayDeque::class, LinkedTreeMap::class,
            LinkedHashMap::class, ConcurrentHashMap::class, Hidden::class, Int::class),
            listOf(t<MutableList<String>>(), Set::class.java, SortedSet::class.java, Deque::class.java, t<MutableMap<String, Any>>(),
                t<MutableMap<Int, Any>>(), ConcurrentMap::class.java, Hidden::class.java).map { make(it)::class } + make(Int::class.javaObjectType, true)::class)
        // The EnumSet is created empty, so its complement equals the full set of TimeUnit values.
        assertEquals(EnumSet.allOf(TimeUnit::class.java), EnumSet.complementOf(make(t<EnumSet<TimeUnit>>()) as EnumSet<TimeUnit>))
        assertTrue(make(t<EnumMap<TimeUnit, String>>()) is EnumMap<*, *>)
        fails(Runnable::class.java, true, "Interfaces can't be instantiated!")
        fails(java.io.InputStream::class.java, true, "Abstract classes can't be instantiated!")
        // Void's constructor cannot be made accessible, even with unsafe allowed, so the reported
        // failure names that constructor.
        fails(Void::class.java, true, "Failed making constructor 'java.lang.Void()' accessible;")
        fails(Int::class.javaObjectType, false, "Unable to create instance of class java.lang.Integer;")
        val creators = hashMapOf<Type, Any>(Hidden::class.java to "x")
        val holder = TaggedHolder(11, creators, ArrayList<Any>())
        // A creator registered for Hidden is looked up before any default. Because the entry is a
        // String rather than a creator, the lookup fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { holder.findConstructor(TypeToken.get(Hidden::class.java), true) }
        // toString is the creator map's own toString.
        assertEquals(creators.toString(), holder.toString())
    }

    @Test fun keySizesAndBuilders() {
        // Returns null when block succeeds, otherwise the GeneralSecurityException message.
        fun msg(block: () -> Any?) = try { block(); null } catch (e: GeneralSecurityException) { e.message }
        val siv = "Invalid key size 16; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported"
        // Kind 26 accepts only 16 and 32, and the last valid size wins, so first ends up as 16.
        // Kind 0 accepts 32, 48 and 64 for both setters.
        val a = TaggedHolder(26).apply { setKeySize(32); setKeySize(16) }
        val b = TaggedHolder(0).apply { setKeySize(32); setKeySize(48); setSivKeySize(32); setSivKeySize(64) }
        assertEquals(listOf("Invalid key size 20; only 16-byte and 32-byte AES keys are supported", 16, siv, siv, 64),
            listOf(msg { a.setKeySize(20) }, a.first, msg { b.setKeySize(16) }, msg { b.setSivKeySize(16) }, b.first))
        val v = s2_2(0, "TINK", false)
        val unset = listOf("Key size is not set", "Variant is not set")
        // Every builder requires both a key size and a variant, and it reports the size first when
        // both are missing.
        assertEquals(unset + unset, listOf(msg { TaggedHolder(0, null, KeyVariant.TINK).buildParameters() }, msg { TaggedHolder(0, 32, null).buildParameters() },
            msg { TaggedHolder(0, null, v).buildAuthParameters() }, msg { TaggedHolder(0, 32, null).buildAuthKeyParameters() }))
        assertEquals(listOf(32, KeyVariant.TINK, 48, v, 64, v), TaggedHolder(0, 32, KeyVariant.TINK).buildParameters().run { listOf(keySize, variant) } +
            TaggedHolder(0, 48, v).buildAuthParameters().run { listOf(keySize, variant) } + TaggedHolder(0, 64, v).buildAuthKeyParameters().run { listOf(keySize, variant) })
    }

    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private fun hmac(alg: String, key: ByteArray, data: ByteArray) = Mac.getInstance(alg).run { init(SecretKeySpec(key, alg)); doFinal(data) }

    @Test fun hpkeSharedSecret() {
        val pkRm = "04fe8c19ce0905191ebc298a9245792531f26f0cece2460639e8bc39cb7f706a826a779b4cf969b8a0e539c7f62fb3d30ad6aa8f80e30f1d128aafd68a2ce72ea0"
        val enc = "04a92719c6195d5085104f469a8b9814d5838ff72b60501e2c4466e5e67b325ac98536d7b61a1af4b78e5b7f951c0900be863c403ce65c9bfcb9382657222d18c4"
        val recipient = TaggedHolder(0, Bytes.copyFrom(hex("f3ce7fdae57e1a310d87f1ebbde6f328be0a99cdbcadf4d6589cf29de4b8ffd2")), Bytes.copyFrom(hex(pkRm)))
        // Checks a fixed P-256 recipient key pair and encapsulated key against a fixed expected
        // secret.
        assertEquals("c0d26aeab536609a572b07695d933b589dcf363ff9d93c93adea537aeabb8cb8", hex(TaggedHolder.forCurve(EllipticCurves.CurveType.NIST_P256).a(hex(enc), recipient)))
        // Assumes CurveType.values() lists P-256, P-384 and P-521 in that order, matching the bit
        // sizes.
        for ((i, curve) in EllipticCurves.CurveType.values().withIndex()) {
            val bits = listOf(256, 384, 521)[i]
            val gen = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp${bits}r1")) }
            val (r, e) = List(2) { gen.generateKeyPair() }
            fun enc(k: KeyPair) = EllipticCurves.pointEncode(EllipticCurves.CurveType.values()[i], UNCOMPRESSED, (k.public as ECPublicKey).w)
            val dh = KeyAgreement.getInstance("ECDH").run { init(e.private); doPhase(r.public, true); generateSecret() }
            // The hash length n is 32, 48 and 64 bytes for indexes 0 to 2, which selects
            // HmacSHA256, HmacSHA384 and HmacSHA512.
            val n = 32 + 16 * i
            val mac = "HmacSHA" + n * 8
            // The label is "HPKE-v1KEM" followed by two id bytes, 0 and 16 + i. P-384, for
            // example, gives the bytes 0 and 17, which zza must return.
            val suite = "HPKE-v1KEM".toByteArray() + byteArrayOf(0, (16 + i).toByte())
            // The extract step keys the HMAC with n zero bytes, over the label, "eae_prk" and the
            // raw ECDH secret.
            val prk = hmac(mac, ByteArray(n), suite + "eae_prk".toByteArray() + dh)
            val kem = TaggedHolder.forCurve(curve)
            assertArrayEquals(suite.copyOfRange(10, 12), kem.zza())
            // One expand block with counter byte 1 covers the full output, because the requested
            // length n equals the HMAC length. The private scalar comes from
            // BigInteger.toByteArray, which can add a leading zero byte.
            assertArrayEquals(hmac(mac, prk, byteArrayOf(0, n.toByte()) + suite + "shared_secret".toByteArray() + enc(e) + enc(r) + 1),
                kem.a(enc(e), TaggedHolder(0, Bytes.copyFrom((r.private as ECPrivateKey).s.toByteArray()), Bytes.copyFrom(enc(r)))))
        }
    }

    @Test fun prfSplitAt64Bytes() {
        val key = hex("2b7e151628aed2a6abf7158809cf4f3c")
        val msg = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710")
        val other = ByteArray(16) { 7 }
        // Both holders pair a primary PRF with a LongInputPrf under a different key, so the output
        // shows which one handled the input.
        val d5 = TaggedHolder(0, E5(key), LongInputPrf(other))
        val prf = TaggedHolder(0, PrfAesCmac(key), LongInputPrf(other))
        // A 64-byte message stays with the primary key and yields the expected 16-byte tag.
        assertEquals(List(2) { "51f0bebf7e3b9d92fc49741779363cfe" }, listOf(hex(d5.b(msg, 16)), hex(prf.compute(msg, 16))))
        // At 65 bytes the input exceeds 64 bytes, so both holders must match a CMAC computed under
        // the other key.
        val long = msg + 1
        for (out in listOf(d5.b(long, 16), prf.compute(long, 16))) assertArrayEquals(PrfAesCmac(other).compute(long, 16), out)
    }

    @Test fun toStrings() {
        // Fields are printed as name=value, separated by ", ", after the simple class name. With
        // no fields added, the result is "Object{}".
        assertEquals("Object{id=7, name=x}", TaggedHolder(Any()).apply { add(7, "id"); add("x", "name") }.toString())
        assertEquals("Object{}", TaggedHolder(Any()).toString())
        // Kind 3 prints both insets inside Bounds{...}, separated by a space instead of a comma.
        assertEquals("Bounds{lower=${Insets.of(1, 2, 3, 4)} upper=${Insets.NONE}}", TaggedHolder(3, Insets.of(1, 2, 3, 4), Insets.NONE).toString())
    }
}
