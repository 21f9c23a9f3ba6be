package app.flags;

/** Identity of a client request. */
public final class ClientRequest {
}
