/*
 * Static helpers for RF managed objects. They find an RF object's MOID through a
 * management-service query, or build it from a carrier term's MOID, and then read or write its
 * attributes. Read failures come back as null, 0 or false, and failed writes are silently dropped,
 * so callers must handle those fallbacks. getFrequencyForUi turns the RX or TX attribute group
 * into a stepped value, and getDuplexFreq combines both groups into a duplex range.
 * setTransmitterOnCTs walks a radio link's far-end carrier terms and switches each qualifying
 * one's far-end transmitter.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.math.BigDecimal;
import java.util.Collection;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Class containing common utility methods for RF objects.
 */
public class RFUtils implements AC, IMC {

    /**
     * Prefix of the object-id string used both in query MOIDs and in MOIDs built directly from a
     * carrier term.
     */
    private static final String RF_OID_PREFIX = "RF:";
    private static final String RF_CLASS_NAME = "com.ericsson.mlne.im.app.rl.common.interfaces.RF";

    public static Integer getDuplexType(String rfIndex) {
        MOID rfMoid = getRfMoid(rfIndex);
        // The cast assumes the attribute holds an Integer; a failed read gives null, which is
        // returned as-is.
        Integer duplexType = (Integer) getRfAttribute(rfMoid, "DuplexType");
        return duplexType;
    }

    public static Integer getDuplexConfig(String rfIndex) {
        MOID rfMoid = getRfMoid(rfIndex);
        Integer duplexConfig = (Integer) getRfAttribute(rfMoid, "DuplexConfig");
        return duplexConfig;
    }


    /**
     * Returns the stored duplex distance together with the smallest and largest distance the RX
     * and TX frequency ranges allow. Returns null if the duplex attribute or either frequency
     * group cannot be read.
     */
    public static AxxStepDouble getDuplexFreq(String rfIndex) {
        MOID rfMoid = getRfMoid(rfIndex);
        // The duplex is read as a decimal string; new BigDecimal throws NumberFormatException if
        // it is not numeric.
        String duplex = (String) getRfAttribute(rfMoid, "DuplexFreq");

        AxxStepDouble rxFrequencyValue = getFrequencyForUi(rfIndex, false);
        AxxStepDouble txFrequencyValue = getFrequencyForUi(rfIndex, true);
        if (duplex == null || rxFrequencyValue == null || txFrequencyValue == null) {
            return null;
        }

        BigDecimal duplexBg = new BigDecimal(duplex);
        double rxDbMinValue = rxFrequencyValue.getMinValue();
        double txDbMaxValue = txFrequencyValue.getMaxValue();

        BigDecimal rxMaxValue = BigDecimal.valueOf(rxFrequencyValue.getMaxValue());
        BigDecimal rxMinValue = BigDecimal.valueOf(rxDbMinValue);
        BigDecimal txMaxValue = BigDecimal.valueOf(txDbMaxValue);
        BigDecimal txMinValue = BigDecimal.valueOf(txFrequencyValue.getMinValue());

        // Decides which band lies above the other. Example: RX 10 to 11 and TX 12 to 13 gives
        // false, so max = 13 - 10 = 3 and min = 12 - 11 = 1. If the RX band lies above, the
        // subtractions swap so both bounds stay positive.
        Boolean isRxBigger = rxDbMinValue > txDbMaxValue;

        BigDecimal maxDuplex = isRxBigger ? rxMaxValue.subtract(txMinValue) : txMaxValue.subtract(rxMinValue);
        BigDecimal minDuplex = isRxBigger ? rxMinValue.subtract(txMaxValue) : txMinValue.subtract(rxMaxValue);

        /* Returning abs value as RX frequency value might be bigger than that of TX frequency. */
        return new AxxStepDouble(duplexBg.abs().doubleValue(), minDuplex.doubleValue(), maxDuplex.doubleValue(),
                rxFrequencyValue.getStepSize());
    }

    /**
     * Returns null if the attribute read throws, so callers such as getDuplexFreq must check the
     * result before dereferencing it.
     */
    public static AxxStepDouble getFrequencyForUi(String rfIndex, boolean isTx) {

        MOID rfMoid = getRfMoid(rfIndex);
        // The four names are read in one call; StepSize is shared by both directions.
        String[] attr = null;
        if (isTx) {
            attr = new String[] { "TxFrequency", "TxFrequencyMin", "TxFrequencyMax", "StepSize" };
        } else {
            attr = new String[] { "RxFrequency", "RxFrequencyMin", "RxFrequencyMax", "StepSize" };
        }
        AttributeList al = null;
        try {
            al = MgtUtil.getInstance().getMgtService().getAttributes(rfMoid, attr);
        } catch (Exception e) {
            return null;
        }

        // Values arrive as strings and are parsed with Double.valueOf, which throws on null or
        // non-numeric text; this parsing is not inside the try.
        String freq = isTx ? (String) al.getAttribute("TxFrequency").getValue() : (String) al.getAttribute("RxFrequency").getValue();
        String minFreq = isTx ? (String) al.getAttribute("TxFrequencyMin").getValue() : (String) al.getAttribute("RxFrequencyMin").getValue();
        String maxFreq = isTx ? (String) al.getAttribute("TxFrequencyMax").getValue() : (String) al.getAttribute("RxFrequencyMax").getValue();
        String step = (String) al.getAttribute("StepSize").getValue();

        return new AxxStepDouble(Double.valueOf(freq).doubleValue(), Double.valueOf(minFreq).doubleValue(), Double.valueOf(maxFreq).doubleValue(),
                Double.valueOf(step).doubleValue());
    }

