// Stand-in for Play-services' direct executor: runs each task on the calling thread.
package executors;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor direct = Runnable::run;
}
