package com.ericsson.client.appl.wfm;

import java.util.Set;

import no.dravivio.im.common.wfm.impl.AbstractActivity;
import no.dravivio.im.common.wfm.impl.GenericEngine;

/**
 * Workflow engine for the Ethernet wizard, built on GenericEngine.
 */
public class ETHWizardEngineImpl extends GenericEngine {
	/**
	 * Constructs an engine object for the given workflow.
	 *
	 * @param workflowId id of the workflow run by this engine.
	 * @param xpdlDirectory directory holding the XPDL definition.
	 * @param xpdlFile XPDL file with the workflow definition.
	 */
	public ETHWizardEngineImpl(String workflowId, String xpdlDirectory, String xpdlFile) {
		// The workflow id and the XPDL file and directory are passed to GenericEngine unchanged.
		super(workflowId, xpdlDirectory, xpdlFile);
	}
	
	/**
	 * Delegates to GenericEngine without change; the override keeps a place to hook in
	 * per-activity behaviour.
	 */
	@Override
	protected AbstractActivity getActivity(String actId) {
		return super.getActivity(actId);
	}
	
	@Override
	protected Set<?> getActivityAttributes(String actId) {
		return super.getActivityAttributes(actId);
	}
}
