/*
 * Selects one measurement flag by index and returns its current value from get(). Indexes 0 to 28
 * have explicit cases, and any other index, including 29, falls to the default. Two styles are
 * mixed. Some branches call get() on a holder, e1_2.b or T1_2.b, and build the flag from a factory
 * with a default, a key and a number. The others cast a provider field such as A1_2.b.a.a and then
 * read a prebuilt flag object such as C1_2.b directly, so their key and default are not set in
 * this class. Values come back boxed as Integer, Long or Boolean, never String.
 */
package app.flags;

import com.google.android.gms.internal.measurement.b2_2;
import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.gms.internal.measurement.g2_2;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.android.gms.internal.measurement.l2_2;
import com.google.android.gms.internal.measurement.m2_2;
import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.p2_2;
import com.google.android.gms.internal.measurement.q2_2;
import com.google.android.gms.internal.measurement.r2_2;
import com.google.android.gms.internal.measurement.s2_2;
import com.google.android.gms.internal.measurement.t2_2;
import com.google.android.gms.internal.measurement.u2_2;

import java.util.List;

/**
 * Indexes here are independent of MeasurementFlagSupplierA's numbering, so the same number selects
 * an unrelated flag in each class.
 */
public final class MeasurementFlagSupplierB implements FlagSupplier {
    /**
     * Each constant's number must match the case that reads its intended flag; a mismatch returns
     * another flag's value with no error.
     */
    public static final MeasurementFlagSupplierB MAX_TRIGGER_REGISTRATIONS_PER_DAY = new MeasurementFlagSupplierB(0);
    public static final MeasurementFlagSupplierB BUNDLE_FOR_ALL_APPS_ON_BACKGROUNDED = new MeasurementFlagSupplierB(1);
    public static final MeasurementFlagSupplierB NOTIFY_TRIGGER_URIS_ON_BACKGROUNDED = new MeasurementFlagSupplierB(2);
    public static final MeasurementFlagSupplierB ATTRIBUTION_NOTIFY_APP_DELAY_MILLIS = new MeasurementFlagSupplierB(3);
    public static final MeasurementFlagSupplierB DEFAULT_FLAG_VALUES = new MeasurementFlagSupplierB(4);
    public static final MeasurementFlagSupplierB NUMERIC_KEY_FLAG = new MeasurementFlagSupplierB(5);
    public static final MeasurementFlagSupplierB MAX_BUNDLE_SIZE = new MeasurementFlagSupplierB(6);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_A = new MeasurementFlagSupplierB(7);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_B = new MeasurementFlagSupplierB(8);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_C = new MeasurementFlagSupplierB(9);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_D = new MeasurementFlagSupplierB(10);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_E = new MeasurementFlagSupplierB(11);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_F = new MeasurementFlagSupplierB(12);
    public static final MeasurementFlagSupplierB PROVIDER_INT_FLAG = new MeasurementFlagSupplierB(13);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_H = new MeasurementFlagSupplierB(14);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_I = new MeasurementFlagSupplierB(15);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_J = new MeasurementFlagSupplierB(16);
    public static final MeasurementFlagSupplierB MAX_EVENTS_PER_BUNDLE = new MeasurementFlagSupplierB(17);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_L = new MeasurementFlagSupplierB(18);
    public static final MeasurementFlagSupplierB ATTRIBUTION_SERVICE_ENABLED = new MeasurementFlagSupplierB(19);
    public static final MeasurementFlagSupplierB ATTRIBUTION_CLIENT2_ENABLED = new MeasurementFlagSupplierB(20);
    public static final MeasurementFlagSupplierB ATTRIBUTION_UUID_GENERATION_ENABLED = new MeasurementFlagSupplierB(21);
    public static final MeasurementFlagSupplierB ATTRIBUTION_TRIGGER_REDACTION_ENABLED = new MeasurementFlagSupplierB(22);
    public static final MeasurementFlagSupplierB ATTRIBUTION_MAX_TRIGGER_URIS_ENABLED = new MeasurementFlagSupplierB(23);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_R = new MeasurementFlagSupplierB(24);
    public static final MeasurementFlagSupplierB ATTRIBUTION_SERVICE_HIGH_PRIORITY_TRIGGER_URIS = new MeasurementFlagSupplierB(25);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_T = new MeasurementFlagSupplierB(26);
    public static final MeasurementFlagSupplierB PROVIDER_BOOLEAN_FLAG_U = new MeasurementFlagSupplierB(27);
    public static final MeasurementFlagSupplierB MAX_EVENTS_PER_DAY = new MeasurementFlagSupplierB(28);
    public static final MeasurementFlagSupplierB AD_ID_CACHE_TIME = new MeasurementFlagSupplierB(29);
    /**
     * Set once and switched on by every get() call.
     */
    public final int index;

