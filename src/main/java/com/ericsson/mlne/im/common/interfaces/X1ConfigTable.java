/*
 * Wraps one configuration-table row's management bean so a form can read and toggle its
 * AdminStatus and show a Moc Moi label. Reads and writes go through the inherited resource and
 * moid. A failed write is reported in a modal error dialog rather than thrown. When enabling fails
 * with an SNMP no-access reply, on the ML6651 node type or on a unit whose E1/DS1 UnitId begins
 * with LTU 1002, the dialog shows the license-missing text instead.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;

import javax.swing.JOptionPane;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class X1ConfigTable extends MrBean {

    private static final long serialVersionUID = 2891599393724710492L;
    private static final TranslationManager transMan = TranslationManager
	    .getInstance();

    public X1ConfigTable(MBeanInfo info) {
	super(info);
    }

    /**
     * Returns true only when AdminStatus reads back as the integer 1; null or any other value,
     * such as 2, gives false.
     */
    public boolean getAdminStatus() {
	boolean adminUp = false;
	Object admStatus = resource.getAttribute(moid, "AdminStatus");
	if (admStatus != null && (((Integer) admStatus).intValue() == 1))
	{
	    adminUp = true;
	}
	return adminUp;
    }

    /**
     * Joins Moc and Moi with one space; a missing attribute appears as the text null.
     */
    public String getLabel() {
	String moc = (String) resource.getAttribute(moid, "Moc");
	String moi = (String) resource.getAttribute(moid, "Moi");
	return moc + " " + moi;
    }

    /**
     * Writes 1 for true and 2 for false, the same values getAdminStatus reads. Moc and Moi are
     * read first so the error text can name the row. A null argument fails unboxing before any
     * write.
     */
    public void setAdminStatus(Boolean AdminStatus) {
	String moc = (String) resource.getAttribute(moid, "Moc");
	String moi = (String) resource.getAttribute(moid, "Moi");
	if (AdminStatus) {
	    try {
		resource.setAttribute(moid, "AdminStatus", 1);
	    } catch (RemoteException e) {
		// Lower-casing lets both spellings of the no-access reply match in any letter case.
		String snmpResponseMessage = new String(e.getMessage()
			.toLowerCase());
		if ((MLNEUtil.isType(MLNE.NodeType.ML6651) || isLTU1002X1())
			&& (snmpResponseMessage.contains("no access") || snmpResponseMessage
				.contains("noaccess"))) {
		    JOptionPane.showMessageDialog(null,
			    transMan.getString("$LICENSE_MISSING_MESSAGE"),
			    "Error", JOptionPane.ERROR_MESSAGE);
		} else
		    JOptionPane.showMessageDialog(null,
			    "Admin status can not be changed, " + moc + " "
				    + moi
				    + " is not used in this configuration.",
			    "Error", JOptionPane.ERROR_MESSAGE);
	    }
	} else {
	    try {
		resource.setAttribute(moid, "AdminStatus", 2);
	    } catch (RemoteException e) {
		JOptionPane.showMessageDialog(null,
			"Admin status can not be changed, " + moc + " " + moi
				+ " is not used in this configuration.",
			"Error", JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * Looks up the E1 or DS1 bean with this row's index and tests its UnitId prefix. Any failure
     * while reading the first match's UnitId is logged and gives false.
     */
    private boolean isLTU1002X1() {
	boolean isLTU1002X1 = false;
	boolean isAnsi = MLNEUtil
		.isTelecomStandard(2);
	// The wildcard type part plus this row's index part matches an E1/DS1 object with the same
	// index on the same resource.
	MOID x1Moid = new MOID(isAnsi ? "com.ericsson.mlne.im.common.interfaces.DS1"
		: "com.ericsson.mlne.im.common.interfaces.E1",
		"*:" + MOIDUtil.getIndexPart(this.moid),
		this.moid.getResourceId());
	MOIDList x1List = MgtUtil.getInstance().getMgtService()
		.queryMBeans(x1Moid);
	try {
	    String unitId = MgtUtil.getInstance().getAttribute(x1List.get(0),
		    "UnitId").toString();
	    isLTU1002X1 = unitId != null && unitId.startsWith("LTU 1002");
	} catch (Exception e) {
	    this.log.error("Read UnitId of E1/DS1 failed");
	}
	return isLTU1002X1;
    }

}
