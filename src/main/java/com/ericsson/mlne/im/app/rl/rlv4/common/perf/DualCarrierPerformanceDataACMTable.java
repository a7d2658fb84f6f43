/*
 * Table model for dual-carrier ACM performance that shows only the columns that apply to this
 * interface. load() takes the index string of the table's MOID and tests every carrier termination
 * assigned to each radio link termination. For each matching one it collects Time, Date and
 * Interval plus one QAM column per ACM profile inside that termination's selected ACM range.
 * addColumn() then admits only collected ids, and addColumns() clears the columns instead of
 * building them from its map.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.ACMProfileHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationCapabilityTable;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOIDUtil;

/**
 * @asg.TableBean 
 */
public class DualCarrierPerformanceDataACMTable extends AxxMBTableModel {

    private static final long serialVersionUID = 7028525078267429547L;

    /**
     * Column ids that addColumn accepts. Only load fills it and nothing here clears it, so
     * repeated loads only add ids.
     */
    Set<String> included_columns = new HashSet<String>();

    /**
     * Returns the first radio link termination whose INTERFACE relation index, as text, equals
     * ifIndex, or null when none matches.
     */
    private IRadioLinkTermNode getRlt(String ifIndex) {
	RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
	for (IRadioLinkTermNode rlt : rlms.getRLTs().values()) {
	    if (String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)).equals(ifIndex)) {
		return rlt;
	    }
	}
	return null;
    }

    /**
     * Uses two matching rules. For an index of the RAU interface type, the termination must be one
     * of those assigned to the RLT on that interface, compared by toString. For any other index,
     * the RF index derived from ifIndex must equal the last dot-separated part of the
     * termination's index string.
     */
    private boolean foundCarrierTermination(ICarrierTermNode ct, String ifIndex) {
	StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
	boolean result = false;
	// 132 is the interface type of a RAU interface
	if (helper.isIndexOfSameType(Long.parseLong(ifIndex), 132L)) {
	    IRadioLinkTermNode rlt = getRlt(ifIndex);
	    if (rlt != null) {
		for (ICarrierTermNode tmpCt : rlt.getAssignedCTs()) {
		    if (tmpCt.toString().equals(ct.toString())) {
			return true;
		    }
		}
	    }
	} else {
	    String rf_index = RFUtils.getRfIndex(ifIndex, (SnmpResource) SnmpUtil.getSnmpResource());
	    String full_idx = MOIDHelper.Instance().getIdxString(ct.getMOID());
	    // For an index string "1.2.5" the compared part is "5".
	    String search_idx = full_idx.substring(full_idx.lastIndexOf(".") + 1);
	    result = search_idx.equals(rf_index);
	}
	return result;

    }

    public void load(DesktopWindow app) throws Exception {

	super.load(app);

	// The index string must parse as a long inside foundCarrierTermination, or the exception ends
	// load.
	String ifIndex = MOIDHelper.Instance().getIdxString(getMOID());
	RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
	// A termination listed under several RLTs is tested once per listing. Repeats add nothing new
	// because included_columns is a set.
	for (IRadioLinkTermNode rlt : rlms.getRLTs().values()) {
	    for (ICarrierTermNode ct : rlt.getAssignedCTs()) {
		if (foundCarrierTermination(ct, ifIndex)) {

		    // A failure for one termination, such as a null attribute or a bad cast, is logged and
		    // the loop goes on to the next.
		    try {

			AxxEnum radioFrameId = (AxxEnum) MgtUtil.getInstance().getAttribute(ct.getMOID(), "RadioFrameId");
			int frame_id = 0;
			// A label of <Unknown> leaves frame_id at 0. A null RadioFrameId throws here and is
			// caught below.
			if (!radioFrameId.getLabel().equals("<Unknown>")) {
			    frame_id = radioFrameId.value();
			}
			String ct_index = MOIDUtil.getIndexAt(ct.getMOID(), 1);
			AxxEnumConstraint minAcmCon = ACMProfileHelper.getMinAcmCons(ct_index, frame_id);
			CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
			if (ctCapTable == null) {
			    ctCapTable = CarrierTerminationCapabilityTable.createInstance();
			}

			SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
			// These casts unbox, so a missing ACM attribute throws NullPointerException and that
			// termination is skipped.
			int min_acm_index = (Integer) resource.getAttribute(ct.getMOID(), "SelectedMinACM");
			int max_acm_index = (Integer) resource.getAttribute(ct.getMOID(), "SelectedMaxACM");

			AxxEnum[] values = minAcmCon.getAxxValueSet();
			if (values.length == 0) {
			    // no values means all data is not visible
			    continue;
			}
			
			// time, date and interval should always be visible
			included_columns.add("Time");
			included_columns.add("Date");
			included_columns.add("Interval");
			
			for (AxxEnum value : values) {
			    int acm_index = value.value();
			    // Both bounds are inclusive. With min 2 and max 5, profiles 2 to 5 add their QAM
			    // column, while 1 and 6 add none.
			    if (acm_index >= min_acm_index && acm_index <= max_acm_index) {
				String include_qam = ACMProfileHelper.getQamAttribAsString(acm_index);
				// An empty string means the profile has no column to show.
				if (!include_qam.equals("")) {
				    included_columns.add(include_qam);
				}
			    }
			}
		    }

		    catch (Exception e) {
			Logger.getLogger().warn(e);
		    }

		}
	    }
	}
    }

    /**
     * Ids that load did not collect are dropped silently. Before any load the set is empty, so
     * nothing is added.
     */
    public void addColumn(String columnId) {
	if (included_columns.contains(columnId)) {
	    super.addColumn(columnId);
	}
    }

    /**
     * Ignores mapData and removes every column, so the map contributes no columns.
     */
    public void addColumns(Map mapData) {
	removeAllColumns();
    }
}
