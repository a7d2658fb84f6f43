/*
 * Builds a tree of Env objects from SAX events, starting at root. An element with a value
 * attribute stores that string under its name, type list stores an ArrayList filled by item
 * children, type script stores the ';'-separated statements of its text, env adds its attributes
 * to the current Env, and any other element becomes a nested Env. startElement pushes the parent
 * Env or list on envStack and endElement pops it back, so each start tag must be paired with its
 * end tag for the state to stay consistent.
 */
package no.dravivio.common;

import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Helper for reading XML and storing it in <code>Env</code> structs.
 */


final class EnvXmlHandler implements ContentHandler {

    private static Logger log = Logger.getLogger("Env");
    private Locator locator;
    private StringBuffer currentString = new StringBuffer();
    private Env root,
            currentEnv;
    /**
     * Parent to restore for each open element that pushed one, either an Env or an ArrayList; env
     * elements push nothing.
     */
    private Stack<Object> envStack = new Stack<Object>();
    /**
     * Receives item children; it is set only directly inside a list or script element and cleared
     * once an item starts.
     */
    private ArrayList<Object> currentList;
    private boolean script = false;

    /**
     * Constructor
     */
    EnvXmlHandler() {
        root = new Env();
        currentEnv = root;
    }

    /**
     * Lets a parse add entries to an existing Env; null starts from an empty one. The stack is
     * cleared so the handler can be reused, which means this belongs before a parse, not during
     * one.
     */
    void setEnv(Env e) {
        if (e != null)
            root = e;
        else
            root = new Env();
        currentEnv = root;
        envStack.clear();
    }

    public Env getEnv() {
        return root;
    }

    // --- ContentHandler implementation ---

    public void characters(char[] ch,
            int start,
            int length)
            throws SAXException {
        // A parser may split one text node over several calls, so the chunks are appended.
        currentString.append(ch, start, length);
    }

    public void endDocument()
            throws SAXException {
    }

    public void endPrefixMapping(String prefix)
            throws SAXException {
    }

    public void ignorableWhitespace(char[] ch,
            int start,
            int length)
            throws SAXException {
    }

    public void processingInstruction(String target,
            String data)
            throws SAXException {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
        this.locator = locator;
    }

    public void skippedEntity(String name)
            throws SAXException {
    }

    public void startDocument()
            throws SAXException {
    }

    public void startPrefixMapping(String prefix,
            String uri)
            throws SAXException {
    }

    /*==========================================
    * Error and warnings
    *==========================================*/

    public void error(String message) {
        log.error(message + " at line " + locator.getLineNumber() +
                ", column " + locator.getColumnNumber() + " in " + locator.getSystemId());
    }

    public void throwSAXException(String message)
            throws SAXException {
        throw new SAXException(message + " at line " + locator.getLineNumber() +
                ", column " + locator.getColumnNumber() + " in " +
                locator.getSystemId());
    }

    public void throwSAXException(String message,
            Exception ex)
            throws SAXException {
        throw new SAXException(message + " at line " + locator.getLineNumber() +
                ", column " + locator.getColumnNumber() + " in " +
                locator.getSystemId(), ex);
    }

    public void
            startElement(String namespaceURI,
            String localName,
            String qName,
            Attributes atts)
            throws SAXException {
        // The prefix is dropped from the key, so an element named _N_42 is stored under 42.
        if (localName.startsWith("_N_"))
            localName = localName.substring("_N_".length());

        String type = atts.getValue("type");

        String val = atts.getValue("value");

        if (localName.equals("item")) {
            if (currentList != null) {
                if (val != null)
                    currentList.add(val);
                else {
                    // An item without a value becomes an Env of its attributes, or an empty Env
                    // when it has none; it also becomes currentEnv, so elements nested in the item
                    // land inside it.
                    currentEnv = addAtts(null, atts);
                    if (currentEnv == null)
                        currentEnv =
                                new Env();
                    currentList.add(currentEnv);
                }
                // Lets the item's end tag restore currentList for the next sibling item.
                envStack.push(currentList);
                currentList = null;
            } else
                log.error("Not expecting list item at line " +
                        locator.getLineNumber() + " column " + locator.getColumnNumber());
        } else if ("list".equals(type) || "script".equals(type)) {
            if (type.equals("list")) {
                currentList = new ArrayList<Object>();
                currentEnv.set(localName, currentList);
                envStack.push(currentEnv);
                currentEnv = null;
            } else if (type.equals("script")) {
                currentList = new ArrayList<Object>();
                currentEnv.set(localName, currentList);
                envStack.push(currentEnv);
                currentEnv = null;
                script = true;
            }
        } else if (val != null) {
            // A value makes the element a leaf string; its other attributes are not stored.
            currentEnv.set(localName, val);
            envStack.push(currentEnv);
            currentEnv = null;
        } else if (localName.equals("env"))
            addAtts(currentEnv, atts);
        else {
            // Any other element opens a nested Env under its name that receives its attributes and
            // its child elements.
            Env newEnv = new Env();
            currentEnv.set(localName, newEnv);

            envStack.push(currentEnv);
            currentEnv = newEnv;
            addAtts(currentEnv, atts);
        }

    }

    /**
     * Copies each attribute except type and value into env, creating the Env at the first such
     * attribute; with a null env and nothing to copy it returns null.
     */
    private Env addAtts(Env env, Attributes atts) {
        int len = atts.getLength();
        for (int i = 0;
                i < len;
                i++) {
            String name = atts.getQName(i);
            if (!name.equals("type") && !name.equals("value")) {
                String value = atts.getValue(i);
                if (env == null)
                    env = new Env();
                env.set(name, value);
            }
        }
        return env;
    }

    public void
            endElement(String namespaceURI,
            String localName,
            String qName)
            throws SAXException {
        // env pushed nothing in startElement, so it must not pop here.
        if (!localName.equals("env")) {
            if (script) // end of a <script>
                parseScript(currentString.toString(), currentList);
            Object o = envStack.pop();
            if (o instanceof Env) {
                currentEnv = (Env) o;
                currentList = null;
            } else {
                // Back among a list's items; currentEnv keeps its value until the list itself
                // closes.
                currentList = (ArrayList) o;
            }
            script = false;
        }
        // Cleared at every end tag, so a script only sees text gathered since the previous end
        // tag.
        currentString.delete(0, currentString.length()); /* erase all */
    }

    // Splits the script text on ';' and adds each non-blank, trimmed line.
    private void parseScript(String scriptExpression,
            ArrayList<Object> scripts) {
        StringTokenizer st = new StringTokenizer(scriptExpression,
                ";");
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            line = trim(line);
            if (line.length() > 0) {
                scripts.add(line);
            }

        }
    }

    /**
     * Strips only spaces, newlines and tabs from both ends, keeping carriage returns; a string
     * made only of those three gives an empty string, which parseScript skips.
     */
    private String trim(String text) {
        int start = -1,
                stop = -1;
        for (int i = 0;
                i < text.length();
                i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\n' || c == '\t')
                continue;
            start = i;
            break;
        }
        if (start == -1)
            return "";

        for (int i = text.length() - 1;
                i >= 0;
                i--) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\n' || c == '\t')
                continue;
            stop = i;
            break;
        }

        // stop + 1 because the end index of substring is exclusive; a space, ab and a tab give
        // start 1, stop 2 and the result ab.
        return text.substring(start, stop + 1);
    }
}
