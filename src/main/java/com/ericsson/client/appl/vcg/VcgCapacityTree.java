/*
 * Shows a tree titled TTP Usage, built from the VCGCapacity relation, in which each node gets a
 * green or red LED icon from evaluateNodeCondition. initUI stores the title and relation name in
 * the application context before handing over to the superclass initUI, and getTrueIcon and
 * getFalseIcon supply the two icons.
 */
package com.ericsson.client.appl.vcg;

import javax.swing.ImageIcon;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.GenericTreeWithReplaceableIcons;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Tree model for displaying TTP usage status in tree form. Rules for colors:
 * a VCG TTP is set to green if the value ConfigBusyIngress = 2 and the Ingress
 * connectivity pointer value (ConfigVcgIfIndexIngress) = 0 (not attached to
 * any Ingress VCG). All other nodes are green.
 */
public class VcgCapacityTree extends GenericTreeWithReplaceableIcons {
	private static final Logger log = Logger.getLogger();

	private static final long serialVersionUID = 540492881097968936L;

	private final static int APPLICATION_HEIGHT = 300;

	private final static int APPLICATION_WIDTH = 500;

	public VcgCapacityTree(final ApplicationContext appContext) {
		super(appContext, APPLICATION_HEIGHT, APPLICATION_WIDTH);
	}

	@Override
	protected void initUI() {
		// Both context entries are stored before super.initUI() runs, so the superclass finds the
		// tree name and relation definition already in place.
		appContext.add(GENERIC_TREE_NAME, "TTP Usage");
		appContext.add(GENERIC_TREE_RELATION_DEFINITION, "VCGCapacity");
		super.initUI();
	}

	/**
	 * Returns true (green) for any node whose class is not one of the three VCG TTP info classes.
	 * For those three classes it returns true only when ConfigBusyIngress is 2 and
	 * ConfigVcgIfIndexIngress is 0. For example, busy 2 with index 5 gives false (red).
	 */
	public boolean evaluateNodeCondition(final MOID ttp) {

		Boolean isFree = Boolean.FALSE;

		Integer isBusy = 0;
		Integer ingress = 0;

		if (ttp.getClassname().equals("com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_12Info")
				|| ttp.getClassname().equals("com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_3Info")
				|| ttp.getClassname().equals("com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_4Info")) {
			isBusy = 0;
			ingress = 0;
			// If a read throws, the error is only logged and the affected value stays 0, so a
			// failed ConfigBusyIngress read always yields false.
			try {
				isBusy = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(ttp,
						"ConfigBusyIngress");
				ingress = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(ttp,
						"ConfigVcgIfIndexIngress");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

			if (isBusy == 2 && ingress == 0) {

				isFree = Boolean.TRUE;
			}
		} else {
			isFree = Boolean.TRUE;
		}

		return isFree;
	}

	protected ImageIcon getTrueIcon() {
		return ResourceService.getInstance().getImage("LedGreen.gif");
	}

	protected ImageIcon getFalseIcon() {
		return ResourceService.getInstance().getImage("LedRed.gif");
	}

}