    /**
     * Looks the RF object up by index and writes the frequency string unchanged; a failed write is
     * ignored.
     */
    public static void setRfFrequency(String rfIndex, String freq, boolean isTx) {
        MOID rfMoid = getRfMoid(rfIndex);
        if (isTx) {
            setRfAttribute(rfMoid, "TxFrequency", freq);
        } else {
            setRfAttribute(rfMoid, "RxFrequency", freq);
        }
    }

    /**
     * @param ct
     *        node of type CarrierTerm_Far_End. 
     *        
     * @return current selected frameIds of {@link ICarrierTermNode}.
     */
    private static int getCTFrameId(ICarrierTermNode ct) {
        // A failed read counts as frame id 0, and setTransmitterOnCTs then skips that carrier
        // term.
        AxxEnum frameId = (AxxEnum) getRfAttribute(ct.getMOID(), "RadioFrameId");
        return frameId != null ? frameId.value() : 0;
    }

    /**
     * @param rltMoid radioLinkTerm moid.
     * @param on flag for setting tx transmitter status.
     */
    public static void setTransmitterOnCTs(MOID rltMoid, boolean on) {
        // RadioLinkTermNode(rltMoid) -> radioLinkTerm_FarEnd(rltMoid) -> CarrierTerm_Far_End
        IRadioLinkTermNode tmp = Mmu4ResolverHelper.convert2RltNode(rltMoid);
        // Goes from the radio link term node to its far end and then to the carrier terms assigned
        // there.
        Collection<ICarrierTermNode> cts = tmp.getFarEnd().getAssignedCTs();

        for (ICarrierTermNode ct : cts) {

            // TxAdminStatus on &&
            // CT carriers with 'RadioFrameId' != 0 &&
            // carriers with defined Tx/Rx frequencies.
            if (getTxTransmitterStatus(getRfMoid(ct)) && getCTFrameId(ct) != 0 && isTxRxDefined(ct)) {
                setTxTransmitterStatus(getRfMoid(ct.getFarEnd()), on);
            }

        }
    }

    /**
     * @param rfMoid moid of far end or near end RF.
     * @return true if the TX_STATUS transmitter value is on.
     *         Transmitter status is false if you are not able to fetch status.
     */
    public static boolean getTxTransmitterStatus(MOID rfMoid) {
        boolean isTxOn = false;
        AxxEnum txAdminStatus = null;
        txAdminStatus = (AxxEnum) getRfAttribute(rfMoid, "TxAdminStatus");
        // Only enum value 3 counts as on; null from a failed read gives false.
        if (txAdminStatus != null && txAdminStatus.value() == 3) {
            isTxOn = true;
        }
        return isTxOn;
    }

    /**
     * In order to set the value of Transmitter on far end. 
     */
    public static void setTxTransmitterStatus(MOID rfMoid, boolean turnTxOn) {
        // true maps to enum value 3 and false to 2, the same values getTxTransmitterStatus
        // compares against.
        AxxEnum txTransmitterStatus = new AxxEnum((turnTxOn ? 3 : 2), "TX_STATUS");
        setRfAttribute(rfMoid, "TxAdminStatus", txTransmitterStatus);
    }

    public static MOID getRfMoid(String rauIfIndex, SnmpResource resource) {

        // Resolves the RAU interface to its parent RF index and queries within the resource's RID.
        // If the index cannot be resolved, the empty string is used as the index.
        MOID rfSearchMoid = new MOID(RF_CLASS_NAME, RF_OID_PREFIX + getRfIndex(rauIfIndex, resource), resource.getRID());
        MOIDList rfMoidList = MgtUtil.getInstance().getMgtService().queryMBeans(rfSearchMoid);

        // Takes the first match when several exist; MOID.NULL signals that none was found.
        return rfMoidList.isEmpty() ? MOID.NULL : rfMoidList.get(0);
    }

    public static MOID getRfMoid(String rfIndex) {

        // Unlike the overload above, the query carries a null RID.
        MOID rfSearchMoid = new MOID(RF_CLASS_NAME, RF_OID_PREFIX + rfIndex, (RID) null);
        MOIDList rfMoidList = MgtUtil.getInstance().getMgtService().queryMBeans(rfSearchMoid);

        return rfMoidList.isEmpty() ? MOID.NULL : rfMoidList.get(0);
    }

