/*
 * Backs the software upgrade wizard with named attributes that the pages fill in, and performs the
 * upgrade on commit. initAttributes registers each key from SoftwareUpgradeEngine with its initial
 * value, and getRID reads the network element from the environment. commit(IStatusFeedback) reads
 * the chosen upgrade kind and the settings, passes the settings to the NeSoftwareUpgrade object,
 * then starts either an SBL or a module upgrade. The commit only works after the pages have
 * replaced the null initial values it reads.
 */
package com.ericsson.client.appl.suwizard;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SblRevision;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;
import com.ericsson.client.appl.wfm.WarningList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.CommitFailedException;
import no.dravivio.im.common.wfm.impl.AbstractResourceModel;
import no.dravivio.im.common.wfm.impl.ModelAttribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class SoftwareUpgradeModel extends AbstractResourceModel {
	
	/**
	 * This same map instance is registered as an attribute value, so changes made through the
	 * attribute are seen here.
	 */
	private Map<String, HashSet<String>> pageValidationErrors = new Hashtable();
	
	
	public void initAttributes() {
		add(new ModelAttribute(SoftwareUpgradeEngine.ATT_PAGE_VALIDATION_ERRORS, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, new Hashtable<String, HashSet<String>>(), false));
		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_WARNING_LIST, "SUMMARY", new WarningList(), false));
		add(new ModelAttribute(SoftwareUpgradeEngine.ATT_PAGE_VALIDATION_ERRORS, "SUMMARY", pageValidationErrors, false));
		
		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_SELECTED_UPGRADE, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));
		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_SOFTWAREUPGRADE, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));
		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_SOFTWAREREPOSITORY, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));

		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_OLD_SBL, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));

		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_NEW_SBL, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, new ArrayList(), false));

		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_UPGRADE_SETTINGS, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));

		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_OLD_MODULES, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));

		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_NEW_MODULES, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));

		add(new ModelAttribute(SoftwareUpgradeEngine.ATTRIBUTE_IS_NEED_WARN_USER_WHEN_SW_INTEGRITY_CHECK_IS_OFF, SoftwareUpgradeEngine.ACTIVITY_SUMMARY, null, false));

	}

	public RID getRID() {
		// Depends on the environment holding a MOID under EQUIPMENT.MOID. Any other type throws
		// ClassCastException, and a null value throws NullPointerException.
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		return neRID;
	}
	
	public void commit(IMultiStatusFeedback mfb)
            throws CommitFailedException {
	
	}
	
	public void commit(IStatusFeedback fb) throws CommitFailedException {
		NeSoftwareUpgrade softwareUpgrade = (NeSoftwareUpgrade) getAttribute(SoftwareUpgradeEngine.ATTRIBUTE_SOFTWAREUPGRADE)
		.getValue();
		
		SoftwareSettings settings = (SoftwareSettings) getAttribute(SoftwareUpgradeEngine.ATTRIBUTE_UPGRADE_SETTINGS)
		.getValue();
		
		// This cast unboxes the value, and the attribute starts as null, so commit throws
		// NullPointerException unless a page has set the upgrade kind.
		int selUpgrade = (int) getAttribute(SoftwareUpgradeEngine.ATTRIBUTE_SELECTED_UPGRADE).getValue();
		
	    if ((SoftwareUpgradeEngine.SBL_UPGRADE == selUpgrade) || (SoftwareUpgradeEngine.TO_CURR_SBL_UPGRADE == selUpgrade)) {
	        
	    	// The attribute must hold an SblRevision by now, because the ArrayList it starts with
	    	// would fail this cast.
	    	SblRevision newSbl = (SblRevision) getAttribute(SoftwareUpgradeEngine.ATTRIBUTE_NEW_SBL).getValue();
	    	
	        // Settings are handed over before the upgrade starts, in both branches.
	        softwareUpgrade.setUpgradeSettings(settings);
	        softwareUpgrade.upgradeSbl(newSbl);
	    } else {
	    	
	    	List<ModuleRevision> modules = (List<ModuleRevision>) getAttribute(SoftwareUpgradeEngine.ATTRIBUTE_NEW_MODULES).getValue();
	          
	        softwareUpgrade.setUpgradeSettings(settings);
	        
	        // Copies the list into an array in order. An empty list gives a zero-length array, and
	        // the null initial value throws NullPointerException.
	        ModuleRevision[] moduleArray = new ModuleRevision[modules.size()];
			
			for (int i = 0; i < modules.size(); i++) {
				moduleArray[i] = modules.get(i);
			}

	        softwareUpgrade.upgradeModules(moduleArray);
	      } 
	}
	
}
