/*
 * Holds the Ethernet layer 2 wizard's shared data as named model attributes and applies the result
 * to the equipment on commit. initAttributes registers every attribute, each tagged with the
 * activity or page string passed second. It also reads the system type through the management
 * service that the constructor sets up, so construction must come first. commit reads back the
 * selected overview component and the bridge-mode flag that the pages set. It optionally commits a
 * new bridge mode through the Switch singleton, then commits the overview's end-to-end activities.
 */
package com.ericsson.client.appl.wfm;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.CommitEvent;
import com.ericsson.client.appl.WizardComponents.CommitListener;
import com.ericsson.client.appl.WizardComponents.Switch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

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
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Klasse som definerer data model for ethernet layer 2 workflow modell.
 * Denne implementer IResourceModel via AbstractResourceModel
 */
public class ETHLayer2Model extends AbstractResourceModel implements IWizardLang 
{
	private Logger log = Logger.getLogger();
	
	/**
	 * The management utility and its service are fetched once per model; mgServ is what
	 * fetchSystemType queries during initAttributes.
	 */
	private MgtUtil mg;
    private ManagementServer mgServ; 
    /**
     * The same map object is handed to the PageValidationErrors attribute, so pages filling it and
     * this field refer to one map; as a Hashtable it rejects null keys and values.
     */
    private Map<String, HashSet<String>> pageValidationErrors = new Hashtable<String, HashSet<String>>();
    
    // VLan info
    ArrayList<MoAttributeList> vLANPortDetails = null;
    
	public ETHLayer2Model() 
	{
		super();
		mg = MgtUtil.getInstance();
		mgServ = mg.getMgtService();
	}

	/**
	 * Resolves the network element's resource id from the EQUIPMENT.MOID entry of the Env context;
	 * that entry must hold an MOID, otherwise the cast or the getResourceId call throws.
	 */
	public RID getRID() {
		// NE'ets ResourceID hentes fra kontekst
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		return neRID;
		
	}
	
	
	/**
	 * The multi-status variant does nothing; only commit(IStatusFeedback) writes anything to the
	 * equipment.
	 */
	public void commit(IMultiStatusFeedback mfb) throws CommitFailedException {
		// Ikke i bruk
	}

	/**
	 * Applies the wizard result in two steps, an optional bridge-mode change first and then the
	 * selected overview's commit. SelectedConnectionOverview starts as null in initAttributes, so
	 * a page must set it before this runs.
	 */
	public void commit(IStatusFeedback fb) throws CommitFailedException {
		// Henter LAN connect overview
		AbstractOverviewComponent selectedConnectionOverview = (AbstractOverviewComponent)getAttribute("SelectedConnectionOverview").getValue();
		
		// BridgeMode may have changed
		Boolean commitBridgeMode = (Boolean)getAttribute("IsBridgeModeConfigured").getValue();
		// The null check guards the unboxing of the Boolean; the attribute starts as false, so
		// bridge mode is written only after a page sets it to true.
		if(commitBridgeMode != null && commitBridgeMode) {
			// BridgeMode holds the numeric mode chosen for the SELECTSWMODE activity and defaults
			// to 1.
			Integer bm = (Integer)getAttribute("BridgeMode").getValue();
			Switch s = Switch.getSwitch();
			// Forward failures and warnings of the selected overview's listeners from the switch model
			for(final CommitListener cl : selectedConnectionOverview.getCommitListeners()) {
				// A new relay is registered on the switch for each overview listener every time
				// commit runs. It passes on only commitWarning and commitFailed, drops the start,
				// progress and done events, and reports the wrapped listener's type from getType.
				s.addCommitListener(new CommitListener() {
					@Override
					public void commitWarning(CommitEvent ce) {
						cl.commitWarning(ce);
					}

					@Override
					public void commitTaskStarted(CommitEvent ce) {
					}

					@Override
					public void commitTaskProgress(CommitEvent ce) {
					}

					@Override
					public void commitTaskDone(CommitEvent ce) {
					}

					@Override
					public void commitStarted(CommitEvent ce) {
					}

					@Override
					public void commitFailed(CommitEvent ce) {
						cl.commitFailed(ce);
					}

					@Override
					public void commitDone(CommitEvent ce) {
					}

					@Override
					public String getType() {
						return cl.getType();
					}
				});
			}
				
			// Reads the switch's current bridge-mode enum, replaces only its value with bm and
			// writes it back. The relays are attached before s.commit(), so its warnings and
			// failures reach the overview's listeners.
			AxxEnum e = s.getBridgeMode();
			e.setValue(bm);
			s.setBridgeMode(e);
			// The switch is committed before the overview, so a bridge-mode change is sent ahead
			// of the end-to-end activities.
			s.commit();
		}
		
		// Commiter alle ende-til-ende aktiviteter
		selectedConnectionOverview.commit();
	}

