/*
 * Reports software-upgrade status for a node: product number, release revision, admin and oper
 * status, and SBL type for the active and the passive release, plus an in-progress flag. The
 * ActiveReleaseIdx attribute picks which of two su_status instances, 1 or 2, is active; the other
 * one is passive. Each getter re-reads that index and then reads its attribute from the chosen
 * instance. getSuInProgress combines the passive release's oper status with the ModuleOperStatus
 * column of the load module table.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

/**
 * This class is responsible for the su_status. It provides the status of the active and passive releases and whether
 * a software upgrade is in progress.
 */
public class SU_Status extends MrBean
{
    private static final long serialVersionUID = 1L;

    private static final String ACTIVE_PROD_NO_ATTR = "ActiveProdNo";
    private static final String ACTIVE_REL_REV_ATTR = "ActiveRelRev";
    private static final String ACTIVE_ADMIN_STATUS_ATTR = "ActiveAdminStatus";
    private static final String ACTIVE_OPER_STATUS_ATTR = "ActiveOperStatus";
    private static final String ACTIVE_SBL_TYPE_ATTR = "ActiveSblType";
    private static final String PASSIVE_PROD_NO_ATTR = "PassiveProdNo";
    private static final String PASSIVE_REL_REV_ATTR = "PassiveRelRev";
    private static final String PASSIVE_ADMIN_STATUS_ATTR = "PassiveAdminStatus";
    private static final String PASSIVE_OPER_STATUS_ATTR = "PassiveOperStatus";
    private static final String PASSIVE_SBL_TYPE_ATTR = "PassiveSblType";
    private static final String ACTIVE_REL_ATTR = "ActiveReleaseIdx";

    /**
     * Oper status codes shared by both checks. The baseline check also accepts 5 and anything from
     * 50 up, while the module check accepts only 2 to 4.
     */
    private static final int SU_UPGRADE_FINISHED = 3;
    private static final int SU_UPGRADE_STARTED = 2;
    private static final int SU_UPGRADE_TESTED = 4;
    private static final int SU_UPGRADE_FAILED = 5;

    private static final String MODULE_OPER_STATUS_ATTR = "ModuleOperStatus";
    private static final String LOAD_MODULES_ATTR = "LoadModuleTable";

    public SU_Status(MBeanInfo info)
    {
        super(info);
    }

