/*
 * Managed bean for one OSPF config row, holding its AreaID on the resource and an AreaType kept in
 * a separate area config row. getReferenceAreaConfig finds that row among the area config MOIDs
 * whose id ends with the current AreaID, and getAreaType reads its type, falling back to No Stub.
 * setAreaType deletes the config row when the type becomes No Stub and does nothing else for No
 * Stub or area 0.0.0.0. Otherwise it creates a row when none exists, or updates the type only when
 * it differs.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.TableRef;

public class OSPFConfigTable extends MrBean {
    private static final long serialVersionUID = 8023950929121843176L;
    private Logger log = Logger.getLogger(OSPFConfigTable.class);
    public static final String ATTR_OSPFCONFIGTABLE_AREAID = "AreaID" ;
    public static final String ATTR_OSPFCONFIGTABLE_AREATYPE = "AreaType" ;
    /**
     * An area without a config row reads as this type, and setting it deletes that row.
     */
    private static final AxxEnum NO_STUB = new AxxEnum(0, "OSPF_AREA_TYPE" );
	private static final IPAddress ZERO_IP = new IPAddress("0.0.0.0");

    public OSPFConfigTable(MBeanInfo info){
        super(info);
    }
    
    public AxxEnum getAreaType() {
        // Both a missing config row and a failed read give NO_STUB.
        AxxEnum areaType=NO_STUB;
        MOID areaConfigMoid = getReferenceAreaConfig();
        try {
            if(null != areaConfigMoid) {
                areaType=(AxxEnum)MgtUtil.getInstance().getAttribute(areaConfigMoid, "AreaType");
            }
        } catch (Exception e) {
            areaType=NO_STUB;
        }
        return areaType;
    }
    
    public void setAreaType(AxxEnum areaType){
        MOID areaConfigMoid = getReferenceAreaConfig();
        if(NO_STUB.equals(areaType) || ZERO_IP.equals(getAreaID())) {
            if(NO_STUB.equals(areaType) && areaConfigMoid != null) {
                try {
                    TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(moid, getOspfAreaConfigTableName());
                    AxxMBTableMBean tableMBean = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(tableRef.getMoid());
                    tableMBean.deleteRow(areaConfigMoid);
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                    log.error("Delete OSPFAreaConfigTable:" + areaConfigMoid + " failed.");
                }
            }
        }
        else {
            if(areaConfigMoid == null) {
                createAreaConfig(areaType);
            } else {
                try {
                    // Skips the write when the stored type already matches.
                    if(!areaType.equals(getAreaType())) {
                        MgtUtil.getInstance().setAttribute(areaConfigMoid, "AreaType", areaType);
                    }
                } catch (Exception e) {
                    log.error("Set Area type to:" + areaConfigMoid + " failed.", e);
                }
            }
        }
    }
    
    public void setAreaID(IPAddress areaID) {
        resourceSetAttribute(moid, ATTR_OSPFCONFIGTABLE_AREAID, areaID);
    }
    
    public IPAddress getAreaID(){
        return (IPAddress)resourceGetAttribute(moid,ATTR_OSPFCONFIGTABLE_AREAID);
    }
    
    @SuppressWarnings("unchecked")
    public MOID getReferenceAreaConfig() {
        IPAddress areaID = getAreaID();
        // The query MOID includes the AreaID text even when it is null; the null check below then
        // logs the error and returns null.
        MOIDList areaConfigList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(
                getOspfAreaConfigTableClassName(),getOspfAreaConfigTableName() + ":" + areaID,moid.getResourceId()));
        try {
            if(areaID == null) {
                throw new Exception("Failed to get area ID from network element of " + moid);
            }
            for(MOID tmp : areaConfigList) {
                String tmpIndex = tmp.getObjectId().getId();
                tmpIndex = tmpIndex.substring(tmpIndex.lastIndexOf(":") + 1);
                if(areaID.toString().equals(tmpIndex)) {
                    return tmp;
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return null;
    }
    
    /**
     * Returns the first config MOID whose string form contains index anywhere, so a short index
     * can match a longer one.
     */
    protected MOID haveSameOSPFRecord(String index) throws Exception {
        MOIDList moidList = MgtUtil.getInstance().getAllMOIDsOfType(getOspfConfigTableClassName());
        for(MOID temp : moidList) {
            String moidStr = temp.toString();
            if(moidStr.contains(index)) {
                return temp;
            }
        }
        return null;
    }

    private void createAreaConfig(AxxEnum areaType) {
        try {
            // Adds a row with the AreaID read from the server and the given type; failures are
            // only logged.
            TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(this.moid, getOspfAreaConfigTableName());
            AxxMBTableMBean areaConfigTable = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(tableRef.getMoid());
            AttributeList row = new AttributeList();
            row.add(new Attribute("AreaID",MgtUtil.getInstance().getAttribute(this.moid, ATTR_OSPFCONFIGTABLE_AREAID)));
            row.add(new Attribute("AreaType",areaType));
            areaConfigTable.addRow(row);
		} catch (Exception e) {
		    Logger.getLogger().warn(e);
		}
    }
    
    /**
     * Subclasses override these getters to point the bean at other table classes.
     */
    protected String getOspfAreaConfigTableClassName() {
        return OSPFAreaConfigTable.class.getName();
    }

    protected String getOspfAreaConfigTableName() {
        return OSPFAreaConfigTable.class.getSimpleName();
    }  
    
    protected String getOspfConfigTableClassName() {
        return OSPFConfigTable.class.getName();
    }

    protected String getOspfConfigTableName() {
        return OSPFConfigTable.class.getSimpleName();
    }
    
    protected String getOspfClassName() {
        return OSPF.class.getName();
    }
    
    protected String getOspfClassSimpleName() {
        return OSPF.class.getSimpleName();
    }
}
