package no.dravivio.bs.fm.apc;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationService;

import org.apache.log4j.Category;

/**
 * The Alarm Processing Circuit (APC) is the core of the Fault Manager. Its responsible for creating the actual circuit,
 * connecting each APF within the circuit and managing any dependencies between them.
 * <p>
 * The APC will create an MBean for each APF that will guide its creation. Its also resposible for constructing the relationship
 * hierarchy and to signal to each APF when the circuit construction is completed and running.
 * </p>
 */
public class APC extends DefaultMo implements APCMBean {
	private static final long serialVersionUID = 2804145444874300824L;
	private static Category cat = Category.getInstance("bs.fm.apc.APC");
	
	/**
	 * All circuit relations hang under this fixed root MOID.
	 */
	private MOID root =  MOID.createMOID("MOID[no.dravivio.im.AXXTMN,tmn,DBResource]");
	private String apcName = null;
	private RID rid = new RID("DBResource");
	private Map exeManagerMap = null;

	public APC() {

	}

	/**
	 * Creates a APC from the specified configuration.
	 * @param apcName The name of the APC (= the name of the configuration file)
	 */
	public APC(String apcName) {
		this.apcName = apcName;
	}

	/**
	  * Called when the mbean is created.
	  * Here we must add an instance of an APF for each APF name + (extensions) in list.
	  */
	public void onCreate() {
		// getCircuitConfig throws when the configuration is missing or empty, so the map is never
		// null or empty past this line.
		exeManagerMap = getCircuitConfig();
		if (cat.isDebugEnabled())
			cat.debug("Circuit config for circuit : " + apcName + " loaded. Datadump : " + exeManagerMap.toString());
		if (cat.isDebugEnabled())
			cat.debug("Creating APF mbeans for each Execution Manager...");
		// All APF MBeans must exist before resolve runs, because resolving swaps names for
		// managers that must already carry their APF.
		createAPFMBeans(exeManagerMap);
		if (cat.isDebugEnabled())
			cat.debug("Resolving external references for each Execution Manager...");
		// Resolution turns every output and extension name into an ExeManager; an unknown name
		// aborts the whole onCreate.
		Iterator it = exeManagerMap.values().iterator();
		while (it.hasNext()) {
			ExeManager exeManager = (ExeManager) it.next();
			resolve(exeManager, exeManagerMap);
		}
		if (cat.isDebugEnabled())
			cat.debug("Starts the circuit");
		// Groups start in a fixed order: extensions, undefined, input, output, then
		// synchronization. Functions that feed others are started before those they feed.
		signalCircuitResolved("ext");
		signalCircuitResolved("");
		signalCircuitResolved("in");
		signalCircuitResolved("out");
		signalCircuitResolved("synch");
	}
	
	public APF getLocalAlarmProcessingFunction(String apfName) {
		// The map is keyed by the symbolic APF name from the configuration.
		ExeManager exeManager = (ExeManager) exeManagerMap.get(apfName);
		if (exeManager != null) {
			return exeManager.getApf();
		} else {
			throw new OperationException("APF '" + apfName + "' was not found", getId());  
		}
	}

    /**
     * Creates a parent-child relation for each APF. Do only call for circuit config APFs and not any extensions.
     */
    public void createManagementRelations() {
        try {
            RelationService relServ = context.getRelationService();
            // The APC is linked as a child of the fixed root, then each APF as a child of the APC,
            // with relation names prefixed by "FMRelation:".
            relServ.createRelation("FMRelation:" + apcName, "AXXRelation", "parent", root, "child", getId());
            Iterator it = exeManagerMap.values().iterator();
            while (it.hasNext()) {
                ExeManager exeManager = (ExeManager) it.next();
                Mo apf = (Mo) exeManager.getApf();                
                // Any failure is swallowed, so a partial set of relations may remain with no error
                // reported.
                relServ.createRelation("FMRelation:" + exeManager.getApf().getApfName(), "AXXRelation", "parent", getId(), "child", apf.getId());
            }
        } catch (Exception e) {
            // Not sure what to do here. We probably need a flag indicating the state of this mbean.
        }
    }

    /**
     * Removes any relations defined for this APC.
     */
    public void deleteManagementRelations() {
		try {
			RelationService relServ = context.getRelationService();
            // Only relations that reference this APC are removed; a missing relation service or
            // relation is ignored.
            Map rels = relServ.findReferencingRelations(getId(), null, null);
            if (rels != null) {
                relServ.removeRelation(rels);
            }
			
		} catch (Exception e) {
			// Not sure what to do here. We probably need a flag indicating the state of this mbean, or should just do nothing since
			// that's what we are trying to do (i.e. remove something that might be gone).
		}
    }

