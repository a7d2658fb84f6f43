/*
 * Backs a setup view for one network element, handing out references to related managed objects
 * and display strings built from their attributes. The related objects are the NE, the master and
 * slave RF interfaces, the RAU interface, the terminals, the radio link hop, PPP, the RAU far end
 * and the MMUs. Most reference getters are lazy: they query only while their field is null and
 * keep the first result they accept. Master and slave MMUs are found by searching the NE's
 * children for several MMU classes in turn and sorting the hits by the slot number decoded from
 * each index. The RF, RAU IF and RAU far end indices are then built from the master or slave MMU's
 * slot. Display getters read dotted attribute names such as RF.TxFrequency from this bean's own
 * moid and wrap values they flag in red HTML spans.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.setup;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * A null reference field means the object has not been found yet, so a lookup that fails is simply
 * retried on the next call.
 */
public class MLCN_Setup extends MrBean implements IMC {
    private static final long serialVersionUID = 2048673958947726371L;
    private AttRef ne = null;
    private AttRef rf = null;
    private AttRef rfSlave = null;
    private AttRef rauIf = null;
    private AttRef terminal = null;
    private AttRef farEndTerminal = null;
    private AttRef nearEndTerminal = null;
    private AttRef rauFarEnd = null;
    private AttRef radioLinkHop = null;
    private AttRef ppp = null;
    /**
     * Separates the class prefix of an object id from its numeric index, as in an id of the form
     * "RF:N".
     */
    private final String MOID_SEPERATOR = ":";
    /**
     * Filled by getMMUMasterMoid and also, as a side effect, by getMMUSlaveMoid's scan;
     * mmuSlaveMoid is written only by getMMUSlaveMoid, which never reads it as a cache.
     */
    private MOID mmuMasterMoid = null;
    private MOID mmuSlaveMoid = null;
    
    public MLCN_Setup(MBeanInfo info) {
        super(info);
    }
    
    /**
     * The selected object is the NE that contains this bean's moid, not the bean itself.
     */
    public MOID getSelectedMoid() {
        return getNEMoid();
    }	
    