    public static String getRfIndex(String rauIfIndex, SnmpResource resource) {
        MLNE_EntityCacheIf mlneEntityCache = MLNE_EntityCache.instance(resource.getRID(), resource.getAdapter());
        // Long.valueOf throws NumberFormatException if the index string is not numeric.
        MLNE_IfInfo rfIf = mlneEntityCache.getIfParent(Long.valueOf(rauIfIndex));
        return rfIf == null ? "" : "" + rfIf.getIdx();
    }

    /**
     * Central read path for most getters here; only OperationException and MBeanException are
     * turned into null, and other runtime exceptions propagate.
     */
    public static Object getRfAttribute(MOID rfMoid, String attrName) {
        try {
            return MgtUtil.getInstance().getMgtService().getAttribute(rfMoid, attrName);
        } catch (OperationException | MBeanException e) {
            return null;
        }
    }

    /**
     * Same as the private overload, but it first resolves the MOID from the RF index; any error is
     * swallowed, so callers get no signal that the write failed.
     */
    public static void setRfAttribute(String rfIndex, String attrName, Object val) {
        MOID rfMoid = getRfMoid(rfIndex);
        try {
            MgtUtil.getInstance().getMgtService().setAttribute(rfMoid, new Attribute(attrName, val));
        } catch (OperationException | MBeanException e) {
        }
    }

    private static void setRfAttribute(MOID rfMoid, String attrName, Object val) {
        try {
            MgtUtil.getInstance().getMgtService().setAttribute(rfMoid, new Attribute(attrName, val));
        } catch (OperationException | MBeanException e) {
        }
    }

    /**
     * Takes the StepLimitLowRx branch for a far-end RF with no MMU parent, or for a carrier-MMU or
     * MMU2 far-end parent. Otherwise it asks the parent RAU for RxCapability.
     */
    public static boolean isRxConfigurationSupported(MOID rfMoid) {
        MOID mmuMoid = RelationSearchUtil.getParent(rfMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

        if (mmuMoid == null && mgtService.isInstanceOf(rfMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End")
                || mgtService.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU")
                || mgtService.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End")) {
            Long stepLimitLowRx = (Long) getRfAttribute(rfMoid, "StepLimitLowRx");
            // A StepLimitLowRx that could not be read counts as unsupported.
            return stepLimitLowRx != null && stepLimitLowRx != 0;
        } else {
            Integer rxCapability = null;
            try {
                rxCapability = (Integer) mgtService.getAttribute(RelationSearchUtil.getParent(rfMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"), "RxCapability");
            } catch (OperationException | MBeanException e) {
            }

            // True only when RxCapability reads as 2; a null or failed read gives false.
            return null == rxCapability ? false : rxCapability == 2 ? true : false;
        }
    }

    public static long getRxBaseFreqency(MOID rfMoid) {
        // A failed attribute read gives 0, meaning no frequency set.
        Long rxBase = (Long) getRfAttribute(rfMoid, "BaseRxFrequency");
        return rxBase != null ? rxBase : 0L;
    }

    public static long getTxBaseFreqency(MOID rfMoid) {
        // Same convention as the RX reader: 0 stands for a missing or unreadable base frequency.
        Long txBase = (Long) getRfAttribute(rfMoid, "BaseTxFrequency");
        return txBase != null ? txBase : 0L;
    }

    /**
     * Function to check if Tx/Rx frequencies of node are defined or not.
     * @param ct
     *        {@link ICarrierTermNode} corresponding to carrierTerm_FarEnd MBean.
     * @return boolean flag representing if Tx/Rx support defined or not.
     */
    public static boolean isTxRxDefined(ICarrierTermNode ct) {
        // A null carrier term gives false. Otherwise both base frequencies must be non-zero, so a
        // single unreadable one makes the result false.
        Boolean txRxDefined = false;
        if (ct != null) {
            long rxFreq = getRxBaseFreqency(getRfMoid(ct));
            long txFreq = getTxBaseFreqency(getRfMoid(ct));
            txRxDefined = (rxFreq != 0 && txFreq != 0) ? true : false;
        }
        return txRxDefined;
    }

    /**
     * get the corresponding RF moid of given type {@link ICarrierTermNode}. Returns the converted RF Node for Carrier Term far end Node.
     * @param ctNode
     *        {@link ICarrierTermNode} to convert.
     */
    public static MOID getRfMoid(ICarrierTermNode ctNode) {

        // Builds an RFWrap MOID without querying: the RF index is taken from position 2 of the
        // carrier term's MOID, and the resource id is reused. Whether such an object exists is not
        // checked.
        return new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap", RF_OID_PREFIX + MOIDUtil.getIndexAt(ctNode.getMOID(), 2), ctNode.getMOID().getResourceId());
    }
}
