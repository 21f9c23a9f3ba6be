/*
 * Maps each kind to one measurement configuration flag key and returns that flag's current value
 * from get(). Every branch first reads FlagRegistry.flags and calls e1_2.b.get(), discarding both
 * results. It then passes a long (or, for the URL scheme, a String), the key and an int to g1_2.a,
 * and returns what get() yields on the result. The runtime type of the returned Object depends on
 * kind: Long for most kinds, Integer where the branch narrows, and String for the URL scheme.
 */
package app.flags;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g1_2;

import java.util.List;

/**
 * One instance per flag; kind selects which flag get() reads, and any kind above 28 reads the
 * idle disconnect flag.
 */
public final class ConfigFlagSupplier implements FlagSupplier {
    /**
     * The public constants cover kinds 0 through 29 in order, each wrapping the flag read by the
     * matching branch of get().
     */
    public static final ConfigFlagSupplier SAMPLE_PERIOD = new ConfigFlagSupplier(0);
    public static final ConfigFlagSupplier SGTM_UPLOAD_RETRY_MAX_WAIT = new ConfigFlagSupplier(1);
    public static final ConfigFlagSupplier SGTM_BATCH_RETRY_INTERVAL = new ConfigFlagSupplier(2);
    public static final ConfigFlagSupplier SGTM_BATCH_RETRY_MAX_WAIT = new ConfigFlagSupplier(3);
    public static final ConfigFlagSupplier SGTM_BATCH_RETRY_MAX_COUNT = new ConfigFlagSupplier(4);
    public static final ConfigFlagSupplier SGTM_MAX_QUEUED_BATCHES = new ConfigFlagSupplier(5);
    public static final ConfigFlagSupplier SGTM_BATCHES_RETRIEVAL_LIMIT = new ConfigFlagSupplier(6);
    public static final ConfigFlagSupplier SGTM_MIN_DELAY_AFTER_STARTUP = new ConfigFlagSupplier(7);
    public static final ConfigFlagSupplier SGTM_MIN_DELAY_AFTER_BROADCAST = new ConfigFlagSupplier(8);
    public static final ConfigFlagSupplier SGTM_MIN_DELAY_AFTER_BACKGROUND = new ConfigFlagSupplier(9);
    public static final ConfigFlagSupplier SGTM_LONG_QUEUING_THRESHOLD = new ConfigFlagSupplier(10);
    public static final ConfigFlagSupplier CONFIG_CACHE_TIME = new ConfigFlagSupplier(11);
    public static final ConfigFlagSupplier UPLOAD_BACKOFF_PERIOD = new ConfigFlagSupplier(12);
    public static final ConfigFlagSupplier UPLOAD_WINDOW_INTERVAL = new ConfigFlagSupplier(13);
    public static final ConfigFlagSupplier UPLOAD_INTERVAL = new ConfigFlagSupplier(14);
    public static final ConfigFlagSupplier REALTIME_UPLOAD_INTERVAL = new ConfigFlagSupplier(15);
    public static final ConfigFlagSupplier DEBUG_UPLOAD_INTERVAL = new ConfigFlagSupplier(16);
    public static final ConfigFlagSupplier UPLOAD_MINIMUM_DELAY = new ConfigFlagSupplier(17);
    public static final ConfigFlagSupplier ALARM_MINIMUM_INTERVAL = new ConfigFlagSupplier(18);
    public static final ConfigFlagSupplier STALE_DATA_DELETION_INTERVAL = new ConfigFlagSupplier(19);
    public static final ConfigFlagSupplier REFRESH_BLACKLISTED_CONFIG_INTERVAL = new ConfigFlagSupplier(20);
    public static final ConfigFlagSupplier INITIAL_UPLOAD_DELAY_TIME = new ConfigFlagSupplier(21);
    public static final ConfigFlagSupplier CONFIG_URL_SCHEME = new ConfigFlagSupplier(22);
    public static final ConfigFlagSupplier UPLOAD_RETRY_TIME = new ConfigFlagSupplier(23);
    public static final ConfigFlagSupplier UPLOAD_RETRY_COUNT = new ConfigFlagSupplier(24);
    public static final ConfigFlagSupplier UPLOAD_MAX_QUEUE_TIME = new ConfigFlagSupplier(25);
    public static final ConfigFlagSupplier GOOGLE_SIGNAL_MAX_QUEUE_TIME = new ConfigFlagSupplier(26);
    public static final ConfigFlagSupplier MAX_CURRENCY_TRACKED = new ConfigFlagSupplier(27);
    public static final ConfigFlagSupplier FILTER_RESULT_MAX_COUNT = new ConfigFlagSupplier(28);
    public static final ConfigFlagSupplier IDLE_DISCONNECT_MILLIS = new ConfigFlagSupplier(29);
    /**
     * Fixed at construction, and get() switches on it on every call, so an instance always reads
     * the same flag.
     */
    public final int kind;

