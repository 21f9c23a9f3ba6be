/*
 * Maps a fixed index to one measurement flag and reads that flag's value each time get() is
 * called. The 30 constants use indexes 0 to 29, but the switch names only 0 to 28, so 29 and any
 * other index reach the default branch. Most branches call get() on a holder, e1_2.b or Q1_2.b,
 * and then ask the matching factory, g1_2.a or S1_2.a, for a flag built from a default, a key and
 * a number, reading it at once. Index 7 instead builds its flag by hand and caches it in the
 * factory's array. Results come back boxed as Long, Integer, Boolean, String or Double, so each
 * caller must cast to the type its index yields.
 */
package app.flags;

import com.google.android.gms.internal.measurement.F2_2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.g6;
import com.google.android.gms.internal.measurement.j6;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import sources.FlagSource;

/**
 * Each instance holds only its index, so the shared constants can be passed wherever a
 * FlagSupplier is expected. The constructor is public, and an instance built with an index outside
 * 0 to 28 reads the default branch's flag.
 */
public final class MeasurementFlagSupplierA implements FlagSupplier {
    /**
     * Every constant's argument must match the case label that reads the intended key; changing
     * one number without moving its case makes that constant return another flag with no error.
     */
    public static final MeasurementFlagSupplierA RECONNECT_MILLIS = new MeasurementFlagSupplierA(0);
    public static final MeasurementFlagSupplierA BOOLEAN_TEST_FLAG = new MeasurementFlagSupplierA(1);
    public static final MeasurementFlagSupplierA STRING_TEST_FLAG = new MeasurementFlagSupplierA(2);
    public static final MeasurementFlagSupplierA URL_AUTHORITY = new MeasurementFlagSupplierA(3);
    public static final MeasurementFlagSupplierA LONG_TEST_FLAG = new MeasurementFlagSupplierA(4);
    public static final MeasurementFlagSupplierA CACHED_LONG_TEST_FLAG = new MeasurementFlagSupplierA(5);
    public static final MeasurementFlagSupplierA INT_TEST_FLAG = new MeasurementFlagSupplierA(6);
    public static final MeasurementFlagSupplierA DOUBLE_TEST_FLAG = new MeasurementFlagSupplierA(7);
    public static final MeasurementFlagSupplierA MAX_EXPERIMENT_IDS = new MeasurementFlagSupplierA(8);
    public static final MeasurementFlagSupplierA MAX_ITEM_SCOPED_CUSTOM_PARAMETERS = new MeasurementFlagSupplierA(9);
    public static final MeasurementFlagSupplierA MAX_EVENT_PARAMETER_VALUE_LENGTH = new MeasurementFlagSupplierA(10);
    public static final MeasurementFlagSupplierA MAX_BUNDLES_PER_ITERATION = new MeasurementFlagSupplierA(11);
    public static final MeasurementFlagSupplierA ATTRIBUTION_CACHE_TTL = new MeasurementFlagSupplierA(12);
    public static final MeasurementFlagSupplierA APP_INSTANCE_ID_REDACTION_TTL = new MeasurementFlagSupplierA(13);
    public static final MeasurementFlagSupplierA MAX_BUNDLES = new MeasurementFlagSupplierA(14);
    public static final MeasurementFlagSupplierA MIN_AD_SERVICES_VERSION = new MeasurementFlagSupplierA(15);
    public static final MeasurementFlagSupplierA MAX_DAILY_DCU_REALTIME_EVENTS = new MeasurementFlagSupplierA(16);
    public static final MeasurementFlagSupplierA ATTRIBUTION_URI_SCHEME = new MeasurementFlagSupplierA(17);
    public static final MeasurementFlagSupplierA ATTRIBUTION_URI_AUTHORITY = new MeasurementFlagSupplierA(18);
    public static final MeasurementFlagSupplierA ATTRIBUTION_URI_PATH = new MeasurementFlagSupplierA(19);
    public static final MeasurementFlagSupplierA ENGAGEMENT_INTERVAL = new MeasurementFlagSupplierA(20);
    public static final MeasurementFlagSupplierA ATTRIBUTION_APP_ALLOWLIST = new MeasurementFlagSupplierA(21);
    public static final MeasurementFlagSupplierA ATTRIBUTION_USER_PROPERTIES = new MeasurementFlagSupplierA(22);
    public static final MeasurementFlagSupplierA ATTRIBUTION_EVENT_PARAMS = new MeasurementFlagSupplierA(23);
    public static final MeasurementFlagSupplierA ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE = new MeasurementFlagSupplierA(24);
    public static final MeasurementFlagSupplierA MAX_BATCH_SIZE = new MeasurementFlagSupplierA(25);
    public static final MeasurementFlagSupplierA ATTRIBUTION_MAX_QUEUE_TIME = new MeasurementFlagSupplierA(26);
    public static final MeasurementFlagSupplierA ATTRIBUTION_MAX_RETRY_DELAY_SECONDS = new MeasurementFlagSupplierA(27);
    public static final MeasurementFlagSupplierA ATTRIBUTION_MIN_TIME_AFTER_BOOT_SECONDS = new MeasurementFlagSupplierA(28);
    public static final MeasurementFlagSupplierA ATTRIBUTION_MAX_TRIGGER_URIS_QUERIED_AT_ONCE = new MeasurementFlagSupplierA(29);
    /**
     * Fixed at construction and read by get() on every call, so one instance always selects the
     * same branch.
     */
    public final int index;

