package com.ericsson.mlcraft.common.util.task;

import java.util.EventListener;

/**
 * Describes a simple passive listener that wishes to be advised of progress events upon various
 * tasks in the system.
 * 
 */
public interface ProgressListener extends EventListener
{
	/**
	 * Called when a progress update occurs.
	 * 
	 * @param pe ProgressEvent in object
	 */
	public void progressUpdate(ProgressEvent pe);

}
