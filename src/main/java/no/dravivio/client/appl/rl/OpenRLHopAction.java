/*
 * Resolves a selected managed object (a RAU, network element, switch interface and others) to its
 * MMU, then to a radio link terminal and that terminal's hop, and runs a viewer command that opens
 * the hop form. execute reads the RLHopParam strings and replaces a CNX10 slave RAU by the master.
 * It then maps the object's type to an MMU through relation searches or SNMP index helpers, and
 * may swap a protected MMU_1002 for its low-slot partner. Next it picks a terminal by RLT instance
 * or by first/second position and climbs to the hop. When no hop is found it falls back to a
 * status form chosen by the selected object's class, or to a no-radio-link form. The class keeps
 * only constants and a logger of its own; servers and services are looked up on each call.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Client action run with an RLHopParam; execute ends either by returning ERROR for a CN710 high
 * slot that fails validation, or by executing one viewer command and returning OK.
 */
public class OpenRLHopAction extends AxxAction {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger();

    /**
     * Attribute name searched for in the form bean's MBeanInfo; when the bean declares it, execute
     * writes the original child MOID into it before opening the form.
     */
    private static final String ATTR_SELECTED_MOID = "SelectedMoid";
    
    /**
     * Object-id substrings used by reviseMOIDForCNX10: a RAU whose object id contains
     * SLAVE_RADIO_INDEX is swapped for the RAU_Near_End_MC whose object id contains
     * MASTER_RAU_INDEX on the same resource.
     */
    private static final String MASTER_RAU_INDEX = "1954816511";
    private static final String SLAVE_RADIO_INDEX = "1954820607"; 

    public OpenRLHopAction() {
        super("OpenRLHop", "", "");
    }

