package no.dravivio.mgt;

import no.dravivio.common.ContextManager;
import no.dravivio.common.IContextProvider;

/**
 * Resolves the default value pattern of an attribute (see
 * {@link MBeanAttributeInfo#getDefaultValuePattern()}) for a managed object. The pattern holds
 * references <code>%id%</code> (see {@link ContextManager}) to parts of the MOID of the object:
 * <ul>
 * <li><code>moid</code> the MOID</li>
 * <li><code>class</code> the class name</li>
 * <li><code>oid</code> the object id</li>
 * <li><code>rid</code> the resource id</li>
 * <li><code>index</code> the index part of the object id, after the first colon</li>
 * <li><code>index.N</code> the Nth dot separated part of the index, counted from 1</li>
 * </ul>
 * For instance with MOID <code>MOID[a.b.Table,ifEntry:3.7,10.0.0.1]</code> the pattern
 * <code>Port %index.2%</code> gives <code>Port 7</code>.
 */
public class DefaultPatternResolver {

	private DefaultPatternResolver() {
	}

	/**
	 * @param pattern the pattern
	 * @param moid the managed object
	 * @return the value, or null if some reference could not be resolved
	 */
	public static String resolvePattern(String pattern, MOID moid) {
		MOIDContextProvider provider = new MOIDContextProvider(moid);
		// The third argument is false. The provider's flag, not the returned text, tells whether
		// every reference was resolved.
		String value = ContextManager.resolveContext(pattern, provider, false);
		// One unresolved reference makes the whole value null, e.g. "Port %foo%" gives null
		// because "foo" is not a known id.
		return provider.unresolved ? null : value;
	}

	/**
	 * Gives the parts of a MOID by name and notes whether any name was not known.
	 */
	private static class MOIDContextProvider implements IContextProvider {
		private MOID moid;
		/**
		 * This flag is set on the first failed lookup and never reset, so each provider serves one
		 * resolution only.
		 */
		private boolean unresolved = false;

		MOIDContextProvider(MOID moid) {
			this.moid = moid;
		}

		public String getContext(String id) {
			String value = null;
			// A null MOID resolves nothing, so any reference in the pattern makes the result null.
			if (moid != null) {
				if (id.equals("moid")) {
					value = moid.toString();
				} else if (id.equals("class")) {
					value = moid.getClassname();
				} else if (id.equals("oid")) {
					value = moid.getObjectId() == null ? null : moid.getObjectId().getId();
				} else if (id.equals("rid")) {
					value = moid.getResourceId() == null ? null : moid.getResourceId().getId();
				} else if (id.equals("index")) {
					value = MOIDUtil.getIndexPart(moid);
				} else if (id.startsWith("index.")) {
					try {
						// substring(6) skips "index.", so "index.2" asks for part 2.
						value = MOIDUtil.getIndexAt(moid, Integer.parseInt(id.substring(6)));
					} catch (NumberFormatException e) {
						// A part that is not a number, such as "index.x", counts as unresolved.
						value = null;
					}
				}
			}
			if (value == null) {
				unresolved = true;
			}
			return value;
		}
	}
}
