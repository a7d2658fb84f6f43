package com.ericsson.mlcraft.common.util.task;

import javax.swing.event.EventListenerList;

import com.ericsson.mlcraft.common.util.task.ProgressEvent.ProgressType;

/**
 * Basic implementation for progressable, and manager of progressable event listeners.
 * 
 */
public class ProgressableAbstract implements Progressable {
	EventListenerList ls = new EventListenerList();

	@Override
	public void addProgressListener(ProgressListener pl) {
		ls.add(ProgressListener.class, pl);
	}

	@Override
	public void removeProgressListener(ProgressListener pl) {
		ls.remove(ProgressListener.class, pl);
	}

	/** Fires progress events to all current progress listeners */
	protected void fireProgressEvent(ProgressEvent pe) {
		// getListeners returns an array, so listeners added or removed during the loop do not
		// affect this round of delivery.
		for (ProgressListener pl : ls.getListeners(ProgressListener.class))
			pl.progressUpdate(pe);
	}

	/**
	 * Sends a PROGRESSED event to listeners directly, even when a Task has automatic updates
	 * turned off.
	 */
	protected void fireProgressUpdate(String text) {
		fireProgressEvent(new ProgressEvent(this, ProgressType.PROGRESSED, text));
	}
}
