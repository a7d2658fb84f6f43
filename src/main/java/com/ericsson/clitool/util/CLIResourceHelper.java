package com.ericsson.clitool.util;

import com.ericsson.clitool.config.MlcCfgEnvHandler;
import com.ericsson.clitool.config.XmlConfigLoader;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import no.dravivio.common.Logger;

import org.eclipse.jetty.util.resource.Resource;
import org.xml.sax.SAXException;

/**
 * Helper class to load resources GUI CLI. Resources are first looked up on the
 * system class path and otherwise read from the res folder on disk.
 * <p>
 * Contains methods to easy access loaded resources.
 */
public class CLIResourceHelper {
	private static CLIResourceHelper instance;
	private static Logger logger = Logger.getLogger();
	private boolean isStandAlone = false;
	private CLIResourceHelper() {}

	/**
	 * Creates the instance and detects whether CLITool runs standalone, i.e.
	 * without the MLNE classes present
	 */
	public static synchronized void init() {
		// Only the first call creates the instance and probes for MLNE. Later calls change
		// nothing, so the standalone flag is fixed for the life of the process.
		if (CLIResourceHelper.instance == null) {
			CLIResourceHelper.instance = new CLIResourceHelper();
			try {
				Class.forName("com.ericsson.mlne.im.MLNE");
				CLIResourceHelper.instance.isStandAlone = false;
			} catch (ClassNotFoundException e) {
				CLIResourceHelper.instance.isStandAlone = true;
				logger.debug("Running CLITool in standalone version", e);
			}
		}
	}

	/**
	 * Get instance of CLIResourceHelper
	 * 
	 * @return instance of CLIResourceHelper
	 */
	public static synchronized CLIResourceHelper getInstance() {
		// Returns null until init() has run. Callers such as CLIToolUtils.createSystemDefaultFile
		// dereference the result directly.
		return CLIResourceHelper.instance;
	}

