/*
 * Exposes a VC-12 interface's alarm and performance status and its Transmit and Expect trace
 * values. Each alarm getter asks the ML66 helper when MLNEUtil.isML669x() is true and the other
 * helper otherwise. It returns severity 6 when that helper reports the interface unavailable. The
 * summary methods combine values by keeping the smallest number, which the doc comments call the
 * highest severity. PM values and trace values are read only when the parent LTU_155_eo, found
 * through getLTUAdminStatus, is not administratively out of service.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelperML66;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class VC_12 extends Interface {

	/**
	 * This class provides methods for accessing attributes for VC_12
	 * objects.
	 */

	private static final long serialVersionUID = 2129052613734565389L;
	protected static Logger log = Logger.getLogger();
	/**
	 * Both helpers are bound to this object at construction, and each getter decides on every call
	 * which one to use.
	 */
	private LtuAlarmHelper helper = null;
	private LtuAlarmHelperML66 helper_ml66 = null;
	
	/**
	 * Number of levels searched upward for the parent LTU_155_eo.
	 */
	private static final int LTU_155_EO_DEEPTH = 4;
	/**
	 * AdminStatus value that marks the parent card as out of service.
	 */
	private static final int LTU_OUT_OF_SERVICE = 2;
	
	public VC_12(MBeanInfo info) {
		super(info);
		helper = new LtuAlarmHelper(this);
		helper_ml66 = new LtuAlarmHelperML66(this);
	}

	/**
	 * The alarm name passed to getVTCurrentFMStatus selects which status to decode; the six
	 * getters below follow the same pattern, each with its own name.
	 */
	public AxxEnum getLOP() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("LOP");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("LOP");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}

	public AxxEnum getAIS() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("AIS");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("AIS");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}

	public AxxEnum getRDI() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("RDI");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("RDI");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}

	public AxxEnum getUnequipped() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("Unequipped");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("Unequipped");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}

	public AxxEnum getPLM() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("PLM");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("PLM");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}

	public AxxEnum getTIM() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("TIM");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("TIM");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}

	public AxxEnum getDEG() {
		if (MLNEUtil.isML669x()) {
			if (helper_ml66.isInterfaceAvailable()) {
				return helper_ml66.getVTCurrentFMStatus("DEG");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		} else {
			if (helper.isInterfaceAvailable()) {
				return helper.getVTCurrentFMStatus("DEG");
			} else {
				return new AxxEnum(6, "MLCRAFT_SEVERITY");
			}
		}
	}
	
	/**
	 * @return
	 * 1 if PM Status is available
	 * 3 if the parent LTU is out of service or the interface is unavailable
	 */
	public AxxEnum getPmViewStatus(){
		
		// get the admin status from the parent LTU_155_eo
		if (this.getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE){
			return new AxxEnum(3, "PM_VIEW");
		}else if (helper.isInterfaceAvailable()){
			// Availability and the PM view value come from the non-ML66 helper on every platform.
			return helper.getPmViewStatus("PmViewStatus");
		}else
			return new AxxEnum(3, "PM_VIEW");
	}
	
	
	public AxxEnum getUAS() {
		// The parent admin status and helper availability are checked before every PM read; any
		// view value other than 1 gives severity 6.
		AxxEnum pmViewAvailable = getPmViewStatus();
		if (pmViewAvailable.value() == 1 ){		// PM view available 
			if (MLNEUtil.isML669x()) {
				return helper_ml66.getPMStatus("VtCurrentPMStatus", "UAS");
			} else {
				return helper.getPMStatus("VtCurrentPMStatus", "UAS");
			}
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getFarEndUAS() {
		AxxEnum pmViewAvailable = getPmViewStatus();
		if (pmViewAvailable.value() == 1 ){		// PM view available 
			if (MLNEUtil.isML669x()) {
				return helper_ml66.getPMStatus("VtCurrentPMStatus","FarEndUAS");
			} else {
				// This path reads far-end UAS from a separate far-end attribute, while the ML66
				// path reads it from the same VtCurrentPMStatus as near-end UAS.
				return helper.getFarEndPMStatus("FarEndVtCurrentPMStatus",
						"FarEndUAS");
			}
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}
	
	/**
	 * calculate alarm status summary from FM related attributes
	 * 
	 * @return highest severity among the FM attributes 
	 */
	public AxxEnum calcFMAlarmStatusSummary(){
		int maxSev = 6;
		try {
			if (helper.isInterfaceAvailable()) {
				// A single read of the raw alarm bits serves all seven decodes, so they describe
				// the same moment and cost only one resource call.
				ByteArray alarmBits = (ByteArray) resourceGetAttribute(getId(), "VtCurrentFMStatus");

				int[] sevs = new int[7];
				sevs[0] = helper.getVTCurrentFMStatus("LOP", alarmBits).value();
				sevs[1] = helper.getVTCurrentFMStatus("AIS", alarmBits).value();
				sevs[2] = helper.getVTCurrentFMStatus("RDI", alarmBits).value();
				sevs[3] = helper.getVTCurrentFMStatus("Unequipped", alarmBits).value();
				sevs[4] = helper.getVTCurrentFMStatus("PLM", alarmBits).value();
				sevs[5] = helper.getVTCurrentFMStatus("TIM", alarmBits).value();
				sevs[6] = helper.getVTCurrentFMStatus("DEG", alarmBits).value();
				
				// Keeps the smallest value: sevs {6, 3, 6, 6, 6, 6, 5} gives 3.
				for (int i = 0; i < sevs.length; i++) {
					if (sevs[i]< maxSev) {
						maxSev = sevs[i];
					}
				}
			}
		} catch (OperationException e) {
			// The minimum is taken only after all seven decodes succeed, so an error here returns
			// 6.
			Logger.getLogger().warn(e);
		}
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * calculate alarm status summary from PM related attributes
	 * 
	 * @return highest severity among the PM attributes
	 */
	public AxxEnum calcPMAlarmStatusSummary() {
		// Each of these two calls repeats the parent admin status lookup through getPmViewStatus.
		int maxSev = getUAS().value();
		
		int compSev = getFarEndUAS().value();
		
		maxSev = (compSev < maxSev)? compSev : maxSev;
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");		
	}
	
	public AxxEnum getAlarmStatusSummary() {
		int maxSev = calcFMAlarmStatusSummary().value();
		
		int compSev = calcPMAlarmStatusSummary().value();
		
		// Applies the same minimum rule across the FM and PM summaries: FM 4 and PM 2 give 2.
		maxSev = (compSev < maxSev)? compSev : maxSev;
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");					
	}

	/**
	 * @param 	moid
	 * @return  highest severity among the alarm status log for the VC12 MOID
	 */
	public AxxEnum getAlarmStatusSummaryFromLog(MOID moid) {
		// Starts at 6, so a log with no severities for these attributes yields 6.
		int highSeverity = 6;
		String[] attrs = {"LOP", "AIS", "RDI", "Unequipped", "PLM", "TIM", "DEG", "UAS", "FarEndUAS"};
		
		try {
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
			for(String attr : attrs){
				// Maps each attribute to a probable cause, then asks the strategy for the logged
				// severity of that cause on the given MOID. Null severities are skipped, and any
				// exception ends the loop while keeping the minimum found so far.
				String prob = (String) strategy.mapAlarmAttribute(moid.getClassname(), attr, "probcauseq");
				Severity sev = strategy.retriveSingleAlarmSeverity(moid, prob);
				if (sev!=null)
					highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();
			}
		} catch (Exception e) {
			log.error(e);
		}
		
		return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
	}
	
	public String getConfigureAllVC_12MOID() {
		
		// Returns the string form of the parent LTU_155_eo MOID.
		MOID parentMOID = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", 5);
					
		return parentMOID.toString() ;
	}
	
	public String getTransmit(){
		// An out-of-service parent and a null attribute both give an empty string.
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE){
			return "";
		}else{
			Object transmit = resource.getAttribute(moid, "Transmit");
			return transmit == null ? "" : (String)transmit;
		}
	}
	
	public void setTransmit(String transmitValue){
		// Writes without the parent admin check that the getter makes.
		resource.setAttribute(moid, "Transmit", transmitValue);			
	}
	
	public String getExpect(){
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE){
			return "";
		}else{
			Object expect = resource.getAttribute(moid, "Expect");
			return expect == null ? "" : (String)expect;
		}
	}
	
	public void setExpect(String expectValue){
		resource.setAttribute(moid, "Expect", expectValue);			
	}
	
	private AxxEnum getLTUAdminStatus() {
		// Needs exactly one LTU_155_eo ancestor; with none or several, it returns a
		// default-constructed AxxEnum without reading AdminStatus.
		MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo"} ,LTU_155_EO_DEEPTH);
		 AxxEnum adminStatus = new AxxEnum();
		if (list != null && list.size()==1){
			MOID ltu_155_ansi = list.get(0);
			adminStatus = (AxxEnum)getAttribute(ltu_155_ansi, "AdminStatus");
			
			return adminStatus;
		}
		return adminStatus;
	}
}
