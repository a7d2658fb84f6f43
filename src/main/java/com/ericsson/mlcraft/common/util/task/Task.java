package com.ericsson.mlcraft.common.util.task;

import org.mortbay.log.Log;

/**
 * This class is designed to be an abstract parent for other Tasks
 * 
 * Task triggers Progress Events from the execute method and
 * by automatic updates functionality there is no need to explicitly
 * tell Progress Listeners that Progress has been made. How ever
 * this can be turned off by setAutomaticUpdates(false). If someone
 * want to use updates on greater control of when and how often to
 * send update requests they need to implement the Progressable-interface.
 */
public abstract class Task extends ProgressableAbstract implements Runnable {
	protected String name;
	protected boolean isAutomaticUpdatesUsed = true;
	
	/**
	 * Constructs the task-object
	 * @param name
	 */
	public Task(String name) {
		this.name = name;
	}
	
	/**
	 * Tests if updates are used 
	 * @return true if updates work
	 */
	public boolean isAutomaticUpdatesUsed() {
		return isAutomaticUpdatesUsed;
	}
	
	/**
	 * With this you can stop sending updates to progressListeners
	 * @param isUsed
	 */
	public void setAutomaticUpdates(boolean isUsed) {
		this.isAutomaticUpdatesUsed = isUsed;
	}
	
	/** 
	 * This method is used to send messages to progressListeners
	 * if they are wanted. 
	 * @param pe
	 */
	protected void automaticFireEvent(ProgressEvent pe) {
		// Events are sent only while automatic updates are on; subclasses that fire through
		// fireProgressEvent directly are not affected by this flag.
		if(isAutomaticUpdatesUsed) fireProgressEvent(pe);
	}
	
	@Override
	public void run() {
		// The STARTED event goes out before execute() so listeners can prepare; like every event
		// here it is dropped when automatic updates are off.
		automaticFireEvent(new ProgressEvent(this, ProgressEvent.ProgressType.STARTED, "Started!"));
		try {
			// A null TaskResult throws a NullPointerException on the next line, which the catch
			// below reports as CANCELED.
			TaskResult tr = execute(); 

			// if the result was OK, finish the event
			if(tr.result == TaskResult.Result.OK) {
				automaticFireEvent(new ProgressEvent(this, ProgressEvent.ProgressType.FINISHED, tr.getResultText()));				

			// if we didn't manage to finish the task, inform the user
			} else {
				automaticFireEvent(new ProgressEvent(this, ProgressEvent.ProgressType.CANCELED, tr.getResultText()));
			}
			
		// if weird errors occur, report them and end the task thread
		} catch (Exception e) {
			String niceString = String.format("Task '%s' failed because of an unknown reason, error is logged...", name);
			Log.getLog().debug(niceString, e);
			automaticFireEvent(new ProgressEvent(this, ProgressEvent.ProgressType.CANCELED, niceString));
		}
	}
	
	/**
	 * This method does the actual work of the task
	 * It is a task for the derivated classes to send 
	 * events to their Progress Listeners
	 * 
	 * In the end the task will return TaskResult always
	 * so the result is known when the execute returns.
	 * 
	 * @return returns a result of the task execution
	 */
	public abstract TaskResult execute();
	
	/**
	 * Returns the name of this task
	 * Useful for identifying this task
	 * @return the name of this task
	 */
	public String getName() {
		return name;
	}

}
