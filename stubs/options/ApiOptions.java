// Stand-in for Play-services' API options (type only).
package options;

public class ApiOptions {}
