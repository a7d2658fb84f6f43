package com.ericsson.client.appl.gui;

import java.awt.Component;

import javax.swing.JScrollPane;

import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.wfwizard.ActivityPage;

/**
 * Scroll pane of the wizard pages, typically around a table: a thin form border and the
 * background of the wizard pages in its view port.
 */
public class WzScrollPane extends JScrollPane {

	private static final long serialVersionUID = 7701187826325915418L;

	/**
	 * Creates an empty scroll pane.
	 */
	public WzScrollPane() {
		// A null view gives an empty pane; a view can be set later.
		this(null);
	}

	/**
	 * Creates a scroll pane around a view.
	 * @param view the view, may be null
	 */
	public WzScrollPane(Component view) {
		super(view);
		setBorder(new AxxFormBorder());
		// The pane is not opaque, so the page shows around it. The view port gets the page
		// background.
		setOpaque(false);
		getViewport().setBackground(ActivityPage.BACKGROUND);
	}
}
