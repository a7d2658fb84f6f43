/*
 * Turns a launch context and a view name into an address string, and optionally replaces it with a
 * view action taken from the MLCN menu definition file. getAddress first resolves the context into
 * managed-object ids, falling back to the NE root when nothing matches. A context is either a
 * slash-separated path to an interface or a key for physical entities, looked up through the
 * entity cache and the management server. It then looks up the view for that object's class in a
 * cached views map and, when the view's condition holds, expands the view's action template using
 * the object's ids, attribute values and environment variables. The context "launchinfo" instead
 * writes an XML listing of every known view to the file named by the view argument.
 * menuDefinitionPath is assigned in getAddress, and the views map is parsed from it lazily on
 * first need.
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
 * Launch handler plugin for MLCN.
 * Resolves a launch context and view into an address, using the view
 * definitions read from the MLCN menu definition file.
 *
 * @see no.dravivio.mgt.IContextAndViewPlugin
 */
public class MLCN_LaunchHandlerPlugin implements IContextAndViewPlugin {

    /**
     * Separates the package part from the simple class name when printLaunchInfo shortens class
     * names.
     */
    protected static final char  CLASSNAME_SEPERATOR   = '.';

    /**
     * Joins a moc and an index into the object id used for MBean queries, giving "moc:idx".
     */
    protected static final char  MOID_IDX_SEPERATOR  = ':';

    /**
     * View ids of the form "view!suffix" are conditional variants of "view", and one is chosen
     * when no exact id exists.
     */
    protected static final String CONDITION_SEPARATOR = "!"; 

    /**
     * A relative path, so with standard Java file handling it resolves against the process working
     * directory.
     */
    private static final String MENU_DEFINITION_PATH_FOLDER="../res/config/MLCN/";

    /** The logger component */
    private static Logger        log           = Logger.getLogger();
    /** Plugin version */
    private static final String  VERSION       = "1.0";
    
    /**
     * Maps class name to a map of view id to ViewInfo. It stays null until a parse succeeds, so a
     * failed parse is retried on the next call that needs it.
     */
    private Map<?, ?> viewsMap = null;

    
    /**
     * Set in getAddress on every call, before either lookup path may parse the views map.
     */
    private String menuDefinitionPath = null;
    
    private static String   EQ_TYPE       = "MLCN";
    

