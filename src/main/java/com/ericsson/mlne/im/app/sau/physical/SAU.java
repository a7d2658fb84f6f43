/*
 * Managed object for a plug-in unit that reports a fixed type code, whether it has any user input
 * or output children, and the most severe alarm among its User_Input children. It also serves two
 * attribute groups, user input status and user output status, chosen by group id. getTitle and
 * getFieldInfo first call initStatusGroup, which builds the helper for that id on first use and
 * then keeps it. The helpers are held in fields shared by all three methods, so a helper keeps the
 * children that were found when it was first built.
 */
package com.ericsson.mlne.im.app.sau.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.UserInputStatusGroup;
import com.ericsson.mlcraft.common.status.UserOutputStatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Description: Managed object for the SAU plug-in unit.
 */
public class SAU extends Module implements IAttributeGroupProvider, IMC {

	/**
	 * These are the group ids that initStatusGroup, getTitle and getFieldInfo compare against. Any
	 * other id builds nothing, and both getters return null for it.
	 */
	protected static final String USER_INPUT_STATUS_GROUP_ID = "SAU_USER_INPUT";
    protected static final String USER_OUTPUT_STATUS_GROUP_ID = "SAU_USER_OUTPUT";
	/**
	 * Both helpers start as null and are assigned only once, by initStatusGroup. Later calls reuse
	 * them and do not search the children again.
	 */
	IAttributeGroupHelper userInputStatusGroup = null;
    IAttributeGroupHelper userOutputStatusGroup = null;
	private static final long serialVersionUID = 2489916859534008361L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo
	 */
	public SAU(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the plug-in unit type.
	 */
	@Override
	public AxxEnum getType() {
		// The type code is fixed here; the shown subclass SAU3 overrides this method with its own
		// code.
		return new AxxEnum(91, "PLUGIN_UNIT");
	} 
	
	/**
	 * Checks whether type of USER_IO is available or not.
	 * 
	 * @return AxxEnum
	 */
	public AxxEnum getUserIOAvailable() {
		// avail becomes 1 if either search finds at least one child and stays 0 otherwise. For
		// example, one User_Input child and no User_Output child gives 1.
		int avail=0;
		AxxEnum userIOAvailable = new AxxEnum(0, "BOOLEAN");
		String[] userInSearchString = { "com.ericsson.mlne.im.common.physical.User_Input" };
		String[] userOutSearchString = { "com.ericsson.mlne.im.common.physical.User_Output" };
		MOIDList userInSearchResult = searchChildren(userInSearchString,2);
		MOIDList userOutSearchResult = searchChildren(userOutSearchString,2);
		if(userInSearchResult.size()>0 || userOutSearchResult.size()>0)
			avail=1;
		userIOAvailable = new AxxEnum(avail, "BOOLEAN");
		
		return userIOAvailable;
	}


	/**
	 * Returns the maximum alarm severity of alarms on child MBeans.
	 * @return AxxEnum The alarm severity
	 */
	public AxxEnum getUserInAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.User_Input" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 1);
		// Lower values count as more severe, because the loop keeps the smallest MostSevereAlarm
		// it reads. Children reporting 4 and 2 give 2. With no children, or when every read fails,
		// the result stays 6.
		int highSev = 6; // start at the lowest severity
		for (int i = 0; i < m.size(); i++) {
			MOID userInMoid = m.get(i);
			// A child whose attribute read throws is logged and skipped, so one failing child does
			// not stop the summary for the others.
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
	 * Returns the alarm severity of alarms on child MBeans.
	 * @param moid Not Used
	 * @return AxxEnum The alarm severity
	 */
	public AxxEnum getUserInAlarmSummaryFromLog(MOID moid) {
		return getUserInAlarmSummary();
	}
	
    /**
     * Returns a placeholder value.
     * @return String
     */
    public String getDummy() {
        return new String("-");
    }

    /**
	 * @see com.ericsson.mlcraft.im.common.IAttributeGroupProvider#getProvider()
	 */
	@Override
	public MOID getProvider() {
		return moid;
	}

	/**
	 * Builds at most one helper per group id, from the direct children (search depth 1) of the
	 * matching class. The method is synchronized so that two first calls at the same time cannot
	 * both see null and create two helpers. An unknown id does nothing.
	 */
	public synchronized void initStatusGroup(String id) {

		MOIDList m = null;
        String[] toClasses = new String[1];

		if (id.equals(USER_INPUT_STATUS_GROUP_ID)) {

			if (userInputStatusGroup == null) {
				toClasses[0] = "com.ericsson.mlne.im.common.physical.User_Input";
                m = RelationSearchUtil.getChildren(moid, toClasses, 1);
                userInputStatusGroup = new UserInputStatusGroup(id, "User Input Status", m, getContext());
            }
		} else if (id.equals(USER_OUTPUT_STATUS_GROUP_ID)) {
			if (userOutputStatusGroup == null) {
				toClasses[0] = "com.ericsson.mlne.im.common.physical.User_Output";
                m = RelationSearchUtil.getChildren(moid, toClasses, 1);
                userOutputStatusGroup = new UserOutputStatusGroup(id, "User Output Status", m, getContext());
			}
		}
	}

	@Override
	public String getTitle(String id) {
		initStatusGroup(id); // ensures that correct helper is initialized
		if (id.equals(USER_INPUT_STATUS_GROUP_ID)) {
			return userInputStatusGroup.getTitle();
		} else if (id.equals(USER_OUTPUT_STATUS_GROUP_ID)) {
			return userOutputStatusGroup.getTitle();
		}
		// This is reached for any id other than the two group ids. SAU3 handles its own AUX id
		// before delegating here.
		return null;
	}

	@Override
	public List<FieldInfo> getFieldInfo(String id) {
		initStatusGroup(id); // ensures that correct helper is initialized
		if (id.equals(USER_INPUT_STATUS_GROUP_ID)) {
			return userInputStatusGroup.getFieldInfo();
		} else if (id.equals(USER_OUTPUT_STATUS_GROUP_ID)) {
			return userOutputStatusGroup.getFieldInfo();
		}
		// Returns null for unknown ids, the same as getTitle.
		return null;
	}

}
