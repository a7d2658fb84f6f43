package com.ericsson.client.appl.wfm;

import no.dravivio.im.common.wfm.WFEngine;

/**
 * The interface of the wizard workflow engine class.
 */
public interface OverviewEngine extends WFEngine {
	// Workflow activities
	final static  String ACT_WELCOME = "WELCOME";

	
	// workflow attributes
    /**
     * OverviewComponent selected for connection definition.
     */
    final static String ATT_SELECTED_CONNECTION_OVERVIEW = "SelectedConnectionOverview";
    /**
     * name of last page before going to summary.
     */
	final static String ATT_LAST_PAGE_ID = "LastPageId";		
	/**
     * Task to be executed.
     */
	final static int DUMMY_TASK_FLOW               = 19861210; // Default task selected for task selection activity
    
    /**
     * Name of the map of page id to its set of validation messages.
     */
    final static String ATT_PAGE_VALIDATION_ERRORS =   "PageValidationErrors";
}
