/*
 * An empty final class that declares no fields, constructors or methods.
 */
package info;

public final class HostInfo {
}
