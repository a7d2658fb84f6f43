package no.dravivio.common.build;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.common.Logger;

public class CopyRight {

	private CopyRight() {
	}

	private static final Color ERICSSON_COLOR = Color.decode("#4e4e4e");

	public static JPanel getLogo(final int fontSize, final String product, final String release) {
		JPanel logo = new JPanel();
		logo.setOpaque(false);
		logo.setLayout(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1d;
		gc.weighty = 0d;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		// Leaves 37 pixels of space above, left of and below the logo, and none to the right.
		gc.insets = new Insets(37, 37, 37, 0);

		Icon icon = CopyRight.getResourceAsIcon(
				"res/images/ECON_RGB_80px.png",
				"../res/images/ECON_RGB_80px.png",
				"unpacked/res/images/ECON_RGB_80px.png");
		JLabel label = new JLabel(icon);

		logo.add(label, gc);

		// The second row takes all spare height through weighty 1, so the label sits centered in
		// whatever space is left below the logo.
		gc.gridy++;
		gc.weighty = 1d;
		gc.anchor = GridBagConstraints.CENTER;
		gc.insets = new Insets(0,0,0,0);
		// For product "X" and release "2.1" the label reads "X 2.1".
		label = new JLabel(product + " " + release);

		Font font = new Font("Hilda", Font.PLAIN, fontSize);
		label.setFont(font);

		label.setForeground(ERICSSON_COLOR);
		logo.add(label, gc);

		return logo;
	}
	/**
	 * Return the copy right string in the form "company startYear-reservedYear. All rights reserved.", built from the
	 * release properties.
	 *
	 * @return the copy right string
	 */
	public static String getCopyRightText() {
		final String reservedYear = Release.getProp("reservedYear");
		final String startYear = Release.getProp("startYear");
		final String company = Release.getProp("company");

		// For company "X", startYear "2010" and reservedYear "2020" this gives "X 2010-2020. All
		// rights reserved."
		return company + ' ' +startYear + '-' + reservedYear + ". All rights reserved.";
	}

	public static ImageIcon getSystemTrayIcon() {
		return getResourceAsIcon(
				"res/images/icons/CaptionIcon.gif",
				"../res/images/icons/CaptionIcon.gif");

	}

	/**
	 * Returns the first candidate that loads, trying candidates in argument order.
	 */
	private static ImageIcon getResourceAsIcon(String... resources) {
		for (String resource : resources) {
			try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(resource)) {
				if (is != null) {
					 return new ImageIcon(ImageIO.read(is));
				} else {
					// Not on the class path; try it as a file path
					ImageIcon icon = new ImageIcon(resource);
					// ImageIcon loads a file path when it is constructed. Only a fully loaded
					// image counts, so a missing file falls through to the next candidate.
					if (MediaTracker.COMPLETE == icon.getImageLoadStatus()) {
						return icon;
					}
				}
			} catch (IOException e) {
				// A read failure is logged, and the loop moves on to the next path.
				Logger.getLogger().warn("Resource not found: " + resource);
			}
		}
		// Returns an empty icon when no candidate loads, so labels show no image instead of
		// receiving null.
		return new ImageIcon();
	}

}