    /**
     * Orders interface infos by ascending index. Only the sign of the long difference is returned,
     * so the difference is never narrowed to int.
     */
    private class IfInfoComparator implements Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            int result = 0;
            long idxDiff = ((MLNE_IfInfo)o1).getIdx() - ((MLNE_IfInfo)o2).getIdx();
            if (idxDiff < 0) {
                result = -1;
            } else if (idxDiff > 0) {
                result = 1;
            }
            return result;
        }
    }

    /**
     * Get the launch address for a launch context and view.
     * 
     * @return the address and a label (always null)
     */
    public Object[] getAddress(String context, String view, RID rid) {

        // Entity cache and management server are fetched per call for the given resource id and
        // passed down to context resolution.
        final ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
        MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(rid);

        menuDefinitionPath = MENU_DEFINITION_PATH_FOLDER+EQ_TYPE+".moc.xml";        
        
        final MOIDList m = new MOIDList();
        
        // Without a context nothing is queried, and the address falls back to the NE root.
        if (context != null) {

            resolveContext4Address(context, view, rid, managementServer,
            entityCache, m);
        }
        
        // Default root is the NE found from the "eqroot" MOID of this resource, used when the
        // context yields no object.
        MOID eqRoot = IMUtil.getInstance().getNe( new MOID(null, "eqroot", rid));
        
        // Non-empty here guarantees resolveEqRoot can take the first element.
        if( !m.isEmpty() ) {
            eqRoot = resolveEqRoot(context, m);
        }
        String result = "object://"+eqRoot.toString();
        
        if (view != null) {
            result = resovleView4Address(view, eqRoot, result);            
        }
        
        // Slot 0 holds the address and slot 1 a label, which is always null here.
        Object[] resultAndLabel = new Object[2];
        resultAndLabel[0] = result;
        resultAndLabel[1] = null;
        return resultAndLabel;
    }

    private String resovleView4Address(String view, final MOID eqRoot, String result) {
        // Same lazy parse as in resolveContext4Address. Whichever runs first fills the shared map.
        if (viewsMap == null) {
            final ViewsParser parser = new ViewsParser();
            try {            
                viewsMap = parser.parseDocument(menuDefinitionPath);
            } catch (final Exception e1) {
                e1.printStackTrace();
            }
         }
        final String className = eqRoot.getClassname();
        final Map<?, ?> contextViews = viewsMap != null ? (Map<?, ?>)viewsMap.get(className) : null;
        if (contextViews != null) {
            ViewInfo viewInfo = (ViewInfo)contextViews.get(view);
            // No exact id, so conditional variants are tried. For view "status", the keys
            // "status!a" and "status!b" both qualify and the first one met in the map's key order
            // with a true or empty condition wins.
            if (viewInfo == null ) {
                Set<?> keySet = contextViews.keySet();
                Iterator<?> it = keySet.iterator();
                String condition = null;
                while (it.hasNext()) {
                    String viewId = (String)it.next();
                    
                    if (viewId.startsWith(view+CONDITION_SEPARATOR)) {
                        viewInfo = (ViewInfo)contextViews.get(viewId);
                        condition = viewInfo.getCondition();
                        // An empty or missing condition counts as true. When every variant fails,
                        // result keeps the object address.
                        if (condition == null || condition.length() == 0 || resolveCondition(condition, eqRoot)) {
                            
                            String action = viewInfo.getAction();
                            // check if action need variables resolved
                            action = resolveAction(viewInfo, eqRoot);
                            result = action;
                            break;
                            
                        }
                    }
                }
                
            } else {
            
                // An exact match is used only if its own condition holds. Otherwise the object
                // address is returned.
                final String condition = viewInfo.getCondition();
                if (condition == null || condition.length() == 0 || resolveCondition(condition, eqRoot)) {

                    String action = viewInfo.getAction();
                    
                    action = resolveAction(viewInfo, eqRoot);
                    result = action;
                    
                }
            }
        }
        return result;
    }

    private MOID resolveEqRoot(String context, final MOIDList m) {
        MOID eqRoot;
        // More than one match is only logged, and the first MOID returned by the query becomes the
        // root.
        if (m.size() > 1) {
            log.warn("Multiple objects identified at launch with context:"+context);
            
        } 
        eqRoot = m.get(0);
        
        return eqRoot;
    }

    private void resolveContext4Address(String context, String view, RID rid,
            final ManagementServer managementServer,
            MLNE_EntityCacheIf entityCache, final MOIDList m) {
        Collection<?> phyInfos;
        // The dump path leaves m empty, so getAddress still returns the NE root address.
        if ("launchinfo".equals(context)) {

            if (viewsMap == null) {
                final ViewsParser parser = new ViewsParser();
                try {            
                    viewsMap = parser.parseDocument(menuDefinitionPath);
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }
             }
            
            if (viewsMap != null) {
                printLaunchInfo(view);
            }
            
        } else
        {

            String contextClassName = null;
            String moi = "";
            MOID moid = null;

            {
                String moc = null; 
                int mocIdx = 0;
                String[] contextParts = context.split("/");
                // the first part starting with a letter names the interface class
                for (int i = 0; i < contextParts.length; i++ 
                        ) {
                    if (Character.isLetter(contextParts[i].charAt(0))) {
                        moc = contextParts[i];
                        mocIdx = i;
                        break;
                    }
                }
                
                // A letter-led segment means an interface path. Contexts with no such segment fall
                // through to the physical lookup below.
                if (moc != null) {
                    try {
                        int ifOrder = 0;
                        
                        String[] mocParts = moc.split(":");
                        // "Eth_1:2" splits into moc "Eth_1" and ifOrder 2, the position in the
                        // index-sorted interface list rather than an SNMP index. A bad number
                        // makes parseInt throw, which is caught below.
                        if (mocParts.length == 2) {
                            moc = mocParts[0];
                            ifOrder = Integer.parseInt(mocParts[1]);
                        }
                        // Underscores stand for slashes in the moc, so "Eth_1" becomes "Eth/1".
                        moc = moc.replace('_', '/');
                        
                        // The numeric segments before the moc form the moi. For "1/3/Eth_1:2" that
                        // is "1/3".
                        for (int i = 0; i < mocIdx; i++) {
                            if (i != 0) {
                                moi += "/";
                            }
                            moi += contextParts[i];
                        }
                        contextClassName = "com.ericsson.mlne.im.common.interfaces.Interface";
                        final List<?> infos = entityCache.getIfInfos(moc, moi);
                        // Sorting by index makes ifOrder mean the n-th interface in index order.
                        Collections.sort(infos, new IfInfoComparator());
                        int i = 0;
                        // A too-large ifOrder is clamped to the last interface. With an empty list
                        // it becomes -1 and nothing is added.
                        if (ifOrder >= infos.size()) {
                            ifOrder = infos.size() - 1;
                        }
                        
                        Iterator<?> it = infos.iterator();

                        while (it.hasNext()) {
                            MLNE_IfInfo info = (MLNE_IfInfo)it.next();
                            if (i == ifOrder) {
                                // The chosen interface is queried as an Interface MBean with id
                                // "moc:idx", and every match is added to m.
                                String moid4Search = info.getMoc()+MOID_IDX_SEPERATOR+info.getIdx();
                                moid = new MOID(contextClassName, moid4Search, rid);
                                final MOIDList mlist = managementServer.queryMBeans(moid);
                                m.addAll(mlist);
                                break;
                            }
                            i++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An interface context never falls through to the physical lookup, even when
                    // nothing was found.
                    return;
                }

            }

            // Used for contexts without a letter-led segment. Every physical entity registered
            // under the context string is examined.
            phyInfos = entityCache.getPhysInfo(context);

            for (Iterator<?> iterator = phyInfos.iterator(); iterator.hasNext();) {
                try {
                    contextClassName = null;
                    MLNE_PhysInfo info = (MLNE_PhysInfo)iterator.next();

                    // Only physical classes 3, 6, 7, 9 and 10 map to MBean classes. Other entries
                    // are skipped, and a failure on one entry does not stop the loop.
                    switch (info.getPhyClass()) {
                    case 3:
                        contextClassName = "com.ericsson.mlne.im.barebone.chassis.Chassis";
                        break;
                    case 6:
                    case 7:
                    case 9:
                        contextClassName = "com.ericsson.mlne.im.common.physical.Module";
                        break;
                    case 10:
                        contextClassName = "com.ericsson.mlne.im.common.physical.Port";
                        break;
                    default:
                        break;
                    }
                    if (contextClassName != null) {
                        String moid4Search = info.getMoc()+MOID_IDX_SEPERATOR+info.getIdx();
                        final MOID moid2 = new MOID(contextClassName, moid4Search, rid);
                        final MOIDList mlist = managementServer.queryMBeans(moid2);
                        m.addAll(mlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes an XML help list with one item per view, named "SimpleClass.viewId".
     */
    void printLaunchInfo(String path) {
        PrintStream out = System.out;
        boolean close = false;
        // A non-empty path sends output to that file. Null or "" keeps standard output, which is
        // never closed.
        if (path != null && path.length() > 0) {
            try {
                out = new PrintStream(new FileOutputStream(path));
                close = true;
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, nothing is written at all.
                out = null;
                e.printStackTrace();
            }
        }

        if (out != null) {
            out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            out.println("<moc>");
            out.println("  <help type=\"list\">");
            
            Iterator<?> classIt = viewsMap.entrySet().iterator();
            
            while (classIt.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>)classIt.next();
                String className = (String)entry.getKey();
                
                // i > 0 keeps a name with no dot, or with only a leading dot, unchanged.
                int i = className.lastIndexOf(CLASSNAME_SEPERATOR);
                
                if (i > 0) {
                    className = className.substring(i+1);
                }
                
                Map<?, ?> views = (Map<?, ?>)entry.getValue();
                Iterator<?> viewIt = views.values().iterator();

                boolean firstView = true;
                while (viewIt.hasNext()) {
                    ViewInfo info = (ViewInfo)viewIt.next();
                    if (firstView) {
                        firstView = false;
                    }
                    out.println("    <item id=\""+className+"."+info.getId()+"\" help=\"System.Execute(id:web,params:'%env.help_path%/help.html#HELP_TAG')\"/>");
                }
            }
            out.println("  </help>");
            out.println("</moc>");
        }
        // Only a stream opened here is closed.
        if (close) {
            out.close();
        }
    }
    
    private boolean resolveCondition(String condition, MOID moid) {
        boolean result = true;
        
        // Order matters: two-character operators come before ">" and "<". Otherwise "a>=b" would
        // split on ">" into "a" and "=b".
        String[] operators = new String[] { "==", "!=", ">=", "<=", ">", "<" };
        String operator = null;
        String[] parts = null;
        
        // use the first operator that splits the condition
        for (int i = 0; i < operators.length && (parts == null || parts.length < 2); i++
                ) {
            // The loop stops at the first operator giving at least two parts. These operators
            // contain no regex metacharacters, so split treats them literally.
            operator = operators[i];
            parts = condition.split(operator);
        }
        
        // Anything but exactly two parts, such as no operator or "a==b==c", leaves the condition
        // true.
        if (parts.length == 2) {
            
            String lValue = parts[0].trim();
            String rValue = parts[1].trim();
            result = MLCN_Predicate.evaluate(moid, operator, lValue, rValue);
            
        }
        
        
        return result;
    }

    /**
     * Peels matching pairs repeatedly, so "''x''" becomes "x". A string enclosed on only one side
     * is returned as is.
     */
    private String stripEnclosures(String s, String enclosure) {
        int beginIdx = 0;
        int endIdx = 0; 
        while (s.startsWith(enclosure) && s.endsWith(enclosure)) {
            beginIdx = 0;
            endIdx = s.length();
            beginIdx += enclosure.length();
            endIdx -= enclosure.length();
            s = s.substring(beginIdx, endIdx);
        }

        return s;
        
    }

    /**
     * Splits on commas, substitutes the three known %selected...% tokens in each segment, and
     * rejoins with commas.
     */
    private String resolveSelectedMoidVariable(MOID moid, String s) {
        String[] segments = s.split(",");
        String result = new String();
        
        for (int i = 0; i < segments.length ; i++
                ) {
            StringBuffer buf = new StringBuffer();
            String replacement = null;
            // The token ends at the next '%'. Unrecognised tokens like "%selected.moid.Name%" are
            // matched but left untouched for resolveAction.
            Pattern selectedPattern = Pattern.compile("%selected[^%]*%");
            Matcher matcher = selectedPattern.matcher(segments[i]);
            while (matcher.find()) {
                replacement = null;
                String found = matcher.group();
                if (found.equals("%selected.rid%")) {
                    replacement = moid.getResourceId().toString();
                } else if (found.equals("%selected.oid%")) {
                    replacement = moid.getObjectId().toString();
                } else if (found.equals("%selected.moid%")) {
                    replacement = moid.toString();
                }
                if (replacement != null) {
                    matcher.appendReplacement(buf, replacement);
                }
            }
            matcher.appendTail(buf);
            
            result += (i > 0 ? "," : "")+buf.toString();
            
        }
        return result;
    }

    /**
     * Expands a view action into its final form: for "Viewer.Open" actions the bare argument, for
     * other actions the call text with its argument resolved.
     */
    private String resolveAction(ViewInfo viewInfo, MOID moid) {
        String result = null;
        String action = viewInfo.getAction();
        String id = viewInfo.getClassName()+"."+viewInfo.getId();
        
        boolean useAction = true;
        int beginIdx = action.indexOf("(");
        int endIdx = action.lastIndexOf(")");
        String prefix = null;
        String postfix = null;
        
        // Needs a '(' followed later by a ')'. Otherwise the whole action is resolved and returned
        // without a wrapper.
        if (beginIdx >= 0 && endIdx > beginIdx) {
            prefix = action.substring(0, beginIdx+1);
            if ( prefix.startsWith("Viewer.Open") ) {
                useAction = false;
            }
            postfix = action.substring(endIdx);
            action = action.substring(beginIdx+1, endIdx);
        }
        
        // The "address:" prefix is removed only when it starts the argument, before any quotes are
        // stripped.
        if (action.startsWith("address:") && !useAction) {
            action = action.substring("address:".length());
        }
        
        if (!useAction) {
            action = stripEnclosures(action, "@apos;");
            action = stripEnclosures(action, "'");
            // The regex matches a backslash followed by an apostrophe and replaces it with a plain
            // apostrophe.
            action = action.replaceAll("\\\\'", "'");
        }
        
        // Simple id tokens go first, so the attribute token below is found in the already
        // substituted text.
        action = resolveSelectedMoidVariable(moid, action);
        
        // Only the first "%selected.moid.<attribute>%" is replaced, by that attribute's value read
        // from the management server.
        beginIdx = action.indexOf("%selected.moid.");
        if (beginIdx >= 0) {
            beginIdx += "%selected.moid.".length();
            endIdx = action.indexOf('%', beginIdx);
            if (endIdx > 0) {
                ServiceLocator locator = ServiceLocator.getInstance();
                ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
                String method = action.substring(beginIdx, endIdx);
                String methodResult = null;
                try {
                    methodResult = (String)managementServer.getAttribute(moid, method);
                    // On an MBean or operation failure the error is logged and the token stays in
                    // the action.
                    action = action.substring(0, beginIdx-"%selected.moid.".length())+methodResult+action.substring(endIdx+1);
                } catch (MBeanException e) {
                    log.error(e);
                } catch (OperationException e) {
                    log.error(e);
                }
                
            }
        }
        
        // Only the first %menuitem.id% is replaced, by "className.viewId" of the view.
        beginIdx = action.indexOf("%menuitem.id%");
        if (beginIdx >= 0) {
            endIdx = beginIdx + "%menuitem.id%".length();
            action =
                action.substring(0, beginIdx)+id+action.substring(endIdx);
        }
        // Environment variables are resolved last, after all selection tokens.
        action = Util.resolveEnvVar(action);
        
        // Non-Viewer actions are rewrapped with the original text up to '(' and from the last ')'.
        if ( useAction && prefix != null && postfix != null) {
            result = prefix+action+postfix;            
        } else {
            result = action;
        }
        
        return result;
    }
    /**
     * Get current plugin id.
     * 
     * @see no.dravivio.mgt.IContextAndViewPlugin#getPluginId()
     */
    public String getPluginId() {
	    log.debug("LaunchHandlerPlugin.getPluginId called");
	    // The plugin id is the equipment type "MLCN", the same value used to build the menu
	    // definition file name.
	    return EQ_TYPE;
    }

    /**
     * Get current plugin Version String.
     * 
     * @see no.dravivio.mgt.IContextAndViewPlugin#getPluginVersion()
     */
    public String getPluginVersion() {
        return VERSION;
    }

    /**
     * Get list of interface bindings.
     * 
     * @see no.dravivio.mgt.IContextAndViewPlugin#getPluginBindings()
     */
    public Class<?>[] getPluginBindings() {
        // This plugin declares no interface bindings and returns null.
        return null;
    }

    /**
     * Initiate the plugin.
     * 
     * @see no.dravivio.mgt.IContextAndViewPlugin#initPlugin()
     */
    public void initPlugin() {
        log.debug("LaunchHandlerPlugin.initPlugin called");
    }

    
}
