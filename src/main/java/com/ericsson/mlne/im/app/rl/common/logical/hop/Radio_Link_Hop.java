/*
 * Builds the display attributes of one radio link hop from its neighbours in the managed-object
 * tree: near- and far-end terminal ids, slot numbers, a hop type code, protection state and the
 * MMU child. Most getters find child MOIDs through relation searches and read their attributes
 * from the management server, while the far-end slot is read over SNMP. getName calls getFarEndId
 * before getFar_EndSlotNo, and that order matters because getFarEndId sets the farEndisExist flag
 * that the slot lookup checks. Most lookup failures are logged or swallowed and turn into empty
 * strings, "Unknown" or null.
 */
package com.ericsson.mlne.im.app.rl.common.logical.hop;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

public class Radio_Link_Hop extends MrBean implements AC {
    private final String MOID_SEPERATOR = ":";
    private final String IDX_SEPERATOR = ".";
    private final String HOP_NAME_SEPERATOR = " - ";
    private final String ATTR_NEAR_END_ID = "NearEndId";
    private final String DEAFAULT_FAR_END_NAME = "No Contact";
    private final String SPACE_DIVERSITY_MODE = "SD";
	private static final long serialVersionUID = 4000572928685420413L;
	
    private static Logger log = Logger.getLogger();

    /**
     * Written only by getFarEndId and read by getFar_EndSlotNo. It starts false, so a slot lookup
     * made before any far-end id lookup returns "". It keeps its last value between calls when
     * getFarEndId finds no single far-end terminal.
     */
    private boolean farEndisExist = false;

    public Radio_Link_Hop(MBeanInfo info) {
        super(info);
    }

    public String getNearEndId() {
        String retVal = "";

        // Precondition: the text after the last ':' must contain a '.'. For an id ending in
        // ":5.3", idx is "5.3" and nearIdx is "5". With a class "a.b.Radio_Link_Hop", the new id
        // is "Radio_Link_Hop:5".
        String idx = moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(MOID_SEPERATOR) + 1);
        String nearIdx = idx.substring(0, idx.lastIndexOf(IDX_SEPERATOR));
        String classIdName = moid.getClassname().substring(moid.getClassname().lastIndexOf(".") + 1);
        // Same class and resource as this hop, but addressed by the first index part only;
        // NearEndId is read from that object.
        MOID m = new MOID(moid.getClassname(), (classIdName + MOID_SEPERATOR + nearIdx), moid.getResourceId());

