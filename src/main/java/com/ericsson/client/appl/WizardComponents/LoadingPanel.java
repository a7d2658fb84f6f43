package com.ericsson.client.appl.WizardComponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <code>LoadingPanel</code> is a loading panel for lazy loaded wizard steps.
 */
public class LoadingPanel extends JPanel {

	private static final long serialVersionUID = 8377891552148131353L;
	private JPanel loadingCard;
	private JPanel mainCard;
	private boolean isLoading;
	
	/**
	 * Creates a loading panel.
	 */
	public LoadingPanel(JPanel mainPanel) {
		this(mainPanel, true);
	}
	
	/**
	 * Creates a loading panel.
	 */
	public LoadingPanel(JPanel mainPanel, boolean isLoading) {
		// BorderLayout with no gaps lets the shown card fill the whole panel.
		super(new BorderLayout(0, 0));

		setOpaque(true);
		this.mainCard = mainPanel;
		JProgressBar progress = new JProgressBar();
		progress.setIndeterminate(true);
		this.loadingCard = new JPanel(new FlowLayout(FlowLayout.CENTER));
		this.loadingCard.add(new JLabel("I AM DOING IMPORTANT LOADING..."));
		this.loadingCard.add(progress);
		this.loadingCard.setBackground(Color.ORANGE);
		setLoading(isLoading);
	}
	
	public boolean isLoading() {
		return isLoading;
	}
	
	/**
	 * Shows the loading card if loading, otherwise the main panel.
	 */
	public void setLoading(boolean isLoading) {
		// No revalidate or repaint is done here, so a caller changing state on a visible panel has
		// to refresh the layout itself.
		this.isLoading = isLoading;
		// Only one card is present at a time; removeAll drops the other before the chosen one goes
		// in CENTER.
		this.removeAll();
		JPanel toAdd = (isLoading ? loadingCard : mainCard);
		this.add(toAdd , BorderLayout.CENTER);
	}
}
