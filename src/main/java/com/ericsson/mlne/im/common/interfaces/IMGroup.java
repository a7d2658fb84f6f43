/*
 * Exposes an IM group's alarm-related state from two packed byte attributes, and works out how
 * many links the group can hold. The severity getters go through getBitAttributes, which reads
 * IMGroupBits once per call and extracts a 3-bit severity for each known name, using the shared
 * static name-to-position map. The alarm-enable getters and setters read AlarmEnableBits and test
 * or change one bit at a fixed position; each set writes the whole attribute back.
 * getNumberOfMaxLinks combines the free-link count with the row count of the link connection table
 * to choose between 16 and 48.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.TableRef;

public class IMGroup extends Interface {

    private static final long serialVersionUID = -4076651037001787403L;

    private Logger log = Logger.getLogger();

    /**
     * These are keys into attributeToPosMapper and also the attribute names placed in the list
     * that getBitAttributes returns; the Keep Alive key contains a space.
     */
    private static String DegradingService = "DegradingService";
    private static String NoTrafficPossible = "NoTrafficPossible";
    private static String Qos = "Qos";
    private static String KeepAlive = "Keep Alive";

    public static final String ATTR_IMGROUP_NUMBER_OF_AVIALIABLE_LINKS = "NumberOfFreeLinks";
    public static final String ATTR_IMGROUP_NUMBER_OF_MAX_LINKS = "NumberOfMaxLinks";

    /**
     * Link-capacity limits returned by getNumberOfMaxLinks: a free count above 16, or free plus
     * assigned equal to 48, selects 48, and every other case gives 16.
     */
    private static final int MAX_48_E1 = 48;
    private static final int MAX_16_E1 = 16;

    // maps a bit attribute name to its position in the IMGroupBits value
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public static String ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS = "AlarmEnableBits";

    public static final String ATTR_IMGROUP_CONNECTION_TABLE = "IMLinkConnectionTable";

    /**
     * Bit positions inside AlarmEnableBits used by the alarm-enable accessors; they are separate
     * from the 3-bit positions kept in attributeToPosMapper for IMGroupBits.
     */
    public static int LINK_DOWN_POSITION = 0;
    public static int DEGRADED_SERVICE_POSITION = 1;
    public static int THRESHOLD_POSITION = 2;
    public static int KEEP_ALIVE_POSITION = 3;

    /**
     * All instances share the static map, and each constructor refills it with the same four
     * entries, so getBitAttributes finds a name only once at least one IMGroup has been built.
     */
    public IMGroup(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put(DegradingService, new Integer(0));
        attributeToPosMapper.put(NoTrafficPossible, new Integer(1));
        attributeToPosMapper.put(Qos, new Integer(2));
        attributeToPosMapper.put(KeepAlive, new Integer(3));
    }

    /**
     * Each severity getter asks for one name and takes entry 0, so it relies on the name being
     * mapped and on IMGroupBits being present, which keep the list from being empty.
     */
    public AxxEnum getDegradingService() {
        AttributeList attList = getBitAttributes(new String[] { DegradingService });
        Attribute att = attList.get(0);

        return (AxxEnum) att.getValue();
    }

    public AxxEnum getNoTrafficPossible() {
        AttributeList attList = getBitAttributes(new String[] { NoTrafficPossible });
        Attribute att = attList.get(0);

        return (AxxEnum) att.getValue();
    }

    public AxxEnum getQos() {
        AttributeList attList = getBitAttributes(new String[] { Qos });
        Attribute att = attList.get(0);

        return (AxxEnum) att.getValue();
    }

    public AxxEnum getKeepAlive() {
        AttributeList attList = getBitAttributes(new String[] { KeepAlive });
        Attribute att = attList.get(0);

        return (AxxEnum) att.getValue();
    }

    /**
     * Builds one Attribute, holding an XF_SEVERITY enum, for each requested name whose position is
     * known. Unknown names are skipped and a null IMGroupBits yields an empty list, so the result
     * can be shorter than the input and its indexes need not line up with it.
     */
    public AttributeList getBitAttributes(String attributes[]) {

        // Read once and reused for every requested name.
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "IMGroupBits");

        AttributeList result = new AttributeList();

        for (int i = 0; i < attributes.length; i++) {
            Integer pos = attributeToPosMapper.get(attributes[i]);

            if (pos != null && bits != null) {
                // Extracts a 3-bit value at the mapped position (0 to 3) from the raw bytes;
                // BitsWrap decides how a position maps to bit offsets.
                int severity = BitsWrap.get3BitValue(bits.byteValue(), pos.intValue());

                AxxEnum res = new AxxEnum(severity, "XF_SEVERITY");

                result.add(new Attribute(attributes[i], res));
            }
        }

        return result;
    }

    public AxxEnum getLinkDownAlarmEnable() {
        return getAlarmEnable(LINK_DOWN_POSITION);
    }

    public void setLinkDownAlarmEnable(AxxEnum linkDownAlarmEnable) {
        setAlarmEnable(linkDownAlarmEnable, LINK_DOWN_POSITION);
    }

    public AxxEnum getDegradedServiceAlarmEnable() {
        return getAlarmEnable(DEGRADED_SERVICE_POSITION);
    }

    public void setDegradedServiceAlarmEnable(AxxEnum degradedServiceAlarmEnable) {
        setAlarmEnable(degradedServiceAlarmEnable, DEGRADED_SERVICE_POSITION);
    }

    public AxxEnum getThresholdAlarmEnable() {
        return getAlarmEnable(THRESHOLD_POSITION);
    }

    public void setThresholdAlarmEnable(AxxEnum thresholdAlarmEnable) {
        setAlarmEnable(thresholdAlarmEnable, THRESHOLD_POSITION);
    }

    public AxxEnum getKeepAliveAlarmEnable() {
        return getAlarmEnable(KEEP_ALIVE_POSITION);
    }

    public void setKeepAliveAlarmEnable(AxxEnum keepAliveAlarmEnable) {
        setAlarmEnable(keepAliveAlarmEnable, KEEP_ALIVE_POSITION);
    }

    private AxxEnum getAlarmEnable(int position) {
        ByteArray bits =
            (ByteArray) resourceGetAttribute(getId(), ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS);

        // A set bit maps to 1 and a clear bit maps to 2 under ENABLE_STATUS; setAlarmEnable uses
        // the same encoding in reverse.
        boolean result = BitsWrap.getBitValue(bits.byteValue(), position);

        return new AxxEnum(result ? 1 : 2, "ENABLE_STATUS");
    }

    private void setAlarmEnable(AxxEnum alarmEnable, int position) {
        boolean isChecked = false;

        // Only the value 1 sets the bit; any other enum value clears it.
        if (alarmEnable.value() == 1) {
            isChecked = true;
        }

        // Reads the current AlarmEnableBits, applies setBitValue to its bytes at the given
        // position, then writes that same ByteArray back in one attribute write.
        ByteArray bits =
            (ByteArray) resourceGetAttribute(getId(), ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS);
        BitsWrap.setBitValue(bits.byteValue(), position, isChecked);

        resourceSetAttribute(getId(), ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS, bits);
    }

    /**
     * Get the max links be assigned for the IM Group of current Interface
     * 
     * @return NumberOfMaxLinks the max links be assigned for the IM Group
     */
    public Integer getNumberOfMaxLinks() {
        // Any exception, including a null free-link count, is logged and falls through to the 16
        // result.
        try {
            Integer freeLinks =
                (Integer) MgtUtil.getInstance().getAttribute(moid,
                    ATTR_IMGROUP_NUMBER_OF_AVIALIABLE_LINKS);

            // Example: 20 free links returns 48 directly; 10 free with 38 connection rows gives 10
            // + 38 = 48 and so returns 48; 10 free with 6 rows returns 16. The row count is
            // fetched only when the first test fails.
            if (freeLinks.intValue() > MAX_16_E1)
                return MAX_48_E1;
            else if (freeLinks.intValue() + getAssignedLinkNumber() == MAX_48_E1)
                return MAX_48_E1;

        } catch (Exception e) {
            log.warn(e);
        }
        return MAX_16_E1;
    }

    /**
     * Get the linked number for the IM group
     * 
     * @return number the linked number
     */
    private int getAssignedLinkNumber() {
        // Counts the rows of the table that IMLinkConnectionTable refers to, reached through an
        // MBean proxy on the management server. Any failure is logged and counts as 0 assigned
        // links, which can lead getNumberOfMaxLinks to return 16.
        int result = 0;
        try {
            TableRef connTableRef =
                (TableRef) MgtUtil.getInstance().getAttribute(moid, ATTR_IMGROUP_CONNECTION_TABLE);

            AxxMBTableMBean connTable =
                (AxxMBTableMBean) MBeanProxy.createInstance(
                    connTableRef.getMoid(), context.getManagementServer());
            result = connTable.getRows().length;
        } catch (Exception e) {
            log.warn("get assigned IM link Number failed:" + e.getStackTrace());
        }
        return result;
    }
}
