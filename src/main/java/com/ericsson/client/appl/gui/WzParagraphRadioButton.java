package com.ericsson.client.appl.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import no.dravivio.client.gui.AxxMultilineLabel;
import no.dravivio.common.lang.TranslationManager;

/**
 * A choice of a wizard page: a radio button, an icon, and right of them a bold title above a
 * description that wraps. A click anywhere on the paragraph selects the radio button. Put the
 * radio buttons ({@link #getButton()}) of several paragraphs in one button group.
 */
public class WzParagraphRadioButton extends JPanel {

	private static final long serialVersionUID = -5471305716129483722L;

	/** The gap between the radio button, the icon and the text. */
	private static final int GAP = 6;

	private final JRadioButton button = new JRadioButton();
	private final JLabel iconLabel = new JLabel();
	private final JLabel titleLabel = new JLabel();
	private final AxxMultilineLabel descriptionLabel = new AxxMultilineLabel(true);

	/**
	 * Creates an unselected paragraph radio button without description.
	 * @param icon the icon, may be null
	 * @param title the title or translation key
	 */
	public WzParagraphRadioButton(Icon icon, String title) {
		super(new GridBagLayout());
		setOpaque(false);
		button.setOpaque(false);
		titleLabel.setText(TranslationManager.getInstance().getString(title));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		iconLabel.setVerticalAlignment(JLabel.TOP);
		// The button and the icon span both rows, so they stay beside the title and the
		// description. The right inset of GAP separates each from the next column.
		add(button, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, GAP), 0, 0));
		add(iconLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, GAP), 0, 0));
		// Only the description has vertical weight, so extra height goes below the title. The
		// title keeps 2 pixels above the description.
		add(titleLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		add(descriptionLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setIcon(icon);
		// Hides the description until one is set.
		setDescription(null);
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Both are checked because the button can be disabled through getButton without
				// the panel. doClick selects the button and fires its events as a user click
				// would.
				if (isEnabled() && button.isEnabled()) {
					button.doClick();
				}
			}
		});
	}

	/**
	 * @return the radio button of the paragraph
	 */
	public JRadioButton getButton() {
		return button;
	}

	/**
	 * Sets the description shown below the title.
	 * @param description the text, translation key or HTML; null or empty for none
	 */
	public void setDescription(String description) {
		descriptionLabel.setText(description);
		// A hidden component takes no room in a grid bag layout, so no empty row is left under the
		// title.
		descriptionLabel.setVisible(description != null && description.length() > 0);
		revalidate();
	}

	/**
	 * Sets the icon.
	 * @param icon the icon, null for none
	 */
	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
		// When hidden, the icon column and its GAP take no width, so the text moves next to the
		// button.
		iconLabel.setVisible(icon != null);
		revalidate();
	}

	/**
	 * @return the icon, or null
	 */
	public Icon getIcon() {
		return iconLabel.getIcon();
	}

	/**
	 * Selects or unselects the radio button.
	 */
	public void setSelected(boolean selected) {
		button.setSelected(selected);
	}

	/**
	 * @return true if the radio button is selected
	 */
	public boolean isSelected() {
		return button.isSelected();
	}

	/**
	 * Adds a listener to the item events of the radio button.
	 */
	public void addItemListener(ItemListener l) {
		button.addItemListener(l);
	}

	/**
	 * Enables or disables the paragraph, its radio button and its labels.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
		iconLabel.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		descriptionLabel.setEnabled(enabled);
	}

	/**
	 * @return the distance in pixels from the left edge of the paragraph to its icon, to align
	 *         other components with it
	 */
	public int getDistanceToIcon() {
		// Uses preferred widths, which hold because the button and icon columns have no weight.
		// Example: a left inset of 0 and a button 13 wide give 13 + 6 = 19.
		return getInsets().left + button.getPreferredSize().width + GAP;
	}

	/**
	 * @return the distance in pixels from the left edge of the paragraph to its title and
	 *         description, to align other components with them
	 */
	public int getDistanceToText() {
		Icon icon = getIcon();
		// With a 16 pixel icon this gives 19 + 16 + 6 = 41; with none it gives 19, since the
		// hidden icon column takes no width.
		return getDistanceToIcon() + (icon != null ? icon.getIconWidth() + GAP : 0);
	}
}
