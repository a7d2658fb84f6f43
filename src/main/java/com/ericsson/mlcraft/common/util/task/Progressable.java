package com.ericsson.mlcraft.common.util.task;

/**
 * Describes a task that is performing some operation and, as it is progressing, will notify any
 * interested listeners of the progress.
 * 
 * This is useful in situations such as where we wish to display a progress bar during some lengthy
 * operation
 * 
 */
public interface Progressable
{
	/**
	 * Registers a listener for receiving updates about this task.
	 * 
	 */
	public void addProgressListener(ProgressListener pl);

	/**
	 * Removes a progress listener.
	 * 
	 */
	public void removeProgressListener(ProgressListener pl);

}
