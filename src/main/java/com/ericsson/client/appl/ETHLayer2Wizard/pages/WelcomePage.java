/*
 * Provides the opening page of the Layer 2 wizard, registered under the plugin id WELCOME. The
 * page shows a fixed overview image and starts a background load of element data, choosing the
 * list of classes from the NPU type. loadData creates the loader and clearCake shuts it down if
 * one exists, while also clearing the static Cake cache and the X1Factory state. The page's centre
 * panel is built on the first visit and reused on later ones.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.AsyncLoadingDataService;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.X1;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

@PluginData(id="WELCOME")
public class WelcomePage extends OverviewWorkflowPage implements IWizardLang {

	private JPanel center;
	/**
	 * Static, so the image is fetched once per class load and shared by every instance.
	 */
	private static final ImageIcon overviewImg=ResourceService.getInstance().getImage("overviewlayer2.png");
	private AxxLabel changesLabel=new AxxLabel("$WIZARD.LANG_LAYER2_WELCOME_INSTRUCTION");
	/**
	 * Full list of classes loaded in the background; the reduced list below leaves out RlIme and
	 * RadioLink.
	 */
	private static final Class<?>[] loadBackgroudClazz = {PdhIme.class, RlIme.class, Layer2Connection.class,RadioLink.class, X1.class, AbstractInterfaceConnection.class};
	private static final Class<?>[] loadBackgroudClazzForNPU1001={PdhIme.class,Layer2Connection.class,X1.class,AbstractInterfaceConnection.class};
	/**
	 * Stays null until loadData runs, which is why clearCake checks it before shutting down.
	 */
	private AsyncLoadingDataService asyncService = null;

	public WelcomePage() {
		// Passes the page id, the translated name and instruction, the large icon, the overview
		// image and the help key to the superclass.
		super("WELCOME", tm.getString("$WIZARD.LANG_LAYER2_WELCOME_NAME"), tm.getString("$WIZARD.LANG_LAYER2_WELCOME_INSTRUCTION"), "large/Information.gif", "overviewlayer2.png", "WIZ.L1.Welcome", false);
	}

	/**
	 * Clears the shared Cake and X1Factory state even when loadData never ran; only the loader
	 * shutdown depends on a loader existing.
	 */
	public void clearCake(){
		Cake.clearCake();
		X1Factory.destory();
		if (asyncService != null) {
			asyncService.shutdown();
		}

	}

	protected void loadData(){
		int npuType=Util.getNpuType().value();
		// NPU types without radio links load the reduced class list
		asyncService=new AsyncLoadingDataService(npuType==90 || npuType==97 || npuType==107 || npuType==110?loadBackgroudClazzForNPU1001:loadBackgroudClazz, "getAll");
		asyncService.exec();
	}

	public void pageWillBecomeVisible(){
		super.pageWillBecomeVisible();
		// Builds the panel only on the first visit, so later visits do not add a second copy to
		// the page.
		if (center == null) {
			// GridBagLayout rows are relative, so only the order counts: the overview sits in row
			// 20 and the filler in row 80.
			int y = 20;
			center = new JPanel(new GridBagLayout());
			center.setOpaque(false);
			JPanel overviewPanel = new JPanel(new GridBagLayout());
			overviewPanel.setOpaque(false);
			overviewPanel.add(new AxxLabel("", overviewImg, SwingConstants.LEFT), new GridBagConstraints( 0, y, // x, y
							1, // width
							1, // height
							1, // weightx
							1, // weighty
							GridBagConstraints.NORTHWEST, // anchor
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), // insets
							0, // ipadx
							0)); // ipady
			// A weighty of 0 keeps the overview row from growing, and the insets place it 20
			// pixels down and 70 in.
			center.add(overviewPanel, new GridBagConstraints( 0, y + 0, // x, y
							1, // width
							1, // height
							1, // weightx
							0, // weighty
							GridBagConstraints.NORTHWEST, // anchor
							GridBagConstraints.HORIZONTAL,
							new Insets(20, 70, 0, 0), // insets
							0, // ipadx
							0)); // ipady

			// The filler takes all spare height (weighty 1, BOTH), which pushes the overview to
			// the top of the page.
			center.add(new AxxSpace(), new GridBagConstraints( 0, y + 60, // x, y
							1, // width
							1, // height
							1, // weightx
							1, // weighty
							GridBagConstraints.CENTER, // anchor
							GridBagConstraints.BOTH,
							new Insets(0, 70, 0, 0), // insets
							0, // ipadx
							0)); // ipady
			addCenter(center);
		}
	}

	public void pageWillBecomeInvisible(){
		super.pageWillBecomeInvisible();
	}

	public Icon getIcon(){
		return ResourceService.getInstance().getImage("large/Information.gif");
	}

	public Icon getSmallIcon(){
		return ETHLayer2Engine.infoImg;
	}
}
