/*
 * Routes text commands of the form store.command(params) to registered command stores.
 * resolveContext first fills %id% placeholders from an IContextProvider. getCommandId and
 * getParams then split the string, and getParams parses the bracketed part with toMap. Finally
 * execute or isAuthorized looks up the store named by the key that removeFirst returns and passes
 * the CommandID on to it. Stores sit in the containers map under their own name, and execute and
 * isAuthorized add an application context found through ApplicationManager to that map on first
 * use. create builds the one shared manager that getInstance returns.
 */
package no.dravivio.client.gui.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;

public class CommandManager implements ICommandStore {

    /**
     * Written in place of a placeholder that cannot be resolved when the mode is UNRESOLVED.
     */
    public static final String CONTEXT_UNRESOLVED = "[?]";
    private static Logger log = Logger.getLogger(CommandManager.class);
    private static final String QUOTE = "'";
    /**
     * Stands in for an escaped quote (\') while toMap tokenizes, so the quote is not read as a
     * delimiter; it is turned back into a plain quote in each value.
     */
    private static final String TMPQUOTE = "§";
    String name;
    /**
     * Keyed by ICommandStore.getName(), so there is at most one store per name.
     */
    Map<String, ICommandStore> containers;
    /**
     * Stays null until create() has run, so getInstance returns null before that.
     */
    static CommandManager instance;

    public CommandManager(String name) {
        containers = new HashMap<String, ICommandStore>();
        this.name = name;
    }

    public static void create() {
        instance = new CommandManager("CM");
    }

    public static CommandManager getInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    /**
     * A store whose name is already registered replaces the earlier one.
     */
    public void add(ICommandStore cs) {
        String csname = cs.getName();
        containers.put(csname, cs);
    }

    /**
     * Removes whatever store is registered under cs's name, even if it is a different object.
     */
    public void remove(ICommandStore cs) {
        containers.remove(cs.getName());
    }

    /**
     * What resolveContext writes for a placeholder the context returns null for: UNRESOLVED gives
     * "[?]", FULL keeps the original "%id%" text, and BLANK has no switch case, so the placeholder
     * is dropped.
     */
    public static enum ReturnMode {

        UNRESOLVED,
        FULL,
        BLANK;
    }

    /**
     * Unresolved placeholders are marked with "[?]".
     */
    public static String resolveContext(String actionString, IContextProvider context) {
        return resolveContext(actionString, context, ReturnMode.UNRESOLVED);
    }

    public static String resolveContext(String actionString, IContextProvider context,
            boolean markUnresolved) {
        return resolveContext(actionString, context, (markUnresolved ? ReturnMode.UNRESOLVED
                : ReturnMode.FULL));
    }

    /**
     * Scans for %id% pairs and swaps each for context.getContext(id). With id resolving to "7",
     * "show(n:%id%)" becomes "show(n:7)", and "a\%b" becomes "a%b". A null string or null context
     * returns the input unchanged, and a string with no placeholder or escape returns the same
     * instance.
     */
    public static String resolveContext(String actionString, IContextProvider context,
            ReturnMode returnMode) {
        if (context == null) {
            log.warn("Null context has been passed for context resolving.");
        }
        if ((actionString != null) && (context != null)) {
            StringBuffer sb = null;
            int from;
            int to;
            int pos = 0;
            while ((from = actionString.indexOf('%', pos)) > -1) {
                // Check for \% escape.
                if ((from > 0) && (actionString.charAt(from - 1) == '\\')) {
                    if (sb == null) {
                        sb = new StringBuffer();
                    }
                    // Copies the text before the backslash, so the backslash is dropped and only
                    // the percent sign is kept.
                    sb.append(actionString.substring(pos, from - 1));
                    sb.append('%');
                    pos = from + 1;
                } else if ((to = actionString.indexOf('%', from + 1)) > -1) {
                    if (sb == null) {
                        sb = new StringBuffer();
                    }

                    // The part up to the escape
                    sb.append(actionString.substring(pos, from));

                    // The escaped part, excluding the escape chars.
                    String cID = actionString.substring(from + 1, to);

                    // Check for context in list.
                    String val = context.getContext(cID);
                    if (val != null) {
                        sb.append(val);
                    } else {
                        // BLANK falls through with nothing appended, which removes the
                        // placeholder.
                        switch (returnMode) {
                            case UNRESOLVED:
                                sb.append(CONTEXT_UNRESOLVED);
                                break;
                            case FULL:
                                sb.append(actionString.substring(from, to + 1));
                                break;
                        }

                        if (log.isDebugEnabled()) {
                            log.debug("Unable to resolve: " + actionString.substring(from, to + 1));
                        }
                    }

                    // Scanning resumes after the closing percent sign, so the next placeholder
                    // pairs anew; "%a%%b%" resolves a and then b.
                    pos = to + 1;
                } else {
                    // A lone percent sign with no partner ends the scan; the rest of the string,
                    // including that sign, is appended below unchanged.
                    break;
                }
            }

            if (sb != null) {
                // Add the rest of the string if any.
                if (pos < actionString.length()) {
                    sb.append(actionString.substring(pos));
                }

                return sb.toString();
            }

            return actionString;
        }

        return actionString;
    }

