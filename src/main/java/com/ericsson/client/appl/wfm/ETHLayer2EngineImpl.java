/*
 * Runs the ETH layer 2 workflow by passing the workflow id and the XPDL directory and file to
 * GenericEngine. Both overrides only delegate to the superclass, so activity lookup and activity
 * attributes behave exactly as in GenericEngine.
 */
package com.ericsson.client.appl.wfm;

import java.util.Set;

import no.dravivio.im.common.wfm.impl.AbstractActivity;
import no.dravivio.im.common.wfm.impl.GenericEngine;

/**
 * Implmentation for the ETH Layer2 workflow
 * 
 */
public class ETHLayer2EngineImpl extends GenericEngine {

	public ETHLayer2EngineImpl(String workflowId, String xpdlDirectory, String xpdlFile) {
		super(workflowId, xpdlDirectory, xpdlFile);
	}

	@Override
	protected AbstractActivity getActivity(String id) {
		return super.getActivity(id);
	}

	@Override
	protected Set<?> getActivityAttributes(String activityId) {
		return super.getActivityAttributes(activityId);
	}

}
