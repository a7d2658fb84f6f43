/*
 * Static helpers for the Swing CLI tool: building fonts from attribute maps, showing confirm and
 * message dialogs that default to the main CLIConnect frame as parent, formatting script-file
 * error text, listing monospaced fonts, matching session states, and creating per-user data files.
 * Where a file is placed depends on CLIResourceHelper's standalone flag, so CLIResourceHelper.init
 * must have run before createSystemDefaultFile is called, since getInstance returns null until
 * then.
 */
package com.ericsson.clitool.util;

import com.ericsson.clitool.auto.AutoExecutor;
import com.ericsson.clitool.gui.CLIConnect;
import com.ericsson.clitool.gui.InstallationDataUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.common.Logger;

public class CLIToolUtils {

	private static final Logger logger = Logger.getLogger();

	/**
	 * 
	 * @param name font family name
	 * @param size font size
	 * @param isBold whether the font is bold
	 * @param isItalic whether the font is italic
	 * @return the font with the given attributes, or null if size is not positive
	 */
	public static Font getFont(String name, int size, boolean isBold, boolean isItalic) {
		// A non-positive size yields null instead of a font, so callers must check the result.
		if (size <= 0) {
			return null;
		}

		// The attribute map sets family, size, weight and posture together, and any attribute left
		// out takes the Font default; for example ("Monospaced", 14, false, true) gives a
		// regular-weight oblique 14-point font.
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		attributes.put(TextAttribute.FAMILY, name);
		attributes.put(TextAttribute.SIZE, Float.valueOf(size));

		if (isBold) {
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		}

		if (isItalic) {
			attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}

		return  new Font(attributes);
	}

	/**
	 * show warning dialog asking the user to confirm exiting the application.
	 * 
	 * @param parent
	 */
	public static boolean confirmWhenExiting(Component parent) {
		String message = "Are you sure you want to exit CLI Tool?";
		String title = "Exit Warning";

		return CLIToolUtils.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * A null parent is replaced by the main CLIConnect frame, so the dialog is centred over the
	 * application; the JOptionPane return code, such as YES_OPTION, is passed straight back.
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
		if (parentComponent == null) {
			parentComponent = CLIConnect.getInstance().getFrame();
		}
		return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
	}
	
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
		if (parentComponent == null) {
			parentComponent = CLIConnect.getInstance().getFrame();
		}
		JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}
	
	
	/**
	 * A null path means no script was loaded; otherwise only the last name element is quoted, so
	 * "/tmp/run/a.cli" is reported as "a.cli".
	 */
	public static String buildInvaildFileErrorMsg(String filePath) {
		if (filePath == null) {
			return "No script file or an invalid script loaded, please check it in advance.";
		}
		
		StringBuilder errorMsg = new StringBuilder("The loaded file \"");
		errorMsg.append(new File(filePath).getName()).append(
				"\" has been already invaild or deleted, please check it in advance.");
		return errorMsg.toString();
	}

	public static String[] getAllMonospacedFonts() {
		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ENGLISH);
		List<String> monospacedFonts = new ArrayList<>();
		
		// A font counts as monospaced when the narrow 'i' and the wide '_' have equal advance
		// widths at 12 point; the frame must already be displayable, because getGraphics returns
		// null before then.
		for (String fontname : fonts) {
			Font font = new Font(fontname, Font.PLAIN, 12);
			FontMetrics fm = CLIConnect.getInstance().getFrame().getGraphics().getFontMetrics(font);
			if (fm.charWidth('i') == fm.charWidth('_')) {
				monospacedFonts.add(fontname);
			}
		}
		
		return monospacedFonts.toArray(new String[monospacedFonts.size()]);
	}
	

	/**
	 * States are matched by ordinal, so the result is true when currState equals any listed state;
	 * with no states listed the loop does not run and false is returned.
	 */
	public static boolean isEnableInSessionState(AutoExecutor.SessionState currState, AutoExecutor.SessionState...validEnableState) {
		for (AutoExecutor.SessionState s : validEnableState) {
			if (s.ordinal() == currState.ordinal()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * @return the file, created if it did not exist yet
	 */
	public static File createSystemDefaultFile(String fileName, String parentDir) {
		String dir;
		// Standalone runs keep data in the per-user home folder; otherwise USER_DATA_DIR from the
		// CLIConnect properties is used when it is a String, falling back to the working
		// directory.
		if (CLIResourceHelper.getInstance().isStandAlone()) {
			dir = getStandAloneHomeDir().getAbsolutePath();
		} else {
			dir = CLIConnect.getInstance().getPros().get("USER_DATA_DIR") instanceof String ? CLIConnect.getInstance()
					.getPros().getProperty("USER_DATA_DIR") : System.getProperty("user.dir");
		}
		// Only one missing directory level is created, since mkdir does not create parents; for
		// example fileName "a.txt" with parentDir "logs" resolves to <dir>/logs/a.txt.
		if (parentDir != null) {
			dir += File.separator + parentDir;
			File parent = new File(dir);
			if (!parent.exists() || !parent.isDirectory()) {
				parent.mkdir();
			}
		}
		File f = new File(dir + File.separator + fileName);
		if (!f.exists() || !f.isFile()) {
			// On failure the error is logged and shown, but the File is still returned, so callers
			// cannot rely on it existing.
			try {
				f.createNewFile();
			} catch (IOException e) {
				String errorMsg = "Failed to create file '" + fileName + "'.";
				logger.error(errorMsg);
				showMessageDialog(CLIConnect.getInstance().getFrame(), errorMsg + "Please check in " + f.getAbsolutePath(), "Open CLI", JOptionPane.ERROR_MESSAGE);
			}
		}
		return f;
	}

	/**
	 * @return the absolute path to MINI-LINK CLITool home directory, e.g. '${user.home}/.MINI-LINK-CLITool-${productId}'
	 */
	public static File getStandAloneHomeDir() {
		// The folder name gets a leading dot, so a product number ABC gives .MINI-LINK-CLITool-ABC
		// under user.home; the folder is created on first use.
		String productId = "MINI-LINK-CLITool-" + InstallationDataUtil.getInstance().getProductNo();
		if (!productId.startsWith(".")) {
			productId = "." + productId;
		}
		String userHomePath = System.getProperty("user.home");
		File homeAppDir = new File(userHomePath, productId);
		if (!homeAppDir.exists()) {
			homeAppDir.mkdir();
		}
		return homeAppDir;
	}

}
