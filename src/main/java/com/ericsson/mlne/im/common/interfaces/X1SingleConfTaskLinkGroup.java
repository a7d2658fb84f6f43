/*
 * Builds the link labels shown on a single E1/DS1 configuration form. The constructor reads
 * several things from the first MOID: the system type (DS1 or E1 wording), its SNCP protection
 * partner, up to two unreliable interface ids and the partner's MocMoi. It also takes moidpath
 * from the current form viewer's address. addFieldInfo turns that state into labels: configuration
 * and overview links for a partner when one exists, then, in every case, an overview label for
 * this interface. A failed lookup in the constructor is logged and leaves the fields not yet
 * filled at their defaults.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class X1SingleConfTaskLinkGroup extends AttributeGroupHelper {

    /**
     * Shared across instances; each constructor call replaces it with a launch URL for its own
     * first MOID.
     */
    private static String EEM_LINK;
    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper
	    .instance();
    private MOID x1;
    private MOID ncpProtectionInterface;
    private boolean isANSI;
    private String protMocMoi;
    private String x1OverViewLable;
    private String moidpath;
    /**
     * Holds up to two unreliable interface MOID strings; slots with no id stay null and are
     * skipped in addFieldInfo.
     */
    private String[] reMoidPath = new String[2];

    public X1SingleConfTaskLinkGroup(String id, MOIDList moids,
	    MBeanContext context) {
	super(id, null, moids, context);

	this.x1 = moids.get(0);

	EEM_LINK = MLTN_EEMLaunchHelper.instance(
		(SnmpResource) context.getResource()).getLaunchBase()
		+ "&launchView=e1OverviewWindow,help_id=MLTN.TLS_SU&moid="
		+ moids.get(0).toString();
	this.isANSI = this.isANSI(this.x1);
	this.x1OverViewLable = this.isANSI ? "DS1 Overview" : "E1 Overview";

	MLCraftFormViewer view = (MLCraftFormViewer) (Object) ApplicationManager
		.getInstance().getApplication(MLCraftFormViewer.class);
	// The else branch of addFieldInfo builds links that pass moidpath set to this X1. A form
	// opened through such a link sees the originating interface here; otherwise the value is null.
	this.moidpath = view.getAddress().getParam("moidpath");

	try {
	    this.ncpProtectionInterface = (MOID) MgtUtil.getInstance()
		    .getAttribute(this.x1, "SncpProtectionInterface");
	    MOID[] unreliableId = RelationSearchUtil
		    .getUnreliableIfs(this.x1);
	    if (unreliableId != null) {
		for (int i = 0; i < unreliableId.length; i++)
		    this.reMoidPath[i] = unreliableId[i].toString();
	    }
	    this.protMocMoi = (String) MgtUtil.getInstance().getAttribute(
		    this.ncpProtectionInterface, "MocMoi");
	} catch (Exception e) {
	    Logger.getLogger().error(e);
	}
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {

	LabelOptions eemLink = getEEMLinkLabelOptions(EEM_LINK);

	// Taken only when the constructor read a non-null protection partner.
	if (this.isSNCPProtection(this.x1)) {

	    String view = this.isANSI ? "%env.mlcraft.ds1_single_config_view%"
		    : "%env.mlcraft.e1_single_config_view%";

	    // get the original x1 link from the protected x1
	    if (this.ncpProtectionInterface.equals(this.x1)) {
		// With no moidpath, the unreliable interface ids stand in for the originating interface.
		// Each non-null id gets a configuration link labelled with its MocMoi, plus an overview
		// link.
		if (this.moidpath == null) {
		    // Always true since the array has fixed length 2; unfilled slots stay null and are skipped.
		    if (this.reMoidPath.length > 0) {
			for (int i = 0; i < this.reMoidPath.length; i++) {
			    if (this.reMoidPath[i] == null)
				continue;
			    // The escaped quotes wrap the moid in the EEM launch command. For example, view V
			    // and moid M give #EEM:V?\'moid=M\'.
			    LabelOptions formLink = new LabelOptions(false, 0,
				    1.0, "#EEM:" + view + "?\\'moid="
					    + this.reMoidPath[i] + "\\'");

			    MOID moid = new MOID(this.reMoidPath[i]);
			    try {
				// protMocMoi is overwritten per slot so each label shows the MocMoi of its own
				// interface; if the read fails, the previous value is kept.
				this.protMocMoi = (String) MgtUtil
					.getInstance().getAttribute(moid,
						"MocMoi");
			    } catch (Exception e) {
				Logger.getLogger().error(e);
			    }
			    fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
				    this.protMocMoi,
				    this.ncpProtectionInterface, formLink));

			    formLink = new LabelOptions(false, 0, 1.0, "#EEM:"
				    + "app://X1OverviewApp?\\'moid="
				    + this.reMoidPath[i] + "\\'");
			    fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
				    this.x1OverViewLable,
				    this.ncpProtectionInterface, formLink));

			}
		    }
		} else if (this.moidpath != null) {

		    // Same pair of links as the loop above, but aimed at the interface passed in moidpath.
		    LabelOptions formLink = new LabelOptions(false, 0, 1.0,
			    "#EEM:" + view + "?\\'moid=" + this.moidpath + "\\'");

		    MOID moid = new MOID(this.moidpath);
		    try {
			this.protMocMoi = (String) MgtUtil.getInstance()
				.getAttribute(moid, "MocMoi");
		    } catch (Exception e) {
			Logger.getLogger().error(e);
		    }
		    fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
			    this.protMocMoi, this.ncpProtectionInterface,
			    formLink));

		    formLink = new LabelOptions(false, 0, 1.0,
			    "#EEM:" + "app://X1OverviewApp?\\'moid="
				    + this.moidpath + "\\'");
		    fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
			    this.x1OverViewLable, this.ncpProtectionInterface,
			    formLink));

		}

	    } else {
		// Links to the partner's configuration view and passes this X1 as moidpath, so that form
		// can link back to this interface.
		LabelOptions formLink = new LabelOptions(false, 0, 1.0,
			"#EEM:" + view + "?\\'moid="
				+ this.ncpProtectionInterface + "\\',\\'"
				+ "moidpath=" + this.x1 + "\\'");
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
			"Configure Protected Interface(" + this.protMocMoi
				+ ")", this.ncpProtectionInterface, formLink));

		formLink = new LabelOptions(false, 0, 1.0, "#EEM:" + "app://"
			+ "X1OverviewApp?\\'moid=" + this.ncpProtectionInterface
			+ "\\'");
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
			this.x1OverViewLable, this.ncpProtectionInterface,
			formLink));

	    }
	}

	// Added for every interface, protected or not; its label options are built with a null
	// command.
	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, this.x1OverViewLable,
		this.x1, eemLink));
    }

    /**
     * True whenever the constructor read a non-null SncpProtectionInterface.
     */
    private boolean isSNCPProtection(MOID moid) {
	boolean result = false;

	result = (this.ncpProtectionInterface != null);

	return result;
    }

    private LabelOptions getEEMLinkLabelOptions(String cmd) {
	LabelOptions label = new LabelOptions(false, 0, 1.0, null);

	return label;
    }

    /**
     * Reads SystemType as an enum; value 2 makes the result true. A failed read or a null value
     * leaves it false, which selects E1 wording.
     */
    private boolean isANSI(MOID moid) {
	boolean result = false;
	AxxEnum sysType = null;

	try {
	    sysType = (AxxEnum) MgtUtil.getInstance().getAttribute(moid,
		    "SystemType");
	} catch (Exception e) {

	}
	if ((sysType != null) && (sysType.value() == 2)) {
	    result = true;
	}
	return result;
    }

}
