/*
 * Launches MLEA for an element given by its moid string. `execute` gathers the element's `TermID`,
 * near IP, NE name and near port into `Properties` and passes them to
 * `InterfaceLauncher.LaunchMLEA` with the action's application context. `getPort` works like the
 * base open action's port lookup. It reads the slot from the first `Moi` segment without its first
 * character.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.client.appl.cmd.InterfaceLauncher;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.Properties;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

import org.apache.commons.lang.StringUtils;

public class OpenMLEAAction extends AxxAction implements MLCraftConstants {
    private static final long serialVersionUID = 1L;

    public OpenMLEAAction() {
        super("OpenMLEA", null, null);
    }

    /**
     * Carries the moid string that `execute` parses.
     */
    public static class LaunchParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object ID");
    }

    public AxxResult execute(AxxParam param) {
        LaunchParam p = (LaunchParam) param;

        String moidStr = p.moid.value();
        try {
            // An empty or null moid launches nothing and returns null, as a launch does; a failed
            // lookup or launch returns ERROR.
            if (StringUtils.isEmpty(moidStr)) return null;
            MOID moid = MOID.createMOID(moidStr);
            // A null `TermID` is simply omitted from the properties.
            String termid = (String) MgtUtil.getInstance().getAttribute(moid, "TermID");
            String port = getPort(moid);
            Properties params = new Properties();
            if (termid != null) params.put("n_id", termid);
            // `Properties` rejects null values with a NullPointerException, so a null IP or name
            // ends in the catch and returns ERROR.
            params.put("n_ip", InterfaceLauncher.getInstance().getNearIp(moid));
            params.put("n_name", InterfaceLauncher.getInstance().getNeName(moid));
            // The port may be null when the lookup fails; it is then left out of Properties.
            if (port != null) params.put("n_port", port);

            // Receives the collected properties together with this action's application context.
            InterfaceLauncher.getInstance().LaunchMLEA(params, appContext);
        } catch (Exception e) {
            Logger.getLogger().error(e.getMessage());
            return ERROR;
        }
        return null;
    }

    private String getPort(MOID alarmTerm) {
        // Running minimum of slot numbers. It stays 10000 when no child passes the test, and that
        // value is still passed to `getNearPort`.
        long slotPos = 10000;
        String port = null;

        RelationService relationService = MgtUtil.getInstance().getRelationService();
        ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
        try {
            MOID mmu = ((AttRef) MgtUtil.getInstance().getAttribute(alarmTerm, "MMURef")).getMoid();
            MOID terminal = ((AttRef) MgtUtil.getInstance().getAttribute(mmu, "Radio_Link_Terminal_Far_End")).getMoid();
            RelationResult[] result = relationService.getReferencedMBeans("AXXRelation", "parent", terminal, "child", new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 1);

            for (int i = 0; i < result.length; i++) {
                String moi = (String) managementServer.getAttribute(result[i].getMOID(), "Moi");
                // The slot is the first "/" segment with its first character dropped. For a `Moi`
                // of "s2/1", "s2" becomes "2", which gives 2. Values of 1 or below are rejected.
                if (slotPos > Long.parseLong(moi.split("/")[0].substring(1)) && Long.parseLong(moi.split("/")[0].substring(1)) > 1) {
                    slotPos = Long.parseLong(moi.split("/")[0].substring(1));
                }
            }
            port = InterfaceLauncher.getInstance().getNearPort(new Long(slotPos));
        } catch (Exception e) {
            // Any failure is logged and null is returned, which `execute` then leaves out of the
            // properties.
            Logger.getLogger().error(e.getMessage());
        }
        return port;
    }
}
