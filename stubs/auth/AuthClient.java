// Stand-in for Play-services' auth client.
package auth;

public class AuthClient extends client.BaseClient {
    public AuthClient(AuthService service) { super(service); }
}
