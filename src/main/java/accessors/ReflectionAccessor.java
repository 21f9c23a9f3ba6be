package accessors;

// The accessor strategy the reflection helper holds.
public final class ReflectionAccessor {
}
