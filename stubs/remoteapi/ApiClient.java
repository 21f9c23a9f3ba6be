// Stand-in for a Play-services API client: the identifier it sends with its requests.
package remoteapi;

public class ApiClient {
    public String identifier;

    public ApiClient(String identifier) { this.identifier = identifier; }
}
