/*
 * SMU plug-in module that finds its Radio_Link_Terminal through an MLCCrossRelation search from
 * phys_role to log_role. getMocTermId and isUnitProtected both repeat this search and use only the
 * first terminal found, to label the unit and to decide protection.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.common;

import com.ericsson.mlne.im.common.physical.Module;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SMU extends Module {

    private static final long serialVersionUID = 6496479857200187634L;

    // holds equipmentStatus MOID
    MOID equipmentStatusMoid = null;

    // holds mmuAlarmStatus MOID
    MOID mmuAlarmStatusMoid = null;

    public SMU(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(50, "PLUGIN_UNIT");
    }

    public String getMocTermId() {

        String retStr = getMoc();
        MOID term = null;

        String[] toClasses = { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };

        MOIDList m = searchRelation("MLCCrossRelation", "phys_role", "log_role", toClasses, 5);
        if (!m.isEmpty()) {
            term = m.get(0);

            // When a terminal exists, its Name is appended in parentheses, so Moc "SMU" with
            // terminal "T1" gives "SMU (T1)". If reading Name fails, the error is logged and the
            // result is "SMU ()". With no terminal, only the Moc is returned.
            retStr += " (";
            try {
                retStr += (String) context.getManagementServer().getAttribute(term, "Name");
            } catch (MBeanException e) {
                Logger.getLogger().error(e);
            }
            retStr += ")";
        }
        return retStr;
    }

    @Override
    protected Boolean isUnitProtected() {
        MOID terminalMoid = null;

        String[] toClasses = { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };

        MOIDList m = searchRelation("MLCCrossRelation", "phys_role", "log_role", toClasses, 5);
        if (!m.isEmpty()) {
            terminalMoid = m.get(0);

            // This default stays in place if the lookup throws, and because its value of 0 is not
            // 2, the unit is then reported as protected.
            AxxEnum protection = new AxxEnum(0, "BOOLEAN");
            try {
                protection = (AxxEnum) context.getManagementServer().getAttribute(terminalMoid, "Protection");
            } catch (MBeanException e) {
                Logger.getLogger().error(e);
            } catch (OperationException e) {
                log.error(e);
            }
            // Only a Protection value of 2 means unprotected, and any other value returns true. A
            // unit with no related terminal is always reported as unprotected.
            if (protection.value() == 2) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
