/*
 * Represents this plug-in unit module and feeds the forms that list and configure its ATM
 * connections. Scalar unit attributes are read through a MOID of this class built on the bean's
 * resource. The ATM status attribute group is built by initStatusGroup, which getFieldInfo calls
 * first. Several getters build selectable enum value sets on each call: ATM interfaces whose
 * MaxActiveVci is above zero, traffic descriptor names from an SNMP table, and an interface filter
 * whose selection is held in two fields. The remaining getters return fixed defaults such as empty
 * strings or a single ALL entry.
 */
package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.ATMStatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class AAU extends Module implements IAttributeGroupProvider {
    private static final long serialVersionUID = 3122663486885220413L;
    private static final String ATM_STATUS_GROUP = "AAU_ATM_GROUP";

    /**
     * Set by initStatusGroup for the ATM group only, and null until then.
     */
    IAttributeGroupHelper atmStatusGroup = null;
    private static final String ATM_TRAFFIC_DESCR_PARAM_XENTRY="xfAtmTrafficDescrParamXEntry";
    private static final String ATM_TRAFFIC_DESCR_NAME="xfAtmTrafficDescrName";
    private static final String ATTR_MAXACTIVEVCIBIT = "MaxActiveVci";
    private static final String EMPTY_STRING = "";
    /**
     * Selected key of the interface filter enum. It resets to 0 (All) on each read unless
     * atmInterfaceFilterAccess is true, and that flag is cleared after every read.
     */
    private Integer atmInterfaceNameIndex = 0;
    private boolean atmInterfaceFilterAccess = false;
    private MOIDList atmMoidList;
    
    public AAU(MBeanInfo mbi) {
        super(mbi);
    }

     @Override
    public AxxEnum getType() {
        return new AxxEnum(38, "PLUGIN_UNIT");
    }

    public Integer getImaDevicesMaxLinksPerGroup() {
        
        Object result = resource.getAttribute(getFakeMoid(), "ImaDevicesMaxLinksPerGroup");
        return (Integer)result;
    }

    public Integer getAtmTotalIfNum() {
        
        Object result = resource.getAttribute(getFakeMoid(), "AtmTotalIfNum");
        return (Integer)result;
    }

    public Integer getImaDevicesMaxAtmIf() {
        
        Object result = resource.getAttribute(getFakeMoid(), "ImaDevicesMaxAtmIf");
        return (Integer)result;
    }

    public Integer getImaGroupIndexNext() {
        
        Object result = resource.getAttribute(getFakeMoid(), "ImaGroupIndexNext");
        return (Integer)result;
    }

    /**
     * Each call builds a new MOID of this class on the same resource; the four scalar getters read
     * their attributes through it.
     */
    private MOID getFakeMoid() {
        return new MOID("com.ericsson.mlne.im.app.aau.physical.AAU", "", moid.getResourceId()); 
    }

    public String getTitle(String group) {
    	return null;
    }

    public List<FieldInfo> getFieldInfo(String group) {
        
        // The group is rebuilt on every call, so the field list follows the current ATM children;
        // any other group name returns null.
        initStatusGroup(group);
        
        if (group.equals(ATM_STATUS_GROUP)) {
            return atmStatusGroup.getFieldInfo();
        } else {
            return null;
        }
    }

    public MOID getProvider() {
        return moid;
    }
    
    public synchronized void initStatusGroup(String group) {
        
    	MOIDList m = null;
        if (group.equals(ATM_STATUS_GROUP)){
           
        	String[] toMoiReg = {"com\u002Eericsson\u002Emlne\u002Eim\u002Ecommon\u002Einterfaces\u002EATM"};
        	// Collects ATM children with a depth argument of 1, where the interface filter uses 2;
        	// the unicode escapes compile to plain dots.
        	m = RelationSearchUtil.getChildren(moid, toMoiReg,1);
        	atmStatusGroup = new ATMStatusGroup(moid, group, m, getContext());
        }
    }
    
    public AxxEnum getVCConfSideAATM(){
    	return CreateATMsEnum();
	}
    
    public boolean getTrafficDescritorsAvailable(){
		
		boolean flag = false;
		
	    SnmpAdapter snmpAdapter = ((SnmpResource)this.context.getResource()).getAdapter();
		// Same query as CreateTrafficDescriptorsEnum; true only for a non-null table with at least
		// one row.
		SnmpTable descTable = snmpAdapter.getTable(ATM_TRAFFIC_DESCR_PARAM_XENTRY,
				new String[] { ATM_TRAFFIC_DESCR_NAME },
				999, this.context);

		if(descTable != null){
			if(descTable.getRowCount() > 0) flag = true;
		}
		
		return flag;
	}
    
    public AxxEnum getVCConfSideATrafficDescriptor() {
		
    	return CreateTrafficDescriptorsEnum();
	
	}
	public AxxEnum getVCConfSideBTrafficDescriptor() {

		return CreateTrafficDescriptorsEnum();
	
	}
    
    
    public AxxEnum getSideATMs(){
    	return null;
    }
    
    public AxxEnum getVCCConnectionATMInterfaceFilter(){
    	AxxEnumConstraint axxEnumConstraint = new AxxEnumConstraint();
    	atmMoidList = RelationSearchUtil.getChildren(moid, new String[] {"com\u002Eericsson\u002Emlne\u002Eim\u002Ecommon\u002Einterfaces\u002EATM"}, 2);
   		// Key 0 is always All. The interface at list position i gets key i+1, so keys follow list
   		// order rather than the interface's own index as in CreateATMsEnum, and skipped interfaces
   		// leave gaps.
   		axxEnumConstraint.addValue(0,"All",null);
  		try{
        	for (int i=0; i<atmMoidList.size();i++) {
        		  MOID atmMoid = atmMoidList.get(i);
        		  Long vciMaxValue = (Long) MgtUtil.getInstance().getAttribute(atmMoid, ATTR_MAXACTIVEVCIBIT);
        		  if(vciMaxValue > 0){
	        		  String atmLabel_Moc = resource.getAttribute(atmMoid, "Moc").toString();
	        		  String atmLabel_Moi = resource.getAttribute(atmMoid, "Moi").toString();
	        		  axxEnumConstraint.addValue(i+1, atmLabel_Moc + " " + atmLabel_Moi, null);
        		  }
        	} 
        }catch(Exception e){
            log.error("Some errors in AAU ", e);
        }
        axxEnumConstraint.setDynamic(true);
        if (!atmInterfaceFilterAccess) {
        	atmInterfaceNameIndex = 0;
        }
        atmInterfaceFilterAccess = false;
    	return new AxxEnum(atmInterfaceNameIndex, axxEnumConstraint);
    }
    
    public String getVCCConnectionVPIFilter() {
    	return EMPTY_STRING;
    }
    
    public String getVPCConnectionVPIFilter() {
    	return EMPTY_STRING;
    }
    
    public String getVCCConnectionVCIFilter() {
    	return EMPTY_STRING;
    }
    
    public boolean getShowHints(){
    	return false;
    }
    
	public AxxEnum getVCConfSideBATM() {
		
		return CreateATMsEnum();
	}
    
    public String getVCConfSideAVPI(){
    	return EMPTY_STRING;
    }
    
    public String getVCConfSideAVCI(){
    	return EMPTY_STRING;
    }
    public String getVCConfSideBVPI(){
    	return EMPTY_STRING;
    }
    public String getVCConfSideBVCI(){
    	return EMPTY_STRING;
    }
    
    public boolean getIsParentInService(){
    	boolean flag = false;
    	
    	AxxEnum operStatus= (AxxEnum)getAttribute(moid, "OperStatus");
		// True only when OperStatus has value 1.
		if(operStatus.value() == 1){
			flag=true;
		}

    	return flag;
    }
    
    public AxxEnum getSideAAtmVpiPerVccUsed(){
		
    	AxxEnumConstraint ec = new AxxEnumConstraint();
    	// A single ALL entry with key -1, which is also the selected value.
    	ec.addValue(-1, "ALL", null);
    	AxxEnum enumVal = new AxxEnum(-1,ec);
    	return enumVal; 
	}
	
	public AxxEnum getSideBAtmVpiPerVccUsed(){
		
    	AxxEnumConstraint ec2 = new AxxEnumConstraint();
    	ec2.addValue(-1, "ALL", null);
    	AxxEnum enumVal = new AxxEnum(-1,ec2);
    	return enumVal; 
	}
	
	private AxxEnum CreateTrafficDescriptorsEnum(){
		
    	AxxEnumConstraint axxEnumConstraint = new AxxEnumConstraint();
    	
		SnmpAdapter snmpAdapter = ((SnmpResource)this.context.getResource()).getAdapter();
		SnmpTable descTable = snmpAdapter.getTable(ATM_TRAFFIC_DESCR_PARAM_XENTRY,
				new String[] { ATM_TRAFFIC_DESCR_NAME },
				999, this.context);
		
		// Each row maps its index, parsed from column 0 of the index table, to the name in column
		// 0. Example: rows indexed 2 and 5 named UBR and CBR give keys 2 and 5. With no rows, a
		// single -1 entry with a blank label keeps the set non-empty.
		if(descTable != null && descTable.getRowCount() > 0){
			SnmpTable descsIndexTable = descTable.getIndexTable();
			for (int i=0; i < descTable.getRowCount(); i++) {
				axxEnumConstraint.addValue(
						Integer.parseInt((String)descsIndexTable.getValueAt(i, 0)),
						(String)descTable.getValueAt(i, 0), null);
			}
		}else{
			axxEnumConstraint.addValue(-1," ", null);
		}
		
		// The first value in the set becomes the selection, which is why the empty case adds a
		// placeholder.
		AxxEnum returnValue = new AxxEnum(Integer.parseInt(axxEnumConstraint.getAxxValueSet()[0].getValue().toString()),axxEnumConstraint);
    	return returnValue;
		
	}
	
	private AxxEnum CreateATMsEnum(){
		
    	AxxEnumConstraint axxEnumConstraint = new AxxEnumConstraint();
		boolean atmInterfacesAvaiable = false;
		
		MOIDList atmList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.ATM");
		
		if(atmList!=null){
			if(atmList.size()>0){
				try {
					AxxEnum adminStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(moid,"AdminStatus");
					// When AdminStatus has value 2, only the -1 No ATM Interface entry is
					// returned, without examining any interface.
					if(adminStatus.value()==2){
						axxEnumConstraint.addValue(-1, "No ATM Interface", null);
						AxxEnum atmEnum = new AxxEnum(-1,axxEnumConstraint);
						return atmEnum;
					}
					for (int i=0; i<atmList.size();i++) {
						MOID atmMoid = atmList.get(i);
						Long vciMaxValue = (Long) MgtUtil.getInstance().getAttribute(atmMoid, ATTR_MAXACTIVEVCIBIT);
						// Only interfaces with MaxActiveVci above zero are offered, each keyed by
						// its MOID index part as an integer and labelled with its MocMoi.
						if(vciMaxValue>0){
							atmInterfacesAvaiable = true;
							String mocmoi=(String) MgtUtil.getInstance().getAttribute(atmList.get(i), "MocMoi");
					    	axxEnumConstraint.addValue(Integer.parseInt(MOIDUtil.getIndexPart(atmList.get(i))), mocmoi, null);
						}
					}
				} catch (Exception e) {
					// The exception ends the scan; entries added before it remain.
					log.error(e);
				}
			}
		}
		// Covers a null or empty child list, no interface with usable VCIs, and a failure before
		// the first entry was added.
		if(!atmInterfacesAvaiable){
			axxEnumConstraint.addValue(-1, "No ATM Interface", null);
		}
		AxxEnum returnValue = new AxxEnum(Integer.parseInt(axxEnumConstraint.getAxxValueSet()[0].getValue().toString()),axxEnumConstraint);
    	return returnValue;
		
	}

	
}