    /**
     * 
     * Revise the MOID for CNX10. The master RAU has index 1954816511 and the
     * slave RAU has index 1954820607.
     * 
     * If the given MOID is a slave RAU with prepared protection on a CNX10 that
     * is not R2, CN810 or CN810_R2, the master RAU MOID is returned instead.
     * Otherwise the given MOID is returned unchanged.
     * 
     * @param orignMoid
     * @param managementServer
     * 
     * @return MOID can be used on further use
     */
    private MOID reviseMOIDForCNX10(MOID orignMoid, ManagementServer managementServer){
    	
    	// The model flags IsCNX10_R2, IsCN810 and IsCN810_R2 are read from the NE owning the RAU,
    	// so the NE MOID is resolved first.
    	MOID neMOID = MgtUtil.getInstance().getNe(orignMoid);
    	boolean isMLCN = managementServer.isInstanceOf(neMOID, "com.ericsson.mlcn.im.MLCN");
    	boolean isRAU = managementServer.isInstanceOf(orignMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
    	if(isMLCN && isRAU){
	    	Boolean isCN510_R2 = (Boolean)getAttribute(neMOID, "IsCNX10_R2");
	    	Boolean isCN810 = (Boolean)getAttribute(neMOID, "IsCN810");
	    	Boolean isCN810_R2 = (Boolean)getAttribute(neMOID, "IsCN810_R2");
	    	
	    	// A null flag counts as false, so the RAU is kept unchanged whenever any one flag is
	    	// explicitly true; for example, IsCN810 true returns orignMoid even for a slave index.
	    	if(isCN510_R2!= null && isCN510_R2 || isCN810 != null && isCN810 || isCN810_R2 != null && isCN810_R2)
	    		return orignMoid;
	    	else{

	    		AxxEnum hasProtection = (AxxEnum)getAttribute(orignMoid, "HasProtection");
	    		// HasProtection value 0 is treated as prepared protection; any other value falls
	    		// through to the final return of the unchanged MOID.
	    		boolean isPreparedProtection = hasProtection.getValue().equals(0);
	    		//and the changed MOID is not what exact we expect.
	    		if(isPreparedProtection){
	    			// This is a substring test on the object id text, so an object id containing
	    			// SLAVE_RADIO_INDEX anywhere qualifies.
	    			boolean isBadSlaveRAUMOID = orignMoid.getObjectId().toString().contains(SLAVE_RADIO_INDEX);
			    	if(isBadSlaveRAUMOID){
			    		//so replace the MOID as expceted 
			    		MOIDList list = MgtUtil.getInstance().getAllMOIDsOfType("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
			    		MOID masterRauMOID = null;
			    		// The candidate list spans all resources, so an entry must match both the
			    		// master index and the resource id of the original MOID; the first such
			    		// entry wins.
			    		if(list!=null)
			    			for(int i=0;i<list.size();i++){
			    				MOID candidate = list.get(i);
			    				if(candidate.getObjectId().toString().contains(MASTER_RAU_INDEX)
			    						&& candidate.getResourceId().toString().equals(orignMoid.getResourceId().toString())){
			    					masterRauMOID = candidate;
			    					break;
			    				}
			    			}
			    		// Null when no listed RAU of the same resource has the master index; a master
			    		// MOID is then built from the known slot index on the same resource.
			    		if(masterRauMOID == null)
			    			masterRauMOID = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC","slot:"+MASTER_RAU_INDEX,
			    					orignMoid.getResourceId());
			    		return masterRauMOID;
			    	}
	    		}
	    	}
    	}
    	
    	// Reached for non-MLCN NEs, non-RAU objects, unprotected RAUs and RAUs whose object id
    	// lacks the slave index.
    	return orignMoid;
    	
    }
    
    /**
     * Get the attribute with given attribute name.
     *
     * @param moid of the bean.
     * @param attributeName of the attribute.
     * 
     * @return attribute as name.
     *         or null in case no attribute was found.
     * 
     */
    private <T> T getAttribute (MOID moid, String attributeName) {
        // Errors from MgtUtil are logged and turned into null, so callers see a failed read the
        // same way as a missing value. Because of type erasure, a wrong T surfaces as a
        // ClassCastException at the caller's assignment rather than here.
        try {
            final Object obj = MgtUtil.getInstance().getAttribute(moid, attributeName);
            if (obj == null) {
                return null;
            }
            return (T) obj;
        } catch (Exception e) {
            log.error(String.format("Get attribute [%s] failed", attributeName), e);
        }
        return null;
    }

    private String getRLTInstance(String rlt) {
        String rltIndex = "";
        // Returns the text after the first RLT_INDEX_ marker, or an empty string when there is
        // none. For example, a string ending in RLT_INDEX_2 yields "2"; an empty result makes
        // getSelectedTermMoid skip instance matching.
        int pos = rlt.indexOf("RLT_INDEX_");
        if (pos != -1) {
            rltIndex = rlt.substring(pos + "RLT_INDEX_".length());
        }
        return rltIndex;
    }

    @Override
    public AxxResult execute(AxxParam param) {
        RLHopParam p = (RLHopParam)param;
        String moidStr = p.moid.value();
        // The RLT instance is taken from the raw MOID string before any revision, so it reflects
        // what the caller selected.
        String rltInst = getRLTInstance(moidStr);
        // childMoid stays unchanged for the rest of execute. It feeds the SelectedMoid attribute,
        // the RAU availability check and the fallback forms, while moid is rewritten toward an
        // MMU.
        MOID childMoid = MOID.createMOID(moidStr);
        String file = p.file.value();
        String beanClass = p.beanClass.value();
        String help_id = p.help_id.value();
        String rlt2 = p.rlt2.value();
        // rltToShow picks the first (1) or second (2) radio link terminal in getSelectedTermMoid;
        // only the RAU-from-map branch changes it.
        int rltToShow = 1;
        String isRauFromMap = p.isRAUFromMap.value();
        String cmd = null;
        String cmdBase = "";
        // openNewWindow chooses the command verb. "true" gives Browser.Run; any other non-null
        // value except "false" becomes a prefix, so "Editor" yields Editor.Open; null or "false"
        // gives Viewer.Open.
        if ("true".equals(p.openNewWindow.value())) {
            cmdBase = "Browser.Run";
        }
        else if (p.openNewWindow.value() != null && !"false".equals(p.openNewWindow.value())) {
            cmdBase = p.openNewWindow.value() + ".Open";
        }
        else {
            cmdBase = "Viewer.Open";
        }

        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator
            .lookup("ManagementServer", true);
        //replace a CNX10 slave RAU by the master RAU where needed.
        MOID moid = reviseMOIDForCNX10(childMoid, managementServer);
        
        // Each branch below maps the revised object to an MMU, and an object matching none of them
        // is used as it is. The trailing 3 is passed unchanged to every MMU search.
        if (managementServer.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
            moid = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
        }
        else if (managementServer.isInstanceOf(moid, "com.ericsson.mlcs.im.MLCS")) {
            // MLCS and POD search downward for a child MMU, while RAU and RAU_IF climb to a parent
            // MMU.
            moid = RelationSearchUtil.getChild(moid,
                    "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
        }
        else if (managementServer.isInstanceOf(moid, "com.ericsson.mlcn.im.MLCN")) {
        	// The flags start false, so a read that fails before any flag is set leaves the NE
        	// treated as none of the three models, which routes it to the single-child MMU search.
        	Boolean isCN710 = false;
        	Boolean isCN810 = false;
        	Boolean isCN810_R2 = false;
            try {
            	isCN810 = (Boolean) managementServer.getAttribute(moid, "IsCN810");
            	isCN810_R2 = (Boolean) managementServer.getAttribute(moid, "IsCN810_R2");
            	// IsCN710 is read only when neither CN810 flag is set, so a CN810 NE is never also
            	// treated as CN710.
            	if (isCN810 || isCN810_R2) {
                	isCN710 = false;
                } else {
                	isCN710 = (Boolean) managementServer.getAttribute(moid, "IsCN710");
                }
            }
            catch (OperationException e) {
				log.error(e);
			}
            catch (MBeanException e) {
				log.error(e);
			}
            
            //check is it CN710 or CN510
            if( !(isCN710 || isCN810 || isCN810_R2) ) {
            	 moid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
            }
            else if( p.slotNumber.value().equals("2") ){
            	moid = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3).get(0);
            }
            else if( (isCN710 && isCN710HighSlotValidateThru(p)) || isCN810 || isCN810_R2 ) {
            	 moid = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3).get(1);
            } else {
            	// The validation method has already shown an error dialog, and for a unit in
            	// repair has opened the slot status form, so no further command is issued here.
            	return ERROR; // CN710 high slot not validated
            }
            
        }
        else if (managementServer.isInstanceOf(moid, "com.ericsson.pod.im.POD")) {
            moid = RelationSearchUtil.getChild(moid,
                    "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
        }
        else if (managementServer.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch")) {
        	// Switch interfaces reach their MMU by index arithmetic rather than relations. The
        	// slot number comes from the interface index and the chassis Type from the first
        	// Chassis on the resource. From these the module index is computed and queried as a
        	// Module matching "*:" followed by that index.
        	try {
        		// Get slot number of selected child
        		long SlotNo = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid));

        		// Generate search MOID for chassis
        		MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", moid.getResourceId());
        		
        		// Query for chassis MBeans
        		MOIDList list = managementServer.queryMBeans(searchMoid);
        		
        		// Get Chassis MOID
        		MOID chassis = list.get(0);
        		
        		// Get chassis type of selected child
        		AxxEnum type = (AxxEnum)managementServer.getAttribute(chassis, "Type");
        		
        		// Get MMU (e.g. complete module) index
        		long mmuIdx = StaticSnmpIdxHelper.instance().getModuleIdx(SlotNo, type);

        		// Generate search MOID for module
        		searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + Long.toString(mmuIdx), moid.getResourceId());
        		
        		// Query for module MBeans
        		list = managementServer.queryMBeans(searchMoid);
        		
        		// Get MMU MOID
        		moid = list.get(0);
        	}
    		catch (MBeanException e) {
    			// A failed query before the last assignment leaves moid as the Switch object, so
    			// the terminal search later runs under it.
    			log.error(e);
    		}
    		catch (OperationException e) {
    			log.error(e);
    		}
        }
        else if (managementServer.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF")) {
            moid = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
        }
        // RAU pages opened from a map choose the first or second terminal from the RAU's
        // IsAvailable flag and the MMU's RLTCount; for example, rlt2 "true" with RLTCount 2 gives
        // terminal 2. An unavailable RAU, or rlt2 "true" with an RLTCount other than 1 or 2, opens
        // the RAU status form for childMoid and returns.
        if (isRauFromMap.equals("true")) {
        	Boolean isRauAvailable = (Boolean)getAttribute(childMoid, "IsAvailable");
        	int rltCount = (Integer)getAttribute(moid, "RLTCount");
        	if (isRauAvailable == true && !rlt2.equals("true")) {
        		rltToShow = 1;
        	}
        	else if (isRauAvailable == true && (rlt2.equals("true") && rltCount == 2)) {
        		rltToShow = 2;
        	}
        	else if (isRauAvailable == true && (rlt2.equals("true") && rltCount == 1)) {
        		rltToShow = 1;
        	}
        	else {
                help_id = "RAU_Near_End_MC.STS_ALARMS";
                file = "form://../res/forms/RAU_Status.form";
                // The form address carries the target MOID inside escaped single quotes, as in
                // RAU_Status.form?\'moid=MOID[class,oid,rid]\' followed by the help id.
                cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID["
                        + "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC" + "," + childMoid.getObjectId().toString()
                        + "," + childMoid.getResourceId().toString() + "]\\',help_id=" + help_id
                        + "')";
                CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
                return OK;
        	}
        }
        // For an MMU_1002, the MMU index is looked up in the equipment protection table. When it
        // is found there and the first terminal is wanted, moid is rebuilt on the same resource
        // from the partner's entPhysicalDescr and index.
        if (moid.getClassname().contains("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002")) {
            int highSlotEqpMmuIndex = Integer.valueOf(MOIDUtil.getIndexPart(moid));
            Integer lowSlotEqpMmuIndex = getLowSlotEqpMmu(highSlotEqpMmuIndex);

            if (rltToShow == 1 && lowSlotEqpMmuIndex != null) {
                SnmpAdapter snmpAdapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
                String entPhysicalDescr = (String)snmpAdapter.getAttribute("entPhysicalDescr."
                        + lowSlotEqpMmuIndex, null);
                // The new object id is the description, a colon and the index; description "X"
                // with index 5 gives "X:5".
                String lowSlotEqpMmuOid = entPhysicalDescr + ":" + lowSlotEqpMmuIndex;
                moid = new MOID(moid.getClassname(), lowSlotEqpMmuOid, moid.getResourceId());
            }
        }

        // The terminal is chosen by RLT instance or by position; the hop is its parent of the
        // class getRlHopClass returns, searched with depth argument 2.
        MOID termMoid = getSelectedTermMoid(moid, rltInst, childMoid, rltToShow);
        MOID hopMoid = null;
        if (termMoid != null) {
            String rlHopClass = getRlHopClass(termMoid);
            hopMoid = RelationSearchUtil.getParent(termMoid, rlHopClass, 2);
        }

        if (hopMoid != null) {
            OID oid = hopMoid.getObjectId();
            RID rid = hopMoid.getResourceId();
            // The form bean shares the hop's object and resource ids but uses the caller's
            // beanClass.
            MOID formMoid = new MOID(beanClass, oid.toString(), rid);
            // Any failure while reading MBeanInfo or setting SelectedMoid is ignored, and the form
            // command is still built.
            try {
                MBeanInfo info = managementServer.getMBeanInfo(formMoid);
                MBeanAttributeInfo[] attributes = info.getAttributes();
				for (int i = 0; i < attributes.length; i++) {
	                if (attributes[i].getName().equals(ATTR_SELECTED_MOID)) {
	                    // Each matching attribute triggers a query, and the first bean returned
	                    // receives childMoid as SelectedMoid.
	                    MOIDList l = managementServer.queryMBeans(formMoid);
	                    managementServer.setAttribute(l.get(0),
	                        new Attribute(ATTR_SELECTED_MOID, childMoid));
	                }
				}
            }
            catch (Exception e) {
            }

            String oidStr = oid.toString();
            // For Radio_Link_Hop_Ex object ids only the text after the first colon goes into the
            // command, so Radio_Link_Hop_Ex:7 becomes 7; other ids pass whole.
            if (oidStr.indexOf("Radio_Link_Hop_Ex") >= 0) {
                oidStr = oidStr.substring(oidStr.indexOf(":") + 1, oidStr.length());
            }
            cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + beanClass + "," + oidStr + ","
                    + rid.toString() + "]\\',help_id=" + help_id + "')";
        }
        else {
            // Callers whose form path contains CRL get the no-radio-link form without any MOID;
            // the others get a status form chosen from childMoid's class.
            if (file.indexOf("CRL") > -1) {
                file = "form://../res/forms/NoRadioLinkFound.form";
                cmd = cmdBase + "(address:'" + file + "')";
            }
            // Get the correct form and help id based on MOID type.
            else {
                // The checks run in order and the first matching class wins. The RAU_Near_End_MC
                // branch with a CN-type MMU must therefore stay ahead of the plain RAU_Near_End_MC
                // branch.
                file = null;
                if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B")) {
                    help_id = "MMU2_B.STS_ALARMS";
                    file = "form://../res/forms/MMU2_X_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI")) {
                    help_id = "MMU2_B_ANSI.STS_ALARMS";
                    file = "form://../res/forms/MMU2_X_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C")) {
                    help_id = "MMU2_C.STS_ALARMS";
                    file = "form://../res/forms/MMU2_X_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS")) {
                    help_id = "MMU2_CS.STS_ALARMS";
                    file = "form://../res/forms/MMU2_CS_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI")) {
                    help_id = "MMU2_C_ANSI.STS_ALARMS";
                    file = "form://../res/forms/MMU2_X_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D")) {
                    help_id = "MMU2_D.STS_ALARMS";
                    file = "form://../res/forms/MMU2_X_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI")) {
                    help_id = "MMU2_D_ANSI.STS_ALARMS";
                    file = "form://../res/forms/MMU2_X_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")) {
                    help_id = "MMU2_E.STS_ALARMS";
                    file = "form://../res/forms/AS_MMU2_E_Near.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
                    help_id = "MMU2_F.STS_ALARMS";
                    file = "form://../res/forms/AS_MMU2_F_Near.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H")) {
                    help_id = "MMU2_H.STS_ALARMS";
                    file = "form://../res/forms/MMU2_H_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K")) {
                    help_id = "MMU2_K.STS_ALARMS";
                    file = "form://../res/forms/MMU2_H_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {
                    help_id = "MMU3_A.STS_ALARMS";
                    file = "form://../res/forms/MMU3_A_Status.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
                    help_id = "MMU3_B.STS_ALARMS";
                    file = "form://../res/forms/AS_MMU2_F_Near.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC")
                        && (managementServer.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN")
                                || managementServer.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710") || managementServer
                                .isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510"))) {
                    // help_id is left as the caller passed it in this branch.
                    file = "form://../res/forms/MLCN/RAU_Status_CN.form";
                }
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC")) {
                    help_id = "RAU_Near_End_MC.STS_ALARMS";
                    file = "form://../res/forms/RAU_Status.form";
                } 
                else if (managementServer.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End")) {
                    help_id = "RAU_Near_End.STS_ALARMS!MC";
                    file = "map://AS_RAU.map";
                } 
                else {
                    // Because file is set, the block below replaces this cmd with one that also
                    // carries childMoid and help_id.
                    file = "form://../res/forms/NoRadioLinkFound.form";
                    cmd = cmdBase + "(address:'" + file + "')";
                }
            }
            if (file != null) {
                // Fallback forms address the selected child itself, replacing the caller's
                // beanClass with the child's class name.
                beanClass = childMoid.getClassname();
                OID oid = childMoid.getObjectId();
                RID rid = childMoid.getResourceId();
                cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + beanClass + ","
                        + oid.toString() + "," + rid.toString() + "]\\'," + "help_id=" + help_id
                        + "')";
            }
        }
        // Every path that reaches here has built cmd in one of the branches above; it runs in the
        // application context.
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        return OK;
    }
    

    /**
     * String parameters read by execute. rlt2 and isRAUFromMap are created with "false" where the
     * others get null, and execute calls equals on their values directly.
     */
    public static class RLHopParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString beanClass = AxxString.create(null, null, "Bean class");
        public AxxString help_id = AxxString.create(null, null, "Bean class");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
        public AxxString contextId = AxxString.create(null, null, "Context id");
        /**
         * Compared with "2" in the MLCN branch, and only when the NE is CN710 or one of the CN810
         * models.
         */
        public AxxString slotNumber = AxxString.create(null, null, "Slot Number");
        public AxxString rlt2 = AxxString.create("false", null, "RLT2");
        public AxxString isRAUFromMap = AxxString.create("false", null, "RAU Page Opened from Map");
    }
    /*
     * If any selected MMU is valid or not
     */
 	
    private boolean isCN710HighSlotValidateThru(RLHopParam p) {
        // Returns false after telling the user when the high-slot module is unsupported (error
        // dialog) or in repair (error dialog plus slot status form). It returns true otherwise,
        // including when no module is found or a management read throws.
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer)locator
            .lookup("ManagementServer", true);
        boolean entityInRepair = false;
        String entityLabel = "";
        boolean entityUnsupported = false;

        MOID childMoid = MOID.createMOID(p.moid.value());
        MOID moduleMOID = getCN710HighSlotModuleMOID(childMoid);
        
        if(moduleMOID!=null){
	        try {
	        	// Repair and support state are read only when the related object is a Module;
	        	// otherwise both stay false and the method returns true.
	        	if( managementServer.isInstanceOf(moduleMOID, "com.ericsson.mlne.im.common.physical.Module")){ 
	        		entityInRepair = unitInRepair(moduleMOID);
					entityLabel = (String) managementServer.getAttribute(moduleMOID, "Label");
					entityUnsupported = validUnitUnsupported(moduleMOID);
					if (entityUnsupported) {
				        TranslationManager tm = TranslationManager.getInstance();
		         		appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.BOARD_IN_UNSUPPORTED_ERROR", 
	         		        new Object[] {entityLabel} ) );
		         		return false;
					}
	        	}
				if (entityInRepair) {
			        // Only "true" opens a browser here; unlike in execute, any other non-null
			        // value still uses Viewer.Open.
			        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
			        TranslationManager tm = TranslationManager.getInstance();
	         		appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.BOARD_IN_REPAIR_ERROR", 
	         		        new Object[] {entityLabel} ) );
			        // Opens the slot status table on the MLCN equipment root of the same resource
			        // as the selected child.
			        String cmd = cmdBase
			                + "(address:'"
			                + "form://../res/forms/SlotStatusTable.form?\\'moid=MOID["
			                + "com.ericsson.mlcn.im.MLCN" + ",eqroot," + childMoid.getResourceId()
			                + "]" + "\\'')";
			        CommandManager.getInstance().execute(cmd,
			                            ApplicationManager.getInstance().getContext());
			        return false;
				} 
	        } catch (OperationException e) {
				Logger.getLogger().error("OperationException in isCN710HighSlotValidateThru");
			} catch (MBeanException e) {
				Logger.getLogger().error("MBeanException in isCN710HighSlotValidateThru");
			}
	        
        } 
            
        return true; // normal
    }
    /*
     * Read the UnitInRepair attribute of the given unit
     */
    private boolean unitInRepair(MOID m) {
    	// This uses the management service from MgtUtil rather than a ServiceLocator lookup; a
    	// failed read leaves the result false.
    	ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
    	boolean unitInRepair = false;
    	try {
    		unitInRepair = (Boolean)managementServer.getAttribute(m, "UnitInRepair");
    	} catch (MBeanException e) {
    		Logger.getLogger().error("MBeanException in unitInRepair");
    	}
    	return unitInRepair;
    }

    /*
     * Check whether the slot holding the given unit has status 3 (unsupported)
     */
    private Boolean validUnitUnsupported(MOID neMOID) {
        // Follows the child-to-parent AXXRelation up to Slot with depth argument 2, and checks
        // Status only when exactly one slot is found. Zero or several slots, or any exception,
        // give false.
        Boolean retVal = Boolean.FALSE; // assume its ok

        String toClass[] = { "com.ericsson.mlne.im.common.physical.Slot" };
        try {
            ServiceLocator locatore = ServiceLocator.getInstance();
            RelationService service = (RelationService) locatore.lookup("RelationService", true);
            RelationResult[] result;
            result = service.getReferencedMBeans("AXXRelation", "child", neMOID, "parent", toClass, 2);

            if (result.length == 1) {
                MOID slotMoid = result[0].getMOID();
                AxxEnum slotStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(slotMoid, "Status");
                if (slotStatus.value() == 3) {
                    retVal = new Boolean(true);
                }
            }
        } catch (Exception e) {
			Logger.getLogger().error("Exception in validUnitUnsupported");
        }
        return retVal;
    }

    /*
     * Get the module moid in the CN710 high slot
     */

    private MOID getCN710HighSlotModuleMOID(MOID moid) {

        // The slot MOID is fixed apart from its resource id, so only the argument's resource id
        // matters. The first Module related as a child under any relation name is returned, or
        // null when there is none.
        RelationService service = MgtUtil.getInstance().getRelationService();
        String toClass[] = { "com.ericsson.mlne.im.common.physical.Module" };
        MOID slotMOID = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:1921269759",
                moid.getResourceId());
        try {
            RelationResult[] result = service.getReferencedMBeans("*", "parent", slotMOID, "child",
                    toClass, 1);
            if (result.length <= 0)
                return null;
            else
                return result[0].getMOID();
        } catch (RelationNotFoundException e) {
			Logger.getLogger().error("RelationNotFoundException in getCN710HighSlotModuleMOID");
            return null;
        }
    }
    
    private String getRlHopClass(MOID termMoid){
    	// Matches on the full MOID string, so terminals of the RadioLinkTerminal class get the
    	// Radio_Link_Hop_Ex hop class and all others the plain Radio_Link_Hop.
    	String hopClass="com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
   
    	if (termMoid.toString().contains("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal")){
    		hopClass="com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex";
    	}
    
    return hopClass;
    }
    
    private Integer getLowSlotEqpMmu(int highSlotEqpMmuIndex) {
        Integer lowSlotEqpMmuIndex = null;

        // Reads column xfEquipmentProtectionUnit2 of xfEquipmentProtectionEntry, passing 100
        // through unchanged, and scans for a row whose value equals the given index. The answer is
        // that row's entry in the index table, or null when the table is absent or no row matches.
        SnmpAdapter snmpAdapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();

        SnmpTable t = snmpAdapter.getTable("xfEquipmentProtectionEntry",
            new String[] { "xfEquipmentProtectionUnit2" }, 100, null);

        // If slot protection exists for the slot.
        if (t != null) {
            SnmpTable indexTable = t.getIndexTable();

            for (int i = 0; i < t.getRowCount(); i++) {
                String index = t.getValueAt(i, 0).toString();
                if (highSlotEqpMmuIndex == Integer.parseInt(index)) {
                    lowSlotEqpMmuIndex = Integer.valueOf((String)indexTable.getValueAt(i, 0));
                    break;
                }
            }
        }
        return lowSlotEqpMmuIndex;
    }

    private MOID getSelectedTermMoid(MOID mmuMoid, String rltInst, MOID rauMoid, int rltToShow) {
        MOID termMoid = null;
        // An RLT instance, when given, takes priority over position: the part of each terminal
        // object id after the first colon is compared with it, so "Term:2" matches rltInst "2".
        // Without a match, rltToShow 1 falls back to getTerminal and any other value to
        // getTerminal2.
        MOID[] termMoids = RelationSearchUtil.getTerminals(mmuMoid);
        if (rltInst.length() > 0) {
        	for (int i = 0; i < termMoids.length; i++) {
        		String terminalInstance = termMoids[i].getObjectId().toString();
        		terminalInstance = terminalInstance.substring(terminalInstance.indexOf(":") + 1);
        		if (terminalInstance.equals(rltInst)){
        			termMoid = termMoids[i];
        			break;
        		}
        	}
        }
        if(rltToShow == 1) {
            return (termMoid == null ? RelationSearchUtil.getTerminal(mmuMoid) : termMoid);
        }
        else {
            return (termMoid == null ? RelationSearchUtil.getTerminal2(mmuMoid) : termMoid);
        }
    }
}
