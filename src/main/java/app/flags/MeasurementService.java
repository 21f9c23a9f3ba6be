package app.flags;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import measurement.MeasurementLog;

/** The measurement service on a host: pending trigger notifications, client results and logged events. */
public class MeasurementService {
    public HostState host;
    public final Deque<String> pendingPackages = new ArrayDeque<>();
    public long lastTriggerTime;
    public int drains;
    public final Map<ClientRequest, List<Object>> results = new HashMap<>();
    public final List<Object[]> events = new ArrayList<>();

    public MeasurementService(HostState host) {
        this.host = host;
    }

    public HostRecord worker() {
        return host.record;
    }

    public Object clock() {
        return host.clock;
    }

    public MeasurementLog logger() {
        return host.log;
    }

    /**
     * The scheduler is the worker itself, so scheduled work runs on the main looper.
     */
    public Executor getScheduler() {
        return host.record;
    }

    public void drainTriggers() {
        // Only counts the calls; no package is taken from pendingPackages.
        drains++;
    }

    /** The service is in-process here: there is nothing to connect to. */
    public void ensureConnected() {
    }

    /**
     * An unknown request gets an empty immutable list, never null; the bundle is not read.
     */
    public Object handleResult(Bundle bundle, ClientRequest request) {
        List<Object> r = results.get(request);
        return r != null ? r : Collections.emptyList();
    }

    /** The worker half of Holder.logEvent: records the event. */
    public void logEventOnWorker(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }
}
