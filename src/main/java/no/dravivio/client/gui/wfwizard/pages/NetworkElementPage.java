/*
 * Wizard page that lets the user pick a network element, or uses the one stored in Env under
 * "EQUIPMENT.MOID" when the "clients.preventNESelection" setting is on, and then shows that
 * element's configuration report. getComponent builds the panel once, with an optional combo box
 * filled from the component list, and starts a low-priority OpThread. Picking an element, or the
 * first showing with selection prevented, goes through setMOID. setMOID publishes the MOID to the
 * application context, sets wait cursors and queues an operation that stores the element under
 * "NE" and loads "NE_CONFIG" into the HTML report. setMOID relies on report and opThread from
 * getComponent and on app from pageWillBecomeVisible.
 */
package no.dravivio.client.gui.wfwizard.pages;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxGroupLabel;
import no.dravivio.client.gui.AxxHtml;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.ne.AxxNeComboBox;
import no.dravivio.client.gui.wfwizard.WorkflowPage;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;

public class NetworkElementPage extends WorkflowPage implements ICleanUp {

	public static final String ID = "SELECT_NETWORK_ELEMENT";

	/**
	 * Stays null when selection is prevented, which cleanUp and getComponent check before use.
	 */
	AxxNeComboBox combo;
	private AxxHtml report; // when a module is selected, display config info
	private OpThread opThread;
	private AxxGroupLabel configTitle;
	/**
	 * The constructor replaces id. title is the heading shown above the report and can be changed
	 * through setConfigurationTitle.
	 */
	private String title = "Current Configuration", id = "unmapped";
	/**
	 * Set on each showing of the page and used by setMOID to switch the window cursor.
	 */
	private DesktopWindow app;

	private static Logger log = Logger.getLogger();

	/**
	 * Create a new page.
	 */
	public NetworkElementPage(String supportedNeId) {
		// Passed to getSupportedNEs to decide which elements the combo box offers.
		id = supportedNeId;
	}

	public String getId() {
		return ID;
	}

	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("tiny/NetworkElement.gif");
	}

	public String getName() {
		return "Network Element";
	}

	public Icon getIcon() {
		return ResourceService.getInstance().getImage("large/NetworkElement.gif");
	}

	public String getDescription() {
		// The same Env flag that hides the combo box picks the matching description.
		if (!Env.getInstance().getBoolean("clients.preventNESelection")) {
			return "This step allows you to select the network element you want to configure. " +
				"General information about the selected network element is shown in the 'Selected Network Element' box " +
				"to the left during the configuration process.";
		} else
			return "This step lists the current configuration of the network element. General " +
				"information about the network element is shown in the 'Selected Network Element' box to the left " +
				"during the configuration process";
	}

	/**
	 * Create the upper panel of the page.
	 *
	 * @return the page content
	 */
	public Component getComponent() {
		// The page is built only once, and later calls return the cached panel.
		if (panel == null) {
			super.getComponent();
			JPanel panel = new JPanel(new GridBagLayout());

			if (!Env.getInstance().getBoolean("clients.preventNESelection")) {
				// getSupportedNEs returns null if the component lookup failed.
				combo = new AxxNeComboBox(null, getSupportedNEs(id));

				JLabel label = new JLabel("Selected Network Element");
				panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 5), 0, 0));
				panel.add(combo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
			}

			configTitle = new AxxGroupLabel(title);
			report = new AxxHtml();

			AxxScrollPane scrollPane = new AxxScrollPane(report);
			scrollPane.setBorder(new AxxFormBorder());

			// Row 0 holds the label and the combo box when present. The title spans both columns
			// of row 1.
			panel.add(configTitle, new GridBagConstraints(
				0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));

			// The only row with weighty 1, so the report takes all remaining height.
			panel.add(scrollPane, new GridBagConstraints(
				0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

			panel.setOpaque(false);
			addCenter(panel);

			if (combo != null) {
				// Clearing the selection before the listener is added means this reset does not
				// call setMOID, and no element is active until the user chooses one.
				combo.setSelectedItem(null);
				combo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MOID m = combo.getSelectedNE();
						setMOID(m);
					}
				});
			}

			// Named by the page id and started once. setMOID queues report generation here so it
			// runs off the event thread.
			opThread = new OpThread(getId(), Thread.MIN_PRIORITY);
			opThread.start();
		}

		return this.panel;
	}

	public void pageWillBecomeVisible() {
		super.pageWillBecomeVisible();

		app = getApplicationContext().getDesktopWindow();

		// With selection prevented, the stored equipment MOID is applied only on the first
		// showing. setCached(true) keeps later visits from regenerating the report.
		if (Env.getInstance().getBoolean("clients.preventNESelection") && !isCached()) {
			setMOID((MOID)Env.getInstance().getObject("EQUIPMENT.MOID"));
			setCached(true);
		}
	}

	private void setMOID(final MOID moid) {
		ApplicationContext appContext = getApplicationContext();

		if (appContext != null) {
			// Runs even for a null MOID, so clearing the combo box also clears the active element.
			// Only a non-null MOID starts a report.
			appContext.setActive(MOID.class, moid);
		}

		if (moid != null) {
			report.setText("Please wait while generating report...");
			app.setCursor(Cursor.WAIT_CURSOR);
			report.setCursor(app.getWorkingCursor());

			// Drops the pending report before queueing the new one, so fast successive selections
			// end with the latest element.
			opThread.cancelCurrent(false);
			opThread.addOp(new Operation() {
				public Object execute() {
					try {
						long startTime = System.currentTimeMillis();
						log.debug("Time:"+(0)+" - Set NE - "+moid);
						set("NE", moid);
						long time = System.currentTimeMillis();
						log.debug("Time:"+(time-startTime)+" - Get report - "+moid);

						String rep = (String)get("NE_CONFIG");
						time = System.currentTimeMillis();
						log.debug("Time:"+(time-startTime)+" - Update GUI - "+moid);
						report.setText(rep);
						time = System.currentTimeMillis();
						log.debug("Time:"+(time-startTime)+" - Finished - "+moid);
					} catch(Throwable t) {
						log.warn("Failed to load summary", t);
						return null;
					} finally {
						// The finally block restores both cursors on the event thread, whether the
						// report succeeded or failed.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								app.setCursor(null);
								report.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						});
					}
					return null;
				}
			});
		}
	}

	public void cleanUp() {
		// Each resource is checked because getComponent may never have run, or the combo box may
		// not exist.
		if (opThread != null) opThread.endThread();
		if (combo != null) combo.cleanUp();
	}

	protected void setConfigurationTitle(String title) {
		// The title is kept so a later getComponent uses it, and the label is updated if it is
		// already built.
		this.title = title;
		if (configTitle != null) configTitle.setText(title);
	}

	protected String[] getSupportedNEs(String id) {
		// Any Throwable from the component list is logged, and the method returns null instead of
		// throwing.
		try {
			ComponentList cmpList = ComponentListImpl.getInstance();
			Set cmpIds = cmpList.getComponentNames("NE", "Wizards", 1, id);

			return cmpList.setToArray(cmpIds);
		} catch (Throwable t) {
			log.error("Unable to get list of supported network elements", t);
		}

		return null;
	}
}