        Object o = resourceGetAttribute(m, ATTR_NEAR_END_ID);
        if (o != null) {
            retVal = o.toString();
        } else {
            log.error(moid.getClassname() + " got null for getNearEndId().");
        }
        return retVal;
    }

    public String getFarEndId() {
        String retVal = "";

        try {
            // Only an exact single match is used; zero or several far-end terminals leave the
            // result "" and farEndisExist unchanged.
            MOIDList terminalList = RelationSearchUtil.getChildren(moid,
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 2);
            if (terminalList.size() == 1) {
                MOID farEndMoid = terminalList.get(0);

                Boolean conn = (Boolean) context.getManagementServer().getAttribute(farEndMoid, "InContact");

                // Only an explicit false gives "No Contact"; a null InContact falls through and
                // still tries TermId.
                if (conn != null && conn == false) {
                    retVal = DEAFAULT_FAR_END_NAME;
                    farEndisExist = false;
                } else {

                    Object o = context.getManagementServer().getAttribute(farEndMoid, "TermId");
                    if (o != null) {
                        retVal = o.toString();
                        farEndisExist = true;
                    } else {
                        log.error(moid.getClassname() + " got null for getFarEndId().");
                        farEndisExist = false;
                    }
                }
            }
        } catch (MBeanException e) {
            log.error("getFarEndId failed", e);
        }
        return retVal;
    }

    public String getName() {
        String name;
        // On the two node types checked here the name is a fixed label. Otherwise it reads like
        // "12 (1+2) - 34 (3)". Operands are evaluated left to right, so getFarEndId runs before
        // getFar_EndSlotNo.
        if (MLNEUtil.isType(MLNE.NodeType.CN_R0, MLNE.NodeType.CN_R1)){
            name = "Radio Link";
        } else {
            name = getNearEndId() + " " + "(" + getSlotNo() + ")" + HOP_NAME_SEPERATOR
                    + getFarEndId() + " " + "(" + getFar_EndSlotNo() + ")";
        }
        return name;
    }
    

    /**
     * Returns null when there is no near-end terminal or when the terminal class is not
     * recognised, so callers such as getHopMMUType() must check the result.
     */
    public AxxEnum getHopType() {
        AxxEnum ret = null;
        
        String[] termClasses= {
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal"
        };
        
        ManagementServer server = MgtUtil.getInstance().getMgtService();        

        
        // Each terminal that is a near-end instance becomes nearMoid, and any other becomes
        // farMoid; with several of one kind, the last one found wins.
        MOIDList ml = searchChildren(termClasses,1);
        MOID nearMoid = null;
        MOID farMoid = null;
        for (int i= 0; i < ml.size(); ++i){
            MOID m = ml.get(i);
            if (server.isInstanceOf(m, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End")){
                nearMoid = m;
            } else {
                farMoid = m;
            }
        }
        
        // Codes chosen: an XF_MLE terminal gives 1; an XF_MLNE terminal with IsHC true gives 3;
        // otherwise the far-end class and the near MMU class decide. For example, an XF_MLNE far
        // end with a near MMU2_K gives 5, and with no MMU child it gives 2.
        if (nearMoid!= null){
            // we have the correct radio_link_terminal
            String[] mmuClasses = {"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"};
            
            MOIDList mmus = searchChildren(nearMoid,mmuClasses,1);
            
            String nearMmuClass= "";
            if (mmus.size() > 0) {
                nearMmuClass = mmus.get(0).getClassname();
            }
            
            String termClass = nearMoid.getClassname();
            
            if (termClass.equals("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal")){
                ret = new AxxEnum(1,"HOP_TYPE");
            } else if (termClass.equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal")){
                
                // A null IsHC is treated like false.
                Boolean isHC = (Boolean) getAttribute(nearMoid, "IsHC");
                
                if (isHC == Boolean.TRUE){
                    ret = new AxxEnum(3,"HOP_TYPE");
                } else if (farMoid != null){
                    String farTermClass = farMoid.getClassname();
                    if (farTermClass.equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End")){
                        
                        // nearMmuClass is empty when the near terminal has no MMU child, so
                        // none of the classes match. The same five MMU
                        // classes are also checked in the two branches below.
                        if (nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A") ){
                            ret = new AxxEnum(5,"HOP_TYPE");
                        } else {    
                            ret = new AxxEnum(2,"HOP_TYPE");
                        }
                    } else {
                        // Far-end of another terminal type
                        if (nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K") 
                                || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A") ){
                            ret = new AxxEnum(6,"HOP_TYPE");
                        } else {    
                            ret = new AxxEnum(4,"HOP_TYPE");
                        }
                    }
                } else {
                    // Missing far-end moid
                    if (nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D") 
                            || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI") 
                            || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H") 
                            || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K") 
                            || nearMmuClass.equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A") ){
                        ret = new AxxEnum(5,"HOP_TYPE");
                    } else {    
                        ret = new AxxEnum(2,"HOP_TYPE");
                    }
                }
            } else {
                // Terminal classes other than the two named here leave ret null.
                log.error("Unknown hop typ");
            }
        }        
        
        return ret; 
  
    }
    
    private String getSlotNo() {
        // Near-end slot number(s), joined with "+" when protected
                
        long slot[] = {0,0};
        
        String retString = "";

        MOIDList termList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 2);
        if (termList.size() > 0) {
            MOIDList list = RelationSearchUtil.getChildren(termList.get(0), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);

            AxxEnum protMode = null;
            try
            {
                // A failed read is logged and leaves protMode null, which is then treated as
                // unprotected.
                protMode = (AxxEnum)context.getManagementServer().getAttribute(termList.get(0),"Protection");
            }
            catch (MBeanException ex)
            {
                log.error(ex);
            }

            StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();
            
            for (int i = 0; i < list.size(); ++i) {
                MOID mmuMoid = list.get(i);
                String index = mmuMoid.getObjectId().getId();
                // For an MMU id ending ":17", 17 is parsed and mapped to a slot number; a
                // non-numeric tail throws NumberFormatException.
                index = index.substring(index.lastIndexOf(MOID_SEPERATOR) + 1);
                long idx = Long.parseLong(index);
                slot[i]=ssih.getSlotNo(idx);
            }
            // Protection values 3 to 6 give both slots in ascending order, so slots 4 and 3 give
            // "3+4", and value 5 gives "SD 3+4". With only one MMU found, the empty second entry
            // shows as 0, for example "0+3".
            if (protMode != null && (protMode.value() == 3 || protMode.value() == 4
                 || protMode.value() == 5 || protMode.value() == 6)) {
                if (slot[0] > slot[1]) {
                    retString = Long.toString(slot[1]) + "+" + Long.toString(slot[0]);
                } else {
                    retString = Long.toString(slot[0]) + "+" + Long.toString(slot[1]);
                }
                if (protMode.value() == 5) {
                    retString = SPACE_DIVERSITY_MODE + " " + retString;
                }
            } else {
                // Unprotected or unreadable modes show only the first slot, or "" when it is 0.
                if (slot[0] != 0) {
                    retString = Long.toString(slot[0]);
                }
            } 
        }
        return retString;
    }

    private String getFar_EndSlotNo() { 
        String retString = ""; 
        
        if (farEndisExist) { 
            // The hop's index at position 2 is used as the far-end terminal index in every SNMP
            // name below.
            String farEndIndex = MOIDUtil.getIndexAt(moid, 2); 
            SnmpResource snmp = (SnmpResource) SnmpUtil.getSnmpResource();
            SnmpAdapter snmpAdapter = snmp.getAdapter();
            
            Map<String, Object> m = snmpAdapter.getBulk(farEndIndex, new String[] {"entLPPhysicalIndex"});
            if (m.size() > 0) {
                for (Map.Entry<String, Object> entry : m.entrySet()) {
                    // Each entry whose key starts with entLPPhysicalIndex.<farEndIndex> points to
                    // an MMU, whose slot position is read next.
                    if (entry.getKey().startsWith("entLPPhysicalIndex." + farEndIndex)) {
                        Object mmuPosition = snmpAdapter.getAttribute("xfMMUSlotPosition." + entry.getValue(), null); 
                        if (mmuPosition instanceof Integer) { 
                            Integer mmuSlot = (Integer) mmuPosition; 
                            Integer farendProtection = (Integer) snmpAdapter.getAttribute("xfTermProtection." + farEndIndex, null); 
                            if (farendProtection != null 
                                && (farendProtection == 3 || farendProtection == 4 
                                    || farendProtection == 5 || farendProtection == 6)) { 
                                // The partner slot is derived from the single slot read: 4 gives
                                // "4+5" and 5 also gives "4+5". With protection 5 the result
                                // becomes "SD 4+5".
                                if (mmuSlot % 2 == 0) { 
                                    retString = mmuSlot + "+" + (mmuSlot + 1); 
                                } 
                                else { 
                                    retString = (mmuSlot - 1) + "+" + mmuSlot; 
                                } 
                                if (farendProtection == 5) { 
                                    retString = SPACE_DIVERSITY_MODE + " " + retString; 
                                } 
                            } 
                            else { 
                              retString = mmuSlot.toString();      
                            }
                            // Stops at the first entry that yields an Integer slot; entries with
                            // non-Integer positions let the loop go on.
                            break;
                        } 
                    }
                }
            }
        } 
        
        return retString; 
    }

    
    
    public String getHopMMUType(){
        AxxEnum hopType = getHopType();
        // A null hop type leaves an empty label, so the result then starts with a space.
        String res = (hopType != null) ? hopType.getLabel() : "";
        
        String MMUType = "";
        MOID mmuMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");

        String moc = "";
        if (mmuMoid != null){
            moc = (String) getAttribute(mmuMoid, "Moc");
            // Only the character at index 5 of Moc is appended, so Moc must have at least six
            // characters; with a label "L" and Moc "abcdeX", the result is "L X".
            MMUType += moc.charAt(5);
        }
        
        return res + " " + MMUType;
    }
    

    public AttRef getNeControlLoop() {
        // The control loop object sits under this hop's object id with the suffix ":nearEnd", in
        // the same resource.
        MOID neControlRlLoopMOID = new MOID(
                "com.ericsson.mlne.im.app.rl.common.ControlRlLoop", moid.getObjectId().toString() + MOID_SEPERATOR + "nearEnd", resource.getRID());
        try {
            // Any exception from create is ignored, and the MOID built above is returned as it is.
            neControlRlLoopMOID = context.getManagementServer().create(neControlRlLoopMOID, null, null);
        } catch (Exception e) {

        }
        return new AttRef(neControlRlLoopMOID);
    }

    public AttRef getFeControlLoop() {
        MOID feControlRlLoopMOID = new MOID(
                "com.ericsson.mlne.im.app.rl.common.ControlRlLoop", moid.getObjectId().toString() + MOID_SEPERATOR + "farEnd", resource.getRID());
        try {
            feControlRlLoopMOID = context.getManagementServer().create(feControlRlLoopMOID, null, null);
        } catch (Exception e) {

        }
        return new AttRef(feControlRlLoopMOID);
    }
    
    public boolean getIsProtected()
    {
        boolean isProtected = false;
        // Only the first near-end terminal found is checked.
        MOIDList termList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 2);
        if (termList.size() > 0)
        {
            AxxEnum protection = (AxxEnum)MMUUtil.getAttribute(termList.get(0), "Protection");
            // Any protection value other than 2 counts as protected; an unreadable one does not.
            if (protection != null && protection.value() != 2)
            {
                isProtected = true;
            }
        }
        return isProtected;
    }    
    
    public String getMMU()
    {
        String result = "";
        MOID mmuMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        if (mmuMoid != null)
        {
        	// Returns the string form of the first MMU child, or "" when there is none.
        	result = mmuMoid.toString();
        }
    	return result;
    }
    
    public Boolean getIsSecondMMU()
    {
    	Boolean result = false;
		String slotNo = getSlotNo();
		// True only when the near slot string is exactly "3"; protected results such as "3+4" or
		// "SD 3+4" give false.
		if ("3".equals(slotNo))
		{
			result = true;
		}
    	return result;
    }
    
   public String getTrafficTypeLabel()
   {
       MOID mmuMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
       String trafficTypeLabel = "Unknown";
       try
       {
           // A null MMU, a null TrafficType or any read failure ends up in the catch and leaves
           // "Unknown".
           AxxEnum trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(mmuMoid, "TrafficType");
           trafficTypeLabel = trafficType.getLabel();
       }
       catch (Exception e)
       {
           // Ignore
       }
       return trafficTypeLabel;
   }
}
