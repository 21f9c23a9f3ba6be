/*
 * Builds, once during class initialization, an unmodifiable list of the public static fields of
 * ConfigFlagSupplier, MeasurementFlagSupplierA and MeasurementFlagSupplierB whose declared type is
 * exactly their own class. Constants of the three classes go into the list in that class order.
 */
package app.flags;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Every flag supplier constant of the three supplier classes. */
public final class FlagRegistry {
    public static final List<FlagSupplier> flags;

    static {
        List<FlagSupplier> all = new ArrayList<>();
        for (Class<?> c : new Class<?>[] {ConfigFlagSupplier.class, MeasurementFlagSupplierA.class, MeasurementFlagSupplierB.class}) {
            for (Field f : c.getFields()) {
                // The exact type match skips a field declared as FlagSupplier or as any other
                // type, even if it holds a supplier.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    try {
                        // The cast assumes each of the three classes implements FlagSupplier.
                        all.add((FlagSupplier) f.get(null));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        flags = Collections.unmodifiableList(all);
    }
}