    /**
     * Any int is accepted. A negative kind falls to the default branch just like one above 28, so
     * it also reads the idle disconnect flag.
     */
    public ConfigFlagSupplier(int i) {
        this.kind = i;
    }

    /**
     * Callers must cast the result to the type its kind yields: Integer for kinds 4, 5, 6, 24, 27
     * and 28, String for 22, and Long for every other kind. A wrong cast throws
     * ClassCastException.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // The unused local reads a static field of FlagRegistry, which makes the JVM
                // initialize that class first if it has not been initialized yet.
                List list = FlagRegistry.flags;
                // The value from e1_2.b.get() is dropped; only the call itself matters, and if it
                // throws, get() fails before any flag is read.
                e1_2.b.get();
                long j = 86400000;
                // The (Long) cast requires the flag object to yield a Long, and the value is
                // returned boxed with no range check.
                return (Long) g1_2.a.f(j, "measurement.monitoring.sample_period_millis", 29).get();
            case 1:
                List list2 = FlagRegistry.flags;
                e1_2.b.get();
                long j2 = 21600000;
                return (Long) g1_2.a.f(j2, "measurement.sgtm.upload.retry_max_wait", 52).get();
            case 2:
                List list3 = FlagRegistry.flags;
                e1_2.b.get();
                long j3 = 1800000;
                return (Long) g1_2.a.f(j3, "measurement.sgtm.batch.retry_interval", 41).get();
            case 3:
                List list4 = FlagRegistry.flags;
                e1_2.b.get();
                long j4 = 21600000;
                return (Long) g1_2.a.f(j4, "measurement.sgtm.batch.retry_max_wait", 43).get();
            case 4:
                List list5 = FlagRegistry.flags;
                e1_2.b.get();
                long j5 = 10;
                // The Long is narrowed with (int), which keeps only the low 32 bits. A stored
                // value above Integer.MAX_VALUE would come back wrapped: for example, 4294967306
                // becomes 10.
                return (int) ((Long) g1_2.a.f(j5, "measurement.sgtm.batch.retry_max_count", 42).get()).longValue();
            case 5:
                List list6 = FlagRegistry.flags;
                e1_2.b.get();
                long j6 = 5000;
                return (int) ((Long) g1_2.a.f(j6, "measurement.sgtm.upload.max_queued_batches", 47).get()).longValue();
            case 6:
                List list7 = FlagRegistry.flags;
                e1_2.b.get();
                // Here the long argument is the literal 5L rather than a local, but the result is
                // narrowed to int the same way as the other count flags.
                return (int) ((Long) g1_2.a.f(5L, "measurement.sgtm.upload.batches_retrieval_limit", 46).get()).longValue();
            case 7:
                List list8 = FlagRegistry.flags;
                e1_2.b.get();
                long j7 = 5000;
                return (Long) g1_2.a.f(j7, "measurement.sgtm.upload.min_delay_after_startup", 50).get();
            case 8:
                List list9 = FlagRegistry.flags;
                e1_2.b.get();
                long j8 = 1000;
                return (Long) g1_2.a.f(j8, "measurement.sgtm.upload.min_delay_after_broadcast", 49).get();
            case 9:
                List list10 = FlagRegistry.flags;
                e1_2.b.get();
                long j9 = 600000;
                return (Long) g1_2.a.f(j9, "measurement.sgtm.upload.min_delay_after_background", 48).get();
            case 10:
                List list11 = FlagRegistry.flags;
                e1_2.b.get();
                long j10 = 240000;
                return (Long) g1_2.a.f(j10, "measurement.sgtm.batch.long_queuing_threshold", 40).get();
            case 11:
                List list12 = FlagRegistry.flags;
                e1_2.b.get();
                long j12 = 86400000;
                // Kinds 0, 11 and 19 pass the same long, 86400000, but each reads its own key, so
                // their values are looked up independently.
                return (Long) g1_2.a.f(j12, "measurement.config.cache_time", 5).get();
            case 12:
                List list13 = FlagRegistry.flags;
                e1_2.b.get();
                long j13 = 43200000;
                return (Long) g1_2.a.f(j13, "measurement.upload.backoff_period", 63).get();
            case 13:
                List list14 = FlagRegistry.flags;
                e1_2.b.get();
                long j14 = 3600000;
                return (Long) g1_2.a.f(j14, "measurement.upload.window_interval", 79).get();
            case 14:
                List list15 = FlagRegistry.flags;
                e1_2.b.get();
                long j15 = 3600000;
                return (Long) g1_2.a.f(j15, "measurement.upload.interval", 65).get();
            case 15:
                List list16 = FlagRegistry.flags;
                e1_2.b.get();
                long j16 = 10000;
                return (Long) g1_2.a.f(j16, "measurement.upload.realtime_upload_interval", 33).get();
            case 16:
                List list17 = FlagRegistry.flags;
                e1_2.b.get();
                long j17 = 1000;
                return (Long) g1_2.a.f(j17, "measurement.upload.debug_upload_interval", 9).get();
            case 17:
                List list18 = FlagRegistry.flags;
                e1_2.b.get();
                long j18 = 500;
                return (Long) g1_2.a.f(j18, "measurement.upload.minimum_delay", 28).get();
            case 18:
                List list19 = FlagRegistry.flags;
                e1_2.b.get();
                long j19 = 60000;
                return (Long) g1_2.a.f(j19, "measurement.alarm_manager.minimum_interval", 27).get();
            case 19:
                List list20 = FlagRegistry.flags;
                e1_2.b.get();
                long j20 = 86400000;
                return (Long) g1_2.a.f(j20, "measurement.upload.stale_data_deletion_interval", 53).get();
            case 20:
                List list21 = FlagRegistry.flags;
                e1_2.b.get();
                long j21 = 604800000;
                return (Long) g1_2.a.f(j21, "measurement.upload.refresh_blacklisted_config_interval", 34).get();
            case 21:
                List list22 = FlagRegistry.flags;
                e1_2.b.get();
                long j22 = 15000;
                return (Long) g1_2.a.f(j22, "measurement.upload.initial_upload_delay_time", 64).get();
            case 22:
                List list23 = FlagRegistry.flags;
                e1_2.b.get();
                // The only branch that calls h instead of f. It passes the int first, then the key
                // and a String, and returns a String rather than a number.
                return (String) g1_2.a.h(8, "measurement.config.url_scheme", "https").get();
            case 23:
                List list24 = FlagRegistry.flags;
                e1_2.b.get();
                long j23 = 1800000;
                return (Long) g1_2.a.f(j23, "measurement.upload.retry_time", 77).get();
            case 24:
                List list25 = FlagRegistry.flags;
                e1_2.b.get();
                long j24 = 6;
                // Narrowed to int like the other count flags; the long passed in is 6.
                return (int) ((Long) g1_2.a.f(j24, "measurement.upload.retry_count", 76).get()).longValue();
            case 25:
                List list26 = FlagRegistry.flags;
                e1_2.b.get();
                long j25 = 518400000;
                return (Long) g1_2.a.f(j25, "measurement.upload.max_queue_time", 73).get();
            case 26:
                List list27 = FlagRegistry.flags;
                e1_2.b.get();
                long j26 = 605000;
                return (Long) g1_2.a.f(j26, "measurement.upload.google_signal_max_queue_time", 15).get();
            case 27:
                List list28 = FlagRegistry.flags;
                e1_2.b.get();
                long j27 = 4;
                return (int) ((Long) g1_2.a.f(j27, "measurement.lifetimevalue.max_currency_tracked", 17).get()).longValue();
            case 28:
                List list29 = FlagRegistry.flags;
                e1_2.b.get();
                long j28 = 200;
                // Narrowed to int as well, so callers of FILTER_RESULT_MAX_COUNT receive an
                // Integer.
                return (int) ((Long) g1_2.a.f(j28, "measurement.audience.filter_result_max_count", 22).get()).longValue();
            // Reached for every kind outside 0 to 28, including IDLE_DISCONNECT_MILLIS with kind
            // 29 and any value the public constructor is given that no constant uses.
            default:
                List list30 = FlagRegistry.flags;
                e1_2.b.get();
                long j29 = 5000;
                return (Long) g1_2.a.f(j29, "measurement.service_client.idle_disconnect_millis", 36).get();
        }
    }
}
