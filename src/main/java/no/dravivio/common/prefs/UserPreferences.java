package no.dravivio.common.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

import no.dravivio.common.Logger;

/**
 * User preferences kept as files below a directory (the application's user data directory for the
 * root). Every node is a directory named after the node, holding its values in the file
 * prefs.xml; a directory without that file is not a node. Changes are written by flush, by sync
 * and when the program ends.
 */
public class UserPreferences extends AbstractPreferences {

	private static final String PREFS_FILE = "prefs.xml";
	private static final String ENCODING = "UTF-8";

	private final File dir;
	private final Properties values = new Properties();
	private boolean dirty;

	/**
	 * @param parent the parent node, null for the root
	 * @param name the node name, "" for the root
	 * @param dir the directory of this node
	 */
	public UserPreferences(UserPreferences parent, String name, File dir) {
		super(parent, name);
		this.dir = dir;
		// Values are loaded before newNode is decided. A missing file leaves them empty. An
		// unreadable file is logged and also leaves them empty, but the node then does not count
		// as new.
		load();
		// A node without a file is new, so it is written on the next flush.
		newNode = !getPrefsFile().exists();
		dirty = newNode;
		// Only the root registers the hook, because flushing a node also flushes the nodes below
		// it.
		if (parent == null) {
			Runtime.getRuntime().addShutdownHook(new Thread("UserPreferences") {
				public void run() {
					try {
						flush();
					} catch (BackingStoreException e) {
						System.err.println("Failed to store user preferences: " + e.getMessage());
					} catch (IllegalStateException e) {
						// Root removed
					}
				}
			});
		}
	}

	private File getPrefsFile() {
		return new File(dir, PREFS_FILE);
	}

	private void load() {
		File file = getPrefsFile();
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					values.loadFromXML(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				Logger.getLogger().warn("Unable to read preferences " + file, e);
			}
		}
	}

	@Override
	protected void putSpi(String key, String value) {
		values.setProperty(key, value);
		dirty = true;
	}

	@Override
	protected String getSpi(String key) {
		return values.getProperty(key);
	}

	@Override
	protected void removeSpi(String key) {
		if (values.remove(key) != null) {
			dirty = true;
		}
	}

	/**
	 * Removes the file and, when nothing else is left in it, the directory.
	 */
	@Override
	protected void removeNodeSpi() throws BackingStoreException {
		File file = getPrefsFile();
		// A file that is already gone is not an error. One that cannot be deleted stops the
		// removal.
		if (file.exists() && !file.delete()) {
			throw new BackingStoreException("Unable to delete " + file);
		}
		values.clear();
		// Nothing is left to write, so a later flush does not create the file again.
		dirty = false;
		String[] left = dir.list();
		// A directory still holding child node directories stays. list gives null when the
		// directory does not exist, and that case is skipped.
		if (left != null && left.length == 0) {
			dir.delete();
		}
	}

	@Override
	protected String[] keysSpi() {
		// Returns a copy of the names, so later puts and removes do not change the array.
		return values.stringPropertyNames().toArray(new String[0]);
	}

	@Override
	protected String[] childrenNamesSpi() {
		List<String> names = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// A directory without a prefs file is skipped, following the rule that such a
				// directory is no node.
				if (f.isDirectory() && new File(f, PREFS_FILE).exists()) {
					// Directory names are stored encoded by childSpi, so they are decoded back
					// here.
					names.add(decode(f.getName()));
				}
			}
		}
		return names.toArray(new String[0]);
	}

	@Override
	protected AbstractPreferences childSpi(String name) {
		// The directory name is the encoded node name: "a b" becomes "a+b".
		return new UserPreferences(this, name, new File(dir, encode(name)));
	}

	/**
	 * Writes this node's values; the store has no other writers, so there is nothing to read back.
	 */
	@Override
	protected void syncSpi() throws BackingStoreException {
		flushSpi();
	}

	@Override
	protected void flushSpi() throws BackingStoreException {
		// A clean node has nothing to write, and a removed node must not get its file back.
		if (!dirty || isRemoved()) {
			return;
		}
		// mkdirs also creates missing parent directories, so a child can be written before its
		// parent ever was.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new BackingStoreException("Unable to create " + dir);
		}
		try {
			OutputStream out = new FileOutputStream(getPrefsFile());
			try {
				values.storeToXML(out, null, ENCODING);
			} finally {
				out.close();
			}
			// Cleared only after a complete write, so a failed write is tried again on the next
			// flush.
			dirty = false;
		} catch (IOException e) {
			throw new BackingStoreException(e);
		}
	}

	/**
	 * Node names may hold characters a file name cannot, so they are URL-encoded.
	 */
	private static String encode(String name) {
		try {
			return URLEncoder.encode(name, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String name) {
		try {
			return URLDecoder.decode(name, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
