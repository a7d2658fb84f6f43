/*
 * Holds the workflow engine for the software upgrade wizard, together with the shared keys its
 * model and pages use: activity IDs, model attribute names, upgrade kind codes and status icons.
 * The constructor only passes the workflow ID and the XPDL location to GenericEngine.
 */
package com.ericsson.client.appl.suwizard;

import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.wfm.impl.GenericEngine;

@SuppressWarnings("CdiManagedBeanInconsistencyInspection")
public class SoftwareUpgradeEngine
		extends GenericEngine {
	public static final String ACTIVITY_SELECT_UPGRADE = "suSelectUpgrade";
	  public static final String ACTIVITY_SETTINGS = "suSettings";
	  public static final String ACTIVITY_SUMMARY = "suSummary";
	
	  public static final String ATT_PAGE_VALIDATION_ERRORS = "PageValidationErrors";
	  public static final String ATTRIBUTE_WARNING_LIST = "WarningList";
	  
	  public static final String ATTRIBUTE_SOFTWAREUPGRADE = "softwareUpgrade";
	  public static final String ATTRIBUTE_SOFTWAREREPOSITORY = "softwareRepository";
	  public static final String ATTRIBUTE_OLD_SBL = "oldSbl";
	  public static final String ATTRIBUTE_NEW_SBL = "newSbl";
	  public static final String ATTRIBUTE_UPGRADE_SETTINGS = "upgradeSettings";
	  public static final String ATTRIBUTE_OLD_MODULES = "oldModules";
	  public static final String ATTRIBUTE_NEW_MODULES = "newModules";
	  public static final String ATTRIBUTE_IS_NEED_WARN_USER_WHEN_SW_INTEGRITY_CHECK_IS_OFF = "isNeedWarnUserWhenSwIntegrityCheckIsOff";
	  public static final String ATTRIBUTE_SELECTED_UPGRADE = "selectedUpgrade";

	  /**
	   * These values are stored under selectedUpgrade. SoftwareUpgradeModel.commit treats 1 and 2
	   * both as an SBL upgrade, and every other value, including 3, as a module upgrade.
	   */
	  public static final int SBL_UPGRADE = 1;
	  public static final int TO_CURR_SBL_UPGRADE = 2;
	  public static final int MODULE_UPGRADE = 3;
	  /**
	   * Both icons are loaded once, when the class is initialized.
	   */
	  public static final ImageIcon warnImg = ResourceService.getInstance().getImage("tiny/Warning.png");
	  public static final ImageIcon errorImg = ResourceService.getInstance().getImage("tiny/Error.png");

	public SoftwareUpgradeEngine(String workflowId, String xpdlDirectory, String xpdlFile) {
		super(workflowId, xpdlDirectory, xpdlFile);
	}
}
