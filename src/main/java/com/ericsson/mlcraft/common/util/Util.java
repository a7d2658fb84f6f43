package com.ericsson.mlcraft.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DefaultContextStore;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.NeMgtFilter;
import no.dravivio.mgt.query.AnyElement;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

/**
 * This class contains most of the methods used in several different places of
 * the application
 * 
 */
public class Util implements NotificationListener {

    private static AxxEnum mChassisType = null;

    private static final String JAVADESKTOP_NOT_SUPPORT_NO_DEFAULT_BROWSER = "No default web browser available, "
            + "java.awt.Desktop is not supported in current platform.";

    private static final String DEFAULT_XUNIX_WEB_BROWSER = "/usr/bin/firefox";

    private static byte[] snmp_hello_packet;

    private Util() {
        ServiceLocator sl = ServiceLocator.getInstance();
        final NotificationHandler nh = (NotificationHandler) sl.lookup("NotificationHandler", true);
        // The "ReConnect" handback is what handleNotification matches on, so this string and the
        // one checked there must stay identical.
        nh.addNotificationListener(this, new NeMgtFilter(MOID.NULL,
                13), "ReConnect");
    }

    static {
        // Creating one instance at class load registers it as a notification listener, so the
        // cached chassis type can be cleared on reconnect; the constructor is private and this is
        // the only instance made here.
        new Util();
    }

    static {

        // Bytes represent the ASN.1 Encoded hello message, including the SNMPv3
        // framework
        // This message can be spotted if monitoring the
        // Method Engine Link.
        byte asnhellomessage[] = {
            0x30, (byte) 0x82, 0x00, (byte) 0x81,
                // SNMP Version 3 Identifier
                0x02, 0x01, 0x03,
                // Message header
                0x30, (byte) 0x82, 0x00, 0x10, 0x02, 0x04, 0x41, (byte) 0xBA, (byte) 0xD6, 0x24, 0x02, 0x02, 0x05,
                (byte) 0xDC, 0x04, 0x01, 0x05, 0x02, 0x01, 0x03, 0x04, 0x35,
                // Context Engine Identifier and Time
                0x30, (byte) 0x82, 0x00, 0x31, 0x04, 0x09, (byte) 0x80, 0x00, 0x13, 0x70, 0x01, 0x0A, 0x50, 0x29,
                0x56, 0x02, 0x02, 0x00, (byte) 0xC4, 0x02, 0x02, 0x1B, 0x10,
                // Username
                0x04, 0x0C, 0x63, 0x6f, 0x6e, 0x74, 0x72, 0x6f, 0x6c, 0x5f, 0x75, 0x73, 0x65, 0x72, 0x04, 0x0C,
                (byte) 0xA3, 0x71, 0x31, 0x1B, 0x72, 0x24, (byte) 0x81, 0x25, (byte) 0xED, 0x0C, 0x02, 0x6C, 0x04,
                0x00,
                // Message
                0x30, (byte) 0x82, 0x00, 0x2F, 0x04, 0x09, (byte) 0x80, 0x00, 0x13, 0x70, 0x01, 0x0A, 0x50, 0x29,
                0x56, 0x04, 0x00, (byte) 0xA0, 0x20, 0x02, 0x04, 0x41, (byte) 0xBA, (byte) 0xD6, 0x24, 0x02, 0x01,
                0x00, 0x02, 0x01, 0x00, 0x30, (byte) 0x82, 0x00, 0x10, 0x30, (byte) 0x82, 0x00, 0x0C, 0x06, 0x08,
                0x2B, 0x06, 0x01, 0x02, 0x01, 0x01, 0x03, 0x00, 0x05, 0x00
        };

        // The packet bytes are shared by every reachability probe and are sent as they stand, so
        // any edit here changes what is put on the wire.
        snmp_hello_packet = asnhellomessage;
    }

    /**
     * Group 2 is the first run of digits that is either at the start or right after whitespace;
     * group 1 and group 3 absorb the text around it. For "Slot 12 (NPU)" group 2 is "12".
     */
    private static Pattern SLOT_FINDER = Pattern.compile("(.*\\s)?(\\d+)(\\D.*)?");

