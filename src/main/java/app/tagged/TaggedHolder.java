/*
 * Gives one class many unrelated roles, chosen by the integer kind fixed at construction, with two
 * untyped slots, first and second, whose contents change from role to role. The constructors set
 * kind and fill the slots. Some methods switch on kind (accept, n, zza(String), toString,
 * setKeySize); the rest assume one role's slot types and cast without checking, so calling one on
 * a holder of another role fails with a ClassCastException. The roles cover elliptic-curve key
 * agreement and PRF dispatch, reflective object-constructor lookup, resource and availability
 * lookups, binder requests to the messaging service, and completion of authentication and
 * secure-storage callbacks.
 */
package app.tagged;

import app.tasks.DispatchRunnable;

import authapi.AuthApiClient;

import availability.AvailabilityChecker;

import binder.BaseProxy;
import binder.BinderClient;
import binder.Codec;
import binder.ResultCallback;
import binder.ServiceProxy;

import callbacks.VersionedResultBinder;

import client.BaseClient;

import common.Checks;

import concurrency.HandlerExecutor;

import construction.EnumCreator;
import construction.FailingCreator;
import construction.MapCreator;
import construction.TypeHelper;

import helpers.ContactHelper;

import executors.ExecutorHolder;

import fonts.FontCallback;

import holders.CollectionCreator;
import holders.KeyParameters;
import holders.KeyVariant;

import instantiation.ReflectiveCreator;

import messaging.MessagingClient;
import messaging.MessagingService;
import messaging.MessagingServiceClient;
import messaging.ResultBinder;

import prf.LongInputPrf;

import reflection.ReflectionHelper;

import remoteapi.ApiClient;

import requests.ApiRequest;

import rpc.MessageRequest;
import rpc.MessengerCompat;
import rpc.Rpc;
import rpc.RpcContinuations;
import rpc.VersionedRequest;

import securestorage.StorageCallback;
import securestorage.StorageCipherHolder;


import wrappers.PackageWrappers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import com.bribelia.dcalendar.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.D5;
import com.google.android.gms.internal.firebase_auth_api.D_2;
import com.google.android.gms.internal.firebase_auth_api.E5;
import com.google.android.gms.internal.firebase_auth_api.F_2;
import com.google.android.gms.internal.firebase_auth_api.J0_2;
import com.google.android.gms.internal.firebase_auth_api.J3_2;
import com.google.android.gms.internal.firebase_auth_api.K0;
import com.google.android.gms.internal.firebase_auth_api.K_2;
import com.google.android.gms.internal.firebase_auth_api.N_2;
import com.google.android.gms.internal.firebase_auth_api.O0_2;
import com.google.android.gms.internal.firebase_auth_api.Q0_2;
import com.google.android.gms.internal.firebase_auth_api.Y_2;
import com.google.android.gms.internal.firebase_auth_api.Z0_2;
import com.google.android.gms.internal.firebase_auth_api.Z2_2;
import com.google.android.gms.internal.firebase_auth_api.k4_2;
import com.google.android.gms.internal.firebase_auth_api.o0_2;
import com.google.android.gms.internal.firebase_auth_api.o4_2;
import com.google.android.gms.internal.firebase_auth_api.s2_2;
import com.google.android.gms.internal.firebase_auth_api.s4_2;
import com.google.android.gms.internal.firebase_auth_api.v2_2;
import com.google.android.gms.internal.firebase_auth_api.x0_2;
import com.google.android.gms.internal.firebase_auth_api.x4;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.crypto.tink.internal.BigIntegerEncoding;
import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.Bytes;
import com.google.crypto.tink.subtle.EllipticCurves;
import com.google.crypto.tink.subtle.EngineFactory;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthMultiFactorException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzaj;
import com.google.firebase.auth.internal.zzaq;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.crypto.Mac;

import org.json.JSONException;
import org.json.JSONObject;

// One class serving many roles; "kind" selects the behaviour of the shared methods.
public final class TaggedHolder implements Continuation, Prf , com.google.android.gms.common.api.internal.k_2 , StorageCallback , D5 , Y_2 , o4_2  {
   /**
    * Selects the role; final, so a holder keeps the role it was built with and the slot types that
    * go with it.
    */
   public final int kind;
   /**
    * Public and mutable, and its type depends on kind: for kind 7 it is the list of "name=value"
    * entries, for kind 9 the availability cache, and for kind 29 the curve type.
    */
   public Object first;
   /**
    * The companion slot, also kind-dependent: for kind 7 it is the object being described, for
    * kind 8 the resource package name, and for kind 9 the availability checker.
    */
   public Object second;

