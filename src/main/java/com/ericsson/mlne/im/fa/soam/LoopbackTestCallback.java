/*
 * Checks the edited rows of the loopback test table before a form save, and puts an empty table
 * attribute into the first list after a save. validate keeps the submitted list whose object id
 * contains "MEP" in the shared attributeList field, so validate must run before
 * validateLoopbackTest and validateIsInMepListInMA, which read it. Each edited row then goes
 * through the per-field checks in a fixed order. The first failure throws CheckFailedException,
 * which validate turns into an error dialog and a false result. The priority check reads the PCP
 * selection through the SNMP adapter of the equipment resource, and the MEP check asks the
 * management server for the MEP list of the parent MA.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Map;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class LoopbackTestCallback extends FormSaveCallback implements IMC {
    protected static Logger log  = Logger.getLogger();
	MoAttributeList attributeList;
	/**
	 * Resource id of the equipment, read from Env when the callback is built; getadapter uses it
	 * to find the managed resource whose SNMP adapter supplies the PCP selection.
	 */
	private RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
	/* length ranges */
	private static final int TLV_MAXLEN = 32;
	/**
	 * Bounds on the character count of the TLV content string, checked in
	 * validateTLVContentSetting.
	 */
	private static final int TLV_MINLEN = 0;
	private static final int TLVLEN_MIN = 0;// 0 octets
	private static final int TLVLEN_MAX = 9186;// 9186 octets
	/* LBM Priority range */
	private static final int LBMP_MIN = 0;
	private static final int LBMP_MAX = 7;

	/**
	 * Codes compared with the xfEthernetNetworkPcpSelection value. Codes 1 and 5 have no case in
	 * validateLBMPriority, so under them only the 0..7 range check applies.
	 */
	private static final int PCP_8p0d = 1;
	private static final int PCP_7p1d = 2;
	private static final int PCP_6p2d = 3;
	private static final int PCP_5p3d = 4;
	private static final int PCP_8p8d = 5;

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Row checks run only when the superclass validation passes; otherwise the result is false
		// with no dialog from this method.
		if (super.validate(appContext, list)) {
			// If several lists match, the last one wins; attributeList keeps its earlier value
			// when none matches.
			for (MoAttributeList object : list)
				if (object.getObjectId().toString().contains("MEP"))
					attributeList = object;

			// True only when every edited row passes every check; the first failing check ends the
			// loop for all remaining rows.
			try {
				validateLoopbackTest();
				return true;
			} catch (CheckFailedException e) {
				appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.SOAM_ERROE"),
						e.getMsg());
			}
		}
		return false;

	}

	private void validateLoopbackTest() throws CheckFailedException {
		AxxMBTableModel loopbackTestTable = (AxxMBTableModel) (attributeList.getAttribute("LoopbackTestTable")
				.getValue());
		Map<?, ?> editedStaticRouteRows = loopbackTestTable.getEditedRows();
		// Each entry's key is the row map itself (see the cast below), so the rows are read from
		// the keys, not the values.
		Object[] editedRows = editedStaticRouteRows.entrySet().toArray();

		for (int i = 0; i < editedRows.length; i++) {
			Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) editedRows[i]).getKey();

			// The flag chooses which destination field is checked; the other destination field is
			// not looked at.
			Boolean isDestMepIDChecked = (Boolean) m.get("DestIsMepId");

			if (isDestMepIDChecked) {
				AxxInteger destMEP = (AxxInteger) m.get("DestMEP");
				// check if Dest MEP is in the same MA.
				validateIsInMepListInMA(destMEP);
			} else {
				MacAddress destMAC = (MacAddress) m.get("DestMACAddr");
				// check the Dest MAC address should not end by '1'
				validDestMACAddr(destMAC);
			}
			AxxStepDouble lbmTransmissionInterval = (AxxStepDouble) m.get("LBMTransmissionInterval");
			// check the LBM transmission interval.
			validateLBMTransmissionInterval(lbmTransmissionInterval);

			AxxInteger lbmPriority = (AxxInteger) m.get("LBMPriority");
			// check the LBM priority bits value.
			validateLBMPriority(lbmPriority.value());
			Object tlv = m.get("TLVContentSetting");
			// The content may arrive either wrapped as AxxString or as a plain String, so both
			// forms are reduced to a String.
			String tlvContentSetting = tlv instanceof AxxString ? ((AxxString) tlv).value() : (String) tlv;
			// check the TLV ContentSetting string.
			validateTLVContentSetting(tlvContentSetting);

			// The length is parsed from the value's text form, so any object whose toString is a
			// decimal integer is accepted here.
			Integer tlvLength = Integer.valueOf(m.get("TLVLength").toString());
			// check the TLV length bytes.
			validateTLVLength(tlvLength);

		}
	}

	private void validateTLVLength(Integer tlvLength) throws CheckFailedException {
		if (!(TLVLEN_MIN <= tlvLength && TLVLEN_MAX >= tlvLength))
			throw new CheckFailedException("Value specified for TLV Length is invalid!");
	}

	private void validateLBMPriority(Integer lbmPriority) throws CheckFailedException {
		// The switch unboxes the selection read from the device. Each case rejects certain
		// priorities before the range check runs. For example, selection 4 (PCP_5p3d) with
		// priority 3 fails with the 5P3D message, while selection 1 with priority 8 passes the
		// switch and then fails the range check.
		Integer pcpSelection = (Integer) getadapter().getAttribute("xfEthernetNetworkPcpSelection", null);
		switch (pcpSelection) {
		case PCP_7p1d:
			if (lbmPriority == 5) {
				throw new CheckFailedException("The current PCP Selection is 7P1D, priority 5 is invalid!");
			}
			break;
		case PCP_6p2d:
			if (lbmPriority == 3 || lbmPriority == 5) {
				throw new CheckFailedException("The current PCP Selection is 6P2D, priority 3 and 5 are invalid!");
			}
			break;
		case PCP_5p3d:
			if (lbmPriority == 1 || lbmPriority == 3 || lbmPriority == 5) {
				throw new CheckFailedException(
						"The current PCP Selection is 5P3D, priority 1, 3 and 5 are invalid!");
			}
			break;
		}
		// Check the LBM Priority range for all PCP Selections.
		if (!(LBMP_MIN <= lbmPriority && LBMP_MAX >= lbmPriority)) {
			throw new CheckFailedException("Value specified for LBMPriority is invalid!");
		}
	}

	private void validateLBMTransmissionInterval(AxxStepDouble lbmTransmissionInterval) throws CheckFailedException {
		if (!lbmTransmissionInterval.isLegal()) {
			throw new CheckFailedException("Value specified for LBM Transmission Interval is invalid!");
		}
	}

	/**
	 * Empty text is accepted. Text of 1 to 32 characters must consist of ASCII letters, digits,
	 * '-', '_' or '.'. For example, "probe-01" passes, "a b" fails on the space, and a
	 * 33-character string fails the length check.
	 */
	private void validateTLVContentSetting(String tlvContentSetting) throws CheckFailedException {
		String PATTERN = "[\\p{Alnum}[-_.]]+";
		Integer length = tlvContentSetting.length();
		if (length == 0) {
			// allow TLV ContentSetting as null string.
		} else if (!(TLV_MINLEN <= length && TLV_MAXLEN >= length)) {
			throw new CheckFailedException("The length of TLV ContentSetting is out of range!");
		} else {
			if (!(Pattern.matches(PATTERN, tlvContentSetting))) {
				throw new CheckFailedException("Value specified for TLV ContentSetting is invalid!"
						+ "\nCharacters A-Z, a-z, 0-9, - and _ are allowed.");
			}
		}
	}

	private void validDestMACAddr(MacAddress destMAC) throws CheckFailedException {
		// Assumes the address text is colon-separated hex. Only the first octet is used: "00"
		// gives "0" and "02" gives "10", which both pass, while "01" gives "1", which fails
		// because the lowest bit is set.
		String addStr = destMAC.toString();
		String binaryString = HexStringToBinary(addStr.split(":")[0]);

		if (binaryString.endsWith("0") == false) {
			throw new CheckFailedException("The Dest MAC Address must be a valid Unicast MAC Address.");
		}
	}

	private String HexStringToBinary(String hexString) {
		// toBinaryString drops leading zeros but always keeps the lowest bit as the last
		// character, which is the only character the caller tests.
		Integer val = Integer.valueOf(hexString, 16);
		return Integer.toBinaryString(val);
	}

	/**
	 * The MEP list is reached by walking from this MEP to its parent MA, then through the MA's
	 * MEPs reference to the Dot1AgCfmMaMepListTable. Each CfmMepId is compared with the requested
	 * id, and the method returns on the first match.
	 */
	private void validateIsInMepListInMA(AxxInteger destMEP) throws CheckFailedException {

		ManagementServer ms = MgtUtil.getInstance().getMgtService();

		Long value = (Long) destMEP.getValue();
		// get the parent MA
		MOID maMOID = RelationSearchUtil.getParent(attributeList.getMOID(), "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa");
		TableRef mepListTableRef;
		try {
			MOID mepMOID = ((AttRef) (ms.getAttribute(maMOID, "MEPs"))).getMoid();
			mepListTableRef = ((TableRef) ms.getAttribute(mepMOID, "Dot1AgCfmMaMepListTable"));

			AxxMBTableMBean mepListTable = (AxxMBTableMBean) MBeanProxy.createInstance(mepListTableRef.getMoid(), ms);
			AxxIterator<AttributeList> iterator = mepListTable.getAttributes(new String[] { "CfmMepId" });
			while (iterator.hasNext()) {
				AttributeList mepIDList = iterator.next();
				Object id = mepIDList.getValue("CfmMepId");
				// An id that is not an AxxInteger becomes -1 for the comparison.
				int mepID = id instanceof AxxInteger ? ((AxxInteger) id).value() : -1;
				if (mepID == value.longValue()) {
					return;
				}
			}
		} catch (Exception e) {
			// Any lookup failure is only logged, so control falls through and the failure is
			// reported to the user as a missing MEP.
			log.error(e);
		}
		throw new CheckFailedException("Dest MEP does not exist in the MEP list in current MA.");
	}

	/**
	 * Finds the managed resource for rid in the MBeanContainer and unwraps its cached SNMP adapter
	 * to the underlying adapter. The casts expect an SnmpResource whose adapter is a
	 * SimplifiedCachedSNMPAdapter.
	 */
	private SnmpAdapter getadapter() {
		// get current resource
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
				.lookup("MBeanContainer", false);
		ManagedResource mr = mc.getMResource(rid);
		// create snmpAdapter
		SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();
		return adapter;
	}
	
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList moList[]) 
    {
        // A new, empty table model is added to the first list under LoopbackTestTable before the
        // superclass postSave runs.
        AxxMBTableModel table = new AxxMBTableModel();
        Attribute attribute = new Attribute("LoopbackTestTable", table);
        moList[0].add(attribute);
        super.postSave(appContext, moList);
    }


}
