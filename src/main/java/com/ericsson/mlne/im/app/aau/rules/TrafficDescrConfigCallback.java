/*
 * Checks traffic descriptor table edits before they are saved, and returns false after showing an
 * error dialog at the first problem. validate first requires AdminStatus 1 on the first list's
 * object. Then, for each attribute list, it copies CDVT into the edited-row values where policing
 * is on and checks name uniqueness and length. It also checks CDVT ranges, deleted rows and edited
 * rows, in that order. Each check helper stores its reason in the shared errorMessage field just
 * before returning false. validate reads that field for the dialog, so a check must set it before
 * it fails.
 */
package com.ericsson.mlne.im.app.aau.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class TrafficDescrConfigCallback extends FormSaveCallback {
	private static final String TRAFFIC_DESCR_NAME_IN_USE = "The traffic descriptor name is already used by a current Traffic Descriptor. Please choose another name.";
    private static final String TRAFFIC_DESCR_NAME_LENTH = "The traffic descriptor name is invalid. The length should be in 3...31.";
    private static final String TRAFFIC_DESCR_IN_USE = "You can not edit or remove the Traffic Descriptor, it is currently used in VP and/or VC Cross-Connections";
    private static final String MIN_ERROR = " is less than minimum value ";
    private static final String MAX_ERROR = " is greater than maximum value ";
    private static final String DIVID_ERROR = " is not evenly devided by ";

    private static final String TRAFFICDESC_ERROR_WARN_TITLE = "Traffic Descriptor Error";

	private static final int MAX_INT_VALUE = 2147483646;
	/**
	 * validateParams passes unitType as this flag, so whole-number checks apply only for unit type
	 * 1. checkCDVT passes the flag itself, so the 0.25 step is always enforced.
	 */
	private static final int NEED_CHECK_DIVID = 1;

	/**
	 * Holds only the message of the most recent failed check. A successful run does not clear it.
	 */
	private String errorMessage = null;
	
	/**
	 * Validates the traffic descriptor table. When validation fails, an error dialog is shown
	 * and the configuration is not saved.
	 * @param context the context of GUI
	 * @param list the attribute lists from GUI
	 * @return false when validation fails, otherwise true.
	 */
	@Override
	public boolean validate(ApplicationContext context, MoAttributeList[] list)	{

		// AdminStatus is read only from the first list's MOID, and the result gates every list in
		// the array.
		MOID aauMoid = list[0].getMOID();
		try {
            AxxEnum adminStatus = (AxxEnum) MgtUtil.getInstance()
            .getAttribute(aauMoid, "AdminStatus");
            // Any status other than 1 blocks saving. A failed read also returns false, but it is
            // only logged, with no dialog.
            if(adminStatus.value() != 1){
            	context.showErrorDialog("Configuration not possible. AAU is not in service.");
            	return false;
            }
        } catch (Exception e) {
            Logger.getLogger().error(e);
            return false;
        }

		// Lists are checked one at a time, and the first failing list stops validation.
		for (MoAttributeList attrList : list) {
			AxxMBTableModel table = (AxxMBTableModel) attrList.getAttribute("TrafficDescrParamTable").getValue();
			HashMap<?, ?> editedRows = (HashMap<?, ?>) table.getEditedRows();
			try {
				// Runs before the checks. HashMap.clone is shallow, so the value maps it writes
				// CDVT into are the same maps the table's edited rows hold.
				dealPolling(editedRows);
			} catch (Exception e) {
				Logger.getLogger().error(e);
				return false;
			}
			if (!checkTrafficDescrName(table)){
				context.showErrorDialog(TRAFFICDESC_ERROR_WARN_TITLE, errorMessage);
				return false;
			}
			if (!checkCDVT(table)){
				context.showErrorDialog(TRAFFICDESC_ERROR_WARN_TITLE, errorMessage);
				return false;
			}
			// Because of short-circuit evaluation, edited rows are checked only when no deleted
			// row is still in use.
			if (!checkDeletedRows(table) || !checkEditedRows(table)){
				context.showErrorDialog(TRAFFICDESC_ERROR_WARN_TITLE, errorMessage);
				return false;
			}
		}	

		return true;

	}
	
	/**
	 * An empty table passes. Names are compared with equals, and a repeat is reported before its
	 * length is checked. For example, a second row named "abc" fails as in use, and a lone "ab"
	 * fails on length (3 to 31 inclusive).
	 */
	private boolean checkTrafficDescrName(AxxMBTableModel table){
		Map<?, ?>[] rows = table.getRows();
		ArrayList<Object> names = new ArrayList<Object>();
		for (Map<?, ?> row : rows) {
			Object name = row.get("TrafficDescrName");
			if (names.contains(name)) {
				errorMessage = TRAFFIC_DESCR_NAME_IN_USE;
				return false;
			} else {
				int l = name.toString().length();
				if (l < 3 || l > 31) {
					errorMessage = TRAFFIC_DESCR_NAME_LENTH;
					return false;
				} else {
					names.add(name);
				}
			}
		}
		return true;
	}
	
	/**
	 * CDVT is checked only on rows with policing enabled. The limit is 4 for categories up to 2
	 * and 20 above. For example, 1.3 fails because 1.3 % 0.25 leaves 0.05, while 2.75 passes.
	 */
	private boolean checkCDVT(AxxMBTableModel table) {
		Map<?, ?>[] rows = table.getRows();
		for (Map<?, ?> row : rows) {
			Boolean policing = (Boolean) row.get("TrafficPolicingEnable");
			if (policing.booleanValue()) {
				int category = ((AxxEnum) row.get("ServiceCategory")).value();
				double cdvt = ((AxxStepDouble) row.get("CDVT")).doubleValue();
				int maxValue = 4;
				if (category > 2) {
					maxValue = 20;
				}
				if (!validateData("CDVT", cdvt, 0.0, maxValue, 0.25,
						NEED_CHECK_DIVID)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Keys of the deleted-rows map are the row maps themselves. Deleting any row whose descriptor
	 * still has connections is refused.
	 */
	private boolean checkDeletedRows(AxxMBTableModel table) {
		boolean result = true;
		Map<?, ?> row = table.getDeletedRows();
		Object[] keys = row.keySet().toArray();
		for (Object key : keys) {
			if (numConn((Map<?, ?>) key) != 0) {
				errorMessage = TRAFFIC_DESCR_IN_USE;
				return false;
			}
		}
		return result;
	}

	private boolean checkEditedRows(AxxMBTableModel table) {
		boolean result = true;
		Map<?, ?> row = table.getEditedRows();
		Object[] keys = row.keySet().toArray();
		for (Object key : keys) {
			// Edited rows that still have connections are skipped here, so only unused descriptors
			// have their parameters range-checked.
			if (numConn((Map<?, ?>) key) == 0) {
				if (!validateParams((Map<?, ?>) key)) {
					return false;
				}
			}
		}
		return result;
	}
	
	/**
	 * The connections using the row's descriptor: the row holds them as TrafficDescrParamTable
	 * reads them (a Long) or as an AxxInteger, as TrafficDescrConnRule takes them.
	 */
	private long numConn(Map<?, ?> row) {
		Object numConn = row.get("TrafficDescrNumConn");
		if (numConn instanceof Long) {
			return ((Long) numConn).longValue();
		}
		return ((AxxInteger) numConn).value();
	}

	/**
	 * For categories other than 7, pcrDoubleValue is PCR rounded up to a multiple of 151, in the
	 * row's own unit. The range checks use the raw PCR, but SCR is compared with this rounded
	 * value.
	 */
	private boolean validateParams(Map<?, ?> row){
		int unitType = ((AxxEnum) row.get("UnitType")).value();
		double pcrDoubleValue;
		double pcrMax;
		double pcrMin;
		AxxEnum category = (AxxEnum) row.get("ServiceCategory");
		AxxDouble param1 = (AxxDouble) row.get("TrafficDescrParam1");
		pcrDoubleValue = param1.doubleValue();
		if (category.value() != 7 && unitType == 1) {
			// Unit type 1 example: PCR 1000 gives ceil(6.62) = 7, so 7 × 151 = 1057.
			pcrDoubleValue = Math.ceil(param1.doubleValue() / 151) * 151;
		} else if (category.value() != 7 && unitType == 2) {
			// Unit type 2 goes to unit 1, rounds up, then converts back. Example: 100 becomes
			// round(235.85 + 0.49) = 236, then 302, then round(1280.48 - 0.49) / 10 = 128.0.
			pcrDoubleValue = changeUnitValue(pcrDoubleValue,1);
			pcrDoubleValue = Math.ceil(pcrDoubleValue / 151) * 151;
			pcrDoubleValue = changeUnitValue(pcrDoubleValue,unitType);
		}
		pcrMax = (unitType == 1) ? 2147483646 : 910533066;
		pcrMin = (unitType == 1) ? 1 : 0;
		if (!validateData("PCR", param1.doubleValue(), pcrMin, pcrMax, 1,
				unitType))
			return false;
		if (!validateValueForKbit("PCR", param1.doubleValue()))
			return false;
		// Categories 2 to 5 also need SCR and MBS. Category 7 needs MDCR, which is compared with
		// the raw PCR, not the rounded one.
		if (category.value() == 2 || category.value() == 3
				|| category.value() == 4 || category.value() == 5) {
			AxxDouble scrAxxDoubleValue = (AxxDouble) row.get("SCR");
			double scr = scrAxxDoubleValue.doubleValue();
			double scrMax;
			double scrMin;
			scrMax = (unitType == 1) ? 2147483646 : 910533066;
			scrMin = (unitType == 1) ? 1 : 0;
			if (!validateData("SCR", scr, scrMin, scrMax, 1, unitType))
				return false;
			if (!validateValueForKbit("SCR", scr))
				return false;
			if (scr > pcrDoubleValue) {
				errorMessage = "SCR is greater than maximum value PCR("
						+ (pcrDoubleValue) + ")";
				return false;
			}
			AxxDouble mbsAxxDoubleValue = (AxxDouble) row.get("MBS");
			double mbs = mbsAxxDoubleValue.doubleValue();
			double maxMBS = (unitType == 1) ? 2048 : 868.3;
			double minMBS = (unitType == 1) ? 1 : 0;
			if (!validateData("MBS", mbs, minMBS, maxMBS, 1, unitType)) {
				return false;
			}
			if (!validateValueForKbit("MBS", mbs)) {
				return false;
			}
		} else if (category.value() == 7) {
			double mdcr = ((AxxDouble) row.get("MDCR")).doubleValue();
			double mdcrMax;
			double mdcrMin;
			mdcrMax = (unitType == 1) ? 2147483646 : 910533066;
			mdcrMin = (unitType == 1) ? 1 : 0;
			if (!validateData("MDCR", mdcr, mdcrMin, mdcrMax, 1, unitType))
				return false;
			if (mdcr > param1.doubleValue()) {
				errorMessage = "MDCR is greater than maximum value PCR("
						+ (param1.doubleValue()) + ")";
				return false;
			}
			if (!validateValueForKbit("MDCR", mdcr))
				return false;
		}
		return true;
	}
	
	private boolean validateValueForKbit(String attributeName, double value) {
		// For unit type 1, a minimum of 1 already rejects zero. For unit type 2, the minimum is 0,
		// so this test is what rejects exactly zero.
		if (value <= 0) {
			errorMessage = "The value of " + attributeName + " can not be "
					+ 0 + ".";
			return false;
		}
		return true;
	}
	
	
	private double changeUnitValue(AxxDouble value, int currentUnit){
		if (currentUnit == 2){
			return (int) Math.round((value.doubleValue()*1000/424)+0.49);
		}else{
			return value.doubleValue();
		}
	}
	
	/**
	 * newUnit 1 multiplies by 1000/424 and rounds, and the 0.49 bias pushes most fractions up. Any
	 * other unit multiplies by 424/1000 and keeps one decimal, with the bias pushing down.
	 */
	private Double changeUnitValue(double value,int newUnit){
		if (newUnit == 1){
			return new Double (Math.round((value*1000/424)+0.49));
		}else{
			return (Math.round((10*(value*424/1000))-0.49)/(double)10);//only keep one number after dot.
		}
	}
			
	/**
	 * The minimum is checked first, then the maximum, then divisibility, and only the first
	 * failure is recorded. Both bounds are inclusive.
	 */
	private boolean validateData(String dataName, double data,double min, double max, double divid,int isNeedCheckDivid) {

		if (data < min) {
			errorMessage =  dataName + MIN_ERROR + min;
			return false;
		} else if (data > max) {
			errorMessage =  dataName + MAX_ERROR + max;
			return false;
		} else if ((data % divid != 0) && (isNeedCheckDivid == NEED_CHECK_DIVID)) {
			errorMessage =  dataName + DIVID_ERROR + divid;
			return false;
		}
		return true;

	}
	
	private Map<?, ?> dealPolling(HashMap<?, ?> editedRows)
			throws Exception {
		// Iterates a clone of the map, but returns the original map unchanged in its keys. Only
		// the shared value maps gain CDVT entries.
		Map<?, ?> newEditedRows = (HashMap<?, ?>) editedRows.clone();
		Iterator<?> iter = newEditedRows.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<?, ?> keyValueEntry = (Map.Entry<?, ?>) iter.next();
			Map<?, ?> keyMap = (Map<?, ?>) keyValueEntry.getKey();
			@SuppressWarnings("unchecked")
			Map<String, AxxStepDouble> valueMap = (Map<String, AxxStepDouble>) keyValueEntry.getValue();
			// When policing is on, the row's CDVT is placed in the edited values, so it is saved
			// even if only the policing flag changed.
			boolean newPollingState = ((Boolean)keyMap.get("TrafficPolicingEnable")).booleanValue();
			if(newPollingState){
				AxxStepDouble cdvtValue = (AxxStepDouble)keyMap.get("CDVT");
				valueMap.put("CDVT", cdvtValue);
			}
		}
		return editedRows;
	}
}
