package outcomes

/** A result value handed to ListenableAdapter.complete. */
class Outcome
