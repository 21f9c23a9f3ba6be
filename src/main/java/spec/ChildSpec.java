/*
 * An empty final class that declares no fields, constructors or methods.
 */
package spec;

public final class ChildSpec {
}
