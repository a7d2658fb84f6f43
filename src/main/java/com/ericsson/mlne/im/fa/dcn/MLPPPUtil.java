/*
 * Static helpers that locate the ML-PPP or ML6-PPP object belonging to a PPP object. getMlpppMoid
 * reads an AttRef attribute, MLPPP or MLPPP_IPv6, either through the given context's management
 * server or through the MgtUtil singleton. getMLPPPAttribute builds on that lookup to read one
 * attribute from the resolved object. getMlpppMoidFromPppMoid instead scans the SNMP
 * ifInvStackEntry index table and confirms each candidate by its ifDescr. Caught failures are
 * logged and return null.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

public class MLPPPUtil {

    private static final Logger log = Logger.getLogger();
    private static final String INV_STACK_ENTRY = "ifInvStackEntry";

    /**
     * Catches only OperationException and MBeanException. If the attribute is not an AttRef, or is
     * null, the resulting exception propagates to the caller.
     */
    public static MOID getMlpppMoid(MOID pppMoid, boolean isMl6Ppp, MBeanContext context) {
        MOID mLPPP = null;
        String attName = isMl6Ppp ? "MLPPP_IPv6" : "MLPPP";
        try {
            mLPPP = ((AttRef) context.getManagementServer().getAttribute(pppMoid, attName)).getMoid();
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return mLPPP;
    }

    /**
     * Also catches any other Exception, so a null or non-AttRef attribute gives null here too.
     */
    public static MOID getMlpppMoid(MOID pppMoid, boolean isMl6Ppp ) {
        MOID mLPPP = null;
        String attName = isMl6Ppp? "MLPPP_IPv6" : "MLPPP";
        try {
            mLPPP = ((AttRef)MgtUtil.getInstance().getAttribute(pppMoid, attName)).getMoid();
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        } catch(Exception e){
            log.error(e);
        }
        return mLPPP;
    }

    /**
     * Keeps the index part and the resource id: if getIndexPart returns "5", the result's id is
     * "PPP:5".
     */
    public static MOID constructPPPMoid(MOID pppInterfaceMoid) {
        return new MOID("com.ericsson.mlne.im.common.interfaces.PPP", "PPP:" + MOIDUtil.getIndexPart(pppInterfaceMoid),
                pppInterfaceMoid.getResourceId());
    }

    /**
     * Returns null both when the ML-PPP object cannot be resolved and when the read fails, so a
     * null value and a failure look the same to callers.
     */
    public static Object getMLPPPAttribute(MOID pppMoid, String attributeName, boolean isMl6Ppp, MBeanContext context) {
        MOID mLPPP = MLPPPUtil.getMlpppMoid(pppMoid, isMl6Ppp, context);
        Object value = null;
        if (mLPPP != null) {
            try {
                value = context.getManagementServer().getAttribute(mLPPP, attributeName);
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }
        return value;
    }

    public static MOID getMlpppMoidFromPppMoid(boolean isML6PPP, MOID pppMoid, ManagedResource resource,
            MBeanContext context) {
        String pppIndex = MOIDUtil.getIndexPart(pppMoid);
        MOID mlPPP = null;

        String mlpppClassName;
        String mlpppOidPrefix;
        String mlpppDescription;
        if (isML6PPP) {
            mlpppClassName = "com.ericsson.mlne.im.common.interfaces.IPv6PPP";
            mlpppOidPrefix = "ML6-PPP:";
            mlpppDescription = "ML6-PPP";
        } else {
            mlpppClassName = "com.ericsson.mlne.im.common.interfaces.MLPPP";
            mlpppOidPrefix = "MLPPP:";
            mlpppDescription = "ML-PPP";
        }
        // The second dot-separated part of a row index names the ML-PPP interface instance.
        int oidIndex = 1;
        // resource must be an SnmpResource, or the cast throws ClassCastException.
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
        SnmpTable mPPPIfTable = adapter.getIndexTable(INV_STACK_ENTRY, context);

        if (mPPPIfTable != null) {
            for (int i = 0; i < mPPPIfTable.getRowCount(); i++) {
                // Column 0 holds the row index, for example "3.7", which splits into ["3","7"].
                // With pppIndex "3" the row qualifies, and ifDescr.7 is then compared with the
                // description.
                String index = mPPPIfTable.getValueAt(i, 0).toString();

                String[] splitedIndexes = index.split("\\.");

                if (isValidMlpppStackEntry(splitedIndexes, pppIndex)) {

                    if (mlpppDescription.equals(getDescriptionOfMLPPPInstance(splitedIndexes[oidIndex], resource))) {
                        mlPPP = new MOID(mlpppClassName, mlpppOidPrefix + splitedIndexes[oidIndex],
                                pppMoid.getResourceId());
                        // The first row that matches wins, even if later rows would also match.
                        break;
                    }
                }
            }
        }

        return mlPPP;
    }

    private static boolean isValidMlpppStackEntry(String[] splitedIndexes, String pppIndex) {
        // Needs at least two parts, a first part equal to the PPP index, and a second part other
        // than "0", so "3.0" and "3" are both rejected.
        return splitedIndexes.length > 1 && splitedIndexes[0].equals(pppIndex)
                && !splitedIndexes[1].equals("0");
    }

    private static String getDescriptionOfMLPPPInstance(String mlpppInstance, ManagedResource resource) {
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
        // Instance "7" queries "ifDescr.7"; the value is cast to String.
        String oid = "ifDescr." + mlpppInstance;

        return (String) adapter.getAttribute(oid, null);
    }
}
