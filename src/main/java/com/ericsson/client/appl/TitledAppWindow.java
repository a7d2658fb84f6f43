package com.ericsson.client.appl;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Application window whose content lies below a bold heading, on a panel in the table background
 * colour. Subclasses call {@link #initTitledPanel()} first in initUI and put their content into
 * {@link #panel} from grid row 1 on.
 */
public abstract class TitledAppWindow extends AppWindow {
	private static final long serialVersionUID = 3546312795640128830L;

	private static final String TABLE_BACKGROUND = "Table.background";

	/** The gap around the heading and the content. */
	protected static final int MARGIN = 14;

	/** The heading. */
	protected JLabel title = new JLabel();

	/**
	 * Sets up the window and its panel, with the heading in grid row 0 of the panel.
	 */
	protected void initTitledPanel() {
		// The panel is created here, so it must not be used before this runs.
		super.initUI(null);
		setLayout(new GridBagLayout());
		appContext.add("filename", "nofile");
		panel = new JPanel(new GridBagLayout());
		panel.setBackground(UIManager.getColor(TABLE_BACKGROUND));

		Font font = title.getFont();
		// The heading is bold at 1.5 times the normal size, e.g. 12 pt becomes 18 pt.
		title.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.5f));
		// Vertical weight 0.0 keeps the heading at its own height; the content row below gets the
		// spare height.
		panel.add(title, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(MARGIN / 2, MARGIN, 0, MARGIN), 0, 0));
	}
}
