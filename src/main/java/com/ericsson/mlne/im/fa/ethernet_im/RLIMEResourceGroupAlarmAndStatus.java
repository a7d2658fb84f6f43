package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * The RLIMEResourceGroupAlarmAndStatus class is the alarm status class for the resource group of an RL-IME.
 */
public class RLIMEResourceGroupAlarmAndStatus extends MrBean {

	private static final long serialVersionUID = -715797725860209191L;

	/* Constructors -----------------------------------------------------------*/

	/**
	 * Creates a new RLIMEResourceGroupAlarmAndStatus.
	 * @param info The bean info.
	 */
	public RLIMEResourceGroupAlarmAndStatus(MBeanInfo info) {
		super(info);
		// ResourceOversubscription is bit 0 of AlarmStatusBits. The map is static and shared by
		// all instances.
		attributeToPosMapper.put("ResourceOversubscription", new Integer(0));
	}

	/* Object attributes ------------------------------------------------------*/
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	/* Methods -----------------------------------------------------------*/

	@Override
	public Object getAttribute(String name)
	{
		// Single-attribute reads go through getAttributes so that they use the same bit decoding.
		AttributeList list = getAttributes(new String[] {name});
		return list.getValue(name);
	}

	// get first avaiable value of TafGroupIndex and RLImeIndex
	// need ensure that value of RLImeIndex is unique
	private String getTafGroupIndex(String currentRlImeIndex) {
		AxxMBTableMBean tafGroupTable = null;
		String[] fields = new String[] { "GroupIndex", "RLImeIndex" };
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		String targetTafGroupIndex = "";
		try {
			// The member table is read from the RL-IME with the given index, not from this bean.
			MOID parentMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:"+currentRlImeIndex, resource.getRID());
			Object o = server.getAttribute(parentMoid, "ResourceGroupMemberTable");
			if (o instanceof TableRef) {
				TableRef tr = (TableRef) o;
				tafGroupTable = (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
			}

			// If the attribute is not a TableRef, tafGroupTable stays null and this call throws
			// NullPointerException, which none of the catch clauses below handle.
			AxxIterator<?> it = tafGroupTable.getRowIterator(fields);
			while (it.hasNext()) {
				MoAttributeList list = (MoAttributeList) it.next();
				String groupIndex = list.getAttribute("GroupIndex").getValue().toString();
				String rlImeIndex = list.getAttribute("RLImeIndex").getValue().toString();
				// The first row whose RL-IME index matches wins, so each RL-IME is expected to
				// appear in only one group.
				if (rlImeIndex.equals(currentRlImeIndex)) {
					targetTafGroupIndex = groupIndex;
					break;
				}
			}
		} catch (OperationException e) {
			log.error(e.getMessage(), e);
		} catch (MBeanException e) {
			log.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			log.error(e.getMessage(), e);
		}
		// Returns "" when no row matches or a listed exception was logged.
		return targetTafGroupIndex;
	}

	/**
	 * Gets attributes from multiple attribute related to a function.
	 *
	 * @param attributes A list of attributes to be requested.
	 * @return A list of attributes and values.
	 */
	@Override
	public AttributeList getAttributes(String[] attributes)
	{
		// The alarm bits live on the group bean, keyed by the group index rather than this
		// RL-IME's index.
		String currentRlImeIndex = MOIDUtil.getIndexPart(getId());
		String tafGroupIndex = getTafGroupIndex(currentRlImeIndex);
		MOID tafGroupMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIMEResourceGroupAlarmAndStatus",
				"RLIMEResourceGroupAlarmAndStatus.RL-IME:"+tafGroupIndex, resource.getRID());
		ByteArray bits = (ByteArray) resourceGetAttribute(tafGroupMOID, "AlarmStatusBits");
		// Each requested name is mapped to its bit position and translated into a MLCRAFT_SEVERITY
		// value.
		AttributeList result  = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "MLCRAFT_SEVERITY");
		return result;
	}


	/**
	 * Returns an empty value; the actual value is read through {@link #getAttributes(String[])}.
	 */

	public AxxEnum getResourceOversubscription() 
	{
		return new AxxEnum();
    }
}