    /**
     * If either baseline or module upgrade is in progress, then upgrade is in progress; else upgrade is not in
     * progress. The baseline upgrade is not checked for MLCS, MLCN and POD nodes.
     */
    public AxxEnum getSuInProgress()
    {
        boolean suInProgress = false;

        // The NE's class name must match one of the three names exactly for the baseline check to
        // be skipped.
        MOID neMOID = IMUtil.getInstance().getNe(moid);
        if (neMOID.getClassname().compareTo("com.ericsson.mlcs.im.MLCS") != 0
                && neMOID.getClassname().compareTo("com.ericsson.mlcn.im.MLCN") != 0
                && neMOID.getClassname().compareTo("com.ericsson.pod.im.POD")!= 0)
        {
            // The passive release carries the baseline state. For example, passive oper status 5
            // sets the flag and the module table is never read, while status 1 falls through to
            // the module scan.
            int baseLineUpgradeOper = getPassiveOperStatus().intValue();
            if (baseLineUpgradeInProgress(baseLineUpgradeOper))
            {
                suInProgress = true;
            }
        }
        if (!suInProgress)
        {
            TableRef loadModulesRef = (TableRef) getAttribute(LOAD_MODULES_ATTR);
            try
            {
                // A proxy to the load module table MBean lets its rows be iterated. If the proxy
                // class cannot be loaded, the warning is logged and the flag stays false.
                AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(),
                        context.getManagementServer());
                String[] cols = { MODULE_OPER_STATUS_ATTR };
                AxxIterator<?> iter = entries.getRowIterator(cols);
                while (iter.hasNext())
                {
                    // Rows arrive one at a time, each as an attribute list holding only the
                    // requested column. The scan stops at the first module with status 2, 3 or 4,
                    // so a module at status 5 does not count.
                    Object[] row = iter.next_n(1);
                    if (row.length > 0)
                    {
                        MoAttributeList atts = (MoAttributeList) row[0];
                        Attribute attr = atts.getAttribute(MODULE_OPER_STATUS_ATTR);
                        int moduleUpgradeOper = attr.getIntValue();
                        if (moduleUpgradeInProgress(moduleUpgradeOper))
                        {
                            suInProgress = true;
                            break;
                        }
                    }
                }
            }
            catch (ClassNotFoundException e)
            {
                Logger.getLogger().warn(e);
            }
        }
        // Encodes the flag as a BOOLEAN enum: 1 for in progress, 0 otherwise.
        return suInProgress ? new AxxEnum(1, "BOOLEAN") : new AxxEnum(0, "BOOLEAN");
    }

    public String getActiveProdNo()
    {
        return (String) resourceGetAttribute(getActiveMOID(), ACTIVE_PROD_NO_ATTR);
    }

    public String getActiveRelRev()
    {
        return (String) resourceGetAttribute(getActiveMOID(), ACTIVE_REL_REV_ATTR);
    }

    public Integer getActiveAdminStatus()
    {
        return (Integer) resourceGetAttribute(getActiveMOID(), ACTIVE_ADMIN_STATUS_ATTR);
    }

    public Integer getActiveOperStatus()
    {
        return (Integer) resourceGetAttribute(getActiveMOID(), ACTIVE_OPER_STATUS_ATTR);
    }

    public AxxEnum getActiveSblType()
    {
        Integer actSblType = (Integer) resourceGetAttribute(getActiveMOID(), ACTIVE_SBL_TYPE_ATTR);
        // Wraps the raw integer in an SBL_TYPE enum; getPassiveSblType does the same for the
        // passive release.
        AxxEnum sblType = new AxxEnum(actSblType.intValue(), "SBL_TYPE");
        return sblType;
    }

    public String getPassiveProdNo()
    {
        return (String) resourceGetAttribute(getPassiveMOID(), PASSIVE_PROD_NO_ATTR);
    }

    public String getPassiveRelRev()
    {
        return (String) resourceGetAttribute(getPassiveMOID(), PASSIVE_REL_REV_ATTR);
    }

    public Integer getPassiveAdminStatus()
    {
        return (Integer) resourceGetAttribute(getPassiveMOID(), PASSIVE_ADMIN_STATUS_ATTR);
    }

    public Integer getPassiveOperStatus()
    {
        return (Integer) resourceGetAttribute(getPassiveMOID(), PASSIVE_OPER_STATUS_ATTR);
    }

    public AxxEnum getPassiveSblType()
    {
        Integer passSblType = (Integer) resourceGetAttribute(getPassiveMOID(), PASSIVE_SBL_TYPE_ATTR);
        AxxEnum sblType = new AxxEnum(passSblType.intValue(), "SBL_TYPE");
        return sblType;
    }

    private MOID getActiveMOID()
    {
        Integer activeRel = (Integer) resourceGetAttribute(moid, ACTIVE_REL_ATTR);
        // Keeps this bean's class name and resource id and swaps the instance for su_status:N,
        // where N is the active release index. For example, index 2 gives su_status:2.
        MOID activeMoid = new MOID(moid.getClassname(), "su_status:" + activeRel.intValue(), moid.getResourceId());
        return activeMoid;
    }

    private MOID getPassiveMOID()
    {
        Integer activeRel = (Integer) resourceGetAttribute(moid, ACTIVE_REL_ATTR);
        // Passive is the other slot. Active 1 gives passive 2, and any other active index,
        // including 2, gives passive 1.
        int passiveIdx = 1;
        if (activeRel.intValue() == 1)
        {
            passiveIdx = 2;
        }
        MOID passiveMoid = new MOID(moid.getClassname(), "su_status:" + passiveIdx, moid.getResourceId());
        return passiveMoid;
    }

    /**
     * A baseline upgrade is in progress when the operation status is one of: 2 si_upgrade_started,
     * 3 si_upgrade_finished, 4 si_upgrade_tested, 5 si_upgrade_failed, or 50 and above.
     * 
     * @param operStatus
     *            OperatorStatus of su_status contains values ( e.g. ActiveOperStatus )
     * @return returns true if a baseline upgrade is in progress else returns false.
     */
    private boolean baseLineUpgradeInProgress(int operStatus)
    {
        return (operStatus == SU_UPGRADE_STARTED || operStatus == SU_UPGRADE_FINISHED
                || operStatus == SU_UPGRADE_TESTED || operStatus == SU_UPGRADE_FAILED || operStatus >= 50);
    }

    /**
     * A module upgrade is in progress when the moduleOperStatus value is one of: 2 si_upgrade_started,
     * 3 si_upgrade_finished, 4 si_upgrade_tested.
     * 
     * @param operStatus
     *            OperatorStatus of load_module contains values (e.g. moduleOperStatus)
     * @return returns true if a module upgrade is in progress else returns false.
     */
    private boolean moduleUpgradeInProgress(int operStatus)
    {
        return (operStatus == SU_UPGRADE_STARTED || operStatus == SU_UPGRADE_FINISHED || operStatus == SU_UPGRADE_TESTED);
    }
}
