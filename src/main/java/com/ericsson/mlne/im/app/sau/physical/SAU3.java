package com.ericsson.mlne.im.app.sau.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.app.sau.interfaces.AuxStatusGroup;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Description: Managed object for the SAU3 plug-in unit.
 */
public class SAU3 extends SAU {

	protected static final String AUX_STATUS_GROUP_ID = "AUX_STATUS";
	IAttributeGroupHelper auxStatusGroup = null;

	/**
	 * This has the same value as the serialVersionUID in SAU.
	 */
	private static final long serialVersionUID = 2489916859534008361L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo
	 */
	public SAU3(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the plug-in unit type.
	 */
	@Override
	public AxxEnum getType() {
		return new AxxEnum(92, "PLUGIN_UNIT");
	}

	/**
	 * The AUX group is handled here, and every other id is delegated so the SAU user input and
	 * output groups keep working.
	 */
	@Override
	public synchronized void initStatusGroup(String id) {

		if (id.equals(AUX_STATUS_GROUP_ID)) {

			MOIDList m = null;
			String[] toClasses = new String[1];

			if (auxStatusGroup == null) {
				toClasses[0] = "com.ericsson.mlne.im.app.sau.interfaces.AUX_IF";
				// search two levels down the children structure
				m = RelationSearchUtil.getChildren(moid, toClasses, 2);
				auxStatusGroup = new AuxStatusGroup(id, "AUX Status", m, getContext());
			}

		} else {
			super.initStatusGroup(id);
		}
	}

	@Override
	public List<FieldInfo> getFieldInfo(String id) {
		// The AUX id is handled before delegating, because the SAU version returns null for any id
		// it does not know.
		if (id.equals(AUX_STATUS_GROUP_ID)) {
			initStatusGroup(id); // ensures that correct helper is initialized
			return auxStatusGroup.getFieldInfo();

		} else {
			return super.getFieldInfo(id);
		}
	}

	@Override
	public String getTitle(String id) {

		if (id.equals(AUX_STATUS_GROUP_ID)) {
			// ensures that correct helper is initialized
			initStatusGroup(id);

			return auxStatusGroup.getTitle();
		} else {
			return super.getTitle(id);
		}
	}

	/**
	 * Returns the maximum alarm severity of alarms on child MBeans.
	 * 
	 * @return AxxEnum The alarm severity
	 */
	public AxxEnum getAUXAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sau.interfaces.AUX_IF" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		// Same rule as SAU.getUserInAlarmSummary: the minimum value wins, and the result is 6 when
		// there are no AUX interfaces or no readable severities.
		int highSev = 6; // start at the lowest severity
		for (int i = 0; i < m.size(); i++) {
			MOID userInMoid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(userInMoid, "MostSevereAlarm");
				int sevVal = sev.value();
				if (sevVal < highSev) {
					highSev = sevVal;
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	/**
	 * Returns the alarm severity of alarms on AUX child MBeans.
	 * 
	 * @param moid Not Used
	 * @return AxxEnum The alarm severity
	 */
	public AxxEnum getAUXAlarmSummaryFromLog(MOID moid) {
		return getAUXAlarmSummary();
	}

}
