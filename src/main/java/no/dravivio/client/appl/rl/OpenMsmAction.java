/*
 * Opens the MSM tool for the managed object named in the parameter. execute parses the moid and
 * takes the near IP, near name and access from InterfaceLauncher, with the far IP from the
 * resource id. The slot search follows MMURef to the far-end terminal, lists that terminal's MMU
 * children and maps the lowest qualifying slot to a near port. Any exception in execute is logged
 * and gives ERROR.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.client.appl.cmd.InterfaceLauncher;

import java.util.Properties;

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

/**
 * Launches the MSM tool for a far-end terminal, passing near IP, far IP, port, near name and
 * access.
 */
public class OpenMsmAction extends AbstractOpenAction {

	private static final long serialVersionUID = 1L;

	public OpenMsmAction() {
		super("OpenMSM", "", "");
	}

	public AxxResult execute(AxxParam p) {
		// The cast is outside the try, so a parameter of another type throws ClassCastException to
		// the caller instead of giving ERROR.
		OpenMsmParam param = (OpenMsmParam) p;

		String moidStr = param.moid.value();

		try {
			// StringUtils.isEmpty is true for both null and "", and the caller then gets the same
			// null as after a launch.
			if (StringUtils.isEmpty(moidStr))
				return null;

			MOID moid = MOID.createMOID(moidStr);
			String near_ip = InterfaceLauncher.getInstance().getNearIp(moid);
			String port = getLowestSlotNumberFromFarEndMmu(moid);
			// The far IP is taken from the moid's resource id text.
			String far_ip = moid.getResourceId().toString();
			String near_name = InterfaceLauncher.getInstance().getNeName(moid);
			String access = InterfaceLauncher.getInstance().getMsmAccess(moid);

			Properties params = new Properties();
			// Properties is a Hashtable, so a null near IP, name or access makes put throw, and
			// the catch turns that into ERROR.
			params.put("n_ip", near_ip);
			params.put("f_ip", far_ip);
			// A failed slot search gives a null port, which is skipped here for the same Hashtable
			// reason.
			if (port != null)
				params.put("n_port", port);
			params.put("n_name", near_name);
			params.put("access", access);

			InterfaceLauncher.getInstance().LaunchMSM(params, appContext);

		} catch (Exception e) {
			Logger.getLogger().error(e.getMessage());
			return ERROR;
		}
		return null;
	}

	public static class OpenMsmParam extends AxxParam {
	    public AxxString moid = AxxString.create(null, null, "Managed Object Id");
	}

    /**
     * Picks the lowest slot above 1 from the first Moi field without its leading character, then
     * maps it to a near port. Errors are logged and give null, and 10000 is used when no slot
     * qualifies.
     */
    private String getLowestSlotNumberFromFarEndMmu(MOID alarmTerm) {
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
        	   // For Moi values "x4/1", "x2/7" and "x1/0" the slots are 4, 2 and 1, so slotPos
        	   // becomes 2. A first field that isn't numeric after its first character ends the
        	   // search with a null port.
        	   if (slotPos > Long.parseLong(moi.split("/")[0].substring(1)) && Long.parseLong(moi.split("/")[0].substring(1)) > 1) {
        		   slotPos = Long.parseLong(moi.split("/")[0].substring(1));
        	   }
           }
           port = InterfaceLauncher.getInstance().getNearPort(new Long(slotPos));
        	
        } catch (Exception e) {
        	Logger.getLogger().error(e.getMessage());
        }
    
        return port;
    }
}
