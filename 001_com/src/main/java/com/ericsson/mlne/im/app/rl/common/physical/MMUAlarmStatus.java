/*
 * Reports MMU alarm severities by reading one bit field, "MMUAlarmBits", from the resource layer
 * and turning each requested alarm name into a severity through a name-to-bit-position map.
 * getAttribute goes through getAttributes, which then overrides two cases with a fixed AxxEnum
 * value of 6. InterMMUChannelFailure gets it when the matching Module has no Switch child, and the
 * Xpic alarms get it on CN210 or CN500 network elements. If no value came back at all, every
 * requested name gets value 6 under MLCRAFT_SEVERITY.
 */
package com.ericsson.mlne.im.app.rl.common.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Represents the MMUAlarmStatus MO.
 */
public class MMUAlarmStatus extends MrBean implements IMC {

    private static final long serialVersionUID = 2111585961155217803L;

    private final static String ATTR_MMU_ALARM_BITS = "MMUAlarmBits";

    /**
     * Static, so one map is shared by all instances; each constructor call puts the same keys and
     * positions again. Bit positions 9 and 11 have no name here.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public MMUAlarmStatus(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
        // assign the mapper for this mbean
        attributeToPosMapper.put("RCC", new Integer(0));
        attributeToPosMapper.put("ICC", new Integer(1));
        attributeToPosMapper.put("AtpcCapabilityAlarmFarEnd", new Integer(2));
        attributeToPosMapper.put("HCC", new Integer(3));
        attributeToPosMapper.put("XpicCable", new Integer(4)); // *na for CN210
        attributeToPosMapper.put("XpicLos", new Integer(5)); // *na for CN210
        attributeToPosMapper.put("InterMMUChannelFailure", new Integer(6));
        attributeToPosMapper.put("RunningConfigNotAccepted", new Integer(7));
        attributeToPosMapper.put("DefaultConfigNotAccepted", new Integer(8));
        attributeToPosMapper.put("RauSupplyVoltageChanged", new Integer(10));
        attributeToPosMapper.put("XpicRecovery", new Integer(12)); // *na for CN210
    }

    @Override
    public Object getAttribute(final String attributeId) {
        // Wraps the single id in a one-element array so all reads share the bit decoding and
        // overrides below.
        final AttributeList aList = this.getAttributes(new String[] { attributeId });

        return aList.getValue(attributeId);
    }

    @Override
    public AttributeList getAttributes(final String[] attributeIdList) {

        // get the value from the resource layer
        final ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_MMU_ALARM_BITS);
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributeIdList, bits, attributeToPosMapper,
            "XF_SEVERITY");
        if (result.getAttribute("InterMMUChannelFailure") != null) {
            final String oid = moid.getObjectId().getId();
            // For an object id "abc:5", idx is "5"; with no colon, indexOf gives -1 and the whole
            // id is kept.
            final String idx = oid.substring(oid.indexOf(":") + 1);
            // Finds Module MOs in the same resource whose id ends in the same index, whatever
            // comes before the colon.
            MOIDList mList = context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + idx,
                    moid.getResourceId()));
            // Zero or several matches leave the bit-derived value unchanged.
            if (mList.size() == 1) {
                MOID mmuMoid = (MOID) mList.get(0);
                // no switch below the MMU means the inter-MMU channel alarm does not apply
                MOID switchMoid = RelationSearchUtil
                    .getChild(
                        mmuMoid,
                        "com.ericsson.mlne.im.app.rl.common.interfaces.Switch",
                        3);
                if (switchMoid == null) {
                    result.add(new Attribute("InterMMUChannelFailure", new AxxEnum(
                        6, "XF_SEVERITY")));
                }
            }
        }

        // Runs after the inter-MMU check, so Xpic overrides are applied last.
        if (isCN210Or500()) {
            result = handleNAAlarms(result, "XpicCable", "XpicLos", "XpicRecovery");
        }

        // The fallback uses the MLCRAFT_SEVERITY enum type rather than XF_SEVERITY and covers
        // every requested name.
        if (result.size() == 0) {
            for (final String attName : attributeIdList) {
                result.add(new Attribute(attName, new AxxEnum(6,
                    "MLCRAFT_SEVERITY")));
            }
        }

        return result;
    }

    /**
     * Only names already present in the result are replaced. Removing before adding keeps one
     * entry per name, and the same list is returned.
     */
    private AttributeList handleNAAlarms(AttributeList result, final String... nAAlarms) {

        for (final String nAAlarm : nAAlarms) {
            if (result.getAttribute(nAAlarm) != null) {
                result.remove(nAAlarm);
                result.add(new Attribute(nAAlarm, new AxxEnum(6,
                    "XF_SEVERITY")));
            }
        }
        return result;

    }

    private boolean isCN210Or500() {
        final MOID neMoid = MgtUtil.getInstance().getNe(moid);
        return MMUUtil.isCN210(neMoid) || MMUUtil.isCN500(neMoid);
    }

}
