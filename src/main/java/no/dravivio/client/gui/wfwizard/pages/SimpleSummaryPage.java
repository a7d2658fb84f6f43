/*
 * Summary page variant that swaps SummaryPage's tabbed pane for a CardLayout, so the summary and
 * progress views share one area and only one shows at a time. getComponent lets the superclass
 * build its scroll panes, empties the center and re-adds the summary scroll pane and a progress
 * panel as named cards. That panel holds the progress scroll pane above a progress bar owned by
 * this page. getStatus and the two show methods switch cards instead of tabs.
 */
package no.dravivio.client.gui.wfwizard.pages;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.EntryBorder;
import no.dravivio.client.gui.wfwizard.WorkflowStatus;
import no.dravivio.common.ICleanUp;

/**
 * Subclasses must implement get() to return a String containing the summary (HTML formatted)
 */
abstract public class SimpleSummaryPage extends SummaryPage implements ICleanUp {
	protected static final String SUMMARY_PAGE = "Summary";
	protected static final String PROGRESS_PAGE = "Progress";

	protected CardLayout cardLayout;
	protected JProgressBar progressBar;

	public String getDescription() {
		return "This step completes the configuration process. Please verfiy that the configuration " +
			"listed in the summary below is the one you want to commit. " +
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

			// removeAll drops what the superclass put in the center, so its two scroll panes can
			// be reused as cards.
			JPanel center = (JPanel)getCenter();
			center.removeAll();
			center.setLayout(cardLayout = new CardLayout());
			htmlScrollPane.setBorder(new EntryBorder());

			JPanel progressPanel = new JPanel(new GridBagLayout());
			progressPanel.setOpaque(false);

			progressScrollPane.setBorder(new EntryBorder());

			// This bar, not the window's status bar, receives progress in getStatus.
			progressBar = new JProgressBar();
			progressPanel.add(progressScrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
			progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			center.add(htmlScrollPane, SUMMARY_PAGE);
			center.add(progressPanel, PROGRESS_PAGE);
		}

		return this.panel;
	}

	public WorkflowStatus getStatus() {
		if (status == null) {
			// The status is created once and reused, writing to the superclass's text area and
			// this page's own bar.
			status = new WorkflowStatus(textArea, progressBar);
		}

		// Each call clears earlier progress text and switches to the progress card on the event
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.setText("");
				showProgressComponent();
			}
		});

		return status;
	}

	protected void showSummaryComponent() {
		// cardLayout exists only after getComponent has run.
		cardLayout.show((JPanel) getCenter(), SUMMARY_PAGE);
	}

	protected void showProgressComponent() {
		// The card switch is queued on the event thread, so this method can be called from any
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cardLayout.show((JPanel) getCenter(), PROGRESS_PAGE);
			}
		});
	}
}
