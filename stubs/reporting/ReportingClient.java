// Stand-in for Play-services' telemetry reporting client.
package reporting;

public class ReportingClient extends client.BaseClient {
    public ReportingClient(ReportingService service) { super(service); }
}
