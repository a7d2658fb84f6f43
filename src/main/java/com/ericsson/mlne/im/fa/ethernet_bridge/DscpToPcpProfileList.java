package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Class representing each row in the DscpToPcpProfileList.
 *
 */
public class DscpToPcpProfileList extends MrBean implements DscpToPcpProfileListMBean {

	/**
	 * Java default serialization
	 */
	private static final long serialVersionUID = -1222585254114333697L;

	/**
	 * Constructor
	 * @param mbeanInfo
	 */
	public DscpToPcpProfileList(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
	

	/**
	 * Getter for the Name attribute, as the AxxString its readers take.
	 */
	public AxxString getName() {
		return new AxxString((String) resource.getAttribute(moid, "Name"));
	}

	/**
	 * Getter for the Users attribute.
	 */
	public Object getUsers() {
		return resource.getAttribute(moid, "Users");
	}
	
	/**
	 * This method will delete all entries in the DscpToPcpMappingTable for a particular
	 * DscpToPcpProfileList instance.
	 */
	public void deleteAllDscpToPcpMappings() {
	
		// A missing table reference means there are no mappings, so nothing is deleted.
		TableRef mappingProfile = (TableRef) getAttribute("DscpToPcpMappingTable");
		if(mappingProfile != null) {
			MOID mappingProfileMoid = mappingProfile.getMoid();
			AxxMBTableMBean table = null;
			
			// If the proxy class cannot be loaded, the failure is only logged and the method
			// returns with no rows deleted.
			try {
				table = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(mappingProfileMoid);
			} catch (ClassNotFoundException e) {
				Logger.getLogger().warn(e);
			}
	
			if(table != null) {
				// All rows are deleted in one request; a failure is logged and not rethrown, so
				// callers cannot tell whether any rows were removed.
				MOID moids[] = table.getRows();
				MOIDList moidList = new MOIDList(moids);
				try {
					table.deleteRows(moidList);
				} catch (OperationException e) {
					Logger.getLogger().warn(e);
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
				}
			}
		}
	}
}
