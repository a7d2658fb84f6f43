package no.dravivio.client.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.common.Logger;
import no.dravivio.common.build.Release;

public class CopyRight {
	private static final Color ERICSSON_COLOR = Color.decode("#193066");

	public static JPanel getLogo(int fontSize) {
		JPanel logoPanel = new JPanel();
		logoPanel.setOpaque(false);
		logoPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		// The logo sits 37 px from the top, left and bottom; the text row keeps only the 37 px
		// left indent so both align.
		gc.insets = new Insets(37, 37, 37, 0);
		Icon icon = getResourceAsIcon("res/images/Ericsson_logo_v2.png", "../res/images/Ericsson_logo_v2.png");
		JLabel label = new JLabel(icon);
		logoPanel.add(label, gc);
		gc.gridy++;
		// Giving the second row all spare vertical space keeps both rows pinned to the top.
		gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 37, 0, 0);
		JLabel mlt = new JLabel(Release.getProductName() + " " + Release.getRelease());
		Font f;
		try {
			// If the font file cannot be read or parsed, the label is still added with its default
			// font and color.
			f = Font.createFont(Font.TRUETYPE_FONT, new File("../res/font/ericsson-capital-regular.ttf"));
			f = f.deriveFont(Font.PLAIN, fontSize);
			mlt.setFont(f);
			mlt.setForeground(ERICSSON_COLOR);
		} catch (FontFormatException | IOException e) {
			Logger.getLogger().warn(e);
		}
		logoPanel.add(mlt, gc);
		return logoPanel;
	}
	public static String getCopyRightText() {
		String reservedYear = Release.getProp("reservedYear");
		String startYear = Release.getProp("startYear");
		String company = Release.getProp("company");
		// Joined as company, start year, a hyphen, then reserved year.
		return company + " " + startYear + "-" + reservedYear + ". All rights reserved.";
	}
	public static ImageIcon getSystemTrayIcon() {
		return getResourceAsIcon("res/images/icons/CaptionIcon.gif", "../res/images/icons/CaptionIcon.gif");
	}
	private static ImageIcon getResourceAsIcon(String fromSrc, String fromRes) {
		try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(fromSrc)) {
			// A missing class-path resource falls back to the relative file path, as does a read
			// error below.
			return is != null ? new ImageIcon(ImageIO.read(is)) : new ImageIcon(fromRes);
		} catch (IOException e) {
			Logger.getLogger().error(e);
			return new ImageIcon(fromRes);
		}
	}
}
