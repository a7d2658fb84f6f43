/*
 * Backs a radio performance view. When a MOID is selected, it resolves the MMU, its local RF, the
 * terminal and, when protection exists, a remote RF, then exposes their attributes as display
 * strings. setSelectedMoid must run before the getters, because it fills lsRFMoid, hsRFMoid,
 * termMoid, unitId and rfMocMoi, which the LS, HS and terminal accessors read. Level getters go
 * through getStringAttr and append a unit suffix, and the reset setters write to an RF only when
 * its parent RAU is in service. Caught management server failures are logged and yield null or
 * false rather than propagating.
 */
package com.ericsson.mlcraft.im.app.rl.mc;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerfConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class MLCN_ViewRadioPerformance extends ViewRadioPerformance implements IMC, RFPerfConstants {

    /**
     * Attribute written by setLSReset and setHSReset; setLSOutReset and setHSOutReset write
     * ResetOutput instead.
     */
    private static final String ATTR_RESET = "Reset";

    private static final long serialVersionUID = -2455960682764066201L;

    public MLCN_ViewRadioPerformance(final MBeanInfo info) {
        super(info);
    }

    // Local RF
    private MOID lsRFMoid = null;

    // Remote RF
    private MOID hsRFMoid = null;

    /**
     * Terminal resolved from the MMU in setSelectedMoid; getTermId reads TermId from it.
     */
    private MOID termMoid = null;
    /**
     * Read from the local RF in setSelectedMoid, and set to null when no local RF was found.
     */
    private String unitId = null;
    private String rfMocMoi = null;

    /**
     * Cached MMU that setMMUMOID fills once and getIsRFPerfCountersSupported reads for its
     * MMU-level flag.
     */
    private MOID mmuMOID = null;

    private final String LANG_DBM = " dBm";
    /**
     * Placeholder value that the level getters return unchanged, without any unit suffix.
     */
    private final String NO_DATA = "-";

    @Override
    public Class<?> getTerminalClass() {
        return MLCN_PerformanceTerminal.class;
    }

    @Override
    public void setSelectedMoid(final MOID moid) {

        // The MMU is searched only while the cache is empty, so later selections reuse the MMU
        // found for the first one.
        final MOID mmuMoid = setMMUMOID(moid);

        // get the local RF from MMU
        final MOIDList ml = searchChildren(mmuMoid, new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC" },
                4);
        // If no local RF is found, lsRFMoid is cleared and the reads below are skipped.
        if (ml.size() > 0) {
            // there should be only one RFUnit entry
            lsRFMoid = ml.get(0);
        } else {
            lsRFMoid = null;
            Logger.getLogger().error("Error in MLCN_ViewRadioPerformance: MOID not found.");
        }

        try {
            // When no local RF was found, both reads are skipped and both fields become null.
            unitId = lsRFMoid == null ? null : (String) context.getManagementServer().getAttribute(lsRFMoid, "UnitId");
            rfMocMoi = lsRFMoid == null ? null : (String) context.getManagementServer().getAttribute(lsRFMoid, "MocMoi");
        } catch (final MBeanException e) {
            Logger.getLogger().error("onCreate() got MBeanException.", e);
        } catch (final OperationException e) {
            log.error(e);
        }

        /** CN get the termMoid from mmu i.e to support remote RF for CN **/
        this.termMoid = RelationSearchUtil.getTerminal(mmuMoid);
        final MOID protMoid = RelationSearchUtil.getChild(termMoid,
                "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection");

        /** Remote RF is only looked up when protection is configured */
        if (null != protMoid) {

            // HsRF.
            final MOIDList rauList = searchChildren(termMoid, new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" },
                    3);
            // The remote RF is searched only when exactly two RAUs are found; with any other count
            // hsRFMoid is not assigned here.
            if (rauList.size() == 2) {
                for (int i = 0; i < 2; i++) { // RAU
                    final MOIDList rfList = searchChildren(rauList.get(i),
                            new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF" }, 2); // RF_Unit
                    for (int j = 0; j < rfList.size(); j++) {
                        // The first RF under each RAU becomes the remote RF when it differs from
                        // the local RF, so when both RAUs qualify, the second RAU's RF is kept.
                        if (!rfList.get(0).equals(lsRFMoid)) {
                            hsRFMoid = rfList.get(0);
                        }
                    }
                }
            }
        }

        // The base class receives the selection only after the RF and terminal references are
        // resolved.
        super.setSelectedMoid(moid);
    }

    /**
     * Returns the cached MMU, searching for the MMU parent of searchMOID only while the cache is
     * still null.
     */
    private MOID setMMUMOID(final MOID searchMOID) {
        if (mmuMOID == null) {
            mmuMOID = RelationSearchUtil.getParent(searchMOID,
                    "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        }
        return mmuMOID;
    }

    /**
     * Reads the named attribute from the inherited selectedMoid as an AttRef, returning null when
     * the read fails.
     */
    private AttRef fetchPerformance(final String mbean) {

        AttRef radioPerformance = null;
        String index = moid.getObjectId().getId();
        index = index + ":" + "nearEnd"; // Radio always Local
        try {
            radioPerformance = (AttRef) context.getManagementServer().getAttribute(selectedMoid, mbean);
        } catch (final MBeanException e) {
            log.error(e);
        } catch (final OperationException e) {
            log.error(e);
        }

        return radioPerformance;
    }

    /**
     * Both performance getters read through fetchPerformance, so each returns null when its read
     * fails.
     */
    public AttRef getConfigureRadioPerformance() {
        return fetchPerformance("ConfigureRadioPerformance");
    }

    public AttRef getCNRFPowerPerformanceData() {
        return fetchPerformance("CNRFPowerPerformanceData");
    }

    @Override
    public void onCreate() {
        // NO PM for radios
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Returns null when the TermId read fails.
     */
    public String getTermId() {
        String retVal = null;

        try {
            retVal = (String) context.getManagementServer().getAttribute(termMoid, "TermId");
        } catch (final MBeanException e) {
            Logger.getLogger().error("getTermId() got MBeanException.", e);
        } catch (final OperationException e) {
            log.error(e);
        }

        return retVal;
    }

    public String getLSMocMoi() {
        return getStringAttr(lsRFMoid, "MocMoi");
    }

    public String getHSMocMoi() {
        return getStringAttr(hsRFMoid, "MocMoi");
    }

    /**
     * LS getters read the local RF and HS getters read the remote RF; without an explicit suffix,
     * the value gets " dBm" appended.
     */
    public String getLSCurrentRFIn() {
        return getLSLevelAttrib("RxPower");
    }

    public String getLSCurrentRFOut() {
        return getLSLevelAttrib("TxPower");
    }

    public String getHSCurrentRFIn() {
        return getHSLevelAttrib("RxPower");
    }

    public String getHSCurrentRFOut() {
        return getHSLevelAttrib("TxPower");
    }

    public String getLSMIP1m() {
        return getLSLevelAttrib("MeanInputPower1m", LANG_DBM);
    }

    public String getHSMIP1m() {
        return getHSLevelAttrib("MeanInputPower1m", LANG_DBM);
    }

    public String getLSMSEMax7() {
        return getLSLevelAttrib("MaxMSEPastWeek", " dB"); // dB
    }

    public String getLSMSEMin7() {
        return getLSLevelAttrib("MinMSEPastWeek", " dB"); // dB
    }

    public String getHSMSEMax7() {
        return getHSLevelAttrib("MaxMSEPastWeek", " dB"); // dB
    }

    public String getHSMSEMin7() {
        return getHSLevelAttrib("MinMSEPastWeek", " dB"); // dB
    }

    public String getLSXPIMax7() {
        return getLSLevelAttrib("MaxXPIPastWeek");
    }

    public String getLSXPIMin7() {
        return getLSLevelAttrib("MinXPIPastWeek");
    }

    public String getHSXPIMax7() {
        return getHSLevelAttrib("MaxXPIPastWeek");
    }

    public String getHSXPIMin7() {
        return getHSLevelAttrib("MinXPIPastWeek");
    }

    /**
     * Shorthand that defaults the suffix to " dBm".
     */
    private String getLSLevelAttrib(final String attribute) {
        return getLSLevelAttrib(attribute, " dBm");
    }

    private String getHSLevelAttrib(final String attribute) { return getHSLevelAttrib(attribute, " dBm"); }

    /**
     * Appends the suffix to the local RF value unless the value is null or the "-" placeholder.
     * For example, 12.5 becomes "12.5 dBm", "-" stays "-", and a missing local RF gives null.
     */
    private String getLSLevelAttrib(final String attribute, final String suffix) {
        String val = getStringAttr(lsRFMoid, attribute);

        if (null != val) {
            if (val.equals(NO_DATA)) {
                return val;
            }
            val = val + suffix;
        }
        return val;
    }

    /**
     * Same formatting as the local variant, applied to the remote RF.
     */
    private String getHSLevelAttrib(final String attribute, final String suffix) {
        String val = getStringAttr(hsRFMoid, attribute);

        if (null != val) {
            if (val.equals(NO_DATA)) {
                return val;
            }
            val = val + suffix;
        }
        return val;
    }

    /**
     * Writes the value 1 to the given attribute of the local RF, but only when its RAU is in
     * service; a failure is logged and nothing else happens.
     */
    private void setLSResetGeneric( final Boolean reset, final String attribute ) {
        try {
            if (rauInService(lsRFMoid)) {
                context.getManagementServer().setAttribute(lsRFMoid, new Attribute(attribute, 1));
            }
        } catch (MBeanException | OperationException e) {
            Logger.getLogger().error("setLSReset() got MBeanException.", e);
        }
        return;
    }

    /**
     * Remote counterpart of setLSResetGeneric, writing to hsRFMoid instead.
     */
    private void setHSResetGeneric( final Boolean reset, final String attribute ) {
        try {
            if (rauInService(hsRFMoid)) {
                context.getManagementServer().setAttribute(hsRFMoid, new Attribute(attribute, 1));
            }
        } catch (MBeanException | OperationException e) {
            Logger.getLogger().error("setLSReset() got MBeanException.", e);
        }
        return;
    }

    /**
     * Output counters for the local RF; the matching setter writes ResetOutput rather than Reset.
     */
    public String getLSOutMax7() {
        return getLSLevelAttrib("MaxOutPastWeek");
    }

    public String getLSOutMin7() {
        return getLSLevelAttrib("MinOutPastWeek");
    }

    public String getLSOutMaxReset() {
        return getLSLevelAttrib("MaxOutSinceReset");
    }

    public String getLSOutMinReset() {
        return getLSLevelAttrib("MinOutSinceReset");
    }

    public void setLSOutReset(final Boolean reset) {
        setLSResetGeneric(reset, "ResetOutput");
    }

    public String getHSOutMax7() {
        return getHSLevelAttrib("MaxOutPastWeek");
    }

    public String getHSOutMin7() {
        return getHSLevelAttrib("MinOutPastWeek");
    }

    public String getHSOutMaxReset() {
        return getHSLevelAttrib("MaxOutSinceReset");
    }

    public String getHSOutMinReset() {
        return getHSLevelAttrib("MinOutSinceReset");
    }

    public void setHSOutReset(final Boolean reset) {
        setHSResetGeneric(reset, "ResetOutput");
    }

    public String getLSMax7() {
        return getLSLevelAttrib("MaxPastWeek");
    }

    public String getLSMin7() {
        return getLSLevelAttrib("MinPastWeek");
    }

    public String getLSMaxReset() {
        return getLSLevelAttrib("MaxSinceReset");
    }

    public String getLSMinReset() {
        return getLSLevelAttrib("MinSinceReset");
    }

    public void setLSReset(final Boolean reset) {
        setLSResetGeneric(reset, ATTR_RESET);
    }

    public String getHSMax7() {
        return getHSLevelAttrib("MaxPastWeek");
    }

    public String getHSMin7() {
        return getHSLevelAttrib("MinPastWeek");
    }

    public String getHSMaxReset() {
        return getHSLevelAttrib("MaxSinceReset");
    }

    public String getHSMinReset() {
        return getHSLevelAttrib("MinSinceReset");
    }

    public void setHSReset(final Boolean reset) {
        setHSResetGeneric(reset,ATTR_RESET);
    }

    /**
     * Returns the attribute's toString value, or null when theMoid is null, the value is null or
     * the read fails.
     */
    private String getStringAttr(final MOID theMoid, final String attr) {
        String retVal = null;
        if ((theMoid != null)) {
            try {
                final Object o = context.getManagementServer().getAttribute(theMoid, attr);
                retVal = (o != null) ? o.toString() : null;
            } catch (final MBeanException e) {
                Logger.getLogger().error("getStringAttr() got MBeanException.", e);

            } catch (final OperationException e) {
                log.error(e);
            }
        }
        return retVal;
    }

    private Integer getIntegerAttr(final MOID theMoid, final String attr) {
        Integer retVal = null;
        if ((theMoid != null)) {
            try {
                retVal = (Integer) context.getManagementServer().getAttribute(theMoid, attr);
            } catch (final MBeanException e) {
                Logger.getLogger().error("getIntegerAttr() got MBeanException.", e);
            }
        }
        return retVal;
    }

    /**
     * Returns true if the RF performance counters are supported
     */
    public Boolean getIsRFPerfCountersSupported() {
        // The MMU flag is read only after the NE flag is true; any exception during either read is
        // logged and the result stays false.
        Boolean supported = false;
        // The NE is looked up from an eqroot MOID built with the current moid's resource id.
        final MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        try {
            if ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsRFPerformanceCountersSupported")) {
                supported = (Boolean) getAttribute(mmuMOID, "IsRFPCountersSupported");
            }
        } catch (final Exception e) {
            log.error(e);
        }
        return supported;
    }

    public Boolean getIsRFHighPerfCountersSupported() {
        Boolean protection = false;
        protection = getIsRFPerfCountersSupported();
        // Also requires the selected MOID's string form to contain SWITCH, so supported counters
        // on a MOID without SWITCH still give false.
        if (protection) {
            protection = selectedMoid.toString().contains("SWITCH");
        }
        return protection;
    }

    /**
     * An RF counts as in service only when its parent RAU exists, the RAU's OperStatus enum value
     * is 1 and UnitInRepair is false; a failed read gives false.
     */
    private boolean rauInService(final MOID rfMOID) {
        boolean inService = false;
        final MOID rauMoid = RelationSearchUtil.getParent(rfMOID,
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);
        try {
            // The null check comes first, so both attribute reads are skipped when no RAU parent
            // is found.
            if (null != rauMoid && 1 == ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(rauMoid, "OperStatus")).value()
                    && !(Boolean) MgtUtil.getInstance().getMgtService().getAttribute(rauMoid, "UnitInRepair")) {
                inService = true;
            }
        } catch (OperationException | MBeanException e) {
            Logger.getLogger().error("rauInService failed()", e);
        }
        return inService;
    }

}
