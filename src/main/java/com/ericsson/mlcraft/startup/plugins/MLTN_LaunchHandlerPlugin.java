/*
 * Turns a launch context string and an optional view name into a launch address. getAddress first
 * picks managed objects: by interface lookup when a context segment starts with a letter, and by
 * physical lookup otherwise. If nothing is picked, it falls back to the network element root. For
 * a view, it then finds the per-class view definition in viewsMap, which is parsed lazily by
 * ViewsParser, checks its condition through resolveCondition and MLTN_Predicate, and rewrites its
 * action with resolveAction. The context "launchinfo" instead writes every parsed view out as a
 * help list through printLaunchInfo.
 */
package com.ericsson.mlcraft.startup.plugins;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.IContextAndViewPlugin;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Plugin that resolves launch contexts and views to object addresses.
 * 
 * @see no.dravivio.mgt.IContextAndViewPlugin
 */
public class MLTN_LaunchHandlerPlugin implements IContextAndViewPlugin {
	
	protected static final char CLASSNAME_SEPERATOR = '.';
	protected static final char MOID_IDX_SEPERATOR = ':';
	
	/**
	 * Separates a view id from a suffix in view keys, so a key such as "5!x" is tried when view
	 * "5" has no exact entry.
	 */
	protected static final String CONDITION_SEPARATOR = "!";
	
	/**
	 * Relative to the working directory; getAddress appends EQ_TYPE and ".moc.xml".
	 */
	private static final String MENU_DEFINITION_PATH_FOLDER = "../res/config/";

	private static Logger log = Logger.getLogger(); // default category
	private static final String VERSION = "1.0";
	/**
	 * Maps class name to a map of view id to ViewInfo. It is parsed on first need and reused by
	 * later calls; while loading fails it stays null and parsing is retried.
	 */
	private Map<?, ?> viewsMap = null;
	private String menuDefinitionPath = null;
	private static String EQ_TYPE = "MLTN";

	/**
	 * Constructor. 
	 */
	public MLTN_LaunchHandlerPlugin() {

	}