	/**
	 * Initialiserer alle attribute
	 */
	public void initAttributes() 
	{
		// Same number as OverviewEngine.DUMMY_TASK_FLOW, the default task for the task selection
		// activity; SelectedTask starts with it.
		Integer selectedTask = 19861210;
		
		//Hoved attributter
		add(new ModelAttribute("SelectedConnectionOverview", "SELECTLAN", null, false));
		add(new ModelAttribute("SelectedTask", "TASKSELECTION", selectedTask));
		// Each call to initAttributes creates a fresh WarningList, which collects summary warnings
		// without duplicates.
		add(new ModelAttribute("WarningList", "SUMMARY", new WarningList(), false));		
		add(new ModelAttribute("SUMMARY", "SUMMARY", null, false)); // the summary page's text
		add(new ModelAttribute("Reconfiguration", "SELECTNE", Boolean.valueOf(false)));
		
		// Attributter til native ethernet port wizard		
		add(new ModelAttribute("PageValidationErrors","CONFIGNATIVEETH", pageValidationErrors, false));
		 //Attributt holder valgte native ethernet port name
		add(new ModelAttribute("SelectedNativeEth","SELECTNE",null,false));	
		add(new ModelAttribute("SelectedRLIME","CONFIGNATIVEETH",null,false));	// Selected RLIME(s)
		add(new ModelAttribute("AvailableRadioLinks","CONFIGNATIVEETH",null,false));
		add(new ModelAttribute("AssignedRadioLinks","CONFIGNATIVEETH",null,false));
		add(new ModelAttribute("SelectedRadioLinks","CONFIGNATIVEETH",null,false));
	
		// Attributter til native ethernet over PDH wizard		
 		add(new ModelAttribute("AvailablePdhImes","CONFIGPDHETH",null,false));	
        // fetchSystemType runs here, so the management server is contacted while attributes are
        // registered, and mgServ must already be set.
        add(new ModelAttribute("SystemType","DIMETH",fetchSystemType(),false));
		add(new ModelAttribute("TotalEthCap","DIMETH",null,false)); 
		
		// Attributter til admin LAN wizard
		add(new ModelAttribute("AvailableVLANs","SELECTVLAN",null,false));
		add(new ModelAttribute("VlanPortDetails","SELECTVLAN",null,false));

		
	     // Constants for PageValidation.java
		add(new ModelAttribute("LastPageId","LastPageId",null,false));		
		
		   //Attributes for ConfigureVlanInterface.java
		add(new ModelAttribute("InterfacesTableModel","CONFIGUREVLAN",null,false)); 
		
		    // Attributes for ConfigureServiceVlan.java and ApplyBwProfiles.java
		add(new ModelAttribute("CEUNIAssociationsTableModel","CONFIGURESVLAN",null,false));
		add(new ModelAttribute("ApplyBwProfiles","APPLYBWPROFILE",null,false));
		
		//Attributter for Configure Native Iface Tasks.java
		add(new ModelAttribute("ConfigureUserPriorityTable","CONFUSERPRIO",null,false));
		add(new ModelAttribute("BandwidthProfilePerUserPriority","CONFUSERPRIO",null,false));
		add(new ModelAttribute("TableCeUniAssociations","CONFUSERPRIO",null,false));
		add(new ModelAttribute("TableCeUniMembers","CONFUSERPRIO",null,false));	
		add(new ModelAttribute("TableControlProtocol","CONFUSERPRIO",null,false));
		add(new ModelAttribute("TableSvlanCvlan","CONFUSERPRIO",null,false));
		
		// Attributter for Switch Model
		add(new ModelAttribute("BridgeMode", "SELECTSWMODE", Integer.valueOf(1), false));
		
		add(new ModelAttribute("IsL2CpSupported", "L2_CONTROL",Integer.valueOf(0),false));
		//Attributes for checking if CEUNI is associated
		add(new ModelAttribute("IsCeUniAssociated", "SELECTCEUNIPORTS", Integer.valueOf(0) ,false));		
		add(new ModelAttribute("IsUniMember", "CONFIGUREVLAN", Integer.valueOf(0)  ,false));
		//Attributes for checking configured task
		add(new ModelAttribute("UniFlag", "TASKSELECTION", Integer.valueOf(0) ,false));
		// Like SelectedTask and Reconfiguration, this entry uses the three-argument constructor;
		// commit reads it to decide whether to touch the switch.
		add(new ModelAttribute("IsBridgeModeConfigured", "SELECTSWMODE", Boolean.valueOf(false)));
 				
 		// Workflow constants
 		addWorkflowConstants();
 		
	}
	
	/**
	 * Registers fixed integer codes as attributes under TASKSELECTION so the workflow can compare
	 * selected values against them. CUSTOMER_MODE and CEUNI are both 2, and UNCONFIGURED_MODE and
	 * UNI are both 1, so a number alone does not say which constant it matches.
	 */
	private void addWorkflowConstants() {
		add(new ModelAttribute("CUSTOMER_MODE", "TASKSELECTION", Integer.valueOf(2),false));
		add(new ModelAttribute("PROVIDER_MODE", "TASKSELECTION", Integer.valueOf(3),false));
		add(new ModelAttribute("UNCONFIGURED_MODE", "TASKSELECTION", Integer.valueOf(1),false));
		//Attributes for handling CEUNI task
		add(new ModelAttribute("CEUNI", "TASKSELECTION", new Integer(2),false));
		//Attributes for handling UNI and NO_UNI task
		add(new ModelAttribute("UNI", "TASKSELECTION", new Integer(1),false));
		add(new ModelAttribute("NO_UNI", "TASKSELECTION", new Integer(0),false));		
	}
	
    /**
     * Reads the SystemType attribute of the element named by EQUIPMENT.MOID. If the read throws
     * OperationException or MBeanException, the error is logged and the default AxxEnum with value
     * 1 is returned. Any other exception, including a failed cast, propagates to initAttributes.
     */
    private AxxEnum fetchSystemType() {
    	
        AxxEnum systemType = new AxxEnum(1,"SYSTEM_TYPE");  // Default if the system type cannot be read
        MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        
        try {
            systemType = (AxxEnum) mgServ.getAttribute(neMoid, "SystemType");
        } catch (OperationException e) {
            log.error("Could not read Telecom Standard", e);
        } catch (MBeanException e) {
            log.error("Could not read Telecom Standard",e);
        }

        return systemType;
    }
	
	
}
