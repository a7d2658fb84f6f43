/*
 * Module bean that groups the SXU's child interfaces into status attribute groups and alarm
 * summaries. Children are found with RelationSearchUtil.getChildren using a search argument of 2.
 * initStatusGroup builds each group on first request and caches it in a field, and getTitle and
 * getFieldInfo call it first so the group exists before it is read. Each alarm summary keeps the
 * lowest MostSevereAlarm value among the chosen children, starting from 6, and the FromLog
 * variants ignore their argument and recompute.
 */
package com.ericsson.mlne.im.app.sxu.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.RSStatusGroup;
import com.ericsson.mlcraft.common.status.SXUVC12StatusGroup;
import com.ericsson.mlcraft.common.status.VCGStatusGroup;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.app.sxu.common.MoidHash;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SXU extends Module {

	private static final long serialVersionUID = -3505806370567047549L;

	private static final String E1_STATUS_GROUP_ID = "SXU_E1_GROUP";

	private static final String E1_STATUS_GROUP_INT_ID = "SXU_E1_GROUP_INT";

	private static final String VCG_STATUS_GROUP_ID = "SXU_VCG_GROUP";

	private static final String RS_STATUS_GROUP_ID = "SXU_RS_GROUP";

	private static final String VC12_STATUS_GROUP_ID = "SXU_VC12_GROUP";

	/**
	 * Cached status groups stay null until initStatusGroup builds the matching id; the RS group is
	 * rebuilt on every request.
	 */
	IAttributeGroupHelper e1StatusGroup = null;

	IAttributeGroupHelper e1intStatusGroup = null;
	IAttributeGroupHelper vcgStatusGroup = null;

	IAttributeGroupHelper rsStatusGroup = null;

	IAttributeGroupHelper vc12StatusGroup = null;
	/**
	 * Filled only while building the E1 group: the E1 children whose MocMoi ends in an uppercase
	 * letter, with the hash keyed by that MocMoi.
	 */
	MOIDList m_e1only = null;

	MoidHash e1onlyHash = null;
	/**
	 * Cached by getVC12Select once at least one VC12 child exists.
	 */
	AxxMOIDEnum vc12List = null;

	public SXU(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns null here; SXU3 overrides it with a concrete type.
	 */
	@Override
	public AxxEnum getType() {
		return null;
	}

	public AxxMOIDEnum getVC12Select() {
		if (vc12List == null) {
			String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VC12" };
			MOIDList vc12MoidList = RelationSearchUtil.getChildren(moid,
					toClasses, 2);
			AxxMOIDEnumConstraint vc12ListConstraint = new AxxMOIDEnumConstraint(
					"VC12");
			for (int i = 0; i < vc12MoidList.size(); i++) {
				// Keys follow list order, so three children get the keys "0", "1" and "2", and the
				// enum starts at "0".
				vc12ListConstraint.addValue(new Integer(i).toString(),
						vc12MoidList.get(i), null);
			}
			// With no children nothing is cached, so the next call searches again.
			if (vc12MoidList.size() == 0) {
				return null;

			} else {
				vc12List = new AxxMOIDEnum("0", vc12ListConstraint);
			}
		}
		return vc12List;
	}

	public MOID getProvider() {
		return moid;
	}

	/**
	 * 
	 * Builds the status group for the given id
	 * 
	 * @param id
	 */
	public synchronized void initStatusGroup(String id) {
		MOIDList m = null;
		// The id is compared with equals, so a null id throws and an unknown id builds nothing.
		if (id.equals(E1_STATUS_GROUP_ID)) {
			if (e1StatusGroup == null) {
				m_e1only = new MOIDList();
				e1onlyHash = new MoidHash();
				String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.E1" };
				m = RelationSearchUtil.getChildren(moid, toClasses,
						2);
				for (int i = 0; i < m.size(); i++) {
					MOID myMoid = m.get(i);

					// A child whose MocMoi cannot be read is logged and left out of the group.
					try {
						String mymocMoi = (String) getContext()
								.getManagementServer().getAttribute(myMoid,
										"MocMoi");
						// A MocMoi ending in an uppercase letter, such as "...A", goes to the E1
						// group; one ending in a digit goes to the int group at the check below;
						// one ending in anything else goes to neither.
						if (mymocMoi.matches(".*[A-Z]$")) {
							m_e1only.add(myMoid);
							e1onlyHash.put(mymocMoi, myMoid);
						}

					} catch (MBeanException e) {
						log.error(e);
					} catch (OperationException e) {
						log.error(e);
					}

				}

				e1StatusGroup = new X1StatusGroup(id, m_e1only, getContext());
			}
		} else if (id.equals(E1_STATUS_GROUP_INT_ID)) {
			if (e1intStatusGroup == null) {
				MOIDList m_e1intonly = new MOIDList();
				String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.E1" };
				m = RelationSearchUtil.getChildren(moid, toClasses,
						2);
				for (int i = 0; i < m.size(); i++) {
					MOID myMoid = m.get(i);

					try {
						String mymocMoi = (String) getContext()
								.getManagementServer().getAttribute(myMoid,
										"MocMoi");
						if (mymocMoi.matches(".*[0-9]$")) {
							m_e1intonly.add(myMoid);
						}

					} catch (MBeanException e) {
						log.error(e);
					} catch (OperationException e) {
						log.error(e);
					}

				}
				e1intStatusGroup = new X1StatusGroup(id, m_e1intonly,
						getContext());

			}
		} else if (id.equals(VCG_STATUS_GROUP_ID)) {
			if (vcgStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VCG" };
				m = RelationSearchUtil.getChildren(moid, toClasses,
						2);
				vcgStatusGroup = new VCGStatusGroup(id, "VCG Status", m,
						getContext());

			}
		} else if (id.equals(VC12_STATUS_GROUP_ID)) {
			if (vc12StatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VC12" };
				m = RelationSearchUtil.getChildren(moid, toClasses,
						2);
				vc12StatusGroup = new SXUVC12StatusGroup(id, "VC12 Status", m,
						getContext());

			}
		} else if (id.equals(RS_STATUS_GROUP_ID)) {
			// Unlike the other groups, RS interfaces come from a query on this context's resource
			// id rather than from the children of this module, and the result is not cached.
			MOID moidRS = new MOID("com.ericsson.mlne.im.common.interfaces.RS",
					"", getContext().getResource().getRID());
			MOIDList ifList = getContext().getManagementServer().queryMBeans(
					moidRS);
			rsStatusGroup = new RSStatusGroup(id, "RS Status", ifList,
					getContext());

		}

	}

	/**
	 * 
	 * get title of attribute group for this bean
	 * 
	 * @param id
	 * @return
	 */
	public String getTitle(String id) {
		// Builds the group if needed, so the field read below is set for every known id.
		initStatusGroup(id);
		if (id.equals(E1_STATUS_GROUP_ID)) {
			return e1StatusGroup.getTitle();
		} else if (id.equals(E1_STATUS_GROUP_INT_ID)) {
			// This title is fixed here rather than taken from the group.
			return "E1 Drop Status";
		} else if (id.equals(VCG_STATUS_GROUP_ID)) {
			return vcgStatusGroup.getTitle();
		} else if (id.equals(VC12_STATUS_GROUP_ID)) {
			return vc12StatusGroup.getTitle();
		} else if (id.equals(RS_STATUS_GROUP_ID)) {
			return rsStatusGroup.getTitle();
		}
		// Unknown ids give a null title; getFieldInfo likewise returns null.
		return null;
	}

	public List<FieldInfo> getFieldInfo(String id) {
		// Same lazy build as getTitle, so field info can be asked for before any title.
		initStatusGroup(id);
		if (id.equals(E1_STATUS_GROUP_ID)) {
			return e1StatusGroup.getFieldInfo();
		}else if (id.equals(E1_STATUS_GROUP_INT_ID)) {
			return e1intStatusGroup.getFieldInfo();
		} else if (id.equals(VCG_STATUS_GROUP_ID)) {
			return vcgStatusGroup.getFieldInfo();
		} else if (id.equals(VC12_STATUS_GROUP_ID)) {
			return vc12StatusGroup.getFieldInfo();
		} else if (id.equals(RS_STATUS_GROUP_ID)) {
			return rsStatusGroup.getFieldInfo();
		}
		return null;
	}

	/**
	 * get most severe alarm for all child e1 interfaces of this sxu that have
	 * no parent interface
	 * 
	 * @return
	 */
	public AxxEnum getE1AlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.E1" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,
				2);
		// Lower values are kept as more severe, so children at 4 and 2 give 2, and no children or
		// only failed reads give 6.
		int highSev = 6;
		for (int i = 0; i < m.size(); i++) {
			MOID e1Moid = m.get(i);
			MOID parentInterface = RelationSearchUtil.getParent(e1Moid,
					"com.ericsson.mlne.im.common.interfaces.Interface");
			// Only E1 children with no parent Interface count here; getE1IntAlarmSummary counts
			// the rest.
			if (parentInterface == null) {
				// A child whose alarm cannot be read is logged and skipped, so it does not lower
				// the result.
				try {
					AxxEnum sev = (AxxEnum) context.getManagementServer()
							.getAttribute(e1Moid, "MostSevereAlarm");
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

		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}
	/**
	 * The argument is ignored; the summary is always recomputed from this module's children.
	 */
	public AxxEnum getE1AlarmSummaryFromLog(MOID realMoid) {
		return getE1AlarmSummary();
	}

	/**
	 * get most severe alarm for all child e1-int interfaces of this sxu
	 * 
	 * @return
	 */
	public AxxEnum getE1IntAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.E1" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,
				2);
		int highSev = 6;
		for (int i = 0; i < m.size(); i++) {
			MOID e1Moid = m.get(i);
			MOID parentInterface = RelationSearchUtil.getParent(e1Moid,
					"com.ericsson.mlne.im.common.interfaces.Interface");
			// The opposite filter to getE1AlarmSummary: only E1 children that have a parent
			// Interface count here.
			if (parentInterface != null) {
				try {
					AxxEnum sev = (AxxEnum) context.getManagementServer()
							.getAttribute(e1Moid, "MostSevereAlarm");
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

		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}
	/**
	 * The argument is ignored and the live summary is returned.
	 */
	public AxxEnum getE1IntAlarmSummaryFromLog(MOID realMoid) {
		return getE1IntAlarmSummary();
	}

	public AxxEnum getVCGAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VCG" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,
				2);
		int highSev = 6;
		// No parent filter here: every VCG child counts.
		for (int i = 0; i < m.size(); i++) {
			MOID e1Moid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum) context.getManagementServer()
						.getAttribute(e1Moid, "MostSevereAlarm");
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
	 * The argument is ignored and the live summary is returned.
	 */
	public AxxEnum getVCGAlarmSummaryFromLog(MOID realMoid) {
		return getVCGAlarmSummary();
	}

	public AxxEnum getVC12AlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VC12" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,
				2);
		int highSev = 6;
		for (int i = 0; i < m.size(); i++) {
			MOID e1Moid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum) context.getManagementServer()
						.getAttribute(e1Moid, "MostSevereAlarm");
				int sevVal = sev.value();
				if (sevVal < highSev) {
					highSev = sevVal;
				}
			} catch (OperationException e) {
				// Read failures here go to the shared logger as warnings, not to log as errors.
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}

		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * The argument is ignored and the live summary is returned.
	 */
	public AxxEnum getVC12AlarmSummaryFromLog(MOID realMoid) {
		return getVC12AlarmSummary();
	}
}