	/**
	 * Gets icons from the class path, falling back to the res folder
	 * 
	 * @param fromSrc
	 *            Name of resource file
	 * @param fromRes
	 *            Name of resource file from res
	 * @return the icon loaded from the resource file
	 */
	private ImageIcon getResourceAsIcon(String fromSrc, String fromRes) {
		// The try-with-resources closes the class path stream once ImageIO has read it.
		// ImageIcon(String) then loads the disk fallback on its own.
		try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(fromSrc)) {	
			if (is != null)
				return new ImageIcon(ImageIO.read(is));
			else
				return new ImageIcon(fromRes);
		} catch (IOException e) {
			logger.error(e);

			// A read failure on the class path copy still falls back to the file under res. A
			// missing file there gives an icon with no image rather than an exception.
			return new ImageIcon(fromRes);
		}
	}

	/**
	 * Get inputstream for a resource file
	 * 
	 * @param fromSrc
	 *            File in res source folder
	 * @param fromRes
	 *            File in {Parent_folder}/res folder
	 * @return a stream for resource file
	 */
	private InputStream getResourceAsStream(String fromSrc, String fromRes) {
		// The class path stream is handed to the caller, who must close it. Nothing here closes
		// it.
		InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(fromSrc);

		if (is != null)
			return is;
		else
			try {
				is = new FileInputStream(new File(fromRes));
			} catch (FileNotFoundException e) {
				// When neither source exists, is is still null after this catch, so the method
				// returns null.
				logger.error("Can't load file " + fromRes, e);
			}

		return is;
	}
 
	/**
	 * Get script icon from resource 16x16 scr
	 * 
	 * @return the icon
	 */
	public ImageIcon getScriptIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/script.png", "../res/icons/16x16/script.png");
	}

	/**
	 * Get log icon from resource 16x16 scr
	 * 
	 * @return the icon
	 */
	public ImageIcon getLogIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/log.png", "../res/icons/16x16/log.png");
	}

	/**
	 * Get exit icon from resource unpacked/res/icons/16x16/exit.png
	 * 
	 * @return the icon
	 */
	public ImageIcon getExitIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/exit.png", "../res/icons/16x16/exit.png");
	}

	/**
	 * Get reconnect icon from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getReconnectIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/reconnect.png", "../res/icons/16x16/reconnect.png");
	}
	
	/**
	 * Get execute icon from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getExecuteIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/execute.png", "../res/icons/16x16/execute.png");
	}
	
	/**
	 * Get cancel execute icon from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getCancelExecuteIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/cancel_execution.png", "../res/icons/16x16/cancel_execution.png");
	}

	public ImageIcon getFontIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/font.png", "../res/icons/16x16/font.png");
	}
	/**
	 * Get config icon from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getSettingsIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/settings.png", "../res/icons/16x16/settings.png");
	}

	/**
	 * Get about icon from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getAboutIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/about.png", "../res/icons/16x16/about.png");
	}

	/**
	 * Get help icon from resource
	 * @return the icon
	 */
	public ImageIcon getHelpIcon() {
		return this.getResourceAsIcon("unpacked/res/icons/16x16/help.png", "../res/icons/16x16/help.png");
	}

	/**
	 * Get about image from resource
	 * 
	 * @return the image as an icon
	 */
	public ImageIcon getAboutImage() {
		return this.getResourceAsIcon("unpacked/res/images/icons/LogonBlue.gif", "../res/images/icons/LogonBlue.gif");
	}

	/**
	 * Get CLI Tool logo image from resource
	 * 
	 * @return the logo image
	 */
	public Image getLogoImage() {
		return this.getResourceAsIcon("unpacked/res/icons/48x48/CLITool.png", "../res/icons/48x48/CLITool.png").getImage();
	}

	/**
	 * Get connected status image from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getConnectedIcon() {
		return this.getResourceAsIcon("unpacked/res/images/icons/tiny/Connected.gif", "../res/images/icons/tiny/Connected.gif");
	}

	/**
	 * Get disconnected status image from resource
	 * 
	 * @return the icon
	 */
	public ImageIcon getDisconnectedIcon() {
		return this.getResourceAsIcon("unpacked/res/images/icons/tiny/Disconnected.gif", "../res/images/icons/tiny/Disconnected.gif");
	}

	/**
	 * The caller owns and must close the returned stream. It is null when the file is found
	 * neither on the class path nor on disk.
	 */
	public InputStream getReleaseCfg() {
		return this.getResourceAsStream("unpacked/res/config/clitool.release.properties", "../res/config/clitool.release.properties");
	}

	public String getHelpBasePath() {
		// The help base path is relative to the working directory. It is one level up unless
		// running standalone, matching the "../res" fallbacks above.
		String helpBasePath = isStandAlone ? "res/help/" : "../res/help/";
		return helpBasePath;
	}

	public String getDefaultWebBrowser() {

		// Returns null when the env file has no browser_path or could not be parsed.
		Properties env = getMLCEnv();
		String defaultBrowser = env.getProperty("browser_path");
		return defaultBrowser;
	}
	
	public  Properties getMLCEnv() {
		Properties env = new Properties();
		// Standalone and MLNE runs read different env files: cli_cfg.env.xml under res versus
		// MLCraft_cfg.env.xml one level up.
		String envPath = isStandAlone ? "res/config/cli_cfg.env.xml" : "../res/config/MLCraft_cfg.env.xml";
		XmlConfigLoader envLoader = new XmlConfigLoader(new MlcCfgEnvHandler(env));
		try {
			envLoader.parse(Resource.newResource(envPath).getInputStream());
		} catch (SAXException | IOException e) {
			// A parse or IO failure is only logged. Whatever properties were loaded before the
			// failure, possibly none, are still returned.
			logger.error(e);
		}

		return env;
	}

	/**
	 * check is standalonemode
	 * @return true if the version is standalone version, false if not
	 */
	public boolean isStandAlone() {
		return isStandAlone;
	}
}