    public MeasurementFlagSupplierB(int i) {
        this.index = i;
    }

    @Override 
    public final Object get() {
        // Each call fetches its flag again and returns that flag's current value; this object
        // keeps no result between calls.
        switch (this.index) {
            case 0:
                {
                    // Reading this static field loads and initializes FlagRegistry on first use,
                    // before anything else in the branch runs.
                    List registered = FlagRegistry.flags;
                    // Its result is discarded; in the factory-built branches this call always
                    // comes before the factory is read.
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // Narrowed from Long to Integer, so the default 1000L comes back as 1000.
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(1000L,
                            "measurement.rb.max_trigger_registrations_per_day", 24).get()).longValue();
                }
            case 1:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // Boolean flags use b(number, key, default), and every factory-built Boolean
                    // in this class defaults to true.
                    return (Boolean) com.google.android.gms.internal.measurement.g1_2.a.b(2,
                            "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
                }
            case 2:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.g1_2.a.b(31,
                            "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
                }
            case 3:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // Narrowed to int, so the default 3000L comes back as Integer 3000.
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(3000L,
                            "measurement.rb.attribution.notify_app_delay_millis", 30).get()).longValue();
                }
            case 4:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.g1_2.a.b(10,
                            "measurement.config.default_flag_values", true).get();
                }
            case 5:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // Only this branch and the default return a Long unchanged; every other
                    // numeric branch here returns Integer.
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(3600000L, "45769094", 11).get();
                }
            case 6:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // 65536L fits an int and narrows without change.
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(65536L,
                            "measurement.upload.max_bundle_size", 66).get()).longValue();
                }
            // Prebuilt-flag branches build nothing. They evaluate a provider field through a cast
            // and then call get() on an existing flag object, so the key and default are fixed
            // where that object is defined.
            case 7:
                {
                    List registered = FlagRegistry.flags;
                    // The cast is checked at run time: a provider of another type throws
                    // ClassCastException before the flag is read, while a null passes the cast.
                    com.google.android.gms.internal.measurement.B1_2 provider = (com.google.android.gms.internal.measurement.B1_2) com.google.android.gms.internal.measurement.A1_2.b.a.a;
                    // Index 7 reads field b of C1_2, index 8 reads field a and index 9 reads field
                    // c, so the field name, not the case order, picks the flag.
                    return (Boolean) com.google.android.gms.internal.measurement.C1_2.b.get();
                }
            case 8:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.B1_2 provider = (com.google.android.gms.internal.measurement.B1_2) com.google.android.gms.internal.measurement.A1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.C1_2.a.get();
                }
            case 9:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.B1_2 provider = (com.google.android.gms.internal.measurement.B1_2) com.google.android.gms.internal.measurement.A1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.C1_2.c.get();
                }
            case 10:
                {
                    List registered = FlagRegistry.flags;
                    // Uses its own provider pair, J1_2 and L1_2, rather than the A1_2 and C1_2
                    // pair of indexes 7 to 9.
                    com.google.android.gms.internal.measurement.K1_2 provider = (com.google.android.gms.internal.measurement.K1_2) com.google.android.gms.internal.measurement.J1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.L1_2.a.get();
                }
            case 11:
                {
                    List registered = FlagRegistry.flags;
                    q2_2 provider = (q2_2) p2_2.b.a.a;
                    return (Boolean) r2_2.a.get();
                }
            case 12:
                {
                    List registered = FlagRegistry.flags;
                    t2_2 provider = (t2_2) s2_2.b.a.a;
                    return (Boolean) u2_2.a.get();
                }
            case 13:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.i1 provider = (com.google.android.gms.internal.measurement.i1) com.google.android.gms.internal.measurement.h1.b.a.a;
                    // The prebuilt flag yields a Long that is narrowed with (int), making this the
                    // only provider branch that returns Integer; a value above Integer.MAX_VALUE
                    // would wrap.
                    return (int) ((Long) com.google.android.gms.internal.measurement.j1_2.a.get()).longValue();
                }
            case 14:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.y1_2 provider = (com.google.android.gms.internal.measurement.y1_2) com.google.android.gms.internal.measurement.x1_2.b.a.a;
                    // Indexes 14 and 15 share the x1_2 provider and read z1_2.a and z1_2.b
                    // respectively.
                    return (Boolean) com.google.android.gms.internal.measurement.z1_2.a.get();
                }
            case 15:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.y1_2 provider = (com.google.android.gms.internal.measurement.y1_2) com.google.android.gms.internal.measurement.x1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.z1_2.b.get();
                }
            case 16:
                {
                    List registered = FlagRegistry.flags;
                    g2_2 provider = (g2_2) f2_2.b.a.a;
                    return (Boolean) h2_2.a.get();
                }
            case 17:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // Narrowed to Integer, so the default 1000L becomes 1000.
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(1000L,
                            "measurement.upload.max_events_per_bundle", 70).get()).longValue();
                }
            case 18:
                {
                    List registered = FlagRegistry.flags;
                    m2_2 provider = (m2_2) l2_2.b.a.a;
                    return (Boolean) n2_2.a.get();
                }
            case 19:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.T1_2.b.get();
                    // The attribution switches pair T1_2.b.get() with the V1_2.a factory, a third
                    // style beside the e1_2 and g1_2 pair and the provider branches; each key
                    // carries its own number.
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.b(6,
                            "measurement.rb.attribution.service", true).get();
                }
            case 20:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.T1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.b(1,
                            "measurement.rb.attribution.client2", true).get();
                }
            case 21:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.T1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.b(8,
                            "measurement.rb.attribution.uuid_generation", true).get();
                }
            case 22:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.T1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.b(7,
                            "measurement.rb.attribution.enable_trigger_redaction", true).get();
                }
            case 23:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.T1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.b(4,
                            "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get();
                }
            case 24:
                {
                    List registered = FlagRegistry.flags;
                    // A prebuilt flag read through the W1_2 provider sits between the T1_2-backed
                    // indexes 23 and 25, so neighbouring cases differ in style.
                    com.google.android.gms.internal.measurement.X1_2 provider = (com.google.android.gms.internal.measurement.X1_2) com.google.android.gms.internal.measurement.W1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.Y1_2.a.get();
                }
            case 25:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.T1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.b(2,
                            "measurement.rb.attribution.service.trigger_uris_high_priority", true).get();
                }
            case 26:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.a2_2 provider = (com.google.android.gms.internal.measurement.a2_2) com.google.android.gms.internal.measurement.Z1_2.b.a.a;
                    // Index 26 reads b2_2.b and index 27 reads b2_2.a, the reverse of alphabetical
                    // order; both go through the same Z1_2 provider.
                    return (Boolean) b2_2.b.get();
                }
            case 27:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.a2_2 provider = (com.google.android.gms.internal.measurement.a2_2) com.google.android.gms.internal.measurement.Z1_2.b.a.a;
                    return (Boolean) b2_2.a.get();
                }
            case 28:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // 100000L fits an int, so narrowing returns Integer 100000.
                    return (int) ((Long) com.google.android.gms.internal.measurement.g1_2.a.f(100000L,
                            "measurement.upload.max_events_per_day", 71).get()).longValue();
                }
            // Covers index 29 and any index outside 0 to 28, such as 30 or -1, so a stray index
            // yields this Long with no error.
            default:
                {
                    List registered = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.e1_2.b.get();
                    // Returned as a Long without narrowing; the default is 10000L.
                    return (Long) com.google.android.gms.internal.measurement.g1_2.a.f(10000L,
                            "measurement.ad_id_cache_time", 0).get();
                }
        }
    }

}
