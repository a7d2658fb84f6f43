/*
 * Final wizard page that shows an HTML summary of the pending configuration and, during saving,
 * the progress messages. getComponent builds, once, a two-tab pane with "Summary" at index 0 and
 * "Progress" at index 1, which the show methods select by index. Each time the page becomes
 * visible, the summary is fetched with get("SUMMARY") on a low-priority OpThread and handed to the
 * HTML view on the event thread. getStatus returns a shared WorkflowStatus that writes to the
 * progress text area and switches to that tab. cleanUp stops the thread.
 */
package no.dravivio.client.gui.wfwizard.pages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AxxHtml;
import no.dravivio.client.gui.AxxTextArea;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.TabbedPaneUI;
import no.dravivio.client.gui.wfwizard.ActivityPage;
import no.dravivio.client.gui.wfwizard.WorkflowPage;
import no.dravivio.client.gui.wfwizard.WorkflowStatus;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.resource.ResourceService;

/**
 * Subclasses must implement get() to return a String containing the summary (HTML formatted)
 */
abstract public class SummaryPage extends WorkflowPage implements ICleanUp {

	public static final String ID = "SUMMARY";

	protected AxxHtml html;
	protected JTabbedPane pane;
	protected AxxTextArea textArea;
	protected WorkflowStatus status;
	protected OpThread opThread;
	protected JScrollPane htmlScrollPane;
	protected JScrollPane progressScrollPane;

	public String getId() {
		return ID;
	}

	public Icon getIcon() {
		return ResourceService.getInstance().getImage("large/Report.gif");
	}

	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("tiny/Report.gif");
	}

	public String getName() {
		return "Summary";
	}

	public String getDescription() {
		return "This step completes the configuration process. Please verify that the configuration listed in the summary " +
			"below is the one you want to commit. If necessary, you can go back to any of the previous steps and make " +
			"changes. Note that only edited attributes will be processed and shown in the summary.\n\n" +
			"Press Save to set this configuration on the selected network element.";
	}

	/**
	 * Create the upper panel of the page.
	 *
	 * @return the page content
	 */
	public Component getComponent() {
		if (panel == null) {
			super.getComponent();

			JPanel center = new JPanel(new GridBagLayout());
			center.setOpaque(false);
			pane = new JTabbedPane();
			html = new AxxHtml();
			html.setOverrideFont(true);
			textArea = new AxxTextArea();
			textArea.setEditable(false);
			textArea.setLineWrap(true);

			htmlScrollPane = new JScrollPane(html);
			pane.add("Summary", htmlScrollPane);
			htmlScrollPane.setBorder(null);
			// The vertical scroll bar is shown even when the summary fits.
			htmlScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			progressScrollPane = new JScrollPane(textArea);
			progressScrollPane.setBorder(null);

			// The small preferred size keeps long summary text from enlarging the page, and the
			// scroll panes handle the overflow.
			center.setPreferredSize(new Dimension(50, 50));

			pane.add("Progress", progressScrollPane);
			pane.setBackground(Color.white);
			pane.setUI(new TabbedPaneUI(AxxFormBorder.BORDER_COLOR, ActivityPage.BACKGROUND));

			center.add(pane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			addCenter(center);
		}

		return this.panel;
	}

	/**
	 * Get the status that shows progress messages in the progress component,
	 * and switch to that component.
	 */
	public WorkflowStatus getStatus() {
		if (status == null) {
			// Created once. It takes the progress bar from the window's status bar at index 1, so
			// textArea must already be in a DesktopWindow.
			DesktopWindow app = DesktopWindow.getDesktopWindow(textArea);
			status = new WorkflowStatus(textArea, (JProgressBar)app.getStatusbar().getComponent(1));
		}

		// Every call clears the previous run's messages before the progress tab is shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.setText("");
				showProgressComponent();
			}
		});

		return status;
	}

	public void pageWillBecomeVisible() {
		super.pageWillBecomeVisible();

		// Created lazily here, and created again after cleanUp has nulled it.
		if (opThread == null) {
			opThread = new OpThread(getClass().getName(), Thread.MIN_PRIORITY);
			opThread.start();
		}

		// A null summary leaves this placeholder in place.
		html.setText("Please wait while loading summary...");
		opThread.addOp(new Operation() {
			public Object execute() {
				final Object value = get("SUMMARY");

				if (value != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							html.setText(value.toString());
							// Moves the caret to 0 so the view starts at the top of the new
							// summary.
							html.setCaretPosition(0);
						}
					});
				}
				return null;
			}
		});

		// The first showing opens the summary tab. Once the page is cached, the tab the user last
		// saw stays selected.
		if (!isCached())
			showSummaryComponent();
	}

	public void cleanUp() {
		if (opThread != null) {
			opThread.endThread();
			// Nulling the thread lets pageWillBecomeVisible start a fresh one if the page is shown
			// again.
			opThread = null;
		}
	}

	protected void showSummaryComponent() {
		pane.setSelectedIndex(0);
	}

	protected void showProgressComponent() {
		pane.setSelectedIndex(1);
	}
}
