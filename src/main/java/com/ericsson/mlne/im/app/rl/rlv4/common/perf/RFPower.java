/*
 * Exposes RF power attributes for a near-end RF and lets clients reset them, but only while the
 * RAU above that RF is operational and not in repair. onCreate looks up the near-end RF once and
 * stores it in rfMoid, and both reset setters pass it to rauInService. Reads go through
 * resourceGetAttributes, which converts the values with PerformanceUtil before returning them.
 * getCTDistinguishedName looks up the near-end carrier termination whose trailing index matches
 * this bean's index.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;

import java.util.Collection;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * RF power data with reset operations for the related RF.
 */
public class RFPower extends MrBean implements IMC {
    /** serialVersionUID long */
    private static final long serialVersionUID = -332019278057295687L;

    /**
     * Set only by onCreate, and stays null if the near-end RF query returns nothing.
     */
    private MOID rfMoid = null;
    
    /**
     * Default Constructor
     * 
     * @param info <code>MBeanInfo</code>
     */
    public RFPower(MBeanInfo info) {
        super(info);
    }
    
    public String getCTDistinguishedName() {

        Map<String, ICarrierTermNode> ctMap = RadioLinkModelStructure.getInstance().getCTs();
        Collection<ICarrierTermNode> cts = ctMap.values();

        for (ICarrierTermNode ct : cts) {
            if (!ct.isFarEnd()) {
                MOID ctMoid = ct.getMOID();
                String ctIndex = MOIDUtil.getIndexPart(ctMoid);
                // Keeps only the part after the last dot, so an index of 1.2.3 becomes 3. An index
                // without a dot is kept whole because lastIndexOf returns -1 and the substring
                // then starts at 0.
                ctIndex = ctIndex.substring(ctIndex.lastIndexOf(".") + 1, ctIndex.length());
                if (ctIndex.equals(MOIDUtil.getIndexPart(moid))) {
                    return ct.toString();
                }
            }
        }
        // Returns an empty string, not null, when no near-end carrier termination matches.
        return "";
    }

    @Override
    public AttributeList resourceGetAttributes(MOID moid, String[] atts) {
        AttributeList attList = resource.getAttributes(moid, atts);
        // Converts the values in place on the list fetched from the resource, so attributes read
        // through this method come back already transformed.
        PerformanceUtil.transValuesForRFPowerData(attList);
        return attList;
    }
    
    /**
     * Init the RF moid
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());
        MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);
        // An empty result leaves rfMoid null and only logs an error, and creation still completes.
        if(ml.size() > 0){
            rfMoid = ml.get(0);
        } else {
            log.error("Error in RFPower: MOID not found.");
        }
    }

    /**
     * Set Reset 
     * 
     * @param reset Integer
     */
    public void setReset(Integer reset) {
        // When the RAU check fails, the write is skipped with no log message; a failed write is
        // logged and not rethrown.
        if(rauInService(rfMoid)) {
            try {
                resource.setAttribute(moid, "Reset", reset);
            } catch (Exception e) {
                log.error("Error in RFPower: setReset() failed.",e);
            }
        }
    }    
    
    
    /**
     * Set ResetOutput
     * 
     * @param reset Integer
     */
    public void setResetOutput(Integer reset) {
        // Has the same guard as setReset: the ResetOutput write happens only after rauInService
        // returns true.
        if(rauInService(rfMoid)) {
            try {
                resource.setAttribute(moid, "ResetOutput", reset);
            } catch (Exception e) {
                log.error("Error in RFPower: setResetOutput() failed.", e);
            }
        }
    }

    /**
     * Returns whether the rau above the given rf is in service and not unit in repair.
     * 
     * @param rfMOID MOID of the RF object to check
     * @return boolean
     */
    private boolean rauInService(MOID rfMOID) {
        boolean inService = false;
        
        // Make sure that the correct rau is searched from
        MOID rauMoid = RelationSearchUtil.getParent(rfMOID, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);
        
        try {
            // Both conditions must hold: the OperStatus enum value must equal 1 and UnitInRepair
            // must be false. A null parent skips both reads, and the method returns false.
            if (rauMoid != null && 1 == ((AxxEnum) MgtUtil.getInstance().getMgtService()
                    .getAttribute(rauMoid, "OperStatus")).value()
                    && !(Boolean) MgtUtil.getInstance().getMgtService().getAttribute(rauMoid, "UnitInRepair")) {
                inService = true;
            }
        } catch (OperationException | MBeanException e) {
            // A failed attribute lookup is logged and treated as not in service, so the caller
            // does not attempt the reset.
            log.error("Error in RFPower: rauInService()",e);
        }
        
        return inService;
    }
}
