/*
 * Provides static checks that run against a selection of managed objects before a form is used,
 * each returning false after showing a translated error dialog. check4Form runs the repair check
 * first and the software upgrade check second, and stops at the first failure. Only when both pass
 * does it clear the entity cache for the first entry's resource.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public abstract class CallbackUtility {
    private static Logger log = Logger.getLogger();

    /**
     * Returns the attribute list of the first entry whose MOID class name equals classname
     * exactly, or null when no entry matches or the array is empty.
     */
    public static AttributeList getAttributeListOfCurrentForm(
            ApplicationContext appContext, MoAttributeList[] list,
            String classname) {
        AttributeList attributes = null;
        for (int i = 0; i < list.length; i++) {
            if (list[i].getMOID().getClassname().equals(classname)) {
                attributes = list[i].getAttributeList();
                break;
            }
        }
        return attributes;
    }

    public static boolean check4Form(ApplicationContext appContext,
            MoAttributeList[] list) {
        if (!checkInRepair(appContext, list)) {
            return false;
        }
        if (!check4SwUpgrade(appContext, list)) {
            return false;
        }
        // The cache is cleared only after both checks pass, so a rejected form leaves the cache as
        // it was.
        clearSnmpCache(appContext, list);
        return true;
    }
    
    public static boolean check4SwUpgrade(ApplicationContext appContext,
            MoAttributeList[] list) {
        // An empty selection passes without any query.
        if (list.length > 0) {
            // in case of multi-selection, all entities should have same root moid.
            MOID suStatMoid = new MOID(
                    "com.ericsson.mlne.im.barebone.misc.SU_Status", "su_status", list[0].getResourceId());
            try {
                AxxEnum status = (AxxEnum) MgtUtil.getInstance().getMgtService()
                        .getAttribute(suStatMoid, "SuInProgress");
                // A status value of 1 blocks the form.
                if (status.value() == 1) {                    
                    TranslationManager tm = TranslationManager.getInstance();
                    appContext.showErrorDialog(tm.getString("$MLCraftCommon.SU_IN_PROGRESS"));
                    return false;
                }
            } catch (MBeanException e) {
                // Read errors are logged and treated as a pass, so a failed status lookup never
                // blocks the form.
                log.error(e);
                return true;
            } catch (OperationException e) {
                log.error(e);
                return true;
            }
        } 
        return true;
    }
    
    public static boolean checkInRepair(ApplicationContext appContext,
            MoAttributeList[] list) {
        for (int i = 0; i < list.length; i++) {
            // Defaults to false, so an entry that is neither a Module nor an Interface, or whose
            // read throws, passes this check.
            Boolean inRepair = new Boolean(false);
            try {
                if (MgtUtil.getInstance().getMgtService()
                        .isInstanceOf(list[i].getMOID(),
                                "com.ericsson.mlne.im.common.physical.Module")) {

                    inRepair = (Boolean) MgtUtil.getInstance().getMgtService()
                            .getAttribute(list[i].getMOID(), "UnitInRepair");               
                }
                else if (MgtUtil.getInstance().getMgtService()
                        .isInstanceOf(list[i].getMOID(),
                                "com.ericsson.mlne.im.common.interfaces.Interface")){
                    inRepair = (Boolean) MgtUtil.getInstance().getMgtService()
                            .getAttribute(list[i].getMOID(), "IfInRepair");                
                }
            } catch (OperationException e) {
                log.error(e.toString());
            } catch (MBeanException e) {
                log.error(e.toString());
            }

            // The first entry found in repair stops the loop, and later entries are not checked.
            if (inRepair) {
                TranslationManager tm = TranslationManager.getInstance();
                appContext.showErrorDialog(tm
                        .getString("$MLCraftCommon.BOARD_IN_REPAIR_ERROR"));
                return false;
            }
        }

        return true;
    }

    public static void clearSnmpCache(ApplicationContext appContext,
            MoAttributeList[] list) {
        // With an empty selection nothing is cleared, and a null cache for the resource is
        // skipped.
        if (list.length > 0) {
            MLNE_EntityCacheIf cacheIf = MLNE_EntityCache
                    .instance(list[0].getResourceId());
            if (cacheIf != null) {
                cacheIf.clear();
            }
        }
    }
}