    /**
     * Slots pair up as 2-3, 4-5, 6-7, 8-9, 12-13, 14-15, 16-17, 18-19 and 20-21. Slots 10 and 11
     * return -1, and any other slot returns 0.
     */
    public static long getPairSlot(long slotNum) {
        long pairSlot = 0L;

        switch ((int) slotNum) {
            case 2:
                pairSlot = 3L;
                break;
            case 3:
                pairSlot = 2L;
                break;
            case 4:
                pairSlot = 5L;
                break;
            case 5:
                pairSlot = 4L;
                break;
            case 6:
                pairSlot = 7L;
                break;
            case 7:
                pairSlot = 6L;
                break;
            case 8:
                pairSlot = 9L;
                break;
            case 9:
                pairSlot = 8L;
                break;
            case 10:
                pairSlot = -1;
                break;
            case 11:
                pairSlot = -1;
                break;
            case 12:
                pairSlot = 13L;
                break;
            case 13:
                pairSlot = 12L;
                break;
            case 14:
                pairSlot = 15L;
                break;
            case 15:
                pairSlot = 14L;
                break;
            case 16:
                pairSlot = 17L;
                break;
            case 17:
                pairSlot = 16L;
                break;
            case 18:
                pairSlot = 19L;
                break;
            case 19:
                pairSlot = 18L;
                break;
            case 20:
                pairSlot = 21L;
                break;
            case 21:
                pairSlot = 20L;
                break;
            default:
                break;
        }

        return pairSlot;
    }

    /**
     * The pairing depends on the cached chassis type; moid and context are not used. Type 1 pairs
     * like the single-argument overload but gives -1 for slots 10 and 13 and 0 for slots 11 and
     * 12. Type 2 gives 2->3, 4->5 and 6->-1 only. Types 3 and 4 pair slots 1 and 3. Any other type
     * returns 3 for every slot.
     */
    public static long getPairSlot(MOID moid, MBeanContext context, long slotNum) throws Exception {
        long pairSlot = 0L;
        // Narrowing to int keeps only the low 32 bits, which is enough for the small slot numbers
        // in these tables.
        int slot = new Long(slotNum).intValue();
        int chassisType = getChassisType().value();

        if (chassisType == 1) {
            switch (slot) {
                case 2:
                    pairSlot = 3L;
                    break;
                case 3:
                    pairSlot = 2L;
                    break;
                case 4:
                    pairSlot = 5L;
                    break;
                case 5:
                    pairSlot = 4L;
                    break;
                case 6:
                    pairSlot = 7L;
                    break;
                case 7:
                    pairSlot = 6L;
                    break;
                case 8:
                    pairSlot = 9L;
                    break;
                case 9:
                    pairSlot = 8L;
                    break;
                case 10:
                    pairSlot = -1L;
                    break;
                case 13:
                    pairSlot = -1L;
                    break;
                case 14:
                    pairSlot = 15L;
                    break;
                case 15:
                    pairSlot = 14L;
                    break;
                case 16:
                    pairSlot = 17L;
                    break;
                case 17:
                    pairSlot = 16L;
                    break;
                case 18:
                    pairSlot = 19L;
                    break;
                case 19:
                    pairSlot = 18L;
                    break;
                case 20:
                    pairSlot = 21L;
                    break;
                case 21:
                    pairSlot = 20L;
                    break;
            }
        } else if (chassisType == 2) {
            switch (slot) {
                case 2:
                    pairSlot = 3L;
                    break;
                case 4:
                    pairSlot = 5L;
                    break;
                case 6:
                    pairSlot = -1L;
                    break;
            }
        } else if (chassisType == 3) {
            switch (slot) {
                case 1:
                    pairSlot = 3L;
                    break;
                case 3:
                    pairSlot = 1L;
                    break;
            }
        } else if (chassisType == 4) {
            switch (slot) {
                case 1:
                    pairSlot = 3L;
                    break;
                case 3:
                    pairSlot = 1L;
                    break;
            }
        } else {
            pairSlot = 3L;
        }

        return pairSlot;
    }

