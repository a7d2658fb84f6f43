/*
 * Mounts or unmounts an Alarm Processing Circuit through the Fault Management service. The mount
 * or unmount value names the APC in a MOID of type no.dravivio.bs.fm.apc.APC under
 * FaultManagerMBean.RID, and a proxy for it creates or deletes the management relations. mount is
 * checked first, so when both are set only the mount runs. When both are empty nothing happens,
 * and the result is always null.
 */
package no.dravivio.client.appl.fm;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.bs.fm.apc.APCMBean;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class FMAction extends AxxAction {
    public FMAction() {
        super("Op", "Op","Executes an operation against the Fault Management Service");
    }

    public AxxResult execute(AxxParam params) {
        // params must be a MgtParam. Any other AxxParam fails here with a ClassCastException.
        MgtParam p = (MgtParam)params;
        String mount = p.mount.value();
        String unmount = p.unmount.value();

        if (!mount.equals("")) {
            MOID apcMoid = new MOID("no.dravivio.bs.fm.apc.APC", mount, FaultManagerMBean.RID);

            APCMBean apc = (APCMBean)BSLookup.createProxy(apcMoid);
            apc.createManagementRelations();
        } else if (!unmount.equals("")) {
            MOID apcMoid = new MOID("no.dravivio.bs.fm.apc.APC", unmount, FaultManagerMBean.RID);

            APCMBean apc = (APCMBean)BSLookup.createProxy(apcMoid);
            apc.deleteManagementRelations();
        }
        return null;
    }

    public static class MgtParam extends AxxParam{
        public AxxString mount = AxxString.create("", null, "Mounts an Alarm Processing Circuit");
        public AxxString unmount = AxxString.create("", null, "Unmounts an Alarm Processing Circuit");
    }
}
