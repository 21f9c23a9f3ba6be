// Stand-in for Firebase-auth's API client: holds the backend API.
package authapi;

public class AuthApiClient {
    public Object api;

    public AuthApiClient(Object api) { this.api = api; }
}
