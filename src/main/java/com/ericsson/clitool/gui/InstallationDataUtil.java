package com.ericsson.clitool.gui;

import com.ericsson.clitool.util.CLIResourceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import no.dravivio.common.Logger;

/**
 * Product and copyright data of the CLI tool, read once from clitool.release.properties (keys
 * productNumber, release, ics, startYear, reservedYear, company).
 */
public final class InstallationDataUtil {
	private static InstallationDataUtil instance = null;

	private final Properties release = new Properties();

	private InstallationDataUtil() {
		InputStream is = CLIResourceHelper.getInstance().getReleaseCfg();
		if (is != null) {
			try {
				release.load(is);
			} catch (IOException e) {
				Logger.getLogger().error("Failed to read the CLI tool release data", e);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Logger.getLogger().debug(e);
				}
			}
		}
	}

	public static synchronized InstallationDataUtil getInstance() {
		if (instance == null) {
			instance = new InstallationDataUtil();
		}
		return instance;
	}

	/**
	 * @return the product number, e.g. "CXP 901 1234"
	 */
	public String getProductNo() {
		return release.getProperty("productNumber", "");
	}

	/**
	 * @return the product version, e.g. "1.2"
	 */
	public String getProductVersion() {
		return release.getProperty("release", "");
	}

	/**
	 * @return the release revision, e.g. "R1A05"
	 */
	public String getReleaseVersion() {
		return release.getProperty("ics", "");
	}

	public String getStartAnnual() {
		return release.getProperty("startYear", "");
	}

	public String getBuildAnnual() {
		return release.getProperty("reservedYear", "");
	}

	public String getCompany() {
		return release.getProperty("company", "");
	}
}