	/**
	 * Given a context and a view, find the corresponding address
	 * 
	 * @param context
	 *            what is to be searched for
	 * @param view
	 *            the view to launch
	 * @param rid
	 *            the resource id to search in
	 * @return <address, label>. The label is always null
	 */
	public Object[] getAddress(final String context, final String view, final RID rid) {
		ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
		MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(rid);
		menuDefinitionPath = MENU_DEFINITION_PATH_FOLDER + EQ_TYPE + ".moc.xml";
		
		MOIDList m = new MOIDList();

		// A null context skips the object lookup, so the network element root is used.
		if (context != null) {
			if (context.equals("launchinfo") == false) {
				String moc = null;
				int mocIdx = 0;
				
				// Example: "1/2/ETH_1:1" splits into "1", "2" and "ETH_1:1". The first segment
				// starting with a letter is the object class, and the segments before it form the
				// instance path.
				String[] contextParts = context.split("/");

				// Find single moc 
				for (int i = 0; i < contextParts.length; i++) {
					if (Character.isLetter(contextParts[i].charAt(0))) {
						moc = contextParts[i];
						mocIdx = i;
						break;
					}
				}
				
				if (moc != null) {
					try {
						int ifOrder = 0;
						// An optional ":n" suffix selects the n-th interface by ascending index,
						// so "ETH_1:1" gives class "ETH_1" and order 1.
						String[] mocParts = moc.split(":");
						
						if (mocParts.length == 2) {
							moc = mocParts[0];
							ifOrder = Integer.parseInt(mocParts[1]);
						}
						// Underscores stand for slashes, so "ETH_1" is looked up as "ETH/1".
						moc = moc.replace('_', '/');
						
						String moi = "";
						
						// Joins the leading segments with "/"; the example gives "1/2".
						for (int i = 0; i < mocIdx; i++) {
							if (i != 0) {
								moi += "/";
							}
							
							moi += contextParts[i];
						}
						
						String baseClass = "com.ericsson.mlne.im.common.interfaces.Interface";
						
						List<MLNE_IfInfo> infos = entityCache.getIfInfos(moc, moi);
						
						Collections.sort(infos, new IfInfoComparator());
						
						int i = 0;
						
						// Clip length to last interface in list
						if (ifOrder >= infos.size()) {
							ifOrder = infos.size() - 1;
						}
						
						// With an empty list ifOrder is -1 here, so no interface is queried and
						// the root fallback applies.
						for (final Iterator<?> it = infos.iterator(); it.hasNext();) {
							MLNE_IfInfo info = (MLNE_IfInfo)it.next();
							
							if (i == ifOrder) {
								// The object id is the class and the index joined by ':', queried
								// under the generic interface base class.
								String slotObjId = info.getMoc() + MOID_IDX_SEPERATOR + info.getIdx();
								MOID searchMoid = new MOID(baseClass, slotObjId, rid);
								m.addAll(managementServer.queryMBeans(searchMoid));
								break;
							}
							
							i++;
						}
					}
					catch (Exception e) {
						// Any failure, such as a non-numeric order suffix, is logged and leaves m
						// unchanged.
						Logger.getLogger().warn(e);
					}
				}
				else {
					Collection<?> infos = entityCache.getPhysInfo(context);
					
					for (final Iterator<?> i = infos.iterator(); i.hasNext();) {
						try {
							String baseClass = null;
							MLNE_PhysInfo info = (MLNE_PhysInfo) i.next();
	
							// Class 3 maps to Chassis, 6, 7 and 9 to Module, and 10 to Port; any
							// other code leaves baseClass null and the entry is skipped.
							switch (info.getPhyClass()) {
							case 3:
								baseClass = "com.ericsson.mlne.im.barebone.chassis.Chassis";
								break;
							case 6:
							case 7:
							case 9:
								baseClass = "com.ericsson.mlne.im.common.physical.Module";
								break;
							case 10:
								baseClass = "com.ericsson.mlne.im.common.physical.Port";
								break;
							}
	
							if (baseClass != null) {
								String slotObjId = info.getMoc() + MOID_IDX_SEPERATOR + info.getIdx();
								MOID searchMoid = new MOID(baseClass, slotObjId, rid);
								m.addAll(managementServer.queryMBeans(searchMoid));
							}
						}
						catch (Exception e) {
							Logger.getLogger().warn(e);
						}
					}
				}
			}
			else {
				if (viewsMap == null) {
					ViewsParser parser = new ViewsParser();
					try {
						viewsMap = parser.parseDocument(this.menuDefinitionPath);
					} catch (Exception e) {
						Logger.getLogger().warn(e);
					}
				}

				if (viewsMap != null) {
					// Here the view argument is the output file path; a null or empty one prints
					// to standard output.
					printLaunchInfo(view);
				}
			}
		}

		// Fallback target: the network element reached from the "eqroot" object of this resource.
		MOID moid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));

		if (!m.isEmpty()) {
			moid = m.get(0);

			if (m.size() > 1) {
				log.warn("Multiple objects identified at launch with context:" + context);
			}
			else {
				moid = m.get(0);
			}
		}

		// Without a view, or without a matching definition whose condition holds, this plain
		// object address is returned.
		String result = "object://" + moid.toString();
		
		if (view != null) {
			if (viewsMap == null) {
				ViewsParser parser = new ViewsParser();
				try {
					viewsMap = parser.parseDocument(this.menuDefinitionPath);
				} catch (Exception e) {
					Logger.getLogger().warn(e);
				}
			}
			
			// Views are keyed by the target's class name, so the root fallback and a matched
			// object see different view sets.
			String className = moid.getClassname();
			Map<?, ?> contextViews = viewsMap != null ? (Map<?, ?>) viewsMap.get(className) : null;
			
			if (contextViews != null) {
				ViewInfo viewInfo = (ViewInfo)contextViews.get(view);
				
				if (viewInfo == null) { // try complex: 5!(%selected.moid.physicallevel == RACK)
					// Scans keys of the form view + "!" + suffix. The inner map is a HashMap, so
					// when several candidates hold, which one is returned does not follow file
					// order.
					Set<?> keySet = contextViews.keySet();
					
					String condition = null;
					
					for (final Iterator<?> it = keySet.iterator(); it.hasNext();) {
						String viewId = (String)it.next();
						
						if (viewId.startsWith(view + CONDITION_SEPARATOR)) {
							viewInfo = (ViewInfo)contextViews.get(viewId);
							condition = viewInfo.getCondition();
							
							// An absent or empty condition counts as met, and the first met
							// candidate returns at once.
							if (condition == null || condition.length() == 0 || resolveCondition(condition, moid)) {
								String action = viewInfo.getAction();
								action = resolveAction(viewInfo, moid);
								result = action;
								
								return new Object[] { result, null };
							}
						}
					}	
				}
				else {
					String condition = viewInfo.getCondition();
					
					if (condition == null || condition.length() == 0 || resolveCondition(condition, moid)) {
						String action = viewInfo.getAction();
						action = resolveAction(viewInfo, moid);
						result = action;
					}
				}
			}
		}
		
		return new Object[]{result, null};
	}

	/**
	 * Writes the help item list of all parsed views to the given file,
	 * or to standard output when no path is given.
	 */
	void printLaunchInfo(String path) {
		// Needs viewsMap to be non-null; getAddress calls this only after a successful parse.
		PrintStream out = System.out;
		boolean close = false;
		
		if (path != null && path.length() > 0) {
			try {
				out = new PrintStream(new FileOutputStream(path));
				close = true;
			}
			catch (FileNotFoundException e) {
				// A path that cannot be opened writes nothing, not even to standard output.
				out = null;
				Logger.getLogger().warn(e);
			}
		}
		
		if (out != null) {
			out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
			out.println("<moc>");
			out.println("  <help type=\"list\">");
			
			for (final Iterator<?> classIt = viewsMap.entrySet().iterator(); classIt.hasNext();) {
				final Map.Entry<?, ?> entry = (Map.Entry<?, ?>)classIt.next();
				String className = (String)entry.getKey();
				
				// Keeps the text after the last dot, so "a.b.Port" becomes "Port"; a name with no
				// dot, or with only a leading dot, is kept whole.
				int beginIdx = className.lastIndexOf(CLASSNAME_SEPERATOR);
				
				if (beginIdx > 0) {
					className = className.substring(beginIdx + 1);
				}
				
		        Map<?, ?> views = (Map<?, ?>)entry.getValue();

				boolean firstView = true;

				for (final Iterator<?> viewIt = views.values().iterator(); viewIt.hasNext();) {
					ViewInfo info = (ViewInfo) viewIt.next();
					
					if (firstView == true) {
						firstView = false;
					}
	
					// Each view yields one item with the id short class name + "." + view id, e.g.
					// "Port.5".
					out.println("    <item id=\"" + className + CLASSNAME_SEPERATOR + info.getId() + 
	                			"\" help=\"System.Execute(id:web,params:'%env.help_path%/help.html#HELP_TAG')\"/>");
				}
			}
			
			out.println("  </help>");
			out.println("</moc>");
		}
		
		// Only a stream opened here is closed; standard output stays open.
		if (close) {
			out.close();
		}
	}
	
	/**
	 * Uses the first operator, in list order, that splits the condition into two or more parts,
	 * then compares the trimmed sides with MLTN_Predicate. Two-character operators come first so
	 * that "a >= 1" is not split on ">" into "a " and "= 1". A condition with no operator, or one
	 * that splits into more than two parts, counts as true.
	 */
	private boolean resolveCondition(String condition, MOID moid) {
		boolean result = true;
		String[] operators = new String[]{ "==", "!=", ">=", "<=", ">", "<" };
		
		String operator = null;
		String[] parts = null;
		
		int i = 0;
		
		while (i < operators.length && (parts == null || parts.length < 2)) {
			operator = operators[i];
			parts = condition.split(operator);
			i++;
		}
		
		if (parts.length == 2) {
			String lValue = parts[0].trim();
			String rValue = parts[1].trim();
			result = MLTN_Predicate.evaluate(moid, operator, lValue, rValue);
		}
		
		return result;
	}
	
	/**
	 * Peels the enclosure off both ends for as long as both ends carry it, so "''x''" with "'"
	 * becomes "x".
	 */
	private String stripEnclosures(String s, String enclosure) {
		int beginIdx = 0;
		int endIdx = 0;
		
		while (s.startsWith(enclosure) && s.endsWith(enclosure)) {
			beginIdx = 0;
			endIdx = s.length();
			
			beginIdx += enclosure.length();
			endIdx -= enclosure.length();
			
			s = s.substring(beginIdx,endIdx);
		}
		
		return s;
	}
	
	/**
	 * Replaces %selected.rid%, %selected.oid% and %selected.moid% with the object's resource id,
	 * object id and full address, segment by segment, and joins the segments again with commas.
	 * Other %selected...% tokens such as %selected.moid.name% also match, but no replacement is
	 * appended for them, so they stay in place for resolveAction.
	 */
	private String resolveSelectedMoidVariable(MOID moid, String s) {
		String[] sa = s.split(",");
		String result = new String();
		
		for (int i = 0; i < sa.length; i++) {
			StringBuffer buf = new StringBuffer();
			String replacement = null;
			
			Pattern p = Pattern.compile("%selected[^%]*%");
			
			Matcher m = p.matcher(sa[i]);
			
			while (m.find()) {
				replacement = null;;
				
				String found = m.group();
				
				if (found.equals("%selected.rid%")) {
					replacement =  moid.getResourceId().toString(); 
					}
				else if (found.equals("%selected.oid%")) {
					replacement = moid.getObjectId().toString(); 
					}
				else if (found.equals("%selected.moid%")) {
					replacement = moid.toString(); 
					}
				
				if (replacement != null) {
					m.appendReplacement(buf, replacement);
					}
				}
			
			m.appendTail(buf);
			
			result += (i > 0 ? "," : "") + buf.toString();
		}
		
		return result;
	}
	
	/**
	 * An action of the form Prefix(args) is split into a prefix ending in "(", the argument text,
	 * and a postfix from the last ")". Placeholders are resolved in the argument text only. For
	 * Viewer.Open the wrapper is dropped, so "Viewer.Open(address:%selected.moid%)" yields just
	 * the object address. Other actions are rebuilt around the resolved arguments, and an action
	 * without parentheses is resolved whole.
	 */
	private String resolveAction(ViewInfo viewInfo, MOID moid) {
		String result = null;
		String action = viewInfo.getAction();
		String id = viewInfo.getClassName() + "." + viewInfo.getId();
		
		boolean useAction = true;
		
		int beginIdx = action.indexOf("(");
		int endIdx = action.lastIndexOf(")");

		String prefix = null;
		String postfix = null;

		if (beginIdx >= 0 && endIdx > beginIdx) {
			prefix = action.substring(0, beginIdx + 1);
			
			if (prefix.startsWith("Viewer.Open")) {
				useAction = false;
			}

			postfix = action.substring(endIdx);
			action = action.substring(beginIdx + 1, endIdx);
		}
				
		if (action.startsWith("address:") && (useAction == false)) {
			action = action.substring("address:".length());
		}
		
		if (useAction == false) {
			action = stripEnclosures(action, "@apos;");
			action = stripEnclosures(action, "'");
			
			action = action.replaceAll("\\\\'", "'");
		}
		
		action = resolveSelectedMoidVariable(moid, action);

		// Only the first %selected.moid.name% is replaced, by the object's attribute "name" cast
		// to String; if the read fails the token is kept.
		beginIdx = action.indexOf("%selected.moid.");
		
		if (beginIdx >= 0) {
			beginIdx += "%selected.moid.".length();
			endIdx = action.indexOf('%', beginIdx);
			
			if (endIdx > 0) {
				ServiceLocator locator = ServiceLocator.getInstance();
				ManagementServer managementServer = (ManagementServer) locator.lookup(ManagementServer.class.getSimpleName(), true);
				
				String method = action.substring(beginIdx, endIdx);
				String methodResult = null;
				
				try {
					methodResult = (String)managementServer.getAttribute(moid, method);
					action = action.substring(0, beginIdx - "%selected.moid.".length()) + methodResult + action.substring(endIdx+1);
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
		}

		// Only the first %menuitem.id% is replaced, with the view's class name, a dot and its id.
		beginIdx = action.indexOf("%menuitem.id%");

		if (beginIdx >= 0) {
			endIdx = beginIdx + "%menuitem.id%".length();
			String newAction = action.substring(0, beginIdx) + id + action.substring(endIdx); 
			action = newAction;
		}

		// Runs last, on text whose object and menu placeholders are already filled.
		action = Util.resolveEnvVar(action);
		
		if (useAction && prefix != null && postfix != null) {
			result = prefix + action + postfix;
		}
		else {
			result = action;
		}

		return result;
	}

	@Override
	public String getPluginId() {
		log.debug("LaunchHandlerPlugin.getPluginId called");
		return EQ_TYPE;
	}

	@Override
	public String getPluginVersion() {
		return VERSION;
	}

	@Override
	public Class<?>[] getPluginBindings() {
		return null;
	}

	@Override
	public void initPlugin() {
		log.debug("LaunchHandlerPlugin.initPlugin called");
	}
	
	/**
	 * Orders interface infos by ascending index
	 */
	private class IfInfoComparator implements Comparator<Object> {
		/**
		 * Reduces the index difference to -1, 0 or 1; for example, indices 5 and 2 give 1.
		 */
		public int compare(Object i1, Object i2) {		
			int result = 0;
		
			long lresult = ((MLNE_IfInfo)i1).getIdx() - ((MLNE_IfInfo)i2).getIdx();
			
			if (lresult < 0) {
				result = -1;
			}
			else if (lresult > 0) {
				result = 1;
			}
			
			return result;
		}
	}
}
