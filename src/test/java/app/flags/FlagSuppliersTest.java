/*
 * Tests for flag suppliers that read named values from the shared FlagSource and fall back to
 * built-in defaults, plus small jobs from the same package. Each test records every key it sets so
 * that the After hook can reset them to null. This keeps stored values from leaking into the next
 * test, whose first assertions expect the defaults. Other tests check that ResultCall connects
 * before it handles a result, and that DeferredAction unregisters a texture only while the engine
 * is attached.
 */
package app.flags;

import static org.junit.Assert.*;

import com.google.android.gms.internal.measurement.S1_2;
import io.flutter.embedding.engine.FlutterJNI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import org.junit.After;
import org.junit.Test;
import sources.FlagSource;

public class FlagSuppliersTest {
    private final FlagSource store = FlagSource.shared();
    /**
     * The keys written by the current test, in order, for the After hook.
     */
    private final List<String> keys = new ArrayList<>();

    private void set(String key, Object value) {
        keys.add(key);
        store.set(key, value);
    }

    @After
    public void clear() {
        // Storing null puts each key back to its default for the next test.
        for (String k : keys) store.set(k, null);
    }

    @Test
    public void configFlagsAnswerTheirDefaultThenTheStoredValue() {
        assertEquals(6, ConfigFlagSupplier.UPLOAD_RETRY_COUNT.get());
        assertEquals("https", ConfigFlagSupplier.CONFIG_URL_SCHEME.get());
        assertEquals(5000L, new ConfigFlagSupplier(99).get());
        set("measurement.upload.retry_count", 3);
        assertEquals(3, ConfigFlagSupplier.UPLOAD_RETRY_COUNT.get());
        set("measurement.config.url_scheme", "http");
        assertEquals("http", ConfigFlagSupplier.CONFIG_URL_SCHEME.get());
        // The registry holds 90 flags in total.
        assertEquals(90, FlagRegistry.flags.size());
    }

    @Test
    public void supplierAConvertsToTheDefaultsTypeAndNarrowsInts() {
        assertEquals(-2, MeasurementFlagSupplierA.INT_TEST_FLAG.get());
        set("measurement.test.int_flag", 4294967301L);
        assertEquals(5, MeasurementFlagSupplierA.INT_TEST_FLAG.get());
        assertEquals("---", MeasurementFlagSupplierA.STRING_TEST_FLAG.get());
        assertEquals(false, MeasurementFlagSupplierA.BOOLEAN_TEST_FLAG.get());
        set("measurement.test.boolean_flag", "true");
        assertEquals(true, MeasurementFlagSupplierA.BOOLEAN_TEST_FLAG.get());
        set("measurement.test.long_flag", "12");
        assertEquals(12L, MeasurementFlagSupplierA.LONG_TEST_FLAG.get());
        assertTrue(MeasurementFlagSupplierA.DOUBLE_TEST_FLAG.get() instanceof Double);
        // The object at position 2 is read before the double flag is stored, and the same object
        // must still be there afterwards.
        Object cached = ((AtomicReferenceArray<?>) S1_2.a.b).get(2);
        set("measurement.test.double_flag", "2.5");
        assertEquals(2.5, MeasurementFlagSupplierA.DOUBLE_TEST_FLAG.get());
        assertSame(cached, ((AtomicReferenceArray<?>) S1_2.a.b).get(2));
    }

    @Test
    public void supplierBFactoryAndProviderFlags() {
        assertEquals(10000L, MeasurementFlagSupplierB.AD_ID_CACHE_TIME.get());
        // A supplier built with 77 answers the same 10000L default as AD_ID_CACHE_TIME.
        assertEquals(10000L, new MeasurementFlagSupplierB(77).get());
        assertEquals(100000, MeasurementFlagSupplierB.MAX_EVENTS_PER_DAY.get());
        assertEquals(true, MeasurementFlagSupplierB.BUNDLE_FOR_ALL_APPS_ON_BACKGROUNDED.get());
        assertEquals(false, MeasurementFlagSupplierB.PROVIDER_BOOLEAN_FLAG_A.get());
        assertEquals(0, MeasurementFlagSupplierB.PROVIDER_INT_FLAG.get());
        set("measurement.provider.boolean_flag_a", true);
        assertEquals(true, MeasurementFlagSupplierB.PROVIDER_BOOLEAN_FLAG_A.get());
        // Setting flag A leaves flag B at its false default.
        assertEquals(false, MeasurementFlagSupplierB.PROVIDER_BOOLEAN_FLAG_B.get());
    }

    @Test
    public void resultCallConnectsBeforeHandingOverTheBundle() {
        List<String> steps = new ArrayList<>();
        // The subclass records the order of the connect and handle calls and passes the handle
        // call through to the real one.
        MeasurementService service = new MeasurementService(null) {
            @Override
            public void ensureConnected() {
                steps.add("connect");
            }

            @Override
            public Object handleResult(android.os.Bundle b, ClientRequest r) {
                steps.add("handle");
                return super.handleResult(b, r);
            }
        };
        ClientRequest request = new ClientRequest();
        List<Object> kept = Arrays.asList("r1");
        // A request with a stored result gets that exact list back, and an unknown request gets an
        // empty list.
        service.results.put(request, kept);
        assertSame(kept, new ResultCall(new ClientHolder(service), request, null, 0).call());
        assertEquals(Collections.emptyList(), new ResultCall(new ClientHolder(service), new ClientRequest(), null, 1).call());
        // Each call connects before it handles, so the steps alternate.
        assertEquals(Arrays.asList("connect", "handle", "connect", "handle"), steps);
    }

    @Test
    public void textureIsUnregisteredOnlyWhileAttached() {
        FlutterJNI jni = new FlutterJNI();
        // Before attachToNative, running the action unregisters nothing.
        new DeferredAction(42, jni).run();
        assertTrue(jni.unregisteredTextures.isEmpty());
        jni.attachToNative();
        new DeferredAction(42, jni).run();
        assertEquals(Arrays.asList(42L), jni.unregisteredTextures);
        DeferredAction late = new DeferredAction(1, null);
        // Without an engine, run throws a NullPointerException.
        assertThrows(NullPointerException.class, late::run);
    }
}
