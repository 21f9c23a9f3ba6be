package threading

/** Accumulator of the thread-context fold (CombineOp kind 17 and above). */
class ThreadAccumulator
