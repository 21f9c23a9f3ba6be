package messages

/** An event payload. */
class Event
