package no.dravivio.client.gui.addressing;

import java.util.ArrayList;
import java.util.StringTokenizer;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.mgt.MOID;

/**
 * MOID Path references CRM MObjects as long MOID pathes.
 * This is refered using the separator '/' such as
 * <pre> &lt;mainmoid>/&lt;submoid>/&lt;subsubmoid>...</pre>
 * A valid MOIDPath could look like this:
 * <pre> 1.1/1.3/600/13/34.17</pre>
 * A path can also consist of just one MOID.
 * <pre>600</pre>
 * The path serialization form is
 * <pre>Path[600|571.2|655.1]</pre>
 * 
 * 
 * @see MOID
 */
public class MOIDPath implements Cloneable {
	
	/** The separator character */
	public static final char SEPARATOR = '/';
	private static final String PREFIX = "Path[";
	private static final String SUF = "]";
	private static final String DELIM = "|";
	private ArrayList path;

	/**
	 * Construct empty MOID path.
	 */
	public MOIDPath() {
		// Do nothing
	}
	/**
	 * Construct MOID Path with one initial entry.
	 * @param moid GUIMOID to insert.
	 */
	public MOIDPath(GUIMOID moid) {
		add(moid);
	}
	
	/**
	 * Construct MOIDPath from another MOIDPath.
	 * @param path MOIDpath to copy.
	 */
	public MOIDPath(MOIDPath path) {
		int s = path.getSize();
		for (int i = 0; i < s; i++) {
			add(path.get(i));
		}
	}
	
	/**
	 * Construct a MOIDPath from its serialization format.
	 * @param pathString Serialization format string.
	 */
	public MOIDPath(String pathString) {
		// Strings without the "Path[...]" wrapper give an empty path instead of an error.
		if (pathString !=null 
				&& pathString.startsWith(PREFIX)
				&& pathString.endsWith(SUF) ) {
			pathString = pathString.substring(PREFIX.length(),pathString.length() -1 );
			// StringTokenizer skips empty tokens, so "Path[600||571.2]" holds two MOIDs.
			StringTokenizer st = new StringTokenizer(pathString, DELIM);
			while (st.hasMoreTokens()) {
				String moidStr = st.nextToken();
				GUIMOID m = GUIMOID.getInstance(MOID.createMOID(moidStr));
				add(m);
			}
		}
	}

	/**
	 * Returns the size of the path.
	 * @return The size of the path (number of MOIDs)
	 */
	public int getSize() {
		if (path != null) return path.size();
		else return 0;
	}
	
	/**
	 * Returns a copy of this MOIDPath holding the same MOIDs.
	 * @return A copy of this MOIDPath.
	 */
	public MOIDPath getClone() {
		// A copy with its own list, so adding to or removing from it leaves this path unchanged;
		// the elements are shared.
		return new MOIDPath (this);
	}

	/**
	 * Adds a MOID at the end of this MOID Path
	 * @param moid MObject to add.
	 */
	public void add(GUIMOID moid) {
		if (path == null) {
			path = new ArrayList();
		}
		path.add(moid);
	}
	
	/**
	 * Adds the MOID at the head of this path.
	 * @param moid
	 */
	public void addAtStart (GUIMOID moid) {
		if (path == null) {
			path = new ArrayList();
		}
		path.add(0, moid);
	}

	/**
	 * Removes the last entry in this path.
	 */
	public void removeLast() {
		if (path != null && path.size()>0) {
			path.remove(path.size()-1);
		}
	}

	/**
	 * Returns the MOID at the given position in this
	 * MOID Path.
	 * @param idx Index of the MOID (0 based)
	 * @return GUIMOID at the requested index.
	 */
	public GUIMOID get(int idx) {
		// A negative index is not checked and throws from the list.
		if (path != null && idx < path.size()) {
			return (GUIMOID) path.get(idx);
		} else {
			return null;
		}
	}

	/**
	 * Gets the last element in this path
	 * @return Last GUIMOID in this path.
	 */
	public GUIMOID getLast() {
		// An empty path, such as one emptied by removeLast, gives null.
		if (path != null && path.size() > 0) {
			return get(path.size()-1);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns a label representing this moid path.
	 * @return Label for thi MOID path.
	 */
	public String getLabel() {
		StringBuffer sb = new StringBuffer();
		if (path != null) {
			int num = path.size();
			for (int i=0;i<num;i++) {
				GUIMOID m = get(i);
				sb.append(m.getLabel());
				if (i < num -1) {
					sb.append (SEPARATOR);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns an internal format for this MOIDPath
	 * <pre>
	 * Path[ - Prefix that is always in place
	 * 600|571.2|655.1 - | seperates between the elements 
	 * ] - closes the Path[ part of the string
	 * </pre>
	 * @return String representation of MOIDPath
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(PREFIX);
		if (path != null) {
			for (int i = 0; i<path.size(); i++) {
				// Each element is written with its toString, which must give MOID text that
				// MOIDPath(String) can read back.
				sb.append(get(i));
				if (i< path.size()-1) {
					sb.append(DELIM);
				}
			}
		}
		sb.append (SUF);
		return sb.toString();
	}
	
	/**
	 * Set to true if p has exactly the same MOIDs
	 * as this path. 
	 * @param p MOID path to compare to.
	 * @return True if equal, false otherwise.
	 */
	public boolean equals (MOIDPath p) {
		boolean eq = true;
		// A null p throws here; sizes must match before elements are compared in order.
		if (p.getSize() == getSize()) {
			for (int i = 0; i< getSize();i++) {
				if (!get(i).equals(p.get(i))) {
					eq = false;
					break;
				}
			}
		} else {
			eq = false;
		}
		return eq;
	}
	
	/**
	 * Checks if the URL is possibly a MOIDPath
	 * @param path URL to check.
	 * @return True if this has a MOIDPath as URL
	 */
	public static boolean isMOIDPath(String path) {
		if (path != null) {
			// Only the "Path[" prefix is checked, not the closing bracket.
			return path.startsWith(PREFIX);
		} else {
			return false;
		}
	}
	
	/**
	 * checks if the address has a URL that is an MOIDPath.
	 * @param address The address from which the path are to be checked.
	 * @return True if the given URL is a MOIDPath, false otherwise.
	 */
	public static boolean isMOIDPath(Address address) {
		if (address != null) {
			return isMOIDPath(address.getPath());
		} else {
			return false;
		}
	}

	/**
	 * Returns the MOID before the last one in this path
	 * @return The parent of the element
	 */
	public MOID getParent() {
		if (path != null && path.size() >1) {
			// The stored elements are GUIMOIDs, so this cast succeeds only if GUIMOID is a MOID.
			return (MOID)path.get(path.size()-2);
		} else {
			return null;
		}
	}
	
	public MOIDPath clone() {
		MOIDPath result = null;
		try {
			result = (MOIDPath)super.clone();
			if (path != null)
				result.path = (ArrayList)path.clone();
		} catch (CloneNotSupportedException e) {
			
		}
		return result;
	}
}
