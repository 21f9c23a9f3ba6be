// Stand-in for a Play-services client bound to a ServiceProxy.
package binder;

public class BinderClient extends client.BaseClient {
    public BinderClient(ServiceProxy service) { super(service); }
}