    public AttRef getNE() {
        if (ne == null) {
            ne = new AttRef(getNEMoid());
        }
        return ne;
    }
    public AttRef getRF(){
        if (rf == null){
            // Takes the part after the first separator of the master MMU's object id as its index,
            // so this requires a master MMU to have been found.
            long mMUIdx = Long.parseLong(getMMUMasterMoid().getObjectId().getId().split(MOID_SEPERATOR)[1]);
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
            // Builds the RF interface's static index from fixed fields and the master MMU's slot;
            // it differs from the RAU IF index only in the fourth argument (0 here, 1 there).
            long rFIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(
                    127L, 
                    7L, 
                    10L, 
                    0L, 
                    slot, 
                    1L);
            // Searches by class and id "RF:<index>" within the same resource as this bean.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF",
                    "RF:"+ Long.toString(rFIdx), moid.getResourceId());
            MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
            // Only a single match is accepted; zero or several matches leave rf null, so the next
            // call queries again.
            if (moidList.size() == 1) {
                rf = new AttRef(moidList.get(0));
            }
        }
        return rf;
    }

    /**
     * Returns null when no MMU sits in slot 3; while rfSlave is still null, the slave MMU search
     * is repeated on every call because it is not cached.
     */
    public AttRef getRFSlave(){
    	if (rfSlave == null){
    		MOID slaveMoid = getMMUSlaveMoid();
    		if (slaveMoid == null){
    			return null; 
    		}
            // Same index derivation as getRF, but from the slave MMU's slot, so both RF indices
            // differ only by slot.
            long mMUIdx = Long.parseLong(slaveMoid.getObjectId().getId().split(MOID_SEPERATOR)[1]);
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
            long rFIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(
                    127L, 
                    7L, 
                    10L, 
                    0L, 
                    slot, 
                    1L);
            MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF",
                    "RF:"+ Long.toString(rFIdx), moid.getResourceId());
            MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
            if (moidList.size() == 1) {
            	rfSlave = new AttRef(moidList.get(0));
            }
        }
        return rfSlave;
    }
    
    
    public AttRef getRAU_IF(){
        if (rauIf == null){
            long mMUIdx = Long.parseLong(getMMUMasterMoid().getObjectId().getId().split(MOID_SEPERATOR)[1]);
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
            // Same fields as the RF index except the fourth, so RF and RAU IF on one MMU share a
            // slot but get distinct indices.
            long rauIfIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(
                127L, 
                7L, 
                10L, 
                1L, 
                slot, 
                1L);
            // The id prefix here contains a space ("RAU IF:"), unlike the other searches.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",
                    "RAU IF:"+ Long.toString(rauIfIdx), moid.getResourceId());
            MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
            if (moidList.size() == 1) {
                rauIf = new AttRef(moidList.get(0));
            }
        }
        return rauIf;
    }


    /**
     * The terminal is found by relation search starting from the master MMU.
     */
    public AttRef getTerminal() {
        if (terminal == null) {
            MOID  termMoid = RelationSearchUtil.getTerminal(getMMUMasterMoid()); 
            terminal = new AttRef(termMoid);
        }
        return terminal;
    }
    
    /**
     * Depends on getRadioLinkHop having found a hop; the far-end terminal is accepted only if
     * exactly one such child exists.
     */
    public AttRef getFarEndTerminal() {
        if (farEndTerminal == null) {
            MOIDList  moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
            if (moidList.size() == 1){
                farEndTerminal = new AttRef(moidList.get(0));
            }
        }
        return farEndTerminal;
    }    

    /**
     * Same search as getFarEndTerminal but for the near-end terminal class.
     */
    public AttRef getNearEndTerminal() {
        if (nearEndTerminal == null) {
            MOIDList  moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1);
            if (moidList.size() == 1){
                nearEndTerminal = new AttRef(moidList.get(0));
            }
        }
        return nearEndTerminal;
    }    
    

    /**
     * The hop is the Radio_Link_Hop parent of the terminal, searched with argument 2; the field
     * stays null when either the terminal or the hop is missing.
     */
    public AttRef getRadioLinkHop() {        
        if (radioLinkHop == null) {
            AttRef term = getTerminal();
            if (term != null){
                MOID radioLinkHopMoid = RelationSearchUtil.getParent(term.getMoid(),
                        "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
                if (radioLinkHopMoid != null) {
                    radioLinkHop = new AttRef(radioLinkHopMoid);
                }
            }
        }
        return radioLinkHop;
    }

    /**
     * Returns the first PPP object whose Moi attribute ends with "SC1", or null if none matches.
     * The match is returned directly rather than stored in ppp, so the query runs again on each
     * call.
     */
    public AttRef getPPP() {
        if (ppp == null) {
            MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(
                    new MOID ("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:*", moid.getResourceId()));
            String SC_1 = "SC1";
            if (moidList != null) {
                for (MOID m : moidList) {
                    if (MMUUtil.getAttribute(m, "Moi").toString().endsWith(SC_1)) {
                        return new AttRef(m);
                    }
                }
            }
        }
        return ppp;
    }

    public AttRef getRAUFarEnd() {        
        if (rauFarEnd == null) {
            long mMUIdx = Long.parseLong(getMMUMasterMoid().getObjectId().getId().split(MOID_SEPERATOR)[1]);
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
            // Uses an entity physical index rather than an interface index, again built from the
            // master MMU's slot.
            long rAUFarEndIdx = StaticSnmpIdxHelper.instance().createEntPhyStaticIdx(
                6L,
                9L,
                1L,
                slot,
                1L,
                255L);
            MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End",
                    "*:"+ Long.toString(rAUFarEndIdx), moid.getResourceId());
            MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
            if (moidList.size()  == 1) {
                rauFarEnd = new AttRef(moidList.get(0));
            }        
        }
        return rauFarEnd;
    }
    
    /**
     * A frequency of "0.0" or "0" is shown as red "Not configured"; any other string is returned
     * unchanged. Unlike the slave variant there is no null check, so a null value throws here.
     */
    public String getRFTxFrequency(){
        String txFrequency = (String)getAttribute(moid, "RF.TxFrequency");
        if(txFrequency.compareTo("0.0")==0||txFrequency.compareTo("0")==0 ){
            return "<html><span style=\"color:red\">Not configured</span></html>";
        }
        return txFrequency;
    }
    public String getRFTxFrequencySlave(){
        String txFrequencySlave = (String)getAttribute(moid, "RFSlave.TxFrequency");
        // A null value means there is no slave RF, and an empty string is shown.
        if(txFrequencySlave == null) return "";
        if(txFrequencySlave.compareTo("0.0")==0||txFrequencySlave.compareTo("0")==0 ){
            return "<html><span style=\"color:red\">Not configured</span></html>";
        }
        return txFrequencySlave;
    }

    /**
     * Shows the label of the near-end terminal's current capacity modulation; the NAEnum created
     * first is always replaced by the manager's result.
     */
    public String getTerminalCapacityModulation(){
        AxxEnum capacity = new AxxEnum("NAEnum");
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        capacity = capabilityManager.getCapacityModulation(getRLXFMLTNTermMOID());
        return capacity.getLabel();
    }
    
    public String getRFRxPower(){
        String rxPower = (String)getAttribute(moid, "RF.RxPower");
        Integer inputPowerAlarmThreshold = (Integer)getAttribute(moid, "RF.InputPowerAlarmThreshold");
        // Colours the value red when it is strictly below the alarm threshold, e.g. "-70.5"
        // against a threshold of -65 gives -70.5 < -65 and so red; "-65" against -65 stays plain.
        if(Float.parseFloat(rxPower) < inputPowerAlarmThreshold) {
            return "<html><span style=\"color:red\">" + rxPower +"</span></html>";
        }
        return rxPower;
    }
    
    public String getRFRxPowerSlave(){
        String rxPower = (String)getAttribute(moid, "RFSlave.RxPower");
        // The slave reading is compared with the master RF's threshold, and the threshold is read
        // before the null check on the slave value.
        Integer inputPowerAlarmThreshold = (Integer)getAttribute(moid, "RF.InputPowerAlarmThreshold");
        if(rxPower == null) return "";
        if(Float.parseFloat(rxPower) < inputPowerAlarmThreshold) {
            return "<html><span style=\"color:red\">" + rxPower +"</span></html>";
        }
        return rxPower;
    }
    
    public String getRFStatus(){
        AxxEnum txOperStatus = (AxxEnum)getAttribute(moid,"RF.TxOperStatus");
        // A TxOperStatus value of 2 is shown as "Tx Off"; otherwise the text depends on whether
        // the far-end terminal reports contact.
        if(txOperStatus.value() == 2){
            return new String("<html><span style=\"color:red\">Tx Off</span></html>"); 
        }
        else{
            Boolean farEndTerminalInContact =(Boolean) getAttribute(moid, "FarEndTerminal.InContact"); 
            if(farEndTerminalInContact){
                // The far end's TnName is added to the connected message.
                String farEndTNName = (String) getAttribute(moid, "FarEndTerminal.TnName");
                return "Connected to far end " + farEndTNName;
            }
            else{
                return "<html><span style=\"color:red\">No connection with far end</span></html>";
            }
        }
    }

    public String getNEName() {
        String invalidIpdress = "192.168.0.1";
        String nEName = (String)getAttribute(getNE().getMoid(), "Name");
        // A name containing invalidIpdress is treated as unconfigured and replaced by red text.
        if(nEName.contains(invalidIpdress)) return "<html><span style=\"color:red\">Not configured</span></html>";
        return nEName;
    }
    
    
    public IPAddress getNEIPAddress() {
        IPAddress nEIPAddress = (IPAddress)getAttribute(getNE().getMoid(), "IPAddress");
        String invalidIpdress = "192.168.0.1";
        // When the address equals invalidIpdress, an IPAddress built from the red HTML text is
        // returned, so callers get markup in place of an address.
        if(nEIPAddress.equals(invalidIpdress))  return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
        return nEIPAddress;
    }

    public IPAddress getNEIPSubnetMask() {
        IPAddress nEIPSubnetMask = (IPAddress)getAttribute(getNE().getMoid(), "IPSubnetMask");
        // An invalid subnet mask is shown as red "Not configured"; the gateway getter below
        // follows the same rule.
        if(!nEIPSubnetMask.isValid()) return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
        return nEIPSubnetMask;
    }
    
    public IPAddress getNEIPDefaultGateway() {
        IPAddress nEIPDefaultGateway = (IPAddress)getAttribute(getNE().getMoid(), "IPDefaultGateway");
        if(!nEIPDefaultGateway.isValid()) return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
        return nEIPDefaultGateway;
    }
    
    public Boolean getInitialInstallationMode() {
        // The installation mode is read from the NE's alarm status object, which is reached
        // through the NEAlarmStatus reference.
        AttRef alarmStatus = (AttRef)getAttribute(getNEMoid(), "NEAlarmStatus");
        AxxEnum installationModeType = (AxxEnum)getAttribute(alarmStatus.getMoid(), "InstallationModeType");
        // Initial installation mode means an InstallationModeType value of 3.
        return new Boolean(installationModeType.value() == 3);
    }
    
    public Integer getNEBIDRStatus(){
    	Integer statusAttribute = (Integer)getAttribute(getNEMoid(), "NEBIDRStatus");
    	return statusAttribute;
    }
    
    public Boolean getAdaptive() {
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        // Adaptive capability is decided by the capability manager for the near-end terminal.
        Boolean result = capabilityManager.getAdaptive(getRLXFMLTNTermMOID());
        return result;
    }

    public Boolean getIsCN210() {
        MOID masterMMU = getMMUMasterMoid();
        return MMUUtil.mmuIsCN210(masterMMU);
    }

    public Boolean getProtection() {
    	int HOT = 3;
        boolean isProtection = false;
            // Protection counts only when the near-end protection mode equals HOT (3); any other
            // mode gives false.
            AxxEnum nearEndTerminalProtectionModeAttribute = (AxxEnum)getAttribute(moid,"NearEndTerminal.Protection");
            int protMode = (Integer)nearEndTerminalProtectionModeAttribute.getValue();
            if(protMode == HOT) {
                isProtection = true;
            }
        return isProtection;
    }
    
    /**
     * Both capacity getters return the AxxEnum typed as Object; getMinMaxCapacityModulation casts
     * them back.
     */
    public Object getMaxCapacityModulation() {
        AxxEnum maxCapacity = new AxxEnum("NAEnum");
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        maxCapacity = capabilityManager.getMaxCapacityModulation(getRLXFMLTNTermMOID());
        return maxCapacity;
    }

    public Object getBitPipeCapacityModulation() {
        AxxEnum capacity = new AxxEnum("NAEnum");
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        capacity = capabilityManager.getCapacityModulation(getRLXFMLTNTermMOID());
        return capacity;
    }
    
    public String getMinMaxCapacityModulation(){
        // The "min" side is the current capacity modulation, the same value
        // getTerminalCapacityModulation labels.
        AxxEnum minCapacity = (AxxEnum) getBitPipeCapacityModulation();
        AxxEnum maxCapacity = (AxxEnum) getMaxCapacityModulation();
        // Produces text like "<min label> - <max label>".
        return minCapacity.getLabel() + " - " + maxCapacity.getLabel();
    }
    
    /**
     * Not cached: each call builds a new reference from the master MMU lookup; getMMUSlave wraps
     * the slave MOID the same way, which may be null.
     */
    public AttRef getMMUMaster() {
        MOID moid = getMMUMasterMoid();
        AttRef mmuMaster = new AttRef(moid);
        return mmuMaster;
    }    
    
    public AttRef getMMUSlave() {
        MOID moid = getMMUSlaveMoid();
        AttRef mmuSlave = new AttRef(moid);
        return mmuSlave;
    }
 
    private MOID getMMUMasterMoid(){
    	if (mmuMasterMoid == null){
            // Tries four MMU classes in turn under the NE's equipment root and uses the first
            // class that returns any children.
            MOIDList mList = RelationSearchUtil.getChildren(
            		IMUtil.getInstance().getNe(
            				new MOID(null, "eqroot", moid.getResourceId())),
            				"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 3);
            if (mList.isEmpty()){
                mList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId())),
                        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710", 3);
            }
            if (mList.isEmpty()){
                mList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId())),
                        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810", 3);
            }
            if(mList.isEmpty()){
                mList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId())),
                        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN", 3);
            }
            String index = "";
            long slotnr = 0;
            long idx = 0;
            // Keeps the last MMU found in slot 2; if none is in slot 2 the field stays null, and
            // the whole search repeats on the next call.
            for(MOID mmumoid : mList){
                index = mmumoid.getObjectId().getId();
                // Takes the text after the last separator, while getRF and its siblings split on
                // the first one.
                index = index.substring(index.lastIndexOf(MOID_SEPERATOR) + 1);
                idx = Long.parseLong(index);
                slotnr = StaticSnmpIdxHelper.instance().getSlotNo(idx);
                if(slotnr == 2) {
                    mmuMasterMoid = mmumoid;
                }
            }
    	}
        return mmuMasterMoid;
    }
    
    
    /**
     * Runs the full search on every call and returns the last MMU found in slot 3; the same scan
     * also overwrites mmuMasterMoid with any slot-2 MMU it finds.
     */
    private MOID getMMUSlaveMoid(){
        boolean slaveMoidFound = false;
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        MOIDList mList = RelationSearchUtil.getChildren(neMoid, 
        		"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 3);
        if (mList.isEmpty()){
            mList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710", 3);
        }
        if (mList.isEmpty()){
            mList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810", 3);
        }
        if(mList.isEmpty()){
        	mList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN", 3);
        }
        String index = "";
        long slotnr = 0;
        long idx = 0;
        for(MOID mmumoid : mList){
            index = mmumoid.getObjectId().getId();
            index = index.substring(index.lastIndexOf(MOID_SEPERATOR) + 1);
            idx = Long.parseLong(index);
            slotnr = StaticSnmpIdxHelper.instance().getSlotNo(idx);
            if(slotnr == 2) {
                mmuMasterMoid = mmumoid;
            }else if(slotnr == 3) {
            	mmuSlaveMoid = mmumoid;
            	slaveMoidFound = true;
            }
        }
        // The flag makes the result depend only on this call's scan, so a slave found by an
        // earlier call is not returned if it is missing now.
        if (slaveMoidFound){	
        	return mmuSlaveMoid;
        }
        return null;
    }
 
    /**
     * Requires a radio link hop with at least one near-end terminal child, since the first list
     * element is taken without a check.
     */
    private MOID getRLXFMLTNTermMOID() {
        MOIDList moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1);
        return moidList.get(0);
    }

    private MOID getNEMoid() {
        // The NE is derived from this bean's moid, while the MMU searches start from the NE of the
        // eqroot object on the same resource.
        return IMUtil.getInstance().getNe(moid);
    }

    public Boolean getIsCNX10() {
        // The CNX10 check works on the NE, whereas the CN210 and CN500 checks work on the master
        // MMU.
        return MMUUtil.isCNX10(getNEMoid());
    }

    public Boolean getIsCN500() {
        MOID masterMMU = getMMUMasterMoid();
        return MMUUtil.mmuIsCN500(masterMMU);
    }
    
    public Integer getSystemType(){
        AxxEnum systemType = null;
        RID rid = resource.getRID();
        // Reads SystemType from the MLCN eqroot object on this bean's resource.
        MOID rauMoid = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", rid);
        systemType = (AxxEnum) getAttribute(rauMoid, "SystemType");
        if(systemType != null){
            return (Integer)systemType.getValue();
        }
        // A missing SystemType gives 0 rather than null.
        return 0;
    }
}
