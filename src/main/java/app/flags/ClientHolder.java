package app.flags;

/** Binder-side holder of the service. */
public final class ClientHolder {
    /**
     * Fixed at construction; the holder never swaps its service.
     */
    public final MeasurementService service;

    public ClientHolder(MeasurementService service) {
        this.service = service;
    }
}
