/*
 * Empty marker type, returned by the child-helper getter of HostAdapter.
 */
package app.flags;

public interface HostComponent {
}
