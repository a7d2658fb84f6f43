/*
 * Base for open actions that need the near-end port of a radio link. `getPort` follows the alarm
 * term's `MMURef` to an MMU, and that MMU's `Radio_Link_Terminal_Far_End` to a terminal. It then
 * lists the terminal's MMU children through the relation service and picks the smallest slot
 * number above 1 from each child's `Moi`. That slot is handed to `InterfaceLauncher` to get the
 * port.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.client.appl.cmd.InterfaceLauncher;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public abstract class AbstractOpenAction extends AxxAction implements
		MLCraftConstants {

	private static final long serialVersionUID = 1L;

	public AbstractOpenAction(String name, String label, String description) {
		super(name, label, description);
	}

	/**
	 * Returns null and does nothing.
	 */
	public AxxResult execute(AxxParam p)
	{
		return null;
	}

	public String getPort(MOID alarmTerm) {
		// Running minimum of slot numbers. It stays 10000 when no child passes the test, and that
		// value is still passed to `getNearPort`.
		long slotPos = 10000;
		String port = null;

		RelationService relationService = MgtUtil.getInstance()
				.getRelationService();
		ManagementServer managementServer = MgtUtil.getInstance()
				.getMgtService();

		try {

			MOID mmu = ((AttRef) MgtUtil.getInstance().getAttribute(alarmTerm,
					"MMURef")).getMoid();
			MOID terminal = ((AttRef) MgtUtil.getInstance().getAttribute(mmu,
					"Radio_Link_Terminal_Far_End")).getMoid();

			RelationResult[] result = relationService.getReferencedMBeans(
					"AXXRelation", "parent", terminal,
					"child", new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 1);

			for (int i = 0; i < result.length; i++) {
				String moi = (String) managementServer.getAttribute(result[i]
						.getMOID(), "Moi");
				// The slot is the second "/" segment of `Moi`. For Moi values "a/4", "b/1" and
				// "c/2", the 1 is rejected and the result is 2.
				if (slotPos > Long.parseLong(moi.split("/")[1])
						&& Long.parseLong(moi.split("/")[1]) > 1) {
					slotPos = Long.parseLong(moi.split("/")[1]);
				}
			}

			port = InterfaceLauncher.getInstance().getNearPort(
					new Long(slotPos));

		} catch (Exception e) {
			// Any failure, such as a missing reference or an unparsable `Moi`, is logged and null
			// is returned.
			Logger.getLogger().error(e.getMessage());
		}

		return port;
	}
}
