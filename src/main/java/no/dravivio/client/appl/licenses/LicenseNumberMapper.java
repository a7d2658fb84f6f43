package no.dravivio.client.appl.licenses;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;

/**
 * Maps license features to the product numbers of their licenses. The product numbers are not
 * kept in the code: they are read from the configuration file
 * adaptiveModulationLicenses.properties (one line per feature: name=product number).
 */
public class LicenseNumberMapper {

	/**
	 * Configuration file of the adaptive modulation licenses, in the configuration folder.
	 */
	private static final String AD_MOD_FILE = Globals.configRoot + "adaptiveModulationLicenses.properties";

	/**
	 * Adaptive modulation feature name to license product number. Empty when the file is missing
	 * or cannot be read; it cannot be changed.
	 */
	public static final Map<String, String> LIC_AD_MOD_MAPPER = load(AD_MOD_FILE);

	private LicenseNumberMapper() {
	}

	/**
	 * Called once, when the class loads. Later edits to the file are seen only after a restart.
	 */
	private static Map<String, String> load(String fileName) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Properties props = new Properties();
		// A missing or unreadable file is logged and leaves the map empty, so loading the class
		// does not fail.
		try (InputStream in = new FileInputStream(fileName)) {
			props.load(in);
			for (String name : props.stringPropertyNames()) {
				// Properties already drops leading blanks from values. Trimming also removes
				// trailing ones.
				map.put(name, props.getProperty(name).trim());
			}
		} catch (IOException e) {
			Logger.getLogger().warn("License numbers not read from " + fileName + ": " + e.getMessage());
		}
		return Collections.unmodifiableMap(map);
	}
}
