// Stand-in for Play-services' cloud-messaging client bound to its service.
package messaging;

public class MessagingServiceClient extends client.BaseClient {
    public MessagingServiceClient(MessagingService service) { super(service); }
}
