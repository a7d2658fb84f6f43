/*
 * Represents one OSPFv2 network table row, with its network address and subnet mask read from the
 * row's index text rather than stored attributes. Setting either value saves it in a field and
 * calls modifyNetworkAddrAndSubnetMask, which pairs it with the other value from the field or the
 * index. When the pair differs from the stored one and no other row holds it, this row is deleted
 * and a replacement is added with the new pair and the current area ID and type. If that add
 * fails, the old row is added back from the index values and the error is logged.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

public class OSPFv2ConfigTable extends OSPFConfigTable {

    private static final long serialVersionUID = 8691688696162308293L;
    private Logger log = Logger.getLogger(OSPFv2ConfigTable.class);
    
    protected static final String ATTR_OSPFCONFIGTABLE_NETADDRESS = "NetAddress";
    protected static final String ATTR_OSPFCONFIGTABLE_SUBNETMASK = "SubnetMask";
    
    /**
     * Matches four dot-separated groups of one to three digits; it does not check that each octet
     * is in the range 0–255.
     */
    public static final String IP_PATTEN = "(?:[0-9]{1,3}\\.){3}[0-9]{1,3}";
    
    /**
     * Hold values passed to the setters. A null field means the value is read from the row index
     * instead.
     */
    private IPAddress networkAddress = null;
    private IPAddress subnetMask = null;

    public OSPFv2ConfigTable(MBeanInfo info) {
        super(info);
    }

    public IPAddress getNetAddress() {
        String index = getIndexString();
        return getIPAddress(index, 0);
    }

    public void setNetAddress(IPAddress netAddress) {
		this.networkAddress = netAddress;
		modifyNetworkAddrAndSubnetMask();
    }

    public IPAddress getSubnetMask() {
        String index = getIndexString();
        return getIPAddress(index, 1);
    }

    public void setSubnetMask(IPAddress subnetMask) {
		this.subnetMask = subnetMask;
		modifyNetworkAddrAndSubnetMask();
    }

    @Override
    protected String getOspfAreaConfigTableClassName() {
        return OSPFv2AreaConfigTable.class.getName();
    }

    @Override
    protected String getOspfAreaConfigTableName() {
        return OSPFv2AreaConfigTable.class.getSimpleName();
    }

    @Override
    protected String getOspfConfigTableClassName() {
        return OSPFv2ConfigTable.class.getName();
    }

    @Override
    protected String getOspfConfigTableName() {
        return OSPFv2ConfigTable.class.getSimpleName();
    }

    /**
     * Returns the match at the given zero-based position, or null if the index contains fewer
     * matches.
     */
    private IPAddress getIPAddress(String oidIndex, int position) {
        Matcher matcher = Pattern.compile(IP_PATTEN).matcher(oidIndex);
        int i = 0;
        while (matcher.find()) {
            if (position == i) {
                return new IPAddress(matcher.group());
            }
            i++;
        }
        return null;
    }
    
    private void modifyNetworkAddrAndSubnetMask() {

    	AxxEnum areaType = getAreaType();
    	IPAddress areaID = getAreaID();
    	IPAddress newNetAddress = networkAddress == null ? getNetAddress() : this.networkAddress;
    	IPAddress newSubmask = subnetMask == null ? getSubnetMask() : this.subnetMask;
        try {
            // If the pair matches the stored values, nothing is changed.
            if (!isNetAddressOrSubMaskChanged(newNetAddress, newSubmask, this.moid))
				return;
            MOID parentMoid = new MOID(getOspfClassName(), getOspfClassSimpleName() + ":eqroot", this.moid
                    .getResourceId());
            TableRef tableRef = (TableRef) MgtUtil.getInstance().getAttribute(parentMoid, getOspfConfigTableName());
            AxxMBTableMBean ospfConfigTable = (AxxMBTableMBean) MgtUtil.getInstance().getMBeanProxy(
                    tableRef.getMoid());
    		// If another row already has the new pair, this method makes no change and reports no
    		// error.
    		MOID otherMOIDWithNewRecord = haveSameOSPFRecord(newNetAddress + "." + newSubmask);
    		if (otherMOIDWithNewRecord != null)
    			return;
    		else {
    			// The row is deleted before the new one is added; if the add fails the old row
    			// is put back.
    			ospfConfigTable.deleteRow(this.moid);
				AttributeList row = buildRow(newNetAddress, newSubmask, areaID, areaType);
				try {
					ospfConfigTable.addRow(row);
				} catch (Exception addFailure) {
					// getNetAddress and getSubnetMask still read this object's index, which holds
					// the pair of the row just deleted.
					AttributeList oldRow = buildRow(getNetAddress(), getSubnetMask(), areaID, areaType);
					ospfConfigTable.addRow(oldRow);
					throw addFailure;
				}
			}
        } catch (Exception e) {
        	log.error("Modify Network Address/SubnetMask failed:" + e.getMessage());
            Logger.getLogger().warn(e);
        }
    }
    
    private AttributeList buildRow(IPAddress net, IPAddress mask, IPAddress areaID, AxxEnum areaType) {
        AttributeList row = new AttributeList();
        row.add(new Attribute(ATTR_OSPFCONFIGTABLE_NETADDRESS, net));
        row.add(new Attribute(ATTR_OSPFCONFIGTABLE_SUBNETMASK, mask));
        row.add(new Attribute("AreaID", areaID));
        row.add(new Attribute("AreaType", areaType));
        return row;
    }
    
    /**
     * A failed lookup is logged and returns false, so modifyNetworkAddrAndSubnetMask makes no
     * change.
     */
    private boolean isNetAddressOrSubMaskChanged(IPAddress newNetAddress, IPAddress newSubMask, MOID moid) {
        boolean isChanged = false;
        try {
            IPAddress oldNetAddress = Util.convertIPAddress((IPAddress) MgtUtil.getInstance().getAttribute(moid, ATTR_OSPFCONFIGTABLE_NETADDRESS));
            IPAddress oldSubNetMask = Util.convertIPAddress((IPAddress) MgtUtil.getInstance().getAttribute(moid, ATTR_OSPFCONFIGTABLE_SUBNETMASK));      
            isChanged = !newNetAddress.equals(oldNetAddress) || !newSubMask.equals(oldSubNetMask);
        } catch (Exception e) {
        	Logger.getLogger().warn(e);
        }
        return isChanged;
    }
    
}
