/*
 * Exposes RAU IF alarm severities as separate named attributes, all decoded from one bit array
 * that the resource holds under RAUIFAlarmsBits. Each read, whether of one name or several,
 * fetches that bit array once. It then hands the array, the requested names and the name-to-bit
 * map to BitsWrap, which returns the values typed as XF_SEVERITY.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * Class for managing RAU IF Alarms
 * 
 */
public class RAUIFAlarms extends MrBean {

        private static final long serialVersionUID = -3762027189906713725L;
        private static final String ATTR_RAUIF_ALARMS_BITS = "RAUIFAlarmsBits";
        /**
         * Static and shared by every instance; each constructor puts the same 27 name-to-position
         * pairs, so the map is empty before the first instance is built and unchanged by later
         * ones. Positions 22 and 23 have no name.
         */
        private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

        public RAUIFAlarms(MBeanInfo infoLevel) {
            super(infoLevel);

            attributeToPosMapper.put("DmodClock", new Integer(0));
            attributeToPosMapper.put("LOS", new Integer(1));
            attributeToPosMapper.put("RxIFInput", new Integer(2));
            attributeToPosMapper.put("TxIFInput", new Integer(3));
            attributeToPosMapper.put("RadioFrame", new Integer(4));
            attributeToPosMapper.put("BER", new Integer(5));
            attributeToPosMapper.put("RadioId", new Integer(6));
            attributeToPosMapper.put("ModIndex", new Integer(7));
            attributeToPosMapper.put("AisReceived", new Integer(8));
            attributeToPosMapper.put("CarrierRecoveryLoss", new Integer(9));
            attributeToPosMapper.put("WstLosL2R", new Integer(10));
            attributeToPosMapper.put("WstLosR2L", new Integer(11));
            attributeToPosMapper.put("LofR2L", new Integer(12));
            attributeToPosMapper.put("IfLosL2R", new Integer(13));
            attributeToPosMapper.put("IfLosR2L", new Integer(14));
            attributeToPosMapper.put("EarlyWarning", new Integer(15));
            attributeToPosMapper.put("Lber", new Integer(16));
            attributeToPosMapper.put("Hber", new Integer(17));
            attributeToPosMapper.put("RadioCommCh", new Integer(18));
            attributeToPosMapper.put("LossOfLock", new Integer(19));
            attributeToPosMapper.put("CtConfMismatch", new Integer(20));
            attributeToPosMapper.put("RunningConfNotAcc", new Integer(21));
            attributeToPosMapper.put("XpicRecovery", new Integer(24));
            attributeToPosMapper.put("PreambleNotValid", new Integer(25));
            attributeToPosMapper.put("XpicConfigurationFailure", new Integer(26));
            attributeToPosMapper.put("RemoteRauIfHighestSeverity", new Integer(27));
            attributeToPosMapper.put("XpicAutoRestoreSuspended", new Integer(28));
        }

        @Override
        public Object getAttribute(String id) {
            // Wraps the id in a one-element array so a single read goes through the same bit
            // decoding; for example "LOS" comes from bit position 1.
            AttributeList attrList = getAttributes(new String[] {id});
            return (attrList.getValue(id));
        }

        @Override
        public AttributeList getAttributes(String[] attributes) {
            // The bits are fetched from the resource on every call, with no caching in this class.
            ByteArray bits = (ByteArray)resourceGetAttribute(getId(), ATTR_RAUIF_ALARMS_BITS);
            AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
            return (result);
        }
}
