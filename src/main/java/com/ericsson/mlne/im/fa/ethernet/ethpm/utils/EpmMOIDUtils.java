/*
 * Turns a MOID of a LAN or WAN interface, or of an object under one, into a MOID of another class
 * keyed by the interface's MocMoi attribute. translate resolves the interface MOID, through
 * getInterfaceMOID when the input is not one already, reads MocMoi from the management service and
 * builds the instance name with getClassOID.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.utils;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class EpmMOIDUtils {

    public static final int INF_TYPE_LAN = 1;
    public static final int INF_TYPE_WAN = 2;

    private static final String DOT = ".";

    public static int getInterfaceType(MOID moid) {
        // Matches anywhere in the MOID text, ignoring case, and tests "lan" first, so text holding
        // both gives INF_TYPE_LAN.
        if (moid.toString().toLowerCase().indexOf("lan") != -1) {
            return INF_TYPE_LAN;
        }
        else if (moid.toString().toLowerCase().indexOf("wan") != -1) {
            return INF_TYPE_WAN;
        }
        else {
            throw new IllegalArgumentException("MOID contains interface type that not supported.");
        }
    }

    /**
     * Any failure, including an unsupported interface type, is logged and the input MOID is
     * returned unchanged.
     */
    public static MOID translate(MOID moid, String clzName) {
        MOID result = null;

        try {
            MOID interfaceMOID = isInterfaceMOID(moid) ? moid : getInterfaceMOID(moid);

            String mocMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(interfaceMOID, "MocMoi");
            // Example: clzName "a.b.EthPm" with MocMoi "7" gives instance "EthPm.7", keeping the
            // input's resource id.
            result = new MOID(clzName, getClassOID(clzName) + DOT + mocMoi, moid.getResourceId());
        }
        catch (Exception e) {
            Logger.getLogger().error(e);
        }

        return result == null ? moid : result;
    }

    public static boolean isInterfaceMOID(MOID moid) {
        return moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface")
                || moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface");
    }

    public static String getClassOID(String clzName) {
        // With no dot, lastIndexOf gives -1 and the whole name is returned.
        int lastDotPos = clzName.lastIndexOf(DOT);
        return clzName.substring(lastDotPos + 1);
    }

    public static MOID getInterfaceMOID(MOID moid) {
        MOID interfaceMOID = null;

        int interfaceType = getInterfaceType(moid);

        switch (interfaceType) {
            case INF_TYPE_LAN: {
                interfaceMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + MOIDUtil.getIndexPart(moid),
                        moid.getResourceId());
                break;
            }
            case INF_TYPE_WAN: {
                interfaceMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:" + MOIDUtil.getIndexPart(moid),
                        moid.getResourceId());
                break;
            }
        }

        return interfaceMOID;
    }

}
