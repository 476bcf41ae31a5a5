/*
 * A Runnable subtype that adds no methods of its own.
 */
package unnamed;

public interface ScheduledTask extends Runnable {}