    /**
     * Gets the chassis type
     * 
     * @return The chassis type value
     * @throws Exception
     */
    public static AxxEnum getChassisType() throws Exception {
        AxxEnum ret = null;
        // The chassis type is fetched once and cached in a static field until a "ReConnect"
        // notification resets it to null.
        if (mChassisType == null) {
            // Search for the chassis mo on the ME
            ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
            StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
            MOID chassisMoid = null;

            MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:"
                    + helper.getChassisIdx(), null);
            MOIDList mList = mgtService.queryMBeans(searchMoid);
            if ((mList != null) && (mList.size() > 0)) {
                // When several chassis objects match, only the first one returned by the query is
                // used.
                chassisMoid = mList.get(0);
            }

            ret = (AxxEnum) mgtService.getAttribute(chassisMoid, "Type");
            mChassisType = ret;
            return ret;
        }
        return mChassisType;
    }

    public static AxxEnum getNpuType() {
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

        long npuIndex = getNpuIndex();

        MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + npuIndex, null);
        MOIDList mList = mgtService.queryMBeans(searchMoid);
        MOID npu = (!mList.isEmpty() ? mList.get(0) : null);
        // If no module matches, or its name matches none of the checks, the default value 2
        // ("PLUGIN_UNIT") is returned.
        AxxEnum res = new AxxEnum(2, "PLUGIN_UNIT");

        if (npu != null) {
            // The order of these checks matters because they match substrings: "NPU2_ANSI" must be
            // tested before "NPU2", and "NPU3_B", "NPU3_C" and "NPU3_D" before "NPU3"; otherwise
            // the longer names would get the shorter name's value.
            if (npu.toString().contains("NPU1_C")) {
                res.setValue(60);
            } else if (npu.toString().contains("NPU1_D")) {
                res.setValue(87);
            } else if (npu.toString().contains("NPU2_ANSI")) {
                res.setValue(14);
            } else if (npu.toString().contains("NPU2")) {
                res.setValue(13);
            } else if (npu.toString().contains("NPU3_B")) {
                res.setValue(55);
            } else if (npu.toString().contains("NPU3_C")) {
                res.setValue(64);
            } else if (npu.toString().contains("NPU3_D")) {
                res.setValue(83);
            } else if (npu.toString().contains("NPU3")) {
                res.setValue(47);
            } else if (npu.toString().contains("NPU_1001")) {
                res.setValue(90);
            } else if (npu.toString().contains("NPU_1002")) {
                res.setValue(97);
            } else if (npu.toString().contains("NPU_1003")) {
                res.setValue(107);
            } else if (npu.toString().contains("PNM_1001")) {
                res.setValue(110);
            }
        }

        return res;
    }

    public static long getNpuIndex() {
        long npuIndex = -1;
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();

        MOID chassisMoid = getChassisMOID();
        Long slotPosition;

        try {
            slotPosition = (Long) mgtService.getAttribute(chassisMoid, "NPUSlotPosition");
            AxxEnum chassiType = (AxxEnum) mgtService.getAttribute(chassisMoid, "Type");
            // The module index is derived from the chassis "NPUSlotPosition" and "Type"
            // attributes, which are read fresh here rather than taken from the cached chassis
            // type.
            npuIndex = staticSnmpIdxHelper.getModuleIdx(slotPosition, chassiType);
        } catch (MBeanException e) {
            // The MBeanException is wrapped unchecked, so callers of getNpuIndex do not declare
            // it.
            throw new RuntimeException(e);
        }

        return npuIndex;
    }

    public static MOID getChassisMOID() {
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        MOID searchChassisMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:"
                + StaticSnmpIdxHelper.instance().getChassisIdx(), null);

        MOIDList mList = mgtService.queryMBeans(searchChassisMoid);

        // The first chassis returned by the query is used; an empty result list makes this get
        // throw.
        return mList.get(0);
    }

    /**
     * Returns the child objects to the specified Managed Object.
     * 
     * @param context
     *            The Managed Object context
     * @param parent
     *            The specifed parent managed object
     * @return A MOIDList with the objects
     */
    private static MOIDList getChildren(MBeanContext context, MOID parent) {
        // The query walks from the parent over the "parent"/"child" relation and accepts any
        // object class at the far end.
        QueryPathElement[] elts = {new QueryPathElement("*", "parent",
                "child", parent, null), new AnyElement()};
        return context.getManagementServer().queryMBeans(new QueryPath(elts));
    }

    /**
     * Returns the slot string from an mocMoi strin retrieved from an Active
     * Alarm
     * 
     * @param mocMoi
     *            The MOC Meta object retrieved from the Active Alarm
     * @return The slot as a String regardless if it is a pure slot no or a
     *         identification string
     */
    public static String getSlot(String mocMoi) {

        // The slot is looked for in the second "/"-separated field of the string, so "a/slot 3/b"
        // yields "3".
        String part = mocMoi.split("/")[1];
        Matcher matcher = SLOT_FINDER.matcher(part);
        if (!matcher.find()) {
            System.out.println("Can't get slot:" + mocMoi + "," + part);
            return null;
        }
        // The slot is returned as text, exactly as the digits appear.
        return (matcher.group(2));
    }

    public static String resolveEnvVar(final String s) {
        String translation = null;
        StringBuffer buf = new StringBuffer();
        // A token is a %-delimited name of letters, digits, '-', '_' or '.', for example
        // "%HOME_DIR%".
        Pattern pattern = Pattern.compile("(\\%[A-Za-z0-9-_\\.]+%)");
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            String variable = matcher.group();
            DefaultContextStore store = new DefaultContextStore();
            translation = CommandManager.resolveContext(variable, store);
            // A token whose resolution comes back unchanged is not replaced by appendReplacement,
            // so appendTail carries it through as it was.
            if (!translation.equals(variable)) {
                // The translation is quoted so that appendReplacement inserts '$' and '\' literally.
                matcher.appendReplacement(buf, Matcher.quoteReplacement(translation));
            }
        }
        matcher.appendTail(buf);
        String result = buf.toString();
        return result;
    }

    /**
     * Creates an OID based on the moc name/type and an index
     * 
     * @param moc
     *            The type string
     * @param index
     *            The index value
     * @return The object string
     */
    public static String createOID(final String moc, final long index) {
        Long stringIndex = new Long(index);
        String mocIndex = new String(moc + ":" + stringIndex.toString());

        return mocIndex;
    }

    /**
     * Parses the last integer value from an MOID. Ex: MOC:4 will return the
     * value 4.
     * 
     * @param moid
     *            Managed Object Identifier
     * @return The last integer value in the index part or -1 if it does not
     *         exists any value
     */
    public static int getIndex(MOID moid) {
        return getIndex(moid.getObjectId());
    }

    /**
     * Returns the Index part of a MOID object
     * 
     * @param moid
     *            Managed Object Identifier
     * @return The index part of the MOID object (value after moc name)
     */
    public static String getIndexString(MOID moid) {
        return MOIDUtil.getIndexPart(moid);
    }

    /**
     * Returns the sub-index value of an MOID. Sub-index is the index that is
     * separated by a dot. Ex: MOC.1.2
     * 
     * @param moid
     *            Managed Object Identifier
     * @param indexNo
     *            Specified sub-index integer value
     * @return The sub-index of the MOC or -1 if the sub-index does not exists
     */
    public static int getSubIndex(MOID moid, int indexNo) {

        int index = -1;
        String indexStr = getIndexString(moid);
        int idxStartPos = -1;
        int idxStopPos = -1;

        // indexNo 1 takes the text before the first '.', and indexNo 2 the text between the first
        // and second '.'; any other indexNo returns -1. For an index "3.7.1", 1 gives 3 and 2
        // gives 7.
        if (indexNo == 1) {
            idxStopPos = indexStr.indexOf(".");
            index = Integer.parseInt(indexStr.substring(0, idxStopPos));
        } else if (indexNo == 2) {
            idxStartPos = indexStr.indexOf(".") + 1;
            String secondSubStr = indexStr.substring(idxStartPos);
            idxStopPos = secondSubStr.indexOf(".");
            // When there is only one '.', the whole remainder is the second sub-index; for "3.7"
            // that is 7.
            if (idxStopPos == -1) {
                index = Integer.parseInt(secondSubStr);
            } else {
                index = Integer.parseInt(secondSubStr.substring(0, idxStopPos));
            }
        }

        return index;
    }

    /**
     * This follows the same rules as getSubIndex but parses to long, so larger index values fit.
     */
    public static long getMASubIndex(MOID moid, long indexNo) {
        long index = -1;
        String indexStr = getIndexString(moid);
        int idxStartPos = -1;
        int idxStopPos = -1;

        if (indexNo == 1) {
            idxStopPos = indexStr.indexOf(".");
            index = Long.parseLong(indexStr.substring(0, idxStopPos));
        } else if (indexNo == 2) {
            idxStartPos = indexStr.indexOf(".") + 1;
            String secondSubStr = indexStr.substring(idxStartPos);
            idxStopPos = secondSubStr.indexOf(".");
            if (idxStopPos == -1) {
                index = Long.parseLong(secondSubStr);
            } else {
                index = Long.parseLong(secondSubStr.substring(0, idxStopPos));
            }
        }

        return index;
    }

    /**
     * Parses the last integer value from an OID. Ex: MOC:4 will return the
     * value 4.
     * 
     * @param oid
     *            Managed Object Identifier
     * @return The last integer value in the index part or -1 if it does not
     *         exists any value
     */
    public static int getIndex(OID oid) {
        int result = -1;
        String s = oid.toString();
        if (s != null) {
            // The index is the text after the last ':'; for "MOC:4" that is 4. If that text is not
            // a number, -1 is returned.
            int idx = s.lastIndexOf(":");
            if (idx >= 0 && idx < s.length()) {
                try {
                    result = Integer.parseInt(s.substring(idx + 1));
                } catch (NumberFormatException ex) {
                }
            }
        }
        return result;
    }

    public static long getMDIndex(OID oid) {
        long result = -1;
        String s = oid.toString();
        if (s != null) {
            int idx = s.lastIndexOf(":");
            if (idx >= 0 && idx < s.length()) {
                try {
                    // This is the long version of getIndex, and it also returns -1 when there is
                    // no number after the last ':'.
                    result = Long.parseLong(s.substring(idx + 1));
                } catch (NumberFormatException ex) {
                }
            }
        }
        return result;
    }

    /**
     * Parses value from an OID. Ex: MOC:4 will return the value 4.
     * 
     * @param oid
     *            Managed Object Identifier
     * @return String
     */
    public static String getIndexAsString(OID oid) {
        // With no ':' in the identifier, the result is an empty string rather than null.
        String result = new String();
        String s = oid.toString();
        if (s != null) {
            int idx = s.lastIndexOf(":");
            if (idx >= 0 && idx < s.length()) {
                result = s.substring(idx + 1);
            }
        }
        return result;
    }

    public static String replaceAll(String src, String search, String replacement) {
        String work = null;
        int start = 0;

        String result = new String(src);
        start = result.indexOf(search, start);
        while (start >= 0) {
            // An empty search string is found at every position, so it is inserted between each
            // pair of characters and also before the first and after the last.
            work = result.substring(0, start) + replacement + result.substring(start + search.length());
            result = work;
            // Continue after the inserted replacement
            int next = start + replacement.length() + (search.length() == 0 ? 1 : 0);
            start = next > result.length() ? -1 : result.indexOf(search, next);
        }
        return (result);
    }

    public static String asciiStr2Str(String asciiStr) {
        // The input is a dot-separated list of decimal values, one per byte; for example "72.105"
        // gives "Hi". Each value is cut to its low 8 bits, and the bytes are decoded with the
        // platform default charset.
        String[] asciiValueArray = asciiStr.split("\\.");
        int asciiValueArrayLen = asciiValueArray.length;
        byte[] ordinaryStringAscii = new byte[asciiValueArrayLen];
        int index = 0;

        for (int i = 0; i < asciiValueArrayLen; ++i) {
            ordinaryStringAscii[index++] = new Integer(asciiValueArray[i]).byteValue();
        }

        String ordinaryString = new String(ordinaryStringAscii);
        return ordinaryString;
    }

    public static String str2asciiStr(String ordinaryStr) {
        // The string is encoded with the platform default charset. Java bytes are signed, so a
        // byte above 127 is written as a negative number; "Hi" gives "72.105".
        byte[] asciiStrArray = ordinaryStr.getBytes();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < asciiStrArray.length; i++) {
            Byte tmp = asciiStrArray[i];
            if (i > 0) {
                sb.append(".");
            }
            sb.append(tmp.intValue());
        }

        String asciiStr = sb.toString();
        return asciiStr;
    }

    public static MOID getProtectedRauSwitch(MBeanContext context, MOID rau) {
        final String radioUnitId = rau.getObjectId().getId();
        // Only radio units whose id starts with "RAU" or "MINI-LINK 6363" are considered.
        if ((context == null) || (rau == null)
                || (!radioUnitId.startsWith("RAU") && !radioUnitId.startsWith("MINI-LINK 6363"))) {
            return null;
        }

        MOID[] pms = context.getRelationService().getReferencedMBeans(rau, "parent",
                "child", "*");
        // Only the first related object is checked, and it is returned only when its id starts
        // with "SWITCH" or "RLP IF".
        if (pms.length > 0
                && (pms[0].getObjectId().getId().startsWith("SWITCH") || pms[0].getObjectId().getId()
                        .startsWith("RLP IF"))) {
            return pms[0];
        }
        return null;
    }

    /**
     * Sleeps at least the requested time.
     * 
     * @param millis
     *            The number of milliseconds to sleep.
     * @throws InterruptedException
     *             Is thrown if the thread gets interrupted.
     */
    public static void sleepAtLeast(long millis) throws InterruptedException {
        // The wake-up time is fixed before the loop, so a sleep that returns early is followed by
        // another sleep for just the remaining time.
        long sleepUntil = System.currentTimeMillis() + millis;
        long sleepTime = sleepUntil - System.currentTimeMillis();

        while (sleepTime > 0) {
            Thread.sleep(sleepTime);
            // If the clock has already passed sleepUntil, sleepTime is zero or negative and the
            // loop ends.
            sleepTime = sleepUntil - System.currentTimeMillis();
        }
    }

    public static boolean isRemoteSNMPServiceReachable(String ipAddress) {
        // The port comes from the "SNMP.snmpPort" profile property and falls back to 161; it is
        // parsed as an int on every use, so a non-numeric value ends the probe with a
        // NumberFormatException.
        String snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort",
                String.valueOf(161));
        Boolean retval = false;

        DatagramSocket ds = null;
        try {

            ds = new DatagramSocket();

            InetAddress ip = InetAddress.getByName(ipAddress);

            // Set the timeout in milliseconds
            ds.setSoTimeout(3000);

            ds.connect(ip, Integer.parseInt(snmpPort));

            byte[] rec = new byte[1024];

            DatagramPacket receiveDatagramPacket = new DatagramPacket(rec, 0, rec.length);

            ds.send(new DatagramPacket(snmp_hello_packet, snmp_hello_packet.length, ip, Integer.parseInt(snmpPort)));

            // Any reply at all counts as reachable; the contents of the received datagram are
            // never inspected.
            ds.receive(receiveDatagramPacket);

            // This is reached only once a reply datagram has arrived within the timeout.
            retval = true;

        } catch (UnknownHostException e) {
            retval = false;
        } catch (SocketException e) {
            retval = false;
        } catch (IOException e) {
            retval = false;
        } finally {
            // Always release the socket.
            ds.close();
        }

        return retval;
    }

    /**
     * Compares two moi strings.
     * 
     * @param moiA
     * @param moiB
     * @return int
     */
    public static int compareMoi(String moiA, String moiB) {
        // Both strings are split into alternating runs of text and digits. Digit runs are compared
        // as integers, so "Slot 2" sorts before "Slot 10".
        final String DIGITS = "[0-9][0-9]*";
        final String NONDIGITS = "[^0-9][^0-9]*";
        String[] stringsA = moiA.split(DIGITS);
        String[] numbersA = moiA.split(NONDIGITS);
        String[] stringsB = moiB.split(DIGITS);
        String[] numbersB = moiB.split(NONDIGITS);
        String intStrA, intStrB, strA, strB;
        // split leaves an empty first element when the string starts with the delimiter, so a
        // non-empty first numeric part means the string begins with a digit.
        boolean moiAStartsWithInteger = numbersA.length > 0 && numbersA[0].length() != 0;
        boolean moiBStartsWithInteger = numbersB.length > 0 && numbersB[0].length() != 0;

        // If one of MOIs starts with string and other starts with integer,
        // integer 1st.
        if (moiAStartsWithInteger && !moiBStartsWithInteger) {
            return -1;
        } else if (moiBStartsWithInteger && !moiAStartsWithInteger) {
            return 1;
        }

        int result = 0;

        // Find max string array length.
        int maxLength = stringsA.length;
        maxLength = stringsB.length > maxLength ? stringsB.length : maxLength;
        maxLength = numbersA.length > maxLength ? numbersA.length : maxLength;
        maxLength = numbersB.length > maxLength ? numbersB.length : maxLength;

        // Compare either int first and string second if moiAStartsWithInteger
        // == true or string first and int second if moiAStartsWithInteger ==
        // false.
        for (int i = 0; i < maxLength; ++i) {
            if (moiAStartsWithInteger) {
                // For a string that begins with a digit, stringsA[0] is the empty leading piece,
                // so text parts are read from offset i+1.
                intStrA = (numbersA.length > i ? numbersA[i] : "");
                intStrB = (numbersB.length > i ? numbersB[i] : "");
                strA = (stringsA.length > i + 1 ? stringsA[i + 1] : "");
                strB = (stringsB.length > i + 1 ? stringsB[i + 1] : "");
                result = compareMoiSubInt(intStrA, intStrB);
                if (result != 0) {
                    return result;
                }
                result = strA.compareTo(strB);
                if (result != 0) {
                    return result;
                }
            } else {
                // For a string that begins with text, numbersA[0] is the empty leading piece, so
                // digit parts are read from offset i+1.
                intStrA = (numbersA.length > i + 1 ? numbersA[i + 1] : "");
                intStrB = (numbersB.length > i + 1 ? numbersB[i + 1] : "");
                strA = (stringsA.length > i ? stringsA[i] : "");
                strB = (stringsB.length > i ? stringsB[i] : "");
                result = strA.compareTo(strB);
                if (result != 0) {
                    return result;
                }
                result = compareMoiSubInt(intStrA, intStrB);
                if (result != 0) {
                    return result;
                }
            }
        }
        return 0;
    }

    /**
     * This Method is a Helper method used by @compareMoi.
     * 
     * @param intStrA
     *            a String
     * @param intStrB
     *            a String
     * @return a int
     */
    private static int compareMoiSubInt(String intStrA, String intStrB) {

        // A missing part counts as the empty string, which sorts before any digits, so a shorter
        // identifier comes first when the shared parts are equal.
        if (intStrA.length() == 0 || intStrB.length() == 0) {
            return intStrA.compareTo(intStrB);
        }

        // Integer.parseInt throws NumberFormatException on a digit run beyond the int range.
        Integer integerA = Integer.parseInt(intStrA);
        Integer integerB = Integer.parseInt(intStrB);
        return integerA.compareTo(integerB);
    }

    /**
     * checks if the given ipAddress is an <br>
     * IP Address or a a hostname. If its an IP address - returns the same.<br>
     * If a host name - returns the host resolved IP address. <br>
     * 
     * @param ipAddress
     * @return IPAddress
     */
    public static IPAddress convertIPAddress(IPAddress ipAddress) {
        IPAddress result = ipAddress;
        try {
            // A hostname is resolved to its address; if resolution fails, the warning is logged
            // and the input is returned unchanged.
            result = new IPAddress(InetAddress.getByName(ipAddress.toString()).getHostAddress());
        } catch (UnknownHostException e) {
            Logger.getLogger().warn(e);
        }
        return result;
    }

    public static String classNameToAttribute(String className) {
        // Only the part after the last '.' is kept, so "a.b.Chassis" becomes "Chassis".
        return className.contains(".") ? className.substring(className.lastIndexOf('.') + 1) : className;
    }

    /**
     * Looks up a Module Managed Object based on the slot on the current
     * chassis.
     * 
     * @param slotNr
     *            Represents the slot number where the module is expected to be.
     * @return Module Managed Object for a slot by fetching the corresponding
     *         static index for the provided slot
     * @throws Exception
     */
    public static MOID lookupModuleMOID(long slotNr) throws Exception {
        long index = StaticSnmpIdxHelper.instance().getModuleIdx(slotNr, getChassisType());
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID moid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + index, neRID);
        MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(moid);

        // A match is returned only when the query finds exactly one object whose class name is not
        // the generic Module class; any other outcome returns null.
        if ((null != list) && (list.size() == 1)
                && (!"com.ericsson.mlne.im.common.physical.Module".equals(list.get(0).getClassname()))) {
            return list.get(0);
        }

        return null;
    }

    /**
     * check if there is a upgrade in progress
     * 
     * @param slotNr
     *            Represents the slot number where the module is expected to be.
     * @param chassisType
     *            of the ME should be passed.
     * @return boolean : true of false
     */
    public static boolean isUpgrading(long slotNr, AxxEnum chassisType) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID boardTableMoid;
        boolean status;
        Object res;

        long index = StaticSnmpIdxHelper.instance().getModuleIdx(slotNr, chassisType);
        // The status is read from row "<moduleIndex>.1" of the board software table.
        boardTableMoid = new MOID("com.ericsson.mlne.im.common.software.BoardSoftwareTable", "xfSwBoardEntry:" + index
                + ".1", neRID);

        try {
            res = MgtUtil.getInstance().getMgtService().getAttribute(boardTableMoid, "Status");
            // A non-Integer status value counts as not upgrading; only the value 3 counts as
            // upgrading.
            status = (res instanceof Integer) && (((Integer) res).intValue() == 3);

            return status;
        } catch (OperationException e) {
            return false;
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
            return false;
        }
    }

    /**
     * Checks if the su in progress.
     * 
     * @return true, if SU is is progress
     */
    public static boolean isSuProgressing() {
        boolean isSu = false;
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID suStatMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "su_status", neRID);
        AxxEnum status;

        try {
            status = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(suStatMoid, "SuInProgress");
            // Only the value 1 counts as in progress; a read failure is logged and reported as
            // false.
            isSu = (status != null) && (status.value() == 1);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            Logger.getLogger().error("geting SU progressing fails", e);
        }

        return isSu;
    }

    public static AxxEnum getSwGlobalStatus() {
        AxxEnum status;
        MOID neMoid = IMLookup.getMo("com.ericsson.mlne.im.MLNE").getId();
        status = null;

        try {
            status = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "SwGlobalState");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            Logger.getLogger().error("geting SW status fails", e);

            // Unlike the other status reads, a failure here is thrown unchecked rather than turned
            // into a default value.
            throw new RuntimeException("Geting SW status fails, timeout?", e);
        }

        return status;
    }

    public static int getLanSpeed(AxxEnum speed) {
        int intSpeed = 0;

        if (speed != null) {
            // Codes 1, 2, 3, 8 and 9 map to 1000, codes 4 and 5 to 100, codes 6 and 7 to 10, and
            // code 12 to 10000; any other code, or null, returns 0.
            switch (speed.value()) {
                case 1:
                case 2:
                case 3:
                case 8:
                case 9:
                    intSpeed = 1000;
                    break;
                case 4:
                case 5:
                    intSpeed = 100;
                    break;
                case 6:
                case 7:
                    intSpeed = 10;
                    break;
                case 12:
                    intSpeed = 10000;
                    break;
            }
        }

        return intSpeed;
    }

    /**
     * shows error message pop up.
     * 
     * @param appContext
     *            the application context
     * @param title
     *            the title
     * @param errorMessage
     *            the error message
     */
    public static void showErrorMsg(ApplicationContext appContext, String title, String errorMessage) {
        // This check throws an AssertionFailedError for a null context, before the errorMessage is
        // looked at.
        Assert.assertNotNull("Application Context can not be null", appContext);
        // A null message shows no dialog.
        if (null == errorMessage) {
            return;
        }

        appContext.showErrorDialog(title, errorMessage);
    }

    /**
     * 
     * @param notification
     *            the Notification
     * @param handback
     *            the handback object
     */
    public void handleNotification(Notification notification, Object handback) {
        // A reconnect may put the client on a different element, so the cached chassis type is
        // dropped and the next getChassisType call queries it again.
        if (handback != null && handback.toString().equals("ReConnect")) {
            mChassisType = null;
        }
    }

    /**
     * 
     * @param notifications
     *            the list of notifications
     * @param handback
     *            the handback object
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
        // not implemented
    }

    /**
     * Returns the port string from an mocMoi string retrieved from an Active
     * Alarm
     * 
     * @param mocMoi
     *            The MOC Meta object retrieved from the Active Alarm
     * @return The port as a String regardless if it is a pure port no or a
     *         identification string
     */
    public static String getPort(final String mocMoi) {
        String part = null;

        try {
            // The port is expected in the third "/"-separated field; if there is none, the second
            // "."-separated field is tried, and null is returned when neither exists.
            part = mocMoi.split("/")[2];
        } catch (Exception e) {
            try {
                part = mocMoi.split("\\.")[1];
            } catch (Exception e2) {
                return null;
            }
        }

        return part;
    }

    public static void openUrlWithLocalBrowser(String url, ApplicationContext ac) {
        try {
            Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            URI uri = new URI(url);
            // The URL is opened with the platform browser when the Desktop API supports browsing,
            // and with a configured executable otherwise.
            if (desktop != null && (desktop.isSupported(Desktop.Action.BROWSE))) {
                desktop.browse(uri);
            } else {
                failSafeBrowse(uri, JAVADESKTOP_NOT_SUPPORT_NO_DEFAULT_BROWSER);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a malformed URL, ends in an error dialog instead of being
            // thrown.
            ac.showErrorDialog("Html", "Failed to open with local browser.");
        }
    }

    private static void failSafeBrowse(URI uri, String errMsg) throws Exception {
        String configuredBrowserPath = Env.getInstance().getString("browser_path");

        // The "browser_path" setting takes precedence; the default path is used only on Solaris or
        // Linux when nothing is configured.
        if ((configuredBrowserPath == null) && (OSUtil.isSolaris() || OSUtil.isLinux())) {
            configuredBrowserPath = DEFAULT_XUNIX_WEB_BROWSER;
        }
        ProcessBuilder pb = new ProcessBuilder(configuredBrowserPath, uri.toString());
        try {
            pb.start();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns true if the MOID refers to a low slot and false if it refers to
     * a high slot.
     * 
     * @return true or false
     */
    public static boolean isLowSlot(MOID moid) {

        String index = moid.getObjectId().getId();
        // The numeric static index follows the last ':' in the id.
        index = index.substring(index.lastIndexOf(":") + 1);
        long idx = Long.parseLong(index);
        long prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
        boolean isLow = true;

        // Prefix 7 is low for even slot numbers, prefix 6 is always low and prefix 5 is always
        // high; any other prefix defaults to low.
        if (prefix == 7L) {
            isLow = (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2 == 0);
        } else if (prefix == 6L) {
            isLow = true;
        } else if (prefix == 5L) {
            isLow = false;
        }

        return isLow;

    }

}
