package no.dravivio.client.gui.addressing;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Address in intranet/internet.<br><br>
 * Protocol:<br>
 * <ul>
 * <li> <B>tree</B>: Resource in CRM tree 
 * </ul>
 * <br>
 * The address is a Uniform Resource Identifier (Uri):<br>
 * <br><code>
 * scheme:[//authority][path][?query][#fragment]
 * </code>
 * @see AddressManager
 */

public class Address implements IEnvParam, IContextProvider, Cloneable {

	private static final String QUOTE = "'"; 

	/** Has this address been parsed, The parsing is postponed until needed first time*/
    protected boolean parsed = false; 
    /** 
     * Protocol of the address
     * @see #getProtocol
     */
    private String protocol;
    /**
     * The path of the uri
     * @see #getPath
     */
    private  String path;
    /**
     * The anchor of the uri
     * @see #getAnchor
     */
    private  String anchor;
    /** 
     * The query part of the uri
     * @see #getQuery
     */
    private  String query;
    /** The address in complete form */
    protected String complete;
    /**
     * The context value used in the scope.
     */
    public static final String ENV_NAME = "address";
    /**
     * The name used for path in context.
     */
    public static final String PATH_NAME = "path";

    private HashMap parameters = new HashMap();
    private INavigational source;
    private Icon icon = null;
    private String label;
    private MOIDPath moidPath; 
    
	private String targetFrame;
    
    /**
     * Constructor with env.
     * @param e Env to parse for address.
     */
    public Address(Env e) {
    	setParams(e);
    }
    
    /**
     * Constructs the address from a string representation.
     * @param address Complete address.
     * @see #setAddress
     */
    public Address(String address) {
    	setAddress( address );
    }
    
    /**
     * Constructs the address from a string representation and sets the icon.
     * @param address Complete address.
     * @param icon Icon for the address.
     * @see #setAddress
     */
    public Address(String address, Icon icon) {
    	this(address);
    	setIcon(icon);
    }
    /**
     * Constructs the address from protocol and the rest of the address.
     * @param protocol Protocol of the address
     * @param address Resource part
     */
    public Address (String protocol, String address) {
    	this(protocol + "://" + address);
    }

    /**
     * Constructs the address from protocol and the rest of the address and sets the icon.
     * @param protocol Protocol of the address
     * @param address Resource part
     * @param icon Icon for the address.
     */
    public Address(String protocol, String address, Icon icon) {
    	this(protocol, address);
    	setIcon(icon);
    }
    
    /**
     * Parse the address string and populate values.
     * As longs as the address are sufficiently complicated, 
     * none of the methods should be used before the parsing is done.
     * @param address Address to parse.
     */
    public void parseAddress(String address) {
    	if (address == null)
    		System.out.println("BOMBE!!!");

    	protocol = null;
    	path = null;
    	query = null;
    	anchor = null;
    	parameters.clear();
    	moidPath = null;
    	address = address.trim();
    	int colon = address.indexOf(':');
    	int qmark = address.indexOf('?');
    	int hash = address.indexOf('#');
    	if (hash != -1 && qmark > hash)
    		qmark = -1;
    	int doubleslash = address.indexOf("//");
    	int parenthesis = address.indexOf('(');
    	// A '(' before the "//" stores the address whole, leaving protocol, path, query, anchor
    	// and parameters unset. Without a "//" (doubleslash is -1) this never fires.
    	if (parenthesis != -1 && parenthesis < doubleslash) {
    		// Parenthesis before the "//": keep the address unparsed into parts
    		this.complete = address;
    		parsed = true;
    		return;
    	}
    	if (colon != -1 && doubleslash == colon + 1) {
    		protocol = address.substring(0, colon);
    	} else {
    			path = address;
    	}

    	// Only an address with a protocol directly before "//" has its path cut out here.
    	if ( protocol != null ) { 
    		int pathEnd;
    		
    		// The path ends at '?' if present, else at '#', else at the end; with "x#a?b" the '?'
    		// belongs to the anchor, so the path ends at the '#'.
    		if (qmark != -1) {
    			pathEnd = qmark;
    		} else if ( hash != -1 ) {
    			pathEnd = hash;
    		} else {
    			pathEnd = address.length();
    		} 
    		
    		int resourceEnd = address.indexOf( '/',  (doubleslash + 2));
    		
    		if (resourceEnd == -1) {
    			resourceEnd = address.length() - 1;
    		} 

    		path = address.substring(protocol.length()+ ("://".length()), pathEnd );
 
    	} 
    	
    	if ( qmark != -1 ) {
    		int queryEnd;
    		
    		if (hash != -1) {
    			queryEnd = hash;
    		} else {
    			queryEnd = address.length();
    		}
    		// The query stops at '#', or at the end when there is no anchor; "a=1,b=2#top" gives
    		// "a=1,b=2".
    		query = address.substring(qmark + 1 , queryEnd );
    		/*
    		 * Parse quotes
    		 */
    		try {
	    		// Quoted sections have their quotes dropped and commas turned into '#', so
	    		// "n='a,b',m=1" splits into "n=a,b" and "m=1". A literal '#' in a quoted value
	    		// also comes back as ','.
	    		int start = 0;
	    		int mid = query.indexOf(QUOTE, start);
	    		String maskedQuery = "";
	    		while (mid!=-1) {
	    			maskedQuery += query.substring(start, mid);
	    			int end = query.indexOf (QUOTE, mid+1);
	    			// An unmatched quote stops the scan, and the rest, quote included, is split on
	    			// commas as is.
	    			if (end==-1)
	    				break;
	    			maskedQuery += query.substring(mid,end+1).replaceAll(QUOTE,"").replace(',','#');
	    			start = end + 1;
	    			mid = query.indexOf(QUOTE,start);
	    		}
	    		maskedQuery+=query.substring(start) ;
	    		String[] token = maskedQuery.split(",");
	    		for (int i = 0; i < token.length;i++) { 
	      	    	addParam(token[i].replace('#',','));
	        	}
    		}  catch (Throwable t) {
    			// Any error here is logged and parsing continues, so parameters may be partly
    			// filled.
    			Logger.getLogger().error("Error parsing URL parameters: " + address,t);
    		}
    	}

    	if ( hash != -1 ) 
    		this.anchor = address.substring( hash );
    	
    	this.complete = address;
    	parsed = true;
    	
    }
    
    /**
     * Tokens without '=' are ignored; a repeated key keeps the last value. The value may contain
     * further '=' signs.
     */
    private void addParam(String token) {
    	int eq = token.indexOf('=');
    	if (eq != -1 ) {
       		String key = token.substring(0, eq);
    		String value = token.substring(eq+1);
    		parameters.put (key, value);
    	}
    } 
    /**
     * Consructs an address from parts.
     * @param protocol Protocol of the address.
     * @param path Path in URL. This should <b>not</b> start with an '/'. 
     * @param query Optional query part of the address.
     * @param anchor Optional anchor of the address.
     */
    public Address (String protocol, String path, String query, String anchor) {
    	// Query and anchor get their '?' and '#' added here, so callers pass them without those
    	// marks.
    	String complete = protocol + "://" + path
    				+ (query!=null ? "?" + query:"") 
    				+ (anchor!=null?"#" + anchor:"");
    	setAddress(complete);
    }
    
    
    
    /**
     * Returns the raw query part of the address.
     * @return Query part of the address.
     */
    public String getQuery() {
    	if (!parsed) parseAddress(complete);
    	return query;
    }

    /**
     * Returns the protocol of the address.
     * @return Protocol part of the address.
     */
    public String getProtocol() {
    	if (!parsed) parseAddress(complete);
    	return protocol;
    }

    /**
     * Returns the whole address.
     */
    public String toString() {
    	return complete;
    }
    /**
     * Returns the anchor of the address.
     * @return Anchor part of the address.
     */
    public String getAnchor() {
    	if (!parsed) parseAddress(complete);
    	return anchor;
    }

    /**
     * Returns the path of the address.
     * @return Path part of the address.
     */
    public String getPath() {
    	if (!parsed) parseAddress(complete);
    	return path;
    }
    
    public String getAbsolutePath() {
    	return getProtocol()+"://"+getPath();
    }
    /* (non-Javadoc)
     * @see no.dravivio.common.IEnvParam#setParams(no.dravivio.common.Env)
     */
    public void setParams(Env env) {
    	if (env!=null) parseAddress(env.getString(ENV_NAME));
    }
    /* (non-Javadoc)
     * @see no.dravivio.common.IEnvParam#getParams(no.dravivio.common.Env)
     */
    public Env getParams(Env env) {
    	Env e = (env==null) ? new Env():env;
    	e.set(ENV_NAME, toString());
    	return e;
    }
    
	/**
	 * @return the parameter map
	 */
	public Map getParameters() {
		return parameters;
	}
	
	/**
	 * Returns parameter identifyed by name.
	 * @param name Name of the parameter.
	 * @return Value of the identifyed parameter.
	 */
	public String getParam(String name) {
		if (parameters != null) {
			return (String) parameters.get(name);
		}
		return null;
	}

	/**
	 * Set the source of this address.
	 * @param source the source to set
	 */
	public void setSource(INavigational source) {
		this.source = source;
	}

	/**
	 * Returns the source of this address
	 * @return the source
	 */
	public INavigational getSource() {
		return source;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		// Equality compares the complete strings, so label, icon, source and parameters set later
		// do not count. hashCode uses the same string to match.
		if (object instanceof Address) {
			return toString().equals(object.toString());
		} else {
			return false;
		}
	}

	public int hashCode() {
		return (complete == null) ? 0 : complete.hashCode();
	}
	

	/**
	 * @param icon The icon to set.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * @return The icon.
	 */
	public Icon getIcon() {
		return icon;
	}


	/**
	 * Returns label for the address. Uses the address itself
	 * if label = null
	 * @return Label (readable name)
	 */
	public String getLabel() {
		if(label != null)
			return label;
		// Falls back to the complete address string when no label is set.
		return complete;
	}


	/**
	 * @param label The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}


	/**
	 * Set the whole address from one single String.
	 * @param address The address to set.
	 */
	public void setAddress(String address) {
		// complete is set before parsing so it is kept even if parsing returns early.
		this.complete = address;
		parseAddress(address);
	}
	
	public MOIDPath getMOIDPath() {
		// The path is built lazily and cached from a "Path[...]" path; callers get a copy so they
		// cannot change the cached one.
		if (moidPath == null && MOIDPath.isMOIDPath(this)) {
			moidPath = new MOIDPath(getPath());
		}
		return (moidPath == null) ? moidPath : moidPath.getClone();
	}
	
	public void setMOIDPath(MOIDPath p) {
		moidPath = p;
	}
	
	public MOID getMOID() {
		MOID moid = null;
		String path = getPath();
		if (path != null) {
			if (MOID.isMOID (path)) {
				moid = MOID.createMOID(path);
			} else if (MOIDPath.isMOIDPath(path)) {
				// getMOIDPath is used here so the cached path exists before its last element is
				// read.
				moid = getMOIDPath().getLast();
			} else {
				// Falls back to the "moid" query parameter when the path is not itself a MOID or
				// MOID path.
				String moidStr = (String)parameters.get("moid");
				if (moidStr != null) { 
					moid = MOID.createMOID (moidStr);
				}
			}
		}
		return moid;
	}

	/**
	 * @return the targetFrame
	 */
	public String getTargetFrame() {
		return targetFrame;
	}
	
	/**
	 * @param name the targetFrame to set
	 */
	public void setTargetFrame(String name) {
		this.targetFrame = name;
	}

	public String getContext(String id) {
		if (!parsed) parseAddress(complete);
		// Supported ids are "address", "path", "path.<attr>[.<attr>...]" and plain query parameter
		// names.
		if (id.equals(ENV_NAME))
			return toString();
		else if (id.equals (PATH_NAME)) {
			// Reads only the moidPath field, not getMOIDPath, so "path" gives null until that has
			// been called or set.
			if (moidPath !=null){
				return moidPath.toString();
			}
		} else if (id.startsWith(PATH_NAME+".")) {
			if (moidPath != null) {
				MOIDPath p = moidPath.getClone();
				id = id.substring(PATH_NAME.length()+1);
				int nestedStart = id.indexOf('.');
				if (nestedStart > 0) {
					// Each leading segment before a '.' resolves an "mo.<segment>" reference and
					// appends it to the copy p. The lookup always reads moidPath's last element,
					// not p's.
					do {
						String subId = id.substring(0,id.indexOf('.'));
						id = id.substring(id.indexOf('.')+1);
						MOIDContext gmc = new MOIDContext(moidPath.getLast());
						String moidStr = gmc.getContext("mo."+subId);
						if (moidStr != null) {
							if (MOID.isMOID(moidStr)) {
								MOID m = MOID.createMOID(moidStr);
								p.add(GUIMOID.getInstance(m));
							} else {
								Logger.getLogger().error("Attribute is not AttRef or TableRef: "+id);
							}
						}
					} while (id.indexOf('.')>0);
				}
				// The final segment is resolved on p's last element; only a value that is a MOID
				// yields a result.
				MOIDContext gmc = new MOIDContext(p.getLast());
				String moidStr = gmc.getContext("mo." + id);
				if (moidStr != null) { 
					if (MOID.isMOID(moidStr)) {
						MOID m = MOID.createMOID(moidStr);
						p.add(GUIMOID.getInstance(m));
						return p.toString();
					} else {
						Logger.getLogger().error("Attribute is not AttRef or TableRef: "+id);
					}
				}
			}
		} else if (parameters != null) {
			Object val = parameters.get(id);
			if (val!=null) return val.toString();
		}
		return null;
	}

	/**
	 * @param id
	 * @param val
	 */
	public void setParam(String id, String val) {
		if (parameters!=null) {
			parameters.put(id, val);
		}
	}

	public Address clone() {
		Address result = null;
		try {
			result = (Address)super.clone();
			// The parameter map and MOID path are copied so a clone can be changed without
			// touching the original.
			result.parameters = (HashMap)parameters.clone();
			if (moidPath != null)
				result.moidPath = moidPath.clone();
		} catch (CloneNotSupportedException e) {
			Logger.getLogger().error("Address cloned error ! "+e);
		}
		return result;
	}
}