    public MeasurementFlagSupplierA(int i) {
        this.index = i;
    }

    /**
     * Nothing from an earlier call is kept in this object: each call fetches the flag again from
     * its factory or cache and returns that flag's current get() result.
     */
    @Override 
    public final Object get() {
        switch (index) {
            // Long flags use f(default, key, number), here with a default of 1000L; the cast to
            // Long makes a value of any other type fail with ClassCastException.
            case 0:
                {
                    // Reading this static field makes the JVM load and initialize FlagRegistry on
                    // first use, before any flag is built; every branch repeats the read.
                    List registered = FlagRegistry.flags;
                    // The returned value is discarded; the call runs before g1_2.a is read, and
                    // each branch that uses g1_2.a keeps that order.
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(1000L,
                            "measurement.service_client.reconnect_millis", 38).get();
                }
            // Boolean and String flags go through b and h, which take the number first and the
            // default last, the reverse of f; keep each form's argument order when adding a flag.
            case 1:
                {
                    List registered = FlagRegistry.flags;
                    // The test-group branches pair Q1_2.b.get() with the S1_2.a factory instead of
                    // pairing e1_2 with g1_2.
                    com.google.android.gms.internal.measurement.Q1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.S1_2.a.b(0,
                            "measurement.test.boolean_flag", false).get();
                }
            case 2:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Q1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.S1_2.a.h(5,
                            "measurement.test.string_flag", "---").get();
                }
            // Returned as a String with no parsing or checking in this class.
            case 3:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(7,
                            "measurement.config.url_authority", "app-measurement.com").get();
                }
            case 4:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Q1_2.b.get();
                    // Indexes 4 and 5 both default to -1L but pass different keys and numbers, so
                    // their values can differ.
                    return (Long) com.google.android.gms.internal.measurement.S1_2.a.f(-1L,
                            "measurement.test.long_flag", 4).get();
                }
            case 5:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Q1_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.S1_2.a.f(-1L,
                            "measurement.test.cached_long_flag", 1).get();
                }
            // The Long is narrowed with (int) and then autoboxed, so this index yields an Integer:
            // the default -2L becomes -2, while a stored 2147483648L would wrap to -2147483648.
            case 6:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Q1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.S1_2.a.f(-2L,
                            "measurement.test.int_flag", 3).get()).longValue();
                }
            case 7:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Q1_2.b.get();
                    // This is the only branch that skips the factory's build methods and works on
                    // the factory's fields directly.
                    F2_2 factory = com.google.android.gms.internal.measurement.S1_2.a;
                    // factory.b must be an AtomicReferenceArray with at least three slots; a
                    // shorter array makes the slot-2 access throw IndexOutOfBoundsException.
                    AtomicReferenceArray cache = (AtomicReferenceArray) factory.b;
                    // The double flag is created lazily and cached in slot 2.
                    j6 flag = (j6) cache.get(2);
                    // On a cache hit this block is skipped and the cached flag is read directly
                    // below.
                    if (flag == null) {
                        // The new flag takes its source from the b field of factory.c, cast to
                        // O2_2 and then to FlagSource.
                        FlagSource source = (FlagSource) ((O2_2) factory.c).b;
                        // If another thread caches its own flag first, this newly built one is
                        // dropped and never read.
                        flag = new g6("measurement.test.double_flag", source);
                        // compareAndSet installs this flag only while the slot is still null. For
                        // example, if two threads both saw null, the first CAS wins and returns
                        // its own flag's value. The second CAS fails, the loop finds the slot
                        // filled, exits and adopts the winner, so only one flag instance ends up
                        // cached.
                        do {
                            if (cache.compareAndSet(2, null, flag)) {
                                return (Double) flag.get();
                            }
                        } while (cache.get(2) == null);
                        // Re-read after losing the race so the value comes from the cached winner,
                        // not from the dropped flag.
                        flag = (j6) cache.get(2);
                    }
                    // Reached on a cache hit or after losing the race; the Double cast expects the
                    // cached flag to yield a Double.
                    return (Double) flag.get();
                }
            // Narrowed to int like index 6, so the default 50L becomes 50. Indexes 9 to 11, 14 to
            // 16, 25, 27, 28 and the default also return Integer, and all of their defaults fit an
            // int.
            case 8:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(50L,
                            "measurement.experiment.max_ids", 21).get()).longValue();
                }
            case 9:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(27L,
                            "measurement.upload.max_item_scoped_custom_parameters", 23).get()).longValue();
                }
            case 10:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(500L,
                            "measurement.upload.max_event_parameter_value_length", 19).get()).longValue();
                }
            // Default 100L narrows to Integer 100; a stored value beyond int range would wrap the
            // same way as index 6.
            case 11:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(100L,
                            "measurement.max_bundles_per_iteration", 3).get()).longValue();
                }
            // Returned as Long with no narrowing, as are indexes 0, 4, 5, 13, 20 and 26; casting
            // any of these to Integer in a caller throws ClassCastException.
            case 12:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(604800000L,
                            "measurement.sdk.attribution.cache.ttl", 61).get();
                }
            case 13:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(7200000L,
                            "measurement.redaction.app_instance_id.ttl", 62).get();
                }
            case 14:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(100L,
                            "measurement.upload.max_bundles", 67).get()).longValue();
                }
            case 15:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(7L,
                            "measurement.rb.attribution.client.min_ad_services_version", 26).get()).longValue();
                }
            case 16:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(1L,
                            "measurement.dma_consent.max_daily_dcu_realtime_events", 18).get()).longValue();
                }
            // String flags read through h come back exactly as the flag gives them, with no
            // trimming or validation here.
            case 17:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(60,
                            "measurement.rb.attribution.uri_scheme", "https").get();
                }
            case 18:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(56,
                            "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
                }
            case 19:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(58,
                            "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
                }
            case 20:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(3600000L,
                            "measurement.session.engagement_interval", 12).get();
                }
            case 21:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(32,
                            "measurement.rb.attribution.app_allowlist", "").get();
                }
            // The multi-part default comes back as one unparsed String; any splitting is left to
            // the caller.
            case 22:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(80,
                            "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get();
                }
            case 23:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(13,
                            "measurement.rb.attribution.event_params", "value|currency").get();
                }
            case 24:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (String) com.google.android.gms.internal.measurement.g1_2.a.h(59,
                            "measurement.rb.attribution.query_parameters_to_remove", "").get();
                }
            // 65536L fits an int, so narrowing returns 65536 unchanged; only stored values beyond
            // int range would change.
            case 25:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(65536L,
                            "measurement.upload.max_batch_size", 75).get()).longValue();
                }
            case 26:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(864000000L,
                            "measurement.rb.attribution.max_queue_time", 57).get();
                }
            // Narrowed to Integer, so the default 16L comes back as 16.
            case 27:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(16L,
                            "measurement.rb.attribution.max_retry_delay_seconds", 54).get()).longValue();
                }
            case 28:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(90L,
                            "measurement.rb.attribution.client.min_time_after_boot_seconds", 55).get()).longValue();
                }
            // Covers index 29 and also any index outside 0 to 28; a supplier built with 30 or -1,
            // for example, reads this same flag.
            default:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // The default 0L narrows to Integer 0.
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(0L,
                            "measurement.rb.attribution.max_trigger_uris_queried_at_once", 25).get()).longValue();
                }
        }
    }

}
