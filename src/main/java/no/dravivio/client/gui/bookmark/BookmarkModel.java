package no.dravivio.client.gui.bookmark;

import java.io.File;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An ordered list of bookmarks, folders and separators, kept in an XML file.
 * <p>
 * The file is read from the user's data folder, or, when the user has none yet, from the
 * configuration folder; it is always saved in the user's data folder. Its form is:
 * <pre>
 * &lt;bookmarks&gt;
 *   &lt;bookmark name="..." icon="..." address="..." description="..."/&gt;
 *   &lt;separator/&gt;
 *   &lt;folder name="..."&gt; ...items... &lt;/folder&gt;
 * &lt;/bookmarks&gt;
 * </pre>
 */
public class BookmarkModel {

    private static final String ROOT = "bookmarks";
    private static final String BOOKMARK = "bookmark";
    private static final String FOLDER = "folder";
    private static final String SEPARATOR = "separator";
    private static final String NAME = "name";
    private static final String ICON = "icon";
    private static final String ADDRESS = "address";
    private static final String DESCRIPTION = "description";

    private static Logger log = Logger.getLogger(BookmarkModel.class);

    private String configFile;
    /**
     * This holds only the top level; each folder holds its own children.
     */
    private Vector items = new Vector();
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Creates the model and reads its items from the file.
     *
     * @param configFile Name of the file, without folder.
     */
    public BookmarkModel(String configFile) {
        this.configFile = configFile;
        // Items are loaded before any listener can be registered, so no events are fired for them.
        load();
    }

    /**
     * @return The number of items at the top level of the model.
     */
    public int size() {
        return items.size();
    }

    /**
     * @param index Index of the item at the top level of the model.
     * @return The item.
     */
    public IBookmark getItem(int index) {
        return (IBookmark) items.get(index);
    }

    /**
     * Adds the item at the end of the top level of the model.
     *
     * @param item The item to add.
     */
    public void add(IBookmark item) {
        // Every listener gets itemAdded before any listener gets structureChanged. The folder is
        // null because the item goes to the top level.
        items.add(item);
        BookmarkModelChangeEvent e = new BookmarkModelChangeEvent(this, null, item);
        BookmarkModelChangeListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].itemAdded(e);
        }
        for (int i = 0; i < l.length; i++) {
            l[i].structureChanged(e);
        }
    }

    public void addModelChangeListener(BookmarkModelChangeListener l) {
        listenerList.add(BookmarkModelChangeListener.class, l);
    }

    private BookmarkModelChangeListener[] getListeners() {
        return listenerList.getListeners(BookmarkModelChangeListener.class);
    }

    /**
     * Writes the items to the file in the user's data folder. A failure is logged.
     */
    public void save() {
        try {
            // The document is rebuilt from the items on every save, so anything unknown in the
            // file that was read is lost.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT);
            doc.appendChild(root);
            for (int i = 0; i < items.size(); i++) {
                root.appendChild(toElement(doc, (IBookmark) items.get(i)));
            }
            // The user's folder is always the target, so the file in the configuration folder is
            // never changed. A failure is only logged and leaves the items as they are.
            File file = new File(Globals.getUserDataDir(), configFile);
            XmlUtil.saveXml(file.getAbsolutePath(), doc);
        }
        catch (Exception e) {
            log.error("Unable to save bookmarks to " + configFile, e);
        }
    }

    private Element toElement(Document doc, IBookmark item) {
        Element element;
        if (item instanceof BookmarkFolder) {
            BookmarkFolder folder = (BookmarkFolder) item;
            element = doc.createElement(FOLDER);
            setAttribute(element, NAME, folder.getName());
            for (int i = 0; i < folder.getChildrenCount(); i++) {
                element.appendChild(toElement(doc, folder.getItem(i)));
            }
        }
        else if (item instanceof Bookmark) {
            Bookmark bookmark = (Bookmark) item;
            element = doc.createElement(BOOKMARK);
            setAttribute(element, NAME, bookmark.getName());
            setAttribute(element, ICON, bookmark.getIconName());
            setAttribute(element, ADDRESS,
                    bookmark.getAddress() != null ? bookmark.getAddress().toString() : null);
            setAttribute(element, DESCRIPTION, bookmark.getDescription());
        }
        else {
            // Any item that is neither a folder nor a bookmark is written as a separator.
            element = doc.createElement(SEPARATOR);
        }
        return element;
    }

    private static void setAttribute(Element element, String name, String value) {
        // A null value leaves the attribute out, and getAttribute reads it back as null rather
        // than as an empty string.
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /**
     * Reads the items from the user's file, or from the configuration folder when the user has
     * none. A missing or unreadable file leaves the model empty.
     */
    private void load() {
        File file = null;
        try {
            file = new File(Globals.getUserDataDir(), configFile);
        }
        catch (Exception e) {
            // A failure here is logged only at debug level; the configuration folder is used
            // instead.
            log.debug("No user data folder for " + configFile + ": " + e);
        }
        // The user's file wins; the configuration folder is read only when the user has no file.
        if (file == null || !file.exists()) {
            file = new File(Globals.configRoot, configFile);
        }
        if (!file.exists()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            // The name of the root element is not checked; the children of any root are read.
            readItems(doc.getDocumentElement(), null);
        }
        catch (Exception e) {
            // Items read before the failure stay in the model.
            log.error("Unable to read bookmarks from " + file, e);
        }
    }

    private void readItems(Element parent, BookmarkFolder folder) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // Text and comment nodes between elements are skipped.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) node;
            String tag = element.getTagName();
            IBookmark item;
            if (FOLDER.equals(tag)) {
                // The folder is filled in full before it is attached to its parent.
                BookmarkFolder sub = new BookmarkFolder(getAttribute(element, NAME));
                readItems(element, sub);
                item = sub;
            }
            else if (BOOKMARK.equals(tag)) {
                item = new Bookmark(getAttribute(element, NAME), getAttribute(element, ICON),
                        getAttribute(element, ADDRESS), getAttribute(element, DESCRIPTION));
            }
            else if (SEPARATOR.equals(tag)) {
                item = new BookmarkSeparator();
            }
            else {
                // Unknown tags are skipped together with everything inside them.
                continue;
            }
            if (folder != null) {
                folder.add(item);
            }
            else {
                items.add(item);
            }
        }
    }

    private static String getAttribute(Element element, String name) {
        // A missing attribute gives null, while DOM getAttribute alone would give an empty string,
        // so absent and empty values stay distinct.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
