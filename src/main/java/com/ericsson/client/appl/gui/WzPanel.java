package com.ericsson.client.appl.gui;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Transparent panel of the wizard pages, so that the page background shows through.
 * It lays its children out with a {@link GridBagLayout} (see {@link WzBagConstraints})
 * unless another layout is given.
 */
public class WzPanel extends JPanel {

	private static final long serialVersionUID = 3182604521887042410L;

	/**
	 * Creates a transparent panel with a grid bag layout.
	 */
	public WzPanel() {
		// WzBagConstraints and WzAttributePanelGenerator rely on this default; another layout
		// manager may ignore or reject grid bag constraints.
		this(new GridBagLayout());
	}

	/**
	 * Creates a transparent panel with the given layout.
	 * @param layout the layout manager
	 */
	public WzPanel(LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}
}
