// Stand-in for Play-services' auth client.
package auth;

public class RequestHolder extends client.BaseClient {
    public RequestHolder(ResponseHolder service) { super(service); }
}