    /**
     * Resolves the string against ApplicationManager's context and splits it at the first '.' and
     * the first '('. For example "app.open(x:1)" looks up command "open" in store "app". Unlike
     * execute, an application context found here is not added to containers.
     */
    public ICommand getCommand(String command) {
        command = resolveContext(command, ApplicationManager.getInstance().getContext());
        int idx = command.indexOf('.');
        int prm = command.indexOf('(');
        if (prm == -1) {
            prm = command.length();
        }

        String first = command.substring(0, idx);
        String cmd = command.substring(idx + 1, prm);

        CommandContainer cc = (CommandContainer) containers.get(first);
        if (cc == null) {
            cc = ApplicationManager.getInstance().getApplicationContext(first);
        }
        if (cc != null) {
            return cc.getCommand(cmd);
        }
        return null;
    }

    public CommandContainer getContainer(String id) {
        return (CommandContainer) containers.get(id);
    }

    public AxxResult execute(String actionString, IContextProvider context) {
        if (context != null) {
            actionString = resolveContext(actionString, context);
            if (log.isDebugEnabled()) {
                log.debug("resolved: " + actionString);
            }
        }

        CommandID cId = getCommandId(actionString);
        Map<String, String> paramMap = getParams(actionString);

        return execute(cId, paramMap);
    }

    /**
     * Runs the command named by an address. When the target window's addressable is the browser
     * class, an openNewWindow=true parameter is added.
     */
    public AxxResult execute(Address address, DesktopWindow window) {
        String actionString = address.toString();
        CommandID cId = getCommandId(actionString);
        Map<String, String> paramMap = getParams(actionString);

        if ("no.dravivio.client.appl.browser.Browser".equals(window.getAddressable().getClass().getName())) {
            // toMap returns null for an address without parameters, so a map is made here before
            // the flag is added.
            if (paramMap == null) {
                paramMap = new OrderedMap<String, String>();
            }
            paramMap.put("openNewWindow", "true");
        }

        return execute(cId, paramMap);
    }

    public boolean isAuthorized(String actionString, IContextProvider context) {
        if (context != null) {
            actionString = resolveContext(actionString, context);
            if (log.isDebugEnabled()) {
                log.debug("resolved: " + actionString);
            }
        }

        CommandID cId = getCommandId(actionString);
        Map<String, String> paramMap = getParams(actionString);

        return isAuthorized(cId, paramMap);
    }

    /**
     * Returns true when no store matches the leading key, so only a store that is found can
     * refuse.
     */
    public boolean isAuthorized(CommandID cId, Map paramMap) {
        boolean isAuthorized = true;
        if (log.isDebugEnabled()) {
            log.debug("isAuthorized: " + cId + " params: " + paramMap);
        }
        String cmdId = cId.removeFirst();
        ICommandStore cs = containers.get(cmdId);
        if (cs == null) {
            ApplicationContext ac =
                    ApplicationManager.getInstance().getApplicationContext(cmdId);
            if (ac != null) {
                // Registering the context here lets later calls find it in containers directly.
                add(ac);
                cs = ac;
            }
        }
        if (cs != null) {
            isAuthorized = cs.isAuthorized(cId, paramMap);
        }

        return isAuthorized;

    }

    /**
     * Everything before '(' forms the id; "app.open(x:1)" gives "app.open".
     */
    public CommandID getCommandId(String cmd) {
        // Expect input as local.action(params)
        int pos = cmd.indexOf('(');
        String cmdId;

        if (pos != -1) {
            cmdId = cmd.substring(0, pos);
        } else {
            cmdId = cmd;
        }

        return new CommandID(cmdId);
    }

