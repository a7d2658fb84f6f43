/*
 * Exposes X1 port settings of a node or module as one bean: a table type code, the input impedance
 * and its allowed values, whether impedance is configurable, and one licensed attribute. Node
 * family and standard come from the NE MOID and its SystemType. Ports come either from querying
 * every E1 or DS1 bean of the resource on compact nodes, or from the X1 children of the module
 * selected in the management tree. Reads use the first port found, while setInputImpedance writes
 * the chosen value to all matching ports.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class X1Config extends MrBean implements IMC
{
	private static final Logger log = Logger.getLogger(X1Config.class);
	private static final long serialVersionUID = -3358066382009627755L;
	/**
	 * Codes returned by getTableType, one per combination of node family, standard and, for ANSI,
	 * whether the first port has a physical connector.
	 */
	private static int TN_ETSI = 0;
	private static int TN_ANSI_PHY = 1;
	private static int TN_ANSI_LOG = 2;
	private static int CN_ETSI = 3;
	private static int CN_ANSI = 5;
	private static int CS_ETSI = 4;
	private static int CN710_OR_CN810_ETSI = 6;
	private static int CN810_ANSI_PHY = 7;
	private static int CN810_ANSI_LOG = 8;
	/**
	 * ConnectorPresent value that marks an X1 port as physical.
	 */
	private static int isPHY = 1;
	/**
	 * Bit position in X1Capability that getIsImpeConfigurable reads.
	 */
	private static final int IMPEDANCE_CONFIGURABILITY_INDEX = 2;

	public X1Config(MBeanInfo info)
	{
		super(info);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes()
	{
		Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
		MOID neMoid = MgtUtil.getInstance().getNe(moid);

		// Only CNX10 nodes that are none of CN710, CN810 or CN810_R2 map AdminStatus to
		// ifAdminStatus; every other node gets an empty map.
		if (MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid)) && !MMUUtil.isCN710(neMoid) && !MMUUtil.isCN810(neMoid) && !MMUUtil.isCN810_R2(neMoid))
		{
			ArrayList<String> att = new ArrayList<String>();
			att.add("ifAdminStatus");
			licensedAttributes.put("AdminStatus", att);
		}

		return licensedAttributes;
	}

	public Integer getTableType()
	{
		// Example: an ANSI MLTN whose first port has ConnectorPresent 1 yields 1, without a
		// connector 2; anything no branch matches, such as an ETSI MLTN, keeps 0.
		int result = TN_ETSI;
		if (!this.getIsETSI() && this.getNEType().equals("MLTN"))
		{
			result = TN_ANSI_LOG;
			MOID x1moid = getFirstX1MoidOfSelectedPIU(isCompactNode());
			if (x1moid != null)
			{
				Integer isPhysicalX1 = (Integer) resource.getAttribute(x1moid, "ConnectorPresent");
				if (isPhysicalX1.intValue() == isPHY)
					result = TN_ANSI_PHY;
			}
		}
		else if (this.getNEType().equals("MLCN") && this.getIsETSI())
		{
			result = MLNEUtil.isType(MLNE.NodeType.CN_R2) ? CN710_OR_CN810_ETSI : CN_ETSI;
		}
		else if (this.getNEType().equals("MLCN") && !this.getIsETSI())
		{
			// CN_R0 and CN_R1 return 5 at once without looking at any port; other ANSI MLCN nodes
			// are told apart by the first compact-node port.
			if (MLNEUtil.isType(MLNE.NodeType.CN_R0, MLNE.NodeType.CN_R1))
				return CN_ANSI;
			result = CN810_ANSI_LOG;
			MOID x1moid = getFirstX1MoidOfSelectedPIU(true);
			if (x1moid != null)
			{
				Integer isPhysicalX1 = (Integer) resource.getAttribute(x1moid, "ConnectorPresent");
				if (isPhysicalX1.intValue() == isPHY)
					result = CN810_ANSI_PHY;
			}
		}
		else if (this.getNEType().equals("MLCS"))
		{
			// MLCS reaches this branch for either standard, since the earlier branches require
			// MLTN or MLCN.
			result = CS_ETSI;
		}

		return result;
	}

	private String getNEType()
	{
		// Any NE class other than MLCN or MLCS, and a null NE MOID, count as MLTN.
		String result = "MLTN";
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
			result = "MLCN";
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcs.im.MLCS"))
			result = "MLCS";
		return result;
	}

	private Boolean getIsETSI()
	{
		Boolean result = true;
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		// Only SystemType 2 means non-ETSI; every other value counts as ETSI.
		int sysType = ((AxxEnum) this.getAttribute(neMoid, "SystemType")).value();
		if (sysType == 2)
			result = false;
		return result;
	}

	public AxxEnum getInputImpedance()
	{

		MOID neMoid = IMUtil.getInstance().getNe(moid);
		EnumSet<MLNE.NodeType> type = MLNEUtil.getType();
		//For CN_R1 with a SW revision earlier than R4C03 only a single impedance value is offered
		if (type.contains(MLNE.NodeType.CN_R1))
		{
			AxxEnum result = new AxxEnum(2, "E1_INPUT_IMPEDANCE");
			MOID SUStatus = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "Su_Status", neMoid.getResourceId());

			// Stays empty if the read throws, so the substring and comparison below then run on an
			// empty string.
			String revision = "";
			try
			{
				revision = (String) MgtUtil.getInstance().getMgtService().getAttribute(SUStatus, "ActiveRelRev");
			}
			catch (OperationException e)
			{
				log.error(e);
			}
			catch (MBeanException e)
			{
				log.error(e);
			}
			//only the part of the string starting at the R after "_R" is wanted
			String revisionNumber = revision.substring(revision.indexOf("_R") + 1);
			// The substring keeps a string without "_R" whole, since indexOf gives -1 and adding 1
			// gives 0; "X_R4B01" becomes "R4B01", which is compared with R4C03.
			if (SoftwareUpgrade.compareRevisions(revisionNumber, "R4C03") < 0)
			{
				// For such revisions only value 2 is offered: a fresh constraint holding just that
				// value's label replaces the full E1_INPUT_IMPEDANCE set.
				AxxEnumConstraint constraint = new AxxEnumConstraint(result.getConstraintId());
				constraint.addValue(Integer.parseInt(result.getValue().toString()), result.getLabel(), "");
				return result = new AxxEnum(2, constraint);
			}
		}
		// CN_R0, CN_R1 and CN_R2 take their port from the compact-node query, all others from the
		// selected module; with no port, null is returned.
		MOID x1moid = getFirstX1MoidOfSelectedPIU(
				type.contains(MLNE.NodeType.CN_R0) || type.contains(MLNE.NodeType.CN_R1) || type.contains(MLNE.NodeType.CN_R2));
		if (x1moid == null)
			return null;
		Integer inputImpendance = (Integer) resource.getAttribute(x1moid, "E1InputImpedance");
		AxxEnum result = new AxxEnum(inputImpendance.intValue(), "E1_INPUT_IMPEDANCE");
		AxxEnumConstraint constraint = (AxxEnumConstraint) result.getConstraint();
		// Offered values are narrowed by telecom standard: standard 2 keeps only 3, standard 1
		// keeps 1 and 2, any other keeps the full set.
		if (MLNEUtil.isTelecomStandard(2))
			constraint.removeAllBut(new int[] { 3 });
		else if (MLNEUtil.isTelecomStandard(1))
			constraint.removeAllBut(new int[] { 1, 2 });

		return result;
	}

	public Boolean getIsImpeConfigurable()
	{

		// These node types report configurable without reading any port.
		if (MLNEUtil.isType(MLNE.NodeType.CN_R0, MLNE.NodeType.CN_R1, MLNE.NodeType.CS))
			return true;

		MOID x1Moid = getFirstX1MoidOfSelectedPIU(false);
		ByteArray bits = null;

		if (null != x1Moid)
		{
			try
			{
				bits = (ByteArray) resource.getAttribute(x1Moid, "X1Capability");
			}
			catch (EnvironmentException e)
			{
				log.error("Unable to get the xfDsx1Capability value ", e);
			}
		}

		// False when no module port exists or its capability could not be read; otherwise the bit
		// at IMPEDANCE_CONFIGURABILITY_INDEX decides.
		return bits == null ? false : BitsWrap.getBitValue(bits.byteValue(), IMPEDANCE_CONFIGURABILITY_INDEX);
	}

	private MOID getFirstX1MoidOfSelectedPIU(boolean isCompactNode)
	{
		MOID x1Moid = null;
		MOIDList moidList = null;
		if (isCompactNode)
			moidList = getX1MoidList(getIsETSI(), true);
		else
			moidList = getX1MoidList(getIsETSI(), false);

		// An empty list gives null, which every caller checks before reading port attributes.
		if (!moidList.isEmpty())
		{
			x1Moid = moidList.get(0);
		}

		return x1Moid;
	}

	private MOIDList getX1MoidList(boolean isETSI, boolean isCompactNode)
	{
		if (isCompactNode)
		{
			if (isETSI)
			{
				// Compact nodes search every E1 (ETSI) or DS1 bean of this resource, not only
				// ports below this object.
				return resource.queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.E1", null, resource.getRID()));
			}
			else
			{
				return resource.queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.DS1", null, resource.getRID()));
			}
		}
		else
		{
			// Other nodes use the MOID selected in the GUI management tree, so the result follows
			// that selection rather than this bean's moid; X1 children are searched 6 levels deep.
			MOID moduleMoid = new MOID(ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid"));
			return RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);
		}
	}

	private boolean isCompactNode()
	{
		String neType = MgtUtil.getInstance().getNeType(moid);
		return "MLCS".equals(neType) || "MLCN".equals(neType);
	}

	public void setInputImpedance(AxxEnum E1InputImpedance)
	{
		MOID x1Moid = null;
		// CN_R0 and CN_R1 write to every compact-node port without checking for a connector.
		if (MLNEUtil.isType(MLNE.NodeType.CN_R0, MLNE.NodeType.CN_R1))
		{
			MOIDList moidList = getX1MoidList(getIsETSI(), true);
			for (Iterator<?> iterator = moidList.iterator(); iterator.hasNext();)
			{
				MOID X1 = (MOID) iterator.next();
				resource.setAttribute(X1, "E1InputImpedance", E1InputImpedance.getValue());
			}
		}
		else
		{
			// Remaining CN nodes write only to module ports with ConnectorPresent 1.
			if (MLNEUtil.isType(MLNE.NodeType.CN))
			{
				MOIDList moidList = getX1MoidList(getIsETSI(), false);
				for (Iterator<MOID> iter = moidList.iterator(); iter.hasNext();)
				{
					MOID X1 = iter.next();
					Integer isPhysicalX1 = (Integer) resource.getAttribute(X1, "ConnectorPresent");
					if (isPhysicalX1.intValue() == isPHY) //Physical Port
					{
						resource.setAttribute(X1, "E1InputImpedance", E1InputImpedance.getValue());
					}
				}
			}
			else
			{

				MOIDList moidList = getX1MoidList(getIsETSI(), false);
				// The module class is the object id up to the first colon, e.g. "SXU3:1" gives
				// "SXU3"; SXU modules update only physical ports, other modules update every port.
				String oid = moid.getObjectId().getId();
				String moduleClass = oid.substring(0, oid.indexOf(":"));
				if (moduleClass.startsWith("SXU"))
				{
					for (Iterator<MOID> iter = moidList.iterator(); iter.hasNext();)
					{
						x1Moid = iter.next();
						Integer isPhysicalX1 = (Integer) resource.getAttribute(x1Moid, "ConnectorPresent");
						if (isPhysicalX1.intValue() == isPHY)
						{
							resource.setAttribute(x1Moid, "E1InputImpedance", E1InputImpedance.getValue());
						}
					}
				}
				else
				{
					for (Iterator<MOID> iter = moidList.iterator(); iter.hasNext();)
					{
						MOID X1 = iter.next();
						resource.setAttribute(X1, "E1InputImpedance", E1InputImpedance.getValue());
					}

				}
			}

		}
	}

}
