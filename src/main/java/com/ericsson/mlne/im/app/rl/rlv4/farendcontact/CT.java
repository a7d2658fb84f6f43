/*
 * Wraps one carrier termination (CT) managed object and reads its operational status, RF transmit
 * admin status, actual capacity and selected minimum ACM value once, in the constructor. The
 * constructor also turns the minimum ACM value into a capacity through the shared ACM profile
 * capacity table, so isValidActualACM can compare the actual capacity against it.
 * RadioLinkModelStructure leads from the CT to its owning radio link terminal, which gives the hop
 * view status. When both ends of that terminal report the same qualifying RLT mode,
 * isMultiCarrierHop adds sibling CTs to companionCTs if their carrier id matches their far end's.
 */
package com.ericsson.mlne.im.app.rl.rlv4.farendcontact;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.ACMProfileCapacityTable;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

import org.jfree.util.Log;

/**
 * CTFarEndInContact reads the package-private fields directly, so they hold the values from when
 * this CT was constructed.
 */
class CT {
	AxxEnum operStatus;
	Boolean txAdminStatus;
	String actualACM;
	int minACM;
	float minACMCapacity;
	
	private MOID ctMoid;
	private List<CT> companionCTs;
	
	CT(MOID ctMoid) {
		this.ctMoid = ctMoid;
		companionCTs = new ArrayList<CT>();
		// getAttribute returns null when a read throws, so operStatus, txAdminStatus and actualACM
		// may be null; getOperStatus maps a null status to 1.
		operStatus = (AxxEnum) getAttribute(ctMoid, "OperStatus");
		txAdminStatus = (Boolean) getAttribute(ctMoid, "RfTxAdminStatus");
		actualACM = (String) getAttribute(ctMoid, "ActualTxCapacity");
		minACM = (Integer) getAttribute(ctMoid, "SelectedMinACMValue");
		// A minimum ACM of 0 skips the table lookup and leaves the capacity at 0, so
		// isValidActualACM is then false for any actual value.
		minACMCapacity = minACM == 0 ? 0.0f : resolveActualACMCapacity();
	}
	
	/**
	 * The list starts empty and only isMultiCarrierHop fills it, so call that method before this
	 * one.
	 */
	List<CT> getCompanionCTs() {
		return companionCTs;
	}

    /**
     * Get the hop view status of the radio link terminal this CT belongs to.
     * 
     * @return the hop view status
     */
    Integer getHopViewStatus() {
        RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
        // The MOID index at position 1 is parsed as the CT's logical index, and text that is not a
        // number throws NumberFormatException.
        String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
        ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
        IRadioLinkTermNode rlt = ctNode.getFatherRLT();
        return MLNEUtil.getHopViewStatus(rlt);
    }
	
	/**
	 * multi carrier hop; collects the companion CTs with matching carrier ids
	 * @return true if companion CTs were found
	 */
	boolean isMultiCarrierHop() {
	    boolean isMultiCarrierHop = false;
	    RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
	    String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
	    ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
	    IRadioLinkTermNode neRlt= ctNode.getFatherRLT();
        IRadioLinkTermNode feRlt = neRlt.getFarEnd();
        int neRltMode = getRltMode(neRlt);
        int feRltMode = getRltMode(feRlt);
        // Both terminals must report the same mode, and only 3, 4, 5, 6 or 8 qualify; the fallback
        // mode 1 from getRltMode never qualifies.
        if ((neRltMode == 4 && feRltMode == 4) ||
            (neRltMode == 3 && feRltMode == 3) ||
            (neRltMode == 5 && feRltMode == 5) ||
            (neRltMode == 6 && feRltMode == 6) || 
            (neRltMode == 8 && feRltMode == 8)) {
            for (ICarrierTermNode ct : neRlt.getAssignedCTs()) {
                MOID currentMOID = ct.getMOID();
                // The CT itself is skipped by MOID equality, so only siblings become companions,
                // and each one is built as a new CT that reads its own attributes.
                if (!(currentMOID.equals(ctMoid))) {
                   if (carrierIdEqual(ct)) {
                       companionCTs.add(new CT(currentMOID));
                       isMultiCarrierHop = true;
                   }
                }
            }
        }
	    return isMultiCarrierHop;
	}

    /**
     * Compares the CarrierID enum values of the given CT and its far-end partner, and gives false
     * when either MOID is null.
     */
    private boolean carrierIdEqual(ICarrierTermNode neCt) {
        boolean result = false;
        MOID neCtMoid = neCt.getMOID();
        MOID feCtMoid = neCt.getFarEnd().getMOID();
        if (neCtMoid != null && feCtMoid != null) {
            AxxEnum neCtCarrierId = (AxxEnum) getAttribute(neCtMoid, "CarrierID");
            AxxEnum feCtCarrierId = (AxxEnum) getAttribute(feCtMoid, "CarrierID");
            result = neCtCarrierId.value() == feCtCarrierId.value();
        }
        return result;
    }
	
    /**
     * Returns 1 when the RltMode attribute is null or the read throws, and otherwise the enum's
     * integer value.
     */
    private int getRltMode(IRadioLinkTermNode rlt) {
        final int RLT_MODE_OTHER = 1;
        try {
            AxxEnum rltMode = (AxxEnum)MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltMode");
            if(rltMode == null) {
                return RLT_MODE_OTHER;
            }
            return (Integer) rltMode.getValue();
        } catch (Exception e) {
            Log.error("Exception occurs during getRltModeInt in CTFarEndInContact.", e);
        }
        return RLT_MODE_OTHER;
    }

	int getOperStatus() {
		return operStatus == null ? 1 : operStatus.value();
	}
	
	MOID getMoid() {
		return ctMoid;
	}

	
	 /**
	   * get the capacity of the selected minimum ACM profile
	   * 
	   * @return the capacity, or 0 if not found
	   */
	  float resolveActualACMCapacity() {
	    RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
	    String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
	    ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
	    ACMProfileCapacityTable acmProfileCapTableInstance = ACMProfileCapacityTable.getInstance();
	    // When no shared table exists yet, one is created here.
	    if(acmProfileCapTableInstance == null){
	    	acmProfileCapTableInstance = ACMProfileCapacityTable.createInstance();
	    }
	    ACMProfileCapacityTable.ACMCapacity acmCapacity = acmProfileCapTableInstance.
	    		getACMCapacityBy((ctNode.isFarEnd() ? ctNode.getFarEnd().getIndex() : ctNode.getIndex()) + "." + minACM);
	    return acmCapacity == null ? 0.0f : acmCapacity.getCapacity();
	  }
	  
	  boolean isValidActualACM() {
		  if (actualACM == null) {
			  return false;
		  }
		  // Float.valueOf throws NumberFormatException when the text is not a number.
		  float actualACMVal = Float.valueOf(actualACM);
		  // The value must fall strictly between 0 and the minimum capacity: with a capacity of
		  // 100.0, "80" gives true, while "0" or "120" give false.
		  return actualACMVal < minACMCapacity && actualACMVal > 0.0f;
	  }

	/**
	 * Logs any exception and returns null, so callers get null instead of an exception.
	 */
	private Object getAttribute(MOID m, String attr) {
		try {
			return MgtUtil.getInstance().getAttribute(m, attr);
		} catch(Exception e) {
			Log.error(e);
			return null;
		}
	}
}
