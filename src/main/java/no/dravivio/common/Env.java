/*
 * Holds a map of named settings whose values may be plain objects, nested Env instances or
 * ArrayLists, where a dotted name such as "a.b.c" walks through nested Envs on get, set and
 * remove, after spaces and '&' are turned into underscores. Typed getters convert stored numbers
 * or strings and fall back to a caller default when the name is absent. Content is read by
 * SAX-parsing XML through one shared EnvXmlHandler under a static lock, and written by building a
 * DOM in which scalars become attributes, nested Envs become child elements and lists become item
 * elements. getInstance builds a single shared Env by loading every ".env.xml" file under the
 * config root first and then under the user data directory.
 */
package no.dravivio.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class Env implements IContextProvider, Serializable
{
	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -6955859659272529534L;

	/**
	 * Root element name of every DOM built by getDOM.
	 */
	private static final String TAG_ENV  = "env";
    /**
     * Element written once for each element of an ArrayList value.
     */
    private static final String TAG_ITEM = "item";

    /**
     * A list element carries type="list" so the list can be told apart from a nested Env.
     */
    private static final String ATTR_TYPE = "type";
    /**
     * Attribute that holds a scalar stored as a list item, since an item has no key to use as the
     * attribute name.
     */
    private static final String ATTR_VALUE = "value";

    private static final String TYPE_LIST = "list";
    
    /**
     * XML element names may not start with a digit, so a number based key
     * is prepended by _N_ when saved.
     */
    static final String NUMBER_PREFIX = "_N_";

    /**
     * Static and shared by all instances; load(InputSource) still checks it for null before
     * printing to stderr.
     */
    private static Logger log = Logger.getLogger(Env.class);
    private static Env instance;
    /**
     * Copied from Globals once, when the class is initialised.
     */
    private static String configRoot = Globals.configRoot;
    /**
     * Suffix that loadAll uses to pick files out of a directory.
     */
    private static String configExt = ".env.xml";

    /**
     * One handler is shared by every Env, so load points it at the target Env and parses while
     * holding lock.
     */
    private static EnvXmlHandler parserHandler = new EnvXmlHandler();
    
    /**
     * Guards loadAll and the SAX load, so two parses never use parserHandler at the same time.
     */
    private static Object lock = new Object();

    /**
     * Not synchronized; only the loading paths take lock.
     */
    private Map<String,Object> map;
    /**
     * Transient because it is fetched from ResourceRepository again in readObject.
     */
    private transient ResourceRepository resourceRepository;

    /**
     * Result codes of the load methods: OK on a completed parse, FILE_NOT_FOUND when no stream is
     * found, PARSE_ERROR on any exception.
     */
    public static final int ERROR = -1;
    public static final int OK = 0;
    public static final int FILE_NOT_FOUND = 1;
    public static final int PARSE_ERROR = 2;
    
    // Method to cut out non-serializable elements from map before serialization
	private void writeObject(ObjectOutputStream out) throws IOException
	{
	    // Entries are removed from this instance's own map, so values that are not Serializable
	    // are gone from the live Env too, not only from the written form.
	    Iterator<Map.Entry<String,Object>> iter = map.entrySet().iterator();
	    while (iter.hasNext())
        {
            if (!(iter.next().getValue() instanceof Serializable))
            {
                iter.remove();
            }
        }
	    // Writes the pruned map; resourceRepository is skipped because it is transient.
	    out.defaultWriteObject();
	}
	
    // Method to repopulate transient elements when deserialized
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
        in.defaultReadObject();
        // The transient field comes back null after deserialization, so it is fetched again here.
        resourceRepository = ResourceRepository.getInstance();
	}
    
    public Env() 
    {
        map = new HashMap();
        resourceRepository = ResourceRepository.getInstance();
    }

    /**
     * When local is true the file name is resolved against the user data directory; the load
     * result code is not kept.
     */
    public Env(String envFile, boolean local) 
    {
        this();
    	
        if(local)
        {
            loadLocal(envFile);
        }
        else
        {
            load(envFile);
        }
    }

    /**
     * Sets up an environments from command-line arguments 
     */
    public Env(String[] args)
    {
        // Parses flags: "-name value" stores a string, a flag followed by another flag or by the
        // end stores Boolean true, and other words go to the "args" list. Example:
        // {"-v","-out","x.txt","in.dat"} gives v=true, out="x.txt", args=["in.dat"].
        this();

        if (args != null)
        {
            String id = null;
            ArrayList<String> argList = new ArrayList<String>();
            set("args", argList);

            int i = 0;
            while (i < args.length)
            {
	            String arg = args[i++];
                // An empty string in args makes charAt(0) throw StringIndexOutOfBoundsException.
                if (arg.charAt(0) == '-')
                {
	                if (id != null)
	                {
	                    set(id, new Boolean(true));
	                }
	                id = arg.substring(1);
                }
	            else
	            {
	                if (id != null)
	                {
	                    set(id, arg);
	                    id = null;
	                }
	                else
	                {
	                    argList.add(arg);
	                }
	                
	            }
            }
            // A flag left pending at the end of args has no value, so it becomes true.
            if (id != null)
            {
               set(id, new Boolean(true));
            }
        }
    }

    // ---------------------------- Construction  ------------------------------
    public static synchronized Env getInstance()
    {
        if(instance == null)
        {
            instance = new Env();

            if(log.isDebugEnabled())
            {
                log.debug("Initalising default environment");

            }

            // Defaults are loaded first, then files from the user data directory are loaded into
            // the same map.
            instance.loadAll(configRoot);

            String home = Globals.getUserDataDir().getAbsolutePath();

            if(log.isDebugEnabled())
            {
                log.debug("User startup config root: " + home);
            }
            instance.loadAll(home);
        }

        return instance;
    }

    public Enumeration<String> keys()
    {
        return Collections.enumeration(map.keySet());
    }

    public Iterator<String> keyIterator()
    {
        return map.keySet().iterator();
    }

    public Set<String> getKeySet()
    {
        return map.keySet();
    }

    // ---------------------------- General ------------------------------------
    public int size()
    {
        return map.size();
    }

    public String toString()
    {
        try
        {
            // Renders the whole tree as XML text; any failure falls back to Object.toString.
            Document dom = getDOM();
            StringWriter writer = new StringWriter();
    
            XmlUtil.saveXml(writer, dom);
    
            return writer.toString();
        }
        catch(Throwable e)
        {
            return super.toString();
        }
    }

    private void makeDirs(String fullPath)
    {
    	File f = new File(fullPath);
        // A path ending in "/" is treated as a directory to create; otherwise only its parent is
        // created, so "conf/a.env.xml" creates "conf".
        if (!(fullPath.endsWith("/")))
        	f = f.getParentFile();
    	if ((f != null) && (!(f.exists())))
    		f.mkdirs();
    }
    
    // ---------------------------- Getters  -----------------------------------
    public String getString(String name)
    {
        return getString(name, null);
    }

    public String getString(String name, String def)
    {
        // Any stored value is turned to text with toString, so a nested Env comes back as its XML.
        Object value = getObject(name);

        if(value != null)
        {
            return value.toString();
        }

        return def;
    }

    public boolean getBoolean(String name, boolean def)
    {
        Object value = getObject(name);
        
        if(value != null)
        {
            // The value is looked up a second time, so default applies only when the name is
            // absent, not when it fails to convert.
            return getBoolean(name);
        }

        return def;
        
    }
    
    public boolean getBoolean(String name)
    {
        Object value = getObject(name);

        if(value != null)
        {
            if(value instanceof Number)
            {
                // Numbers are truncated before the test: 0.5 gives false, 2 gives true.
                return ((Number) value).intValue() >= 1;
            }

            if(value instanceof Boolean)
            {
                return (Boolean) value;
            }

            if(value instanceof String)
            {
                // Case-insensitive; only "true", "t" and "1" count, so "yes" gives false.
                String str = ((String) value).toLowerCase();
                if(str.equals("true") || str.equals("t") || str.equals("1"))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public int getInt(String name, int def)
    {
        Object value = getObject(name);

        if(value != null)
        {
            if(value instanceof Number)
            {
                return ((Number) value).intValue();
            }

            // A string that is not an integer throws NumberFormatException; def is used only when
            // the name is absent.
            return Integer.parseInt(value.toString());
        }

        return def;
    }

    public int getInt(String name)
    {
        return getInt(name, 0);
    }

    public long getLong(String name, long def)
    {
        Object value = getObject(name);

        if(value != null)
        {
            if(value instanceof Number)
            {
                return ((Number) value).longValue();
            }

            // Same rule as getInt: a Number is converted directly, other values are parsed and may
            // throw.
            return Long.parseLong(value.toString());
        }

        return def;
    }

    public long getLong(String name)
    {
        return getLong(name, 0);
    }

    public double getDouble(String name, double def)
    {
        Object value = getObject(name);

        if(value != null)
        {
            if(value instanceof Number)
            {
                return ((Number) value).doubleValue();
            }

            // A non-numeric string throws NumberFormatException instead of returning def.
            return Double.parseDouble(value.toString());
        }

        return def;
    }

    public double getDouble(String name)
    {
        return getDouble(name, 0);
    }

    

    public ArrayList<Env> getEnvList(String name)
    {
        Object value = getObject(name);

        if(value instanceof ArrayList)
        {
            // Unchecked cast; the elements are not checked to be Env instances.
            return (ArrayList<Env>) value;
        }

        return null;
    }

    public ArrayList<Object> getList(String name)
    {
        Object value = getObject(name);

        if(value instanceof ArrayList)
        {
            return (ArrayList<Object>) value;
        }

        return null;
    }

    public int getListLength(String name)
    {
        Object value = getObject(name);

        if(value instanceof ArrayList)
        {
            return ((ArrayList) value).size();
        }

        // Returns -1 for a missing or non-list value, so an empty list (0) can be told apart from
        // no list.
        return -1;
    }

    // Object graph
    // --------------------------------------------------------------------------
    public Env getEnv(String name)
    {
        Object value = getObject(name);

        if(value instanceof Env)
        {
            return (Env) value;
        }

        return null;
    }

    public Env getEnv(String name, Env def)
    {
        Env env = getEnv(name);
        return (env != null) ? env : def;
    }

    // AWT/Swing...
    // ........................................................................

    public Color getColor(String name, Color def)
    {
        Color result = def;
        Object o = getObject(name);
        
        if (o instanceof Env)
        {
            Env sub = (Env) o;
            
            // Each missing component defaults to 255, so a sub-Env with only r=0 gives
            // (0,255,255).
            int r = sub.getInt("r", 255);
            int g = sub.getInt("g", 255);
            int b = sub.getInt("b", 255);
            
            result = new Color(r, g, b);
        }
        else if (o instanceof Color)
        {
            result = (Color) o;
        }
        
        return result;
    }

    public Font getFont(String name, Font def)
    {
        Font result = def;
        Object o = getObject(name);

        if (o instanceof Env)
        {
            Env sub = (Env) o;
            
            String fontName = sub.getString("name", "Helvetica");
            // Style is the int Font constant, read as a number; defaults give plain 12-point
            // Helvetica.
            int style = sub.getInt("style", Font.PLAIN);
            int size = sub.getInt("size", 12);
            
            result = new Font(fontName, style, size);
        }
        else if (o instanceof Font)
        {
            result = (Font) o;
        }
        
        return result;
    }
    
    public ImageIcon getImageIcon(String name, ImageIcon def)
    {
        ImageIcon result = def;
        Object o = getObject(name);

        if (o instanceof String)
        {
            // A string value is used as a resource name; if no image is found the default is kept.
            ImageIcon image = ResourceService.getInstance().getImage((String) o);
            if (image != null)
            {
                result = image;
            }
        }
        else if (o instanceof ImageIcon)
        {
            result = (ImageIcon) o;
        }
        
        return result;
    }
    
    public Point getPoint(String name, Point def)
    {
        Point result = def;
        Object o = getObject(name);

        if (o instanceof Env)
        {
            Env sub = (Env) o;
            
            int x = sub.getInt("x", 0);
            int y = sub.getInt("y", 0);
            
            result = new Point(x, y);
        }
        else if (o instanceof Point)
        {
            result = (Point) o;
        }
        
        return result;
    }

    public Dimension getDimension(String name, Dimension def)
    {
        Dimension result = def;
        Object o = getObject(name);

        if (o instanceof Env)
        {
            Env sub = (Env) o;
            
            // Missing width or height default to 0.
            int x = sub.getInt("width", 0);
            int y = sub.getInt("height", 0);
            
            result = new Dimension(x, y);
        }
        else if (o instanceof Dimension)
        {
            result = (Dimension) o;
        }
        
        return result;
    }

    public Object getObject(String name) 
    {
        // Same normalisation as set and remove, so "my key" and "my_key" reach the same entry.
        name = name.replace(' ', '_');
        name = name.replace('&', '_');
        
        // Only the first dot splits the name; the remainder is passed on and split again at the
        // next level.
        int idx = name.indexOf('.');
    
        if(idx == -1)
        {
            return map.get(name);
        }

        String item = name.substring(0, idx);
        Object value = map.get(item);

        if(value instanceof Env)
        {
            Env env = (Env) value;
            return env.getObject(name.substring(idx+1));
        }
        else if(value instanceof Map)
        {
            // A plain Map is looked up with the whole remainder as one key, so "m.a.b" reads key
            // "a.b" without further splitting.
            Map<String,Object> valueMap = (Map) value;
           
            return valueMap.get(name.substring(idx+1));
        }

        // Reached when the part before the dot is missing or is neither an Env nor a Map.
        if(log.isDebugEnabled())
        {
            log.debug("Environment variable not found: " + name);
        }

        return null;
    }

    public Object remove(String name)
    {
        name = name.replace(' ', '_');
        name = name.replace('&', '_');
    
        int idx = name.indexOf('.');
    
        if(idx == -1)
        {
            return map.remove(name);
        }

        String item = name.substring(0, idx);
        Object value = map.get(item);

        // Unlike getObject, remove descends only into nested Envs, not into plain Maps.
        if(value instanceof Env)
        {
            Env env = (Env) value;
            return env.remove(name.substring(idx+1));
        }

        if(log.isDebugEnabled())
        {
            log.debug("Environment variable not found: " + name);
        }

        return null;

    }

    // ---------------------------- Setters  -----------------------------------
    public void set(String name, Object value)
    {
        name = name.replace(' ', '_');
        name = name.replace('&', '_');

        int idx = name.indexOf(".");

        // A name starting with a dot (idx 0) is not split and is stored as a literal key.
        if (idx > 0)
        {
            String path = name.substring(0, idx);

            // Intermediate Envs are created on demand: set("a.b.c", v) creates Env "a" if absent
            // and then calls set("b.c", v) on it.
            Object obj = getObject(path);
            if (obj == null)
            {
                obj = new Env();
                setObject(path, obj);
            }
            // If the path already holds something other than an Env, nothing is stored.
            if (obj instanceof Env)
            {
                Env e = (Env) obj;
                name = name.substring(idx + 1);
                e.set(name, value);

            }

        }
        else
        {
            setObject(name, value);
        }
    }

    /**
     * Stores the name exactly as given, without replacing characters or splitting at dots.
     */
    public void setObject(String name, Object value)
    {
        map.put(name, value);
    }
    
    // ---------------------------- AWT/Swing ----------------------------------

    public void setRectangle(String name, Rectangle rect)
    {
        set(name + ".x", new Integer(rect.x));
        set(name + ".y", new Integer(rect.y));
        set(name + ".width", new Integer(rect.width));
        set(name + ".height", new Integer(rect.height));
    }

    /**
     * A sub-Env with x, y, width and height (as written by setRectangle) is rebuilt; each missing
     * part defaults to 0.
     */
    public Rectangle getRectangle(String name, Rectangle def)
    {
        Rectangle result = def;
        Object o = getObject(name);

        if (o instanceof Env)
        {
            Env sub = (Env) o;
            
            int x = sub.getInt("x", 0);
            int y = sub.getInt("y", 0);
            int width = sub.getInt("width", 0);
            int height = sub.getInt("height", 0);
            
            result = new Rectangle(x, y, width, height);
        }
        else if (o instanceof Rectangle)
        {
            result = (Rectangle) o;
        }
        
        return result;
    }

    // ---------------------------- Save  --------------------------------------
    public void copy(Env env)
    {
        // Copies top-level entries only: nested Envs and lists are shared with the source, and
        // keys already present are overwritten.
        if((map != null) && (env != null) && (env.map != null))
        {
            map.putAll(env.map);
        }
    }

    public void saveLocal(String fileName)
    {
        // Resolves the name against the user data directory, the same place loadLocal reads from.
        File userDataDir = Globals.getUserDataDir();
        File f = new File(userDataDir, fileName);
        save(f.getPath());
    }

    public void save(String fileName)
    {
        try
        {
            Document doc = getDOM();
            // Parent directories are created before writing; any error is logged, not thrown.
            makeDirs(fileName);

            XmlUtil.saveXml(fileName, doc);
        }
        catch(Throwable ex)
        {
            log.error("Failed saving env XML file: " + fileName, ex);
        }
    }
    
    public void save(OutputStream stream)
    {
	    try
	    {
	        // Failures are logged; the stream is left open for the caller.
	        Document doc = getDOM();
	        XmlUtil.saveXml(stream, doc);
	    }
	    catch(Throwable ex)
	    {
	        log.error("Failed saving env XML file to stream!", ex);
	    }
    }
    
    private void save(Document doc, Element element)
    {
        // Keys come from a HashMap, so elements and attributes are written in no fixed order.
        Iterator<String> iter = map.keySet().iterator();

        while(iter.hasNext())
        {
            String key = iter.next();
            Object o = map.get(key);

            saveObject(doc, element, key, o);
        }
    }

    private void saveObject(Document doc, Element element, String key,
                                     Object o)
    {
        if(o instanceof Env)
        {
            Env e = (Env) o;

            // An empty Env under a key is written as a bare element, without the number prefix used
            // below; an empty list item leaves its item element bare.
            if(e.size() == 0 && key != null)
            {
                Element newElement = doc.createElement(key);
                element.appendChild(newElement);
            }
            else
            {
                Element envElement = element;

                if(key != null)
                {
                    // XML names cannot start with a digit, so key "3" is written as element
                    // "_N_3".
                    if(Character.isDigit(key.charAt(0)))
                    {
                        key = NUMBER_PREFIX + key;
                    }

                    envElement = doc.createElement(key);
                    element.appendChild(envElement);
                }

                e.save(doc, envElement);
            }
        }
        else if(o instanceof ArrayList)
        {
            // A list stored as a list item has no key, so the type attribute and items go on that
            // item element itself.
            Element listElement = element;

            if(key != null)
            {
                listElement = doc.createElement(key);
                element.appendChild(listElement);
            }

            listElement.setAttribute(ATTR_TYPE, TYPE_LIST);
            ArrayList<Object> list = (ArrayList) o;
            Iterator<Object> items = list.iterator();

            while(items.hasNext())
            {
                Element listItem = doc.createElement(TAG_ITEM);
                saveObject(doc, listItem, null, items.next());
                listElement.appendChild(listItem);
            }
        }
        else if(o != null)
        {
            // Scalars become attributes with toString text, so their type is not kept in the XML.
            if(key != null)
            {
                element.setAttribute(key, o.toString());
            }
            else
            {
                element.setAttribute(ATTR_VALUE, o.toString());
            }
        }
    }

    public Document getDOM()
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();

            Element root = document.createElement(TAG_ENV);
            save(document, root);

            // The root is attached after it has been filled with every entry of this Env.
            document.appendChild(root);

            return document;
        }
        catch(Throwable t)
        {
            // On failure null is returned, and save and toString then reach their own error
            // handling.
            t.printStackTrace();
            return null;
        }
    }

	public void loadAll(String root)
	{
	    synchronized (lock)
	    {
		    if(log.isDebugEnabled())
		    {
		        log.debug("Loading environment root: " + root);
		    }
			
			// Accepts only files whose names end with configExt.
			class ResourcesFileFilter implements FileFilter
			{
				public boolean accept(File file)
				{
					if (file.getName().endsWith(configExt)) return true;
					else return false;
				}
			}
			
	    	// Files are loaded in the order the repository returns them; a null result loads
	    	// nothing.
	    	File[] files = resourceRepository.listFiles(new File(root), new ResourcesFileFilter());
	    
	    	if (files != null)
	    	{
	    		for (int i=0;i<files.length;i++)
	    		{
	    			load(files[i].getPath().toString());
	    		}
	    	}
	    }
	}
	
	public int loadLocalOrDefault(String fileName)
	{
	    int retval;
	    
	    // Any non-zero result, including PARSE_ERROR, triggers a second load from the name as
	    // given.
	    retval = loadLocal(fileName);
	    if(retval != 0)
	    {
	        retval = load(fileName);
	    }
	    
	    return retval;
	}
    
	public int loadLocal(String fileName)
	{
	    String fn = new File(Globals.getUserDataDir(), fileName).getPath(); 
	    
	    return load(fn);
	}
	
    public int load(String filename)
    {
        if(log.isDebugEnabled())
        {
            log.debug("Loading environment: " + filename);
        }    

		// The repository resolves the file; a null stream is reported as FILE_NOT_FOUND.
		InputStream is = resourceRepository.getResourceInputStream(new File(filename));
        if(is != null)
        {
        	return load(is, filename);
        }
        else
        {
            if(log.isDebugEnabled())
            {
                log.debug("File not found: " + filename);
            }
        }

        return FILE_NOT_FOUND;
    }

    /**
     * Load environment file contents from a Reader.
     */
    public int load(Reader reader, String id)
    {
        // The id is used as the SAX system id and in log messages.
        InputSource is = new InputSource(reader);

        return load(is, id);
    }

    /**
     * Load environment file contents from an InputStream.
     */
    public int load(InputStream stream, String id)
    {
        InputSource is = new InputSource(stream);

        return load(is, id);
    }

    // Turns off a parser feature, ignoring parsers that do not support it
    private static void disableFeature(XMLReader xmlReader, String feature)
    {
        // Parsers that reject the feature throw SAXException, which is ignored so parsing can go
        // on with default settings.
        try
        {
            xmlReader.setFeature(feature, false);
        }
        catch (SAXException ignored)
        {
        }
    }

    // Host method for SAX XML parsing
    private int load(InputSource is, String id)
    {
        synchronized (lock)
	    {
	        try
	        {
	            // A new reader per call; only the content handler is shared.
	            XMLReader xmlReader = XMLReaderFactory.createXMLReader();

	            // Do not resolve external entities or DTDs
	            disableFeature(xmlReader, "http://xml.org/sax/features/external-general-entities");
	            // These features turn off fetching of external parameter entities and external
	            // DTDs while parsing.
	            disableFeature(xmlReader, "http://xml.org/sax/features/external-parameter-entities");
	            disableFeature(xmlReader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
	    
	            // Must happen before parse, since the shared handler writes into whichever Env was
	            // set last.
	            parserHandler.setEnv(this);
	    
	            xmlReader.setContentHandler(parserHandler);
	    
	            // Lets the parser resolve relative references and name the source in error
	            // reports.
	            is.setSystemId(id);
	            xmlReader.parse(is);
	            
	            return OK;
	        }
	        catch (SAXException se)
	        {
	            // A wrapped ClassNotFoundException is logged as a warning, and a SAXException with
	            // no wrapped cause as an error; every path ends in PARSE_ERROR.
	            Exception ex = se.getException();
	            if (ex instanceof ClassNotFoundException)
	            {
	                log.warn("XML parser init failed", ex);
	            }
	            else if (null == log)
	            {
	                // default logging
	                System.err.println("Log4J not initialized for some reason... dumping stack trace to stderr.");
	                ex.printStackTrace();
	            }
	            else
	            {
	                if (null == ex)
	                {
	                    log.error("load(" + id + ") caught SAXException.", se);
	                }
	            }
	        }
	        catch (Exception ex)
	        {
	            // Any other failure, such as an I/O error while reading, is logged with its class
	            // name.
	            log.error("load(" + id + ") caught " + ex.getClass().getName(), ex);
	        }
	        return PARSE_ERROR;
	    }
    }
    
    public void clear()
    {
        map.clear();
    }
    
	public String getContext(String cID)
	{
		// Reads the named value as text, so dotted paths work and an absent name gives null.
		return getString(cID);
	}
}
