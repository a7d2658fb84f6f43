package com.ericsson.clitool.auto;

/**
 * Event carrying the script execution state that an {@link AutoExecutor} has just entered.
 */
public class ExecutionEvent {
	/**
	 * The state is fixed when the event is created, so a listener that runs later still sees the
	 * state that was entered.
	 */
	private final AutoExecutor.ExecutionState executionState;

	public ExecutionEvent(AutoExecutor.ExecutionState executionState) {
		this.executionState = executionState;
	}

	public AutoExecutor.ExecutionState getExecutionState() {
		return executionState;
	}
}
