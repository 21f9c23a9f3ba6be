// Stand-in for Play-services' connected client (GmsClient): hands out its service proxy.
package client;

public class BaseClient {
    private final Object service;

    public BaseClient(Object service) { this.service = service; }

    public Object getService() { return service; }
}