    /**
     * Plays the circuit by starting the APFs based on the specified group.
     * @param group The APF group name to start.
     */
    private void signalCircuitResolved(String group) {
		Iterator it = exeManagerMap.values().iterator();
		while (it.hasNext()) {
			ExeManager exeMan = (ExeManager) it.next();
			APF apf = exeMan.getApf();
			// Each APF is signalled only when its reported group matches the group passed in, so
			// one started per call.
			if (apf.getGroup() == group) {
				apf.onCircuitResolved();
			}
		}
		
	}
    
    /**
     * Resolves all of the APF instances for a specified execution manager.
     * @param exeManager The execution manager to resolve.
     * @param exeManagerMap All of the registered execution managers.
     */
    private void resolve(ExeManager exeManager, Map exeManagerMap) {
		// Resolve output
		Map outputMap = exeManager.getOutputMap();
		// Each output name may map to several APFs; all of them are resolved in place.
		Iterator it = outputMap.values().iterator();
		while (it.hasNext()) {
			List outputList = (List) it.next();
			replace(outputList, exeManagerMap);
		}
		// Resolve extensions
		List extensionList = exeManager.getExtensionList();
		replace(extensionList, exeManagerMap);

		// Initialize extendedExeManagers
		for (int i = 0; i < extensionList.size(); i++) {
			ExeManager extExeManager = (ExeManager) extensionList.get(i);
			// Each extension keeps a back reference to the manager it extends, which notifyUpdate
			// and getDependency follow upward.
			extExeManager.setExtendedExeManager(exeManager);
		}
	}

    /**
     * Method for updating a list of referenced APFs.
     * @param list The list of symbinc names to replace.
     * @param exeManagerMap The map of execution managers to replace symbolic names.
     */
	private void replace(List list, Map exeManagerMap) {
		for (int i = 0; i < list.size(); i++) {
			String symbolicName = (String) list.get(i);
			// The list holds names before this call and ExeManagers after it; running it twice on
			// the same list fails on the cast.
			ExeManager referredExeManager = (ExeManager) exeManagerMap.get(symbolicName);
			if (referredExeManager == null) {
				throw new OperationException("Circuit incomplete. APF '" + symbolicName + "' is not defined in circuit!");
			}
			// The entry is overwritten in place, so the manager's own list is changed.
			list.set(i, referredExeManager);
		}
	}

	/**
	 * Creates an MBean for each execution manager found for this circuit.
	 * @param exeManagerMap The map containing all of the execution managers for the circuit.
	 */
	private void createAPFMBeans(Map exeManagerMap) {
		Iterator it = exeManagerMap.values().iterator(); 
		while (it.hasNext()) {
			String apfName = null;
			try {
				ExeManager exeManager = (ExeManager) it.next();

				String apfClassName = exeManager.getApfClassName();
				apfName = exeManager.getApfName();

				// APF MBeans are created with a null parameter list, so each APF class needs a
				// no-argument constructor; the id is apcName:apfName.
				APF apf = (APF) resource.getContainerDB().create(new MOID(apfClassName, apcName + ":" + apfName, rid), null, null);
				apf.setApfName(exeManager.getApfName());
				exeManager.setApf(apf);
				apf.setExecutionManager(exeManager);
			} catch (Exception e) {
				String msg = "Error when creating APF MBean : " + apfName;
				cat.fatal(msg, e);
				// One failed APF aborts the loop, leaving the APFs already created in place.
				throw new OperationException(msg);
			}
		}		
	}

	/**
	 * Locates the configuration for this circuit. If the configuration is not found, an exception is thrown.
	 * @return Alarm Processing Circuit config. 
	 */
	private Map getCircuitConfig() {
		ConfigManager cm = ConfigManager.Default.lookup();
		// The apc name also serves as the configuration id under type "apc".
		APCConfigContainer cc = (APCConfigContainer) cm.getContainer("apc", apcName, true);
		if (cc == null) {
			// There has to be a configuration to start with.
			throw new AxxRuntimeException("Could not find configuration for circuit : " + apcName);
		}
		// init must run before the execution manager map is read.
		cc.init();
		Map exeManagerMap = cc.getExecutionManagerMap();
		if (exeManagerMap.size() == 0) {
			// No apf specified in config.
			throw new AxxRuntimeException("No Alarm Processing Circuit loaded for circuit : " + apcName);
		}
		return exeManagerMap;
	}

	public String getDescription() {
		return "An Alarm Processing Circuit (APC) is a \nconfigurable entity that connects a set of Alarm Processing Functions (APFs) into a circuit";
	}
}
