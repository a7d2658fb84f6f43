/*
 * Holds the ETH layer 1 wizard's state as named model attributes and applies it to the network
 * element. initAttributes registers each attribute under an ETHLayer1Engine key and the activity
 * it belongs to, reading the system type from the element along the way. Wizard pages then fill
 * these values, and commit(IStatusFeedback) hands the actual work to whichever overview component
 * was stored under SelectedConnectionOverview. The element is found through the EQUIPMENT.MOID
 * object in Env, both for the system type read and for getRID.
 */
package com.ericsson.client.appl.wfm;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Executors;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.CommitFailedException;
import no.dravivio.im.common.wfm.impl.AbstractResourceModel;
import no.dravivio.im.common.wfm.impl.ModelAttribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * A Model implementation for storing attributes used by the ETH layer1 Wizard
 * 
 */
public class ETHLayer1Model extends AbstractResourceModel
		implements com.ericsson.client.appl.ETHLayer1Wizard.IWizardLang {

	/**
	 * Page validation errors keyed by name, each holding a set of messages. The same map instance
	 * is stored as the PageValidationErrors attribute, so changes made through the attribute are
	 * visible here. Hashtable rejects null keys and values.
	 */
	private Map<String, HashSet<String>> pageValidationErrors = new Hashtable<String, HashSet<String>>();

	private Logger log = Logger.getLogger();

	private MgtUtil mg = MgtUtil.getInstance();

	/**
	 * Obtained once when the model is created, so MgtUtil must already provide a management
	 * service at that point.
	 */
	private final ManagementServer mgServ = mg.getMgtService();

	/**
	 * The multi-status commit does nothing; only the single-feedback variant passes work on.
	 */
	@Override
	public void commit(IMultiStatusFeedback mfb) throws CommitFailedException {
	}

	// Applies configuration from GUI on NE
	public void commit(IStatusFeedback fb) throws CommitFailedException {

		// SelectedConnectionOverview is registered with a null value, so a page must store an
		// overview component before commit runs. The feedback argument is not passed on.
		AbstractOverviewComponent selectedConnectionOverview = (AbstractOverviewComponent) getAttribute(
				"SelectedConnectionOverview").getValue();

		// Call the specific commit for the selected connection
		selectedConnectionOverview.commit();
	}

	public void initAttributes() {
		Executors.newCachedThreadPool();

		add(new ModelAttribute(ETHLayer1Engine.ATT_LAYER1CONNLIST,
				ETHLayer1Engine.ACT_L1TASKSELECTION, null, false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_WANLIST, ETHLayer1Engine.ACT_L1TASKSELECTION,
				null, false));

		// The warning list starts as a fresh WarningList. Like SUMMARY and LastPageId, it is
		// grouped under a literal id rather than an ETHLayer1Engine activity constant.
		add(new ModelAttribute(ETHLayer1Engine.ATT_WARNING_LIST, "SUMMARY",
				new WarningList(), false));
		add(new ModelAttribute("SUMMARY", "SUMMARY", null, false)); // the summary page's text
		// SelectedTask
		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_TASK,
				ETHLayer1Engine.ACT_L1TASKSELECTION, Integer.valueOf(19861210),
				false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_L1_TYPE,
				ETHLayer1Engine.ACT_L1TASKSELECTION, null, false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTEDL1CONN,
				ETHLayer1Engine.ACT_L1TASKSELECTION, null, false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_NATIVE_ETH,
				ETHLayer1Engine.ACT_L1TASKSELECTION, null, false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTEDRLIME,
				ETHLayer1Engine.ACT_CONFIGNATIVEETH, null, false));

		add(new ModelAttribute("PageValidationErrors",
				ETHLayer1Engine.ACT_CONFIGNATIVEETH, pageValidationErrors, false));

		// RL
		// Available RL List
		add(new ModelAttribute(ETHLayer1Engine.ATT_AVAILABLE_RL,
				ETHLayer1Engine.ACT_CONFIGNATIVEETH, null, false));

		// Assigned RL List
		add(new ModelAttribute(ETHLayer1Engine.ATT_ASSIGNED_RL,
				ETHLayer1Engine.ACT_CONFIGNATIVEETH, null, false));
		// Selected RL List
		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_RL,
				ETHLayer1Engine.ACT_CONFIGNATIVEETH, null, false));

		// PDH
		// Available PDH List
		add(new ModelAttribute(ETHLayer1Engine.ATT_AVAILABLE_PDH,
				ETHLayer1Engine.ACT_CONFIGPDHETH, null, false));

		// fetchSystemType runs here, so registering the attributes performs a synchronous read
		// from the element.
		add(new ModelAttribute(ETHLayer1Engine.ATT_SYSTEM_TYPE, ETHLayer1Engine.ACT_DIMETH,
				fetchSystemType(), false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_TOTAL_ETH_CAP, ETHLayer1Engine.ACT_DIMETH, null,
				false));

		// This is the only registration that uses the three-argument ModelAttribute form, without
		// the trailing false.
		add(new ModelAttribute("SelectedConnectionOverview",
				ETHLayer1Engine.ACT_DIMETH, null));

		// LAN
		// Selected Port
		add(new ModelAttribute(ETHLayer1Engine.ATT_LAN_SEL_INDICATOR,
				ETHLayer1Engine.ACT_SELECTLAN, null, false));

		add(new ModelAttribute("LastPageId", "LastPageId", null, false));

		// QoS attributes
		// Schedule Profile
		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_SCHEDULINGPROFILE,
				ETHLayer1Engine.ACT_CONFUSERNWPRIOMAPPING, null, false));
		// User Priority Protocol

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_PCP,
				ETHLayer1Engine.ACT_CONFUSERNWPRIOMAPPING, null, false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_NETWORKPRIORITY,
				ETHLayer1Engine.ACT_CONFUSERNWPRIOMAPPING, null, false));

		add(new ModelAttribute(ETHLayer1Engine.ATT_SELECTED_USERDEFINED_NETWORKPRIORITY,
				ETHLayer1Engine.ACT_CONFUSERNWPRIOMAPPING, null, false));
	}

	private AxxEnum fetchSystemType() {

		// This fallback is returned unchanged when the read throws; the exception is logged, not
		// rethrown.
		AxxEnum systemType = new AxxEnum(1, "SYSTEM_TYPE");

		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

		try {

			systemType = (AxxEnum) mgServ.getAttribute(neMoid, "SystemType");

		} catch (OperationException e) {
			log.error("Could not read Telecom Standard", e);

		} catch (MBeanException e) {
			log.error("Could not read Telecom Standard", e);

		}
		return systemType;

	}

	/**
	 * Always reports a change, whatever the attribute values are.
	 */
	public boolean isModified() {
		return true;
	}

	public RID getRID() {
		// The same EQUIPMENT.MOID entry read in fetchSystemType; the RID is taken from it on every
		// call rather than cached.
		final RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		return neRID;
	}

}
