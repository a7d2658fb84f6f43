package no.dravivio.im.common.wfm.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.ICleanUp;

/**
 * The Workflow class.
 * Contains the workflow process and related definitions
 */
public class Workflow implements Cloneable, ICleanUp {

	/** The process. */
	private Process process = null;

	/**
	 * Adds a workflow process to the workflow.
	 *
	 * @param process the process
	 */
	public void addProcess(Process process) {
		this.process = process;
	}

	/**
	 * Gets the process.
	 *
	 * @return the process
	 */
	public Process getProcess() {
		return process;
	}	
	
	/** 
	 * Prints out the workflow.
	 *
	 * @return the string
	 */
	public String toString() {
		// Requires a process to have been added.
		return "Workflow[" + process.toString() + "]";
	}

	/**
	 * Gets the sub workflows.
	 *
	 * @return the sub workflows
	 */
	public List getSubWorkflows() {
		List subActs = process.getSubActivities();
		List wfs = new ArrayList(subActs.size());
		Iterator iter = subActs.iterator();
		while(iter.hasNext()) {
			// Every subflow activity in the process must be a SubflowActivity, or this cast fails.
			SubflowActivity subAct = (SubflowActivity) iter.next();
			wfs.add(subAct);
		}
		return wfs;
	}		
	
	/**
	 * Cleanup.
	 */
	public void cleanUp() {
		// Cleanup releases the process, so it also requires a process to be set.
		process.cleanUp();
		process = null;
	}	

}
