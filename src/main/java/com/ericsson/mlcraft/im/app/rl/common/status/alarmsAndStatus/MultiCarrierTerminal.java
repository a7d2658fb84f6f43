/*
 * Serves one radio link terminal's data to forms, though most values live on other managed
 * objects. Each terminal getter reads its attribute from a separate terminal object whose MOID
 * comes from getRLTMoid, which builds it and caches it in rltMoid. The carrier-terminal methods
 * turn that MOID into a terminal node, look up the assigned carrier terminal at position 1 to 4,
 * and derive its RF object's MOID with getRfMoid. The transmitter setters write through RFUtils
 * and then refresh the form viewer. getActiveLoops combines the loop state of every assigned
 * carrier terminal.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class MultiCarrierTerminal extends MrBean implements IMC {

    private static final long serialVersionUID = 1235865579729848803L;
    
    /**
     * Cache for getRLTMoid; null until the first lookup, then replaced whenever this bean's object
     * id no longer matches it.
     */
    private MOID rltMoid = null;

    public MultiCarrierTerminal(MBeanInfo info){
       super(info);
    }
    
    // RLT ATTRIBUTES

    public String getRltDistinguishedName(){
        // getAttribute is given the terminal's MOID, not this bean's, so the value comes from the
        // terminal object; the same pattern holds for every Rlt getter below.
        return (String) getAttribute(getRLTMoid(),"RltDistinguishedName");
    }
    
    /**
     * @return the RLT mode, constrained by RL4_RLT_MODE
     */
    public AxxEnum getRltMode(){
        // The terminal stores the mode as a plain Integer; it is wrapped in an AxxEnum bound to
        // the RL4_RLT_MODE constraint from this resource's constraint repository, so the returned
        // value carries that constraint's value set.
        AxxEnum rltModeEnum = new AxxEnum();
        Integer rltModeValue = (Integer) getAttribute(getRLTMoid(), "RltModeValue");
        Object constraintObject = resource.getConstraintRepository().get("RL4_RLT_MODE");
        AxxEnumConstraint rltModeConstraint = (AxxEnumConstraint) constraintObject;
        rltModeEnum.setDynamicConstraint(rltModeConstraint);
        rltModeEnum.setValue(rltModeValue);
        return rltModeEnum;
    }
    
    public AxxEnum getRltStatus(){
        return (AxxEnum) getAttribute(getRLTMoid(), "RltStatus");
    }
    
    
    
    public String getRltNeName(){
        return (String) getAttribute(getRLTMoid(),"RltNeName");
    }

    public String getRltNeType(){
        return (String) getAttribute(getRLTMoid(),"RltNeType");
    }

    public IPAddress getRltIpAddress(){
        return (IPAddress) getAttribute(getRLTMoid(),"RltIpAddress");
    }

    public IPv6Address getRltIPv6Address(){
        return (IPv6Address) getAttribute(getRLTMoid(),"RltIPv6Address");
    }
    public String getRltId(){
        return (String) getAttribute(getRLTMoid(),"RltId");
    }
    
    public Boolean getRltFarEndIdCheck(){
        return (Boolean) getAttribute(getRLTMoid(),"RltFarEndIdCheck");
    }
    
    public String getRltExpectedFarEndId(){
        String expectedFarEndId = (String) getAttribute(getRLTMoid(),"RltExpectedFarEndId");
        // When the stored id is empty, the text "Not Defined" is returned in its place.
        return StringUtils.isEmpty(expectedFarEndId)?"Not Defined":expectedFarEndId;
    }
    
    public Boolean getFarEndInContact(){
        return (Boolean) getAttribute(getRLTMoid(),"FarEndInContact");
    }
    
    
    // Get RLT_ROOT moid
    private MOID getRLTMoid(){
        // Rebuilds the cached terminal MOID when it is missing or its id no longer matches the id
        // built from this bean's object id, so a bean re-pointed to another object never reads a stale terminal.
        // The terminal id is "ConfigRadioLink:" followed by this bean's object id, in the same
        // resource as this bean.
        String rltId = "ConfigRadioLink:" + moid.getObjectId().toString();
        if( rltMoid == null || !rltMoid.getObjectId().getId().equals(rltId)) {
            this.rltMoid = new MOID( "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", rltId, getId().getResourceId());       
        }
        return rltMoid;
    }
    
    /**
     * Get the MOID of parent MMU
     * 
     * @return MOID of parent MMU
     */
    private MOID getParentMMU(){
        // Starts as MOID.NULL, which is returned unchanged when the relation search throws
        // RelationNotFoundException or yields no result; when several parents match, only the
        // first is used.
        MOID mmuMoid = MOID.NULL;
        String [] toClass = { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"};
        try{
            RelationResult relationResult[] = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "parent", getRLTMoid(), "child", toClass, 5);
            if (null != relationResult && relationResult.length >= 1) mmuMoid = relationResult[0].getMOID(); 
        } 
        catch (RelationNotFoundException e){
        }
        return mmuMoid;
    }
    
    
    /**
     * return true if the parent MMU is a single carrier MMU
     */
    public Boolean getisSingleCarrier(){
        // May pass MOID.NULL on to isSingleCarrierMMU when no parent was found.
        MOID mmumoid = getParentMMU();
        return RelationSearchUtil.isSingleCarrierMMU(mmumoid);
    }
    
    public Boolean getTransmitterOnCT1(){
        return getTransmitterOnCt(1);
    }

    public Boolean getTransmitterOnCT2(){
        return getTransmitterOnCt(2);
    }

    public Boolean getTransmitterOnCT3(){
        return getTransmitterOnCt(3);
    }
    
    public Boolean getTransmitterOnCT4(){
        return getTransmitterOnCt(4);
    }
    
    /**
     * Returns false when no carrier terminal is assigned at ctNum; otherwise returns the
     * transmitter status read from that carrier terminal's RF object.
     */
    private Boolean getTransmitterOnCt(int ctNum){
        boolean result = false;
        IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(getRLTMoid()); 
        ICarrierTermNode assignedCT = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs( ctNum , rlt );
        if(assignedCT != null){
            result = RFUtils.getTxTransmitterStatus(getRfMoid(assignedCT));
        }
        return result;
    }

    public void setTransmitterOnCT1(boolean on){
        setTransmitterOnCt(1,on);
    }

    public void setTransmitterOnCT2(boolean on){
        setTransmitterOnCt(2,on);
    }

    public void setTransmitterOnCT3(boolean on){
        setTransmitterOnCt(3,on);
    }

    public void setTransmitterOnCT4(boolean on){
        setTransmitterOnCt(4,on);
    }
    
    /**
     * Looks up the carrier terminal at pos the same way the getter does, writes the status to its
     * RF object, and then refreshes the form viewer.
     */
    private void setTransmitterOnCt(int pos,boolean on){
        IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(getRLTMoid()); 
        ICarrierTermNode assignedCT = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(pos,rlt);
        RFUtils.setTxTransmitterStatus(getRfMoid(assignedCT),on);
        UIUtils.getFormViewer().refresh();
    }
    
    /**
     * Switches every carrier terminal of this terminal at once through RFUtils, then refreshes the
     * form viewer.
     */
    public void setTransmitterOnCTs(boolean on){
        RFUtils.setTransmitterOnCTs(getRLTMoid(), on);
        UIUtils.getFormViewer().refresh();
    }
    
    
    public Boolean getCT1Assigned(){
        return getCTAssigned(1);
    }

    public Boolean getCT2Assigned(){
        return  getCTAssigned(2);
    }
    
    public Boolean getCT3Assigned(){
        return  getCTAssigned(3);
    }
    
    public Boolean getCT4Assigned(){
        return  getCTAssigned(4);
    }
    
    /**
     * True only when a carrier terminal is assigned at ctNum; the numbered getters above all
     * delegate here.
     */
    public Boolean getCTAssigned(int ctNum){
        IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(getRLTMoid()); 
        ICarrierTermNode ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNum, rlt);
        return ct != null;
    }
    

    /**
     * @return always "0.0.0.0"
     */
    public String getLanIP(){
        return "0.0.0.0";
    }
    
    /**
     * The RF object's id is "RF:" plus the index at position 2 of the carrier terminal's MOID, and
     * the object lives in this bean's resource. For example, an index of "3" gives the id "RF:3".
     */
    public MOID getRfMoid(ICarrierTermNode ctNode){
        return new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap", "RF:" + MOIDUtil.getIndexAt(ctNode.getMOID(), 2), moid.getResourceId()); 
    }
    
    /**
     * Returns an empty string when position 1 is unassigned, so getCTDistingName is reached only
     * when a carrier terminal exists.
     */
    public String getCT1DistingName(){
        String result = "";
        if(getCT1Assigned()){
            result = getCTDistingName(1);
        }
        return result;
    }
    
    /**
     * Precondition: a carrier terminal must be assigned at ctPos, because the result of the lookup
     * is dereferenced without a check.
     */
    private String getCTDistingName(int ctPos){
        IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(getRLTMoid()); 
        ICarrierTermNode ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctPos,rlt);
        return ct.toString();
    }
    
    public String getCT2DistingName(){
        String result = "";
        if(getCT2Assigned()){
            result = getCTDistingName(2);
        }
        return result;
    }
    
    public String getCT3DistingName(){
        String result = "";
        if(getCT3Assigned()){
            result = getCTDistingName(3);
        }
        return result;
    }
    
    public String getCT4DistingName(){
        String result = "";
        if(getCT4Assigned()){
            result = getCTDistingName(4);
        }
        return result;
    }
    
    /**
     * Loops over the assigned carrier terminals. Each one's "Status" attribute is an AttRef, and
     * ActiveLoops is read from the object it points to. The method returns value 2 at the first
     * carrier terminal reporting 2 and value 3 otherwise, including when none are assigned. Both
     * values use the EXT_ENABLE_STATUS constraint.
     */
    public AxxEnum getActiveLoops(){
        IRadioLinkTermNode rltNode = Mmu4ResolverHelper.convert2RltNode( getRLTMoid() ); 
        Collection<ICarrierTermNode> cts = rltNode.getAssignedCTs();
        AxxEnum activeLoops = new AxxEnum(3, "EXT_ENABLE_STATUS") ;
        for (ICarrierTermNode ct : cts) {
            AttRef attRef = (AttRef) getAttribute(ct.getMOID(), "Status");
            AxxEnum tmpLoops = (AxxEnum) getAttribute(attRef.getMoid(), "ActiveLoops");
            if (tmpLoops != null && tmpLoops.value() == 2){
                return new AxxEnum(2, "EXT_ENABLE_STATUS");
            }
        }
        return activeLoops;
    }
    
}