    /**
     * "app.open(filename:'a b',delay:5)" yields {filename=a b, delay=5}. Without '(' the empty
     * string goes to toMap, which returns null.
     */
    public Map<String, String> getParams(String cmd) {
        // Expect input as local.action(params)
        String param = "";
        int pos = cmd.indexOf('(');

        if (pos != -1) {
            int end = cmd.lastIndexOf(')');
            param = cmd.substring(pos + 1, end);
        }

        return toMap(param);
    }

    private static final int NORMAL = 0;
    private static final int FNUTT = 1;

    /**
     * Parses key:value pairs separated by commas into an insertion-ordered map, or returns null
     * for null or empty input. Single quotes guard spaces and commas. For example "a:1, b:'x, y'"
     * gives {a=1, b=x, y}.
     */
    public Map<String, String> toMap(String paramStr) {
        boolean mapStart = false;
        Map<String, String> map = null;

        if ((paramStr != null) && (paramStr.length() > 0)) {
            // need to replace all escaped quotes with something else....
            paramStr = paramStr.replaceAll("\\\\\'", TMPQUOTE);
            map = new OrderedMap<String, String>();
            // The delimiters come back as tokens of their own, so quotes, colons, commas and
            // spaces can be acted on one by one.
            StringTokenizer st = new StringTokenizer(paramStr, ",:\' ", true);
            int mode = NORMAL;
            String p;
            String id = null;
            String token = "";
            while (st.hasMoreTokens()) {
                p = st.nextToken();

                // Each quote toggles between quoted and normal mode and is itself dropped.
                if (QUOTE.equals(p)) { // Single quoted value
                    if (mode != FNUTT) {
                        mode = FNUTT;
                        continue;
                    }
                    mode = NORMAL;
                    continue;

                }

                // Spaces outside quotes are discarded, so "a : 1" equals "a:1".
                if (" ".equals(p)) {
                    if (mode == FNUTT) { // Allow space inside single quotes
                        token += p;
                    }
                    continue;
                }

                if (mode == NORMAL) { // any normal text
                    if (":".equals(p)) {
                        if (!mapStart) {
                            mapStart = true;
                            id = token;
                            token = "";
                            continue;
                        }
                        token += p;
                    } else if (",".equals(p)) {
                        //put back a quote in the correct place....
                        token = token.replaceAll(TMPQUOTE, QUOTE);
                        // A comma outside quotes closes the pair and resets for the next key.
                        map.put(id, token);
                        token = "";
                        mapStart = false;
                        continue;
                    } else {
                        token += p;
                    }

                } else {
                    token += p;
                }
            }
            //put back a quote in the correct place....
            token = token.replaceAll(TMPQUOTE, QUOTE);
            mapStart = false;
            map.put(id, token);
        }

        return map;
    }

    public List<String> getIdList() {
        List<String> idList = new ArrayList<String>();
        Iterator<String> i = containers.keySet().iterator();
        while (i.hasNext()) {
            idList.add(i.next());
        }

        return idList;
    }

    /**
     * Dispatches on the key from removeFirst, and the same CommandID is then handed to the chosen
     * store. A matching application context is registered on first use.
     */
    public AxxResult execute(CommandID id, Map paramMap) {
        if (log.isDebugEnabled()) {
            log.debug("execute: " + id + " params: " + paramMap);
        }
        String cmdId = id.removeFirst();
        ICommandStore cs = containers.get(cmdId);
        if (cs == null) {
            ApplicationContext ac =
                    ApplicationManager.getInstance().getApplicationContext(cmdId);
            if (ac != null) {
                add(ac);
                cs = ac;
            }
        }
        if (cs != null) {
            return cs.execute(id, paramMap);
        } else {
            // Returned when neither containers nor ApplicationManager knows the key.
            return ICommand.INVALID_ID;
        }
    }

    /**
     * Looks only in containers, so an application context not yet registered by execute or
     * isAuthorized yields null.
     */
    public AxxParam getParamData(CommandID id) {
        String cmdId = id.removeFirst();
        ICommandStore cs = containers.get(cmdId);
        if (cs != null) {
            return cs.getParamData(id);
        }

        return null;
    }

    /**
     * Runs the lines in order with the same context. The first exception stops the remaining lines
     * and is logged with the line that failed.
     */
    public void executeScript(List<String> script, IContextProvider context) {
        String scriptLine = null;

        try {
            if (script != null) {
                for (int i = 0; i < script.size(); i++) {
                    scriptLine = script.get(i);
                    execute(scriptLine, context);
                }
            }
        } catch (Exception e) {
            log.error("Action script failed: " + scriptLine, e);
        }
    }
}