   /**
    * Leaves both slots null; parseJwt builds its token this way and fills the slots afterwards.
    */
   public TaggedHolder(int kind) {
      this.kind = kind;
   }

   public TaggedHolder(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Kind 8: the package name is read from a known resource id, so getString resolves names in the
    * package that owns that resource, not in the caller's package.
    */
   public TaggedHolder(Context context) {
      this.kind = 8;
      Checks.checkNotNull(context);
      Resources resources = context.getResources();
      this.first = resources;
      this.second = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
   }

   public TaggedHolder(Context context, String name) {
      this.kind = 14;
      // Kind 14: first is the private preferences file specific to the given name, and second is
      // the shared file without a suffix.
      this.first = context.getSharedPreferences("FlutterSecureStorageConfiguration:" + name, Context.MODE_PRIVATE);
      this.second = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
   }

   /**
    * Kind 4: exactly one slot ends up non-null, the platform Messenger in first or the compat
    * wrapper in second; any other descriptor, including a null one, is logged and rejected with
    * RemoteException.
    */
   public TaggedHolder(IBinder binder) throws RemoteException {
      this.kind = 4;
      String descriptor = binder.getInterfaceDescriptor();
      if (!Objects.equals(descriptor, "android.os.IMessenger")) {
         if (!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
            throw new RemoteException();
         } else {
            this.second = new MessengerCompat(binder);
            this.first = null;
         }
      } else {
         this.first = new Messenger(binder);
         this.second = null;
      }
   }

   /**
    * Kind 9: first caches status per minimum version and second is the shared checker;
    * getAvailability reads both slots.
    */
   public TaggedHolder() {
      this.kind = 9;
      AvailabilityChecker checker = AvailabilityChecker.instance;
      this.first = new SparseIntArray();
      this.second = checker;
   }

   /**
    * Kind 7: second supplies the class name printed by toString and first collects the entries
    * appended by add.
    */
   public TaggedHolder(Object target) {
      this.kind = 7;
      this.second = target;
      this.first = new ArrayList();
   }

   /**
    * The arguments come in reverse order (second before first); the boolean is ignored and only
    * tells this overload apart from the others.
    */
   public TaggedHolder(Object second, Object first, int kind, boolean unused) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   /**
    * The first argument is ignored; only first, second and kind are stored.
    */
   public TaggedHolder(Object unused, Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Kind 18: the options argument is not stored.
    */
   public TaggedHolder(String name, ContactHelper helper, com.google.android.gms.common.api.d_2 options) {
      this.kind = 18;
      this.second = name;
      this.first = helper;
   }

   /**
    * Returns an explanatory message for interfaces and abstract classes, and null for anything
    * else. Interfaces are tested first because reflection also reports them as abstract; if the
    * order were swapped, an interface would get the abstract-class message.
    */
   public static String describeUninstantiable(Class type) {
      int modifiers = type.getModifiers();
      if (Modifier.isInterface(modifiers)) {
         return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(type.getName());
      } else {
         if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + type.getName() + "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
         } else {
            return null;
         }
      }
   }

   /**
    * Pairs each supported curve with the HMAC of matching size, for example NIST_P384 with
    * "HmacSha384", in a kind-29 holder whose first slot is the curve and whose second is the
    * HMAC-bearing object. Any other curve is rejected.
    */
   public static TaggedHolder forCurve(EllipticCurves.CurveType curve) throws GeneralSecurityException {
      switch (curve) {
         case NIST_P256:
            return new TaggedHolder(new s2_2(24, "HmacSha256", false), EllipticCurves.CurveType.NIST_P256, 29, false);
         case NIST_P384:
            return new TaggedHolder(new s2_2(24, "HmacSha384", false), EllipticCurves.CurveType.NIST_P384, 29, false);
         case NIST_P521:
            return new TaggedHolder(new s2_2(24, "HmacSha512", false), EllipticCurves.CurveType.NIST_P521, 29, false);
         default:
            throw new GeneralSecurityException("invalid curve type: ".concat(String.valueOf(curve)));
      }
   }

   /**
    * Keeps only "iat" in first and "exp" in second, as boxed Longs; optLong yields 0 when a field
    * is missing. The other fields are read and their values discarded, and a JSON parse failure is
    * rethrown as UnsupportedEncodingException after an optional debug log.
    */
   public static TaggedHolder parseJwt(String json) throws UnsupportedEncodingException {
      try {
         TaggedHolder token = new TaggedHolder(25);
         JSONObject object = new JSONObject(json);
         object.optString("iss");
         object.optString("aud");
         object.optString("sub");
         token.first = object.optLong("iat");
         token.second = object.optLong("exp");
         object.optBoolean("is_anonymous");
         return token;
      } catch (JSONException e) {
         if (Log.isLoggable("JwtToken", Log.DEBUG)) {
            Log.d("JwtToken", "Failed to read JwtToken from JSONObject. ".concat(String.valueOf(e)));
         }

         throw new UnsupportedEncodingException("Failed to read JwtToken from JSONObject. ".concat(String.valueOf(e)));
      }
   }

   // Derives the shared secret from the encapsulated key and the recipient's key pair.
   @Override
   public byte[] a(byte[] encapsulatedKey, TaggedHolder recipientKey) throws GeneralSecurityException {
      // Derives the shared secret in four steps: rebuild the recipient's private key from the
      // unsigned big-endian bytes in recipientKey.first on this.first's curve; decode
      // encapsulatedKey as an uncompressed point; run EC key agreement; then run the two keyed
      // steps of the this.second object over labelled inputs. The output is as long as the HMAC's
      // MAC, for example 32 bytes with HmacSha256.
      byte[][] secretParts = new byte[4][];
      EllipticCurves.CurveType curve = (EllipticCurves.CurveType)this.first;
      byte[] privateBytes = ((com.google.crypto.tink.util.Bytes)recipientKey.first).toByteArray();
      ECParameterSpec privateSpec = EllipticCurves.getCurveSpec(curve);
      BigInteger privateValue = BigIntegerEncoding.fromUnsignedBigEndianBytes(privateBytes);
      ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(privateValue, privateSpec);
      ECPrivateKey privateKey = (ECPrivateKey)EngineFactory.KEY_FACTORY.getInstance("EC").generatePrivate(privateKeySpec);
      ECParameterSpec publicSpec = EllipticCurves.getCurveSpec(curve);
      ECPoint point = EllipticCurves.pointDecode(publicSpec.getCurve(), EllipticCurves.PointFormatType.UNCOMPRESSED, encapsulatedKey);
      ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(point, publicSpec);
      byte[] sharedSecret = EllipticCurves.computeSharedSecret(privateKey, (ECPublicKey)EngineFactory.KEY_FACTORY.getInstance("EC").generatePublic(publicKeySpec));
      // The context binds both public values: the encapsulated key followed by the recipient bytes
      // held in recipientKey.second.
      byte[] kemContext = Bytes.concat(encapsulatedKey, ((com.google.crypto.tink.util.Bytes)recipientKey.second).toByteArray());
      byte[][] suiteParts = new byte[2][];
      // The suite id is a fixed prefix followed by the curve-specific id from zza(), so keys on
      // different curves never share derivation inputs.
      byte[] kemId = this.zza();
      suiteParts[0] = s4_2.m;
      suiteParts[1] = kemId;
      byte[] suiteId = Bytes.concat(suiteParts);
      s2_2 hkdf = (s2_2)this.second;
      // The MAC length comes from the algorithm name the object carries, so it follows the curve
      // chosen in forCurve.
      int macLength = Mac.getInstance(hkdf.b).getMacLength();
      // The same prefix constant starts both the first-step input here and the second-step input
      // below.
      byte[] version = secretParts[0] = s4_2.o;
      secretParts[1] = suiteId;
      Charset charset = StandardCharsets.UTF_8;
      secretParts[2] = "eae_prk".getBytes(charset);
      secretParts[3] = sharedSecret;
      // The first step compresses prefix, suite id, the "eae_prk" label and the raw agreement
      // bytes; the second expands that result under the prefix, suite id, the "shared_secret"
      // label and the context built above.
      return hkdf.a(macLength, hkdf.b(Bytes.concat(secretParts), null),
              Bytes.concat(s4_2.b(2, macLength), version, suiteId, "shared_secret".getBytes(charset), kemContext));
   }

   /**
    * Sends a request to a bound service and completes the given TaskCompletionSource later,
    * through a binder callback written into the parcel. The field order in each parcel is the wire
    * layout that the remote side reads, so writes must not be reordered.
    */
   @Override
   public void accept(Object target, Object result) {
      switch(this.kind) {
      case 12: {
         ApiClient client = (ApiClient)this.first;
         ApiRequest request = (ApiRequest)this.second;
         BaseClient serviceClient = (BinderClient)target;
         TaskCompletionSource source = (TaskCompletionSource)result;
         // Kind 12: the callback binder wraps the completion source; the request and the client's
         // identifier follow it, and the call goes out as transaction 4.
         ResultCallback callback = new ResultCallback(3, source);
         BaseProxy proxy = (ServiceProxy)serviceClient.getService();
         String identifier = client.identifier;
         Parcel parcel = proxy.obtainData();
         parcel.writeStrongBinder(callback);
         Codec.writeParcelable(parcel, request);
         parcel.writeString(identifier);
         proxy.transact(parcel, 4);
         break;
      }
      case 16: {
         MessagingClient client = (MessagingClient)this.first;
         TaskCompletionSource source = (TaskCompletionSource)result;
         BaseClient serviceClient = (MessagingServiceClient)target;
         ResultBinder binder = new ResultBinder(client, source);
         MessagingService service = (MessagingService)serviceClient.getService();
         com.google.android.gms.common.api.g_2 features = new com.google.android.gms.common.api.g_2(-1, -1, 0, true);
         com.google.android.gms.common.api.f_2 options = new com.google.android.gms.common.api.f_2(features, false);
         options.c = false;
         MessageRequest request = (MessageRequest)this.second;
         Parcel parcel = Parcel.obtain();
         // Kind 16: the interface token comes first; each parcelable is preceded by the int 1,
         // which marks it as present, and the call goes out one-way as transaction 2.
         parcel.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
         parcel.writeStrongBinder(binder);
         parcel.writeInt(1);
         request.writeToParcel(parcel, 0);
         parcel.writeInt(1);
         options.writeToParcel(parcel, 0);
         service.transactOneway(parcel, 2);
         break;
      }
      default: {
         MessagingClient client = (MessagingClient)this.first;
         TaskCompletionSource source = (TaskCompletionSource)result;
         BaseClient serviceClient = (MessagingServiceClient)target;
         VersionedResultBinder binder = new VersionedResultBinder(client, source);
         Context context = client.context;
         int versionCode = 0;
         try {
            // Other kinds stamp the request with this app's own version code before sending; if
            // the package lookup fails, 0 is sent.
            versionCode = PackageWrappers.get(context).getPackageInfo(0, context.getPackageName()).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
         }

         VersionedRequest request = (VersionedRequest)this.second;
         request.versionCode = versionCode;
         MessagingService service = (MessagingService)serviceClient.getService();
         com.google.android.gms.common.api.g_2 features = new com.google.android.gms.common.api.g_2(-1, -1, 0, true);
         // Unlike kind 16, this path builds the options with true as the second argument and sends
         // transaction 1.
         com.google.android.gms.common.api.f_2 options = new com.google.android.gms.common.api.f_2(features, true);
         options.c = false;
         Parcel parcel = Parcel.obtain();
         parcel.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
         parcel.writeStrongBinder(binder);
         parcel.writeInt(1);
         request.writeToParcel(parcel, 0);
         parcel.writeInt(1);
         options.writeToParcel(parcel, 0);
         service.transactOneway(parcel, 1);
      }
      }

   }

   // Inputs of up to 64 bytes go to the first function, longer ones to the second.
   @Override
   public byte[] b(byte[] input, int outputLength) throws GeneralSecurityException {
      // The threshold is inclusive: a 64-byte input uses first, while 65 bytes or more use the
      // long-input function in second.
      return input.length <= 64 ? ((E5)this.first).b(input, outputLength) : ((LongInputPrf)this.second).b(input, outputLength);
   }

   /**
    * Same split as b(): inputs of up to 64 bytes go through AES-CMAC in first, and anything longer
    * goes to second.
    */
   @Override
   public byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException {
      return input.length <= 64 ? ((PrfAesCmac)this.first).compute(input, outputLength) : ((LongInputPrf)this.second).compute(input, outputLength);
   }

   /**
    * Kind 7 only. It appends "name=value" to the list in first; String.valueOf turns a null value
    * into "null", so add(null, "y") stores "y=null".
    */
   public void add(Object value, String name) {
      String valueText = String.valueOf(value);
      name = name + "=" + valueText;
      ((ArrayList)this.first).add(name);
   }

   /**
    * Both slots must be set. The key size is checked first, so when both are missing the error
    * reads "Key size is not set".
    */
   public KeyParameters buildParameters() throws GeneralSecurityException {
      Integer keySize = (Integer)this.first;
      if (keySize != null) {
         if (this.second != null) {
            return new KeyParameters(keySize, (KeyVariant)this.second);
         } else {
            throw new GeneralSecurityException("Variant is not set");
         }
      } else {
         throw new GeneralSecurityException("Key size is not set");
      }
   }

   /**
    * Chooses how to create instances of a type, trying in order: enum collections, the class's own
    * no-argument constructor, default collection and map implementations, and finally failing or
    * unsafe creators. allowUnsafe decides the last case only.
    */
   public ObjectConstructor findConstructor(TypeToken typeToken, boolean allowUnsafe) {
      Type type = typeToken.getType();
      Class rawType = typeToken.getRawType();
      HashMap instanceCreators = (HashMap)this.first;
      // Only a type with no entry in first, under either its full generic type or its raw class,
      // reaches the creator search below.
      if (instanceCreators.get(type) == null) {
         if (instanceCreators.get(rawType) == null) {
            ObjectConstructor creator;
            // EnumSet and EnumMap get creators built from the full type, since EnumSet is abstract
            // and EnumMap has no no-argument constructor.
            if (EnumSet.class.isAssignableFrom(rawType)) {
               creator = new EnumCreator(type, 0);
            } else if (rawType == EnumMap.class) {
               creator = new EnumCreator(type, 1);
            } else {
               creator = null;
            }

            if (creator != null) {
               return creator;
            } else {
               TypeHelper.checkAccessFilters((ArrayList)this.second);
               // Abstract classes and interfaces skip the constructor attempt. A concrete class
               // without a declared no-argument constructor breaks out of the block and falls
               // through to the collection and map defaults.
               if (!Modifier.isAbstract(rawType.getModifiers())) {
                  Constructor constructor;
                  noDefaultConstructor: {
                     try {
                        constructor = rawType.getDeclaredConstructor();
                     } catch (NoSuchMethodException e) {
                        break noDefaultConstructor;
                     }

                     String failure;
                     // If the constructor can't be made accessible, the exception becomes a
                     // FailingCreator carrying the message instead of being thrown from this
                     // lookup.
                     try {
                        constructor.setAccessible(true);
                        failure = null;
                     } catch (Exception e) {
                        StringBuilder message = new StringBuilder();
                        failure = ReflectionHelper.describeConstructor(constructor);
                        message.append("Failed making constructor '"
                                + failure + "' accessible; either increase its visibility"
                                + " or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                                + e.getMessage() + ReflectionHelper.troubleshootingHint(e));
                        failure = message.toString();
                     }

                     if (failure != null) {
                        creator = new FailingCreator(failure, 1);
                        return creator;
                     }

                     creator = new ReflectiveCreator(constructor, 7);
                     return creator;
                  }
               }

               // The first concrete class the declared type accepts wins. For example, Set takes
               // LinkedHashSet (27), SortedSet takes TreeSet (28) and Queue takes ArrayDeque (29).
               if (Collection.class.isAssignableFrom(rawType)) {
                  if (rawType.isAssignableFrom(ArrayList.class)) {
                     creator = new CollectionCreator(26);
                  } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
                     creator = new CollectionCreator(27);
                  } else if (rawType.isAssignableFrom(TreeSet.class)) {
                     creator = new CollectionCreator(28);
                  } else if (rawType.isAssignableFrom(ArrayDeque.class)) {
                     creator = new CollectionCreator(29);
                  } else {
                     creator = null;
                  }
               } else if (Map.class.isAssignableFrom(rawType)) {
                  // The tree map only fits when the key type is String or unknown.
                  if (rawType.isAssignableFrom(LinkedTreeMap.class) && (
                          !(type instanceof ParameterizedType) || ((ParameterizedType)type).getActualTypeArguments().length != 0 &&
                                  TypeHelper.getRawType(((ParameterizedType)type).getActualTypeArguments()[0]) == String.class)) {
                     // For example, Map<String, Integer> or a raw Map gets MapCreator(0), while
                     // Map<Integer, String> falls through to LinkedHashMap (22). SortedMap reaches
                     // TreeMap because neither of the first two classes is sorted.
                     creator = new MapCreator(0);
                  } else if (rawType.isAssignableFrom(LinkedHashMap.class)) {
                     creator = new CollectionCreator(22);
                  } else if (rawType.isAssignableFrom(TreeMap.class)) {
                     creator = new CollectionCreator(23);
                  } else if (rawType.isAssignableFrom(ConcurrentHashMap.class)) {
                     creator = new CollectionCreator(24);
                  } else if (rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
                     creator = new CollectionCreator(25);
                  } else {
                     creator = null;
                  }
               } else {
                  creator = null;
               }

               if (creator != null) {
                  return creator;
               } else {
                  // A concrete class that found no creator gets a null message here, so
                  // allowUnsafe alone decides whether it fails or is created reflectively without
                  // a constructor.
                  String message = describeUninstantiable(rawType);
                  if (message != null) {
                     return new FailingCreator(message, 0);
                  } else if (!allowUnsafe) {
                     message = "Unable to create instance of " + rawType + "; Register an InstanceCreator or a TypeAdapter for this type.";
                     return new FailingCreator(message, 2);
                  } else {
                     return new ReflectiveCreator(rawType, 8);
                  }
               }
            }
         } else {
            throw new ClassCastException();
         }
      } else {
         throw new ClassCastException();
      }
   }

   /**
    * Looks up a string resource by name in the package stored in second; getIdentifier returns 0
    * for an unknown name, which becomes a null result.
    */
   public String getString(String name) {
      String packageName = (String)this.second;
      Resources resources = (Resources)this.first;
      int identifier = resources.getIdentifier(name, "string", packageName);
      if (identifier == 0) {
         name = null;
      } else {
         name = resources.getString(identifier);
      }

      return name;
   }

   /**
    * Forwards the error unchanged to the callback in first.
    */
   @Override
   public void onError(Exception error) {
      ((StorageCallback)this.first).onError(error);
   }

   /**
    * Result code 0 means success and hands the typeface to the callback. Any other code is passed
    * to the failure notifier. Both outcomes go through the executor in second instead of running
    * on the caller's thread.
    */
   public void deliver(TypefaceResult typefaceResult) {
      HandlerExecutor executor = (HandlerExecutor)this.second;
      FontCallback callback = (FontCallback)this.first;
      int result = typefaceResult.result;
      if (result == 0) {
         Typeface typeface = typefaceResult.typeface;
         executor.execute(new DispatchRunnable(15, callback, typeface));
      } else {
         executor.execute(new FailureNotifier(callback, result));
      }
   }

   /**
    * Accepts only 32, 48 or 64 bytes; for example, 16 throws. The accepted size is stored boxed in
    * first, where the build methods read it.
    */
   public void setSivKeySize(int keySize) throws InvalidAlgorithmParameterException {
      if (keySize != 32 && keySize != 48 && keySize != 64) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize));
      } else {
         this.first = keySize;
      }
   }

   /**
    * Answers from the per-version cache in first when it can. Otherwise a newer version already
    * cached as 0 implies 0 for this one; failing that, the checker in second is asked, and the
    * status is cached either way.
    */
   public int getAvailability(Context context, com.google.android.gms.common.api.c_2 api) {
      Checks.checkNotNull(context);
      Checks.checkNotNull(api);
      int minVersion = api.a();
      SparseIntArray cache = (SparseIntArray)this.first;
      int cached;
      synchronized(cache) {
         cached = cache.get(minVersion, -1);
      }

      // -1 is the miss sentinel from cache.get. The lock is released before the computation below,
      // so concurrent callers for the same version may each compute and store a status.
      if (cached != -1) {
         return cached;
      }

      SparseIntArray statuses = (SparseIntArray)this.first;
      synchronized(statuses) {
         int status = 0;
         int index = 0;

         // A newer version already known to be available means this one is too.
         while (true) {
            if (index >= statuses.size()) {
               status = -1;
               break;
            }

            int key = statuses.keyAt(index);
            // For example, with the cache holding {20: 0}, a request for version 10 matches key 20
            // and returns 0 without calling the checker; with {20: 2} the scan finds nothing and
            // the checker is asked.
            if (key > minVersion && statuses.get(key) == 0) {
               break;
            }

            ++index;
         }

         if (status == -1) {
            status = ((AvailabilityChecker)this.second).getStatus(context, minVersion);
         }

         statuses.put(minVersion, status);
         return status;
      }
   }

   /**
    * Handles a successful response per kind. Kinds 20 and 22 build a "Bearer" token and pass this
    * holder along as the callback, so later errors come back through zza(String) on the same kind.
    */
   @Override
   public void n(K_2 response) {
      switch(this.kind) {
      case 20: {
         D_2 callback = (D_2)this.first;
         Z0_2 tokens = (Z0_2)response;
         // Both token strings must be non-empty; otherwise no request is made and the callback
         // receives the status built from "INTERNAL_SUCCESS_SIGN_OUT".
         if (!TextUtils.isEmpty(tokens.a) && !TextUtils.isEmpty(tokens.b)) {
            long expiresIn = v2_2.j(tokens.a);
            x0_2 token = new x0_2(tokens.b, tokens.a, Long.valueOf(expiresIn), "Bearer");
            ((x4)((AuthApiClient)this.second).api).w(token, null, null, Boolean.FALSE, null, callback, this);
         } else {
            callback.zza(zzaq.zza("INTERNAL_SUCCESS_SIGN_OUT"));
         }
         break;
      }
      case 21: {
         // Kind 21 keeps the callback in second and the request in first, the reverse of kinds 20
         // and 22; zza(String) follows the same layout.
         D_2 callback = (D_2)this.second;
         J0_2 enrollment = (J0_2)response;
         K0 request = (K0)this.first;
         // The request's concrete type picks the callback method; a request of any other type
         // throws IllegalArgumentException.
         if (request instanceof O0_2) {
            callback.zzb(enrollment.a());
         } else {
            if (!(request instanceof Q0_2)) {
               throw new IllegalArgumentException("startMfaEnrollmentRequest must be an instance of either StartPhoneMfaEnrollmentRequest or StartTotpMfaEnrollmentRequest but was " + request.getClass().getName() + ".");
            }

            callback.g(enrollment);
         }
         break;
      }
      case 22: {
         // Kind 22 makes the same call as kind 20 but with no emptiness check, and takes the API
         // from the holder in second.
         o0_2 tokens = (o0_2)response;
         long expiresIn = v2_2.j(tokens.a);
         x0_2 token = new x0_2(tokens.b, tokens.a, Long.valueOf(expiresIn), "Bearer");
         ((x4)((k4_2)this.second).d).w(token, null, null, Boolean.FALSE, null, (D_2)this.first, this);
         break;
      }
      default:
         ((D_2)this.first).zza();
      }

   }

   /**
    * Rebuilds the storage cipher in the holder in second from the cipher of the authenticated
    * crypto object. Any exception, including a NullPointerException when no crypto object is
    * present, is logged and sent to onError, and the return skips onSuccess.
    */
   @Override
   public void onSuccess(Object value) {
      BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult)value;
      StorageCallback callback = (StorageCallback)this.first;

      try {
         StorageCipherHolder holder = (StorageCipherHolder)this.second;
         holder.storageCipher = holder.storageCipherFactory.getCurrentStorageCipher(holder.context, authResult.getCryptoObject().getCipher());
         Log.d("FlutterSecureStorage", "Biometric authentication succeeded");
      } catch (Exception e) {
         Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e);
         callback.onError(e);
         return;
      }

      // Success carries no value; callers read the updated cipher from the holder.
      callback.onSuccess(null);
   }

   /**
    * Same checks and error order as buildParameters, but the result is built from the second
    * slot's object.
    */
   public Z2_2 buildAuthParameters() throws GeneralSecurityException {
      Integer keySize = (Integer)this.first;
      if (keySize != null) {
         if (this.second != null) {
            return new Z2_2(keySize, (s2_2)this.second);
         } else {
            throw new GeneralSecurityException("Variant is not set");
         }
      } else {
         throw new GeneralSecurityException("Key size is not set");
      }
   }

   /**
    * Same checks and error order as buildParameters, producing the other parameter type from the
    * same two slots.
    */
   public J3_2 buildAuthKeyParameters() throws GeneralSecurityException {
      Integer keySize = (Integer)this.first;
      if (keySize != null) {
         if (this.second != null) {
            return new J3_2(keySize, (s2_2)this.second);
         } else {
            throw new GeneralSecurityException("Variant is not set");
         }
      } else {
         throw new GeneralSecurityException("Key size is not set");
      }
   }

   /**
    * Kind 26 accepts only AES sizes 16 or 32; every other kind applies the 32/48/64 rule of
    * setSivKeySize. For example, 48 throws for kind 26 but is accepted otherwise.
    */
   public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
      switch(this.kind) {
      case 26:
         if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize));
         }

         this.first = keySize;
         break;
      default:
         if (keySize != 32 && keySize != 48 && keySize != 64) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize));
         }

         this.first = keySize;
      }

   }

   /**
    * A null status means success and passes the result straight to the source. A non-null status
    * always sets an exception, picked by the request's state as described below.
    */
   public void complete(Object result, Status status) {
      N_2 request = (N_2)this.first;
      TaskCompletionSource source = (TaskCompletionSource)this.second;
      Checks.checkNotNullWithMessage(source, "completion source cannot be null");
      if (status != null) {
         // A non-null request.p leads to a multi-factor exception. The current user is attached
         // only for the two reauthentication operations and is null otherwise; the getClass calls
         // throw NullPointerException if auth or pending is null.
         if (request.p != null) {
            FirebaseAuth auth = FirebaseAuth.getInstance(request.c);
            com.google.android.gms.internal.firebase_auth_api.f_2 pending = request.p;
            FirebaseUser user = !"reauthenticateWithCredential".equals(request.zza())
                    && !"reauthenticateWithCredentialWithData".equals(request.zza()) ? null : request.d;
            auth.getClass();
            pending.getClass();
            Pair pair = (Pair)F_2.a.get(17078);
            source.setException(new FirebaseAuthMultiFactorException((String)pair.first, (String)pair.second,
                    zzaj.zza(pending, auth, user)));
         } else {
            AuthCredential credential = request.n_3;
            if (credential != null) {
               String email = request.o;
               int code = status.a;
               FirebaseException exception;
               // A credential plus one of three specific status codes yields a collision exception
               // carrying that credential and the email. Any other code, or no credential, falls
               // back to the generic mapping F_2.a(status).
               if (code != 17012 && code != 17007 && code != 17025) {
                  exception = F_2.a(status);
               } else {
                  Pair pair = (Pair)F_2.a.get(code);
                  String message;
                  if (pair != null) {
                     message = (String)pair.second;
                  } else {
                     // Used when the code has no entry in the message table.
                     message = "An internal error has occurred.";
                  }

                  message = F_2.c(message, status);
                  exception = new FirebaseAuthUserCollisionException(F_2.b(code), message).zza(credential).zza(email);
               }

               source.setException(exception);
            } else {
               source.setException(F_2.a(status));
            }
         }
      } else {
         source.setResult(result);
      }

   }

   /**
    * A failed task, or one whose result bundle lacks the "google.messenger" key, is returned
    * unchanged. When the key is present, the original request bundle in second is sent again
    * through the Rpc in first and its result unwrapped; rpc.getClass() throws early if first is
    * null.
    */
   @Override
   public Object then(Task task) {
      Rpc rpc = (Rpc)this.first;
      Bundle request = (Bundle)this.second;
      rpc.getClass();
      if (!task.isSuccessful()) {
         return task;
      } else {
         Bundle result = (Bundle)task.getResult();
         if (result != null && result.containsKey("google.messenger")) {
            return rpc.sendRequest(request).onSuccessTask(RpcContinuations.unwrapResult, ExecutorHolder.direct);
         }

         return task;
      }
   }

   /**
    * Formats per kind: kind 3 prints the two insets, kind 7 the collected entries, kind 11 the map
    * in first, and anything else falls back to Object's form.
    */
   @Override
   public String toString() {
      switch(this.kind) {
      case 3:
         Insets lower = (Insets)this.first;
         Insets upper = (Insets)this.second;
         StringBuilder bounds = new StringBuilder("Bounds{lower=");
         bounds.append(lower);
         bounds.append(" upper=");
         bounds.append(upper);
         bounds.append("}");
         return bounds.toString();
      case 7:
         StringBuilder builder = new StringBuilder(100);
         builder.append(this.second.getClass().getSimpleName());
         builder.append('{');
         ArrayList values = (ArrayList)this.first;
         int size = values.size();

         // Separators go only between entries. For example, a target of class Foo with add(1, "x")
         // and add(null, "y") prints "Foo{x=1, y=null}", and an empty list prints "Foo{}".
         for(int i = 0; i < size; ++i) {
            builder.append((String)values.get(i));
            if (i < size - 1) {
               builder.append(", ");
            }
         }

         builder.append('}');
         return builder.toString();
      case 11:
         return ((HashMap)this.first).toString();
      default:
         return super.toString();
      }
   }

   /**
    * Kinds 20 to 22 turn the message into a status and send it to the callback slot used by n()
    * for that kind, first for 20 and 22 and second for 21. Every other kind forwards the raw
    * message to the object in second.
    */
   @Override
   public void zza(String message) {
      switch(this.kind) {
      case 20: {
         Status status = zzaq.zza(message);
         ((D_2)this.first).zza(status);
         break;
      }
      case 21: {
         Status status = zzaq.zza(message);
         ((D_2)this.second).zza(status);
         break;
      }
      case 22: {
         Status status = zzaq.zza(message);
         ((D_2)this.first).zza(status);
         break;
      }
      default:
         ((com.google.android.gms.internal.firebase_auth_api.h_2)this.second).zza(message);
      }

   }

   /**
    * Gives the KEM id for the curve in first; a() uses it in the suite id. forCurve only builds
    * holders for these three curves, so the default branch is reached only if first was set some
    * other way.
    */
   @Override
   public byte[] zza() throws GeneralSecurityException {
      switch((EllipticCurves.CurveType)this.first) {
      case NIST_P256:
         return s4_2.c;
      case NIST_P384:
         return s4_2.d;
      case NIST_P521:
         return s4_2.e;
      default:
         throw new GeneralSecurityException("Could not determine HPKE KEM ID");
      }
   }
}
