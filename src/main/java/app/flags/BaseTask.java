/*
 * A task bound to the TaskQueue that owns it; subclasses implement execute.
 */
package app.flags;

/** A delayed host task. */
public abstract class BaseTask {
    public final TaskQueue owner;

    public BaseTask(TaskQueue owner) {
        this.owner = owner;
    }

    public abstract void execute();
}
