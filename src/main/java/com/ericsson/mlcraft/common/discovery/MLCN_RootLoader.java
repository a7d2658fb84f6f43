/*
 * Builds the root level of an equipment tree for one managed resource. The constructor calls init,
 * which registers three class patterns and fills mocToClass with moc strings and chassis class
 * names. getParent gives no parent, and getChildren assembles the children. getChildren first
 * links the chassis found by the SNMP chassis index, then reads InstallationModeType through the
 * NE's NEAlarmStatus reference. In that mode (value 4) only the chassis link is returned;
 * otherwise fixed logical roots for radio link hops, PDH, Ethernet and attached units are added.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * RelationLoader for eqRoot.
 */
public class MLCN_RootLoader extends MLNE_RelationLoader {
    
    /**
     * Main constructor
     */
    public MLCN_RootLoader() {
        init();
    }
    
    /**
     * init the loader
     */
    private void init() {
        registerPattern("com.ericsson.mlcn.im.MLCN", null);
        registerPattern("com.ericsson.mlcn.im.app.rl.pdh.PDH", null);
        registerPattern("com.ericsson.mlne.im.fa.ethernet.Ethernet", null);

        // moc -> classname Map
        mocToClass.put("MLCN", "com.ericsson.mlne.im.barebone.chassis.MLCN");
        // Three moc variants ("MINI-LINK 6651", "/1", "/2") resolve to the same AMM_6651 class,
        // and "MLCN", "AMM CN 710" and "AMM CN 810" all share the MLCN class.
        mocToClass.put("MINI-LINK 6651", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
        mocToClass.put("MINI-LINK 6651/1", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
        mocToClass.put("MINI-LINK 6651/2", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
        mocToClass.put("MINI-LINK 6366/1", "com.ericsson.mlne.im.barebone.chassis.AMM_6366");
        mocToClass.put("AMM CN 710", "com.ericsson.mlne.im.barebone.chassis.MLCN");
        mocToClass.put("AMM CN 810", "com.ericsson.mlne.im.barebone.chassis.MLCN");
        mocToClass.put("MLCN R2", "com.ericsson.mlne.im.barebone.chassis.MLCN_R2");
    }
    
    /**
     * Parent handling
     * 
     * @param node
     * @return
     */
    protected MOID getParent(MOID node) {
        // Null means this node has no parent of its own.
        return null;
    }

    /**
     * Children handling
     * 
     * @param parent
     * @return
     */
    protected MOIDList getChildren(MOID parent) {
        MOIDList m = new MOIDList();
        RID rid = parent.getResourceId();
        // A parent without a resource id falls back to this loader's resource, so the chassis
        // query still targets that resource.
        if (rid == null) {
            rid = resource.getRID();
        }

        // Query through the CHASSIS node
        long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
       
        // look up the chassis MBeans (only the first one is used)
        MOIDList chassis = getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:" + chassisIdx, rid));
         
        MOID chassisMoid = null;
            
        // With no matching chassis nothing is linked here and the method carries on; with several
        // matches only the first is used.
        if( chassis.size() > 0 ) {
            chassisMoid = chassis.get(0);
            m.addAll(addParentChild(parent, chassisMoid));
        } 
        
	// Check if in installation mode
        boolean isNPUInstallationMode = false;
        // An OperationException is rethrown unchecked and aborts getChildren. An MBeanException
        // counts as "not installation mode", so the full child list is still built.
        try {
            // Get the raw NE object
            MOID eqMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resource.getRID()));
            // Get NEAlarmStatus attribute
            AttRef alarmStatus = (AttRef) managementServer.getAttribute(eqMoid, "NEAlarmStatus");
            // Get InstallationModeType attribute
            AxxEnum installationModeType = (AxxEnum) managementServer.getAttribute(alarmStatus.getMoid(),"InstallationModeType");
            // Check the status
            isNPUInstallationMode = (installationModeType != null && installationModeType.value() == 4) ? true : false;
        } catch (OperationException oe) {
            throw new RuntimeException(oe);
        } catch (MBeanException me) {
            // Ignore, something wrong in the repository
            isNPUInstallationMode = false;
        }    
        // In installation mode the list holds at most the chassis link, or is empty if no chassis
        // was found.
        if (isNPUInstallationMode) {
            return m;
        }
    
        // add Radio_Link_Hops
        MOID rlHopsMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
                chopString("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops", '.'),
                resource.getRID());
        // Each logical root MOID takes the class name plus chopString of it on '.' as its key.
        // These roots use resource.getRID(), not the parent-derived rid used for the chassis
        // query.
        m.addAll(addParentChild(parent, rlHopsMoid));
        
        // add PDH
        MOID pdhMoid = new MOID("com.ericsson.mlcn.im.app.rl.pdh.PDH", 
                chopString("com.ericsson.mlcn.im.app.rl.pdh.PDH", '.'),
                resource.getRID());
        m.addAll(addParentChild(parent, pdhMoid));
        
        // add FA.Ethernet
        
        MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", 
                chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'),
                resource.getRID());
      	m.addAll(addParentChild(parent, ethernetMoid));
        
        // add Attached units root
        MOID attUnitsMoid = new MOID("com.ericsson.mlne.im.app.attached.logic.AttachedUnits", 
                chopString("com.ericsson.mlne.im.app.attached.logic.AttachedUnits", '.'),
                resource.getRID());
       	
       	// The attached units' children are loaded before the node is linked to the parent; the
       	// returned list is discarded.
       	RelationSearchUtil.getChildren(attUnitsMoid); // Load all children
        m.addAll(addParentChild(parent, attUnitsMoid));

       // The list order is chassis, Radio_Link_Hops, PDH, Ethernet, then AttachedUnits, each as
       // returned by addParentChild.
       return m;
    }
}
