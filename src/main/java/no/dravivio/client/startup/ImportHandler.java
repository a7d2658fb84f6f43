/*
 * Lets the user pick a .properties file and merges the login entries it holds into the given map,
 * keyed by IP address. Numbered CRAFT.IP entries are read first, and a scan of all values runs
 * only if they add nothing. Returns true once a file is loaded, even if nothing was added.
 */
package no.dravivio.client.startup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dravivio.common.Globals;

/**
 * Provides methods for importing network element
 * login data from file.
 */
class ImportHandler {
	private static final String SEPERATOR = " - ";

	/**
	 * Sets up a open file dialog for import file selection
	 *
	 * @param neNamelist Map to put the elements into
	 * @return <code>true</code> if network elements information was imported
	 *         successfully
	 */
	static boolean handle(Map neNamelist) {
		Properties prop = null;
		File userhome = Globals.getUserDataDir();
		JFileChooser chooser = new JFileChooser(userhome);
		chooser.setFileFilter(new FileNameExtensionFilter("Property file", "properties"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);

		int result = chooser.showDialog(null, "Import");
		if (result == JFileChooser.APPROVE_OPTION) {
			int start, count;
			try {
				File file = chooser.getSelectedFile();
				// A name without the .properties ending is rejected through the same error-dialog
				// path as a read failure.
				if (file.getName().endsWith(".properties")) {
					prop = new Properties();
					prop.load(new FileInputStream(file));
				} else {
					throw new IOException("Invalid import file.");
				}

				start = 0;
				count= 0;

				// Reading stops at the first missing index, so any entries after a gap are
				// ignored.
				while(true) {
					String item = prop.getProperty("CRAFT.IP." + start);
					if (item == null) {
						break;
					}
					String[] key_value = item.split(SEPERATOR);
					// A two-part value "name - ip" is reordered to "ip - name - MD5 - None"; keys
					// already present are kept, not replaced.
					if (key_value.length == 2) {
						if (!neNamelist.containsKey(key_value[1])) {
							neNamelist.put(key_value[1], new LoginPrefs(String.format("%s - %s - %s - %s", key_value[1],
									key_value[0], "MD5", "None")));
							count++;
						}
					}

					else if (key_value.length == 4) {
						// A four-part value is stored as it is, keyed by the text before the first
						// separator.
						int index = item.indexOf(SEPERATOR);
						String key = item.substring(0, index);
						if (!neNamelist.containsKey(key)) {
							neNamelist.put(key, new LoginPrefs(item));
							count++;
						}
					}
					start++;
				}

				// properties import
				if (count == 0) {
					// Also reached when every numbered entry was already in the map; here puts
					// replace existing keys.
					Iterator<Map.Entry<Object, Object>> it = prop.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Object, Object> entry = it.next();
						String value = entry.getValue().toString();
						if (value.startsWith("- ")) {
							String keyStr = entry.getKey().toString();
							// "- ip" with no further dash uses the property key as name; otherwise
							// key "a" with "- b - MD5 - None" parses as "a - b - MD5 - None".
							if (value.indexOf("-", 1) == -1) {
								String ipAsKey = value.substring(2);
								neNamelist.put(ipAsKey, new LoginPrefs(String.format("%s - %s - %s - %s", ipAsKey,
										keyStr, "MD5", "None")));
							} else {
								neNamelist.put(entry.getKey().toString(), new LoginPrefs(String.format("%s %s",
										keyStr, value)));
							}
						}
					}
				}
				return true;
			} catch(IOException ioe) {
				JOptionPane.showMessageDialog(null, ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		return false;
	}
}
