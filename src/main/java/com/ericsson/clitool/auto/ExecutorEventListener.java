package com.ericsson.clitool.auto;

/**
 * Listener told by an {@link AutoExecutor} each time its script execution state changes.
 */
public interface ExecutorEventListener {
	/**
	 * Implementations that touch Swing, as CLIConnect's does, pass the work to the event thread.
	 */
	public void processExecutionEvent(ExecutionEvent event);
}
