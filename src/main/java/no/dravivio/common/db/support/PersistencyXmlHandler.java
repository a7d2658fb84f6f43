package no.dravivio.common.db.support;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.db.Datasource;
import no.dravivio.common.db.IDatasource;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Parses the xml files with datasource configurations.
 */
public class PersistencyXmlHandler implements ContentHandler, ICleanUp
{
	//
	//
	// ----- Private
	//
	//

	/** Holder for the DBSources read from config. 		*/
	private Map<String,IDatasource> theSources 			= null;
	/** Holds the current source. 						*/
	private IDatasource currentDatasource 				= null;
	/** Holds the current connection data. 				*/
	private Map<String, Object> connectionInfo			= null;
    /** Log ref. 				 						*/
	private Logger theCat 								= Logger.getLogger( "common.db.fw.xml" );
	
	/* ID values for the xml tags. */
	private static final int DATASOURCES 				= 0;
	private static final int DATASOURCE 				= 1;
	private static final int CONNECTION 				= 2;
	private static final int CACHEPOLICY 				= 3;
	private static final int PROPERTY 					= 4;
	
	private static final String[] tags = { 
		"data-sources",
		"data-source",
		"connection",
		"cache-policy",
		"property" 		
	};
	
	/** Default properties. */
	private Properties defProps;
	
	//
	//
	// ------- Public 
	//
	//
	
	public PersistencyXmlHandler(){}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	@Override
	public void setDocumentLocator(Locator locator) {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}


	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String target, String data) throws SAXException {
	}



	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
	}
	
	//
	//
	// ---------- Private 
	//
	//
	
    /** Handles the '<data-sources>' tag.
     * @throws SAXException not valid.
     */
    private void startDatasources() throws SAXException
    {
    	// A second data-sources element is rejected; the map is created only once per parse, and
    	// cleanUp resets it so the handler can be reused.
    	if( null == theSources )
    		theSources = new HashMap<String,IDatasource>();
    	else
    		throw new SAXException( "XML config cannot include more " +
    				"than one '" + tags[ DATASOURCES ] + "' tag." );
    }
    
    /** Handles the '&lt;data-source&gt;' tag. */
    private void startDatasource( Attributes atts ) throws SAXException
    {
    	// If we had a source on the burner, let's fry it first.
    	if( null != currentDatasource )
    		theSources.put( currentDatasource.getName(), currentDatasource );
    	
		// The name is required because it becomes the key in the sources map; a later source with
		// the same name replaces the earlier one.
		String name = atts.getValue( "name" );
		if( null != name ) 
		{
			currentDatasource = new Datasource( name );

			String descr = atts.getValue( "description" );
			if( descr != null )
				currentDatasource.setDescription( descr );
		}
		else
		{
			throw new SAXException( "'" + tags[ DATASOURCE ] + "' " + 
				"missing attribute " + "'name'" );
		}
    }
    
    /** 
     * Handles the '&lt;/data-source&gt;' tag. 
     * @throws SAXException if no '&lt;data-source&gt;' tag defined.
     */
    private void endDatasource() throws SAXException
    {   
    	// Closing stores the source and clears it, so a data-source end tag without a matching
    	// start raises an error.
    	if( null != currentDatasource )
    	{
    		theSources.put( currentDatasource.getName(), currentDatasource );
    		currentDatasource = null;
    	} 
    	else
    		throw new SAXException( "No <" + tags[ DATASOURCE ] + "> tag to close." );
    }
    
    /** Handles the '&lt;connection&gt' tag. */
    private void startConnection( Attributes atts ) throws SAXException
    {
    	/* 
    	 * A connection may only occur within a datasource. 
    	 */
    	if( null != currentDatasource ) 
    	{
    		/* New map of connection information. */
    		connectionInfo = new Hashtable<String,Object>();

    		// Both uri and class are mandatory; priority and alias are copied only when present.
    		String uri = atts.getValue( "uri" );
    		if( null == uri )
    			throw new SAXException( "<" + tags[ CONNECTION ] + 
    					"> missing 'uri' attribute." );

    		String clazz = atts.getValue( "class" );
    		if( null == clazz )
    			throw new SAXException( "<" + tags[ CONNECTION ] + 
    					"> missing 'class' attribute." );

    		/* Add common data. */
    		connectionInfo.put( "uri", uri );
    		connectionInfo.put( "class", clazz );

    		/* Prioritized connection? */
    		String pri = atts.getValue( "priority" );
    		if( null != pri )
    			connectionInfo.put( "priority", pri );

    		/* Alias for the connection? */
    		String alias = atts.getValue( "alias" );
    		if( null != alias )
    			connectionInfo.put( "alias", alias );
    	}
    	else
    	{
    		// Connections outside a data-source are fatal, unlike unknown tags, which are only
    		// logged.
    		throw new SAXException( "Tag '" + tags[ CONNECTION ] + "' must be " +
				" enclosed by a '" + tags[ DATASOURCE ] + "' tag." );
    	}
    }

    /** 
     * Handles the '&lt;/connection&gt;' tag. 
     * @throws SAXException if no '&lt;connection&gt;' tag is defined.
     */
    private void endConnection() throws SAXException
    {   
    	// Defaults are merged only when the connection closes, so attributes and property tags
    	// inside it take precedence over defProps.
    	if( null != connectionInfo )
    	{
    		if( null != currentDatasource )
    		{
    			/* Insert default values. */
    			insertDefaults( connectionInfo, defProps );
    			
        		/* Add it to the datasource. */
            	currentDatasource.setConnectionInfo( connectionInfo );
            	// Clearing the map marks the connection closed; a later cache-policy or property
            	// tag then falls outside any connection.
            	connectionInfo = null;    			
    		}
    		else
    			throw new SAXException( "<" + tags[ CONNECTION ] + 
        			"> must be enclosed " + "by a <" + tags[ DATASOURCE ] + "> tag." );
    	} 
    	else
    		throw new SAXException( "No <" + tags[ CONNECTION ] + "> tag to close." );
    }

    /** Adds the keys and values from the default properties
     * to the receiver if they are missing there.
     * @param receiver the map to receive any missing values.
     */
    private void insertDefaults( Map<String, Object> receiver, Properties def )
    {
    	// Only keys missing from the receiver are filled, so with defaults {timeout=5, user=a} and
    	// receiver {user=b}, the result is {user=b, timeout=5}.
    	Iterator it = def.keySet().iterator();
    	while( it.hasNext() )
    	{
    		// Properties keys are cast to String, so a non-String key put into defProps would
    		// raise ClassCastException here.
    		String k = (String) it.next();
    		
    		/* Add the key & value. */
    		if( !receiver.containsKey( k ) )
    			receiver.put( k, def.get( k ) );
    	}
    }
    
    /** Handles the '&lt;cache-policy&gt;' tag */
    private void startCachePolicy( Attributes atts ) throws SAXException
    {
    	// A cache policy is valid only inside an open connection and is stored under the single
    	// key "cache-policy", so a second policy replaces the first.
    	if( null != connectionInfo )
    	{
    		/* Bundle the cache policy together. */
    		Map<String, String> cachepolicy = new HashMap<String, String>(); 
    		/* Writeback policy is always needed. */
    		String policy = atts.getValue( "writeBackPolicy" );
    		if( null == policy )
    			throw new SAXException( "writeBackPolicy is mandatory for tag " +
    					"<" + tags[ CACHEPOLICY ] + ">." );
    		cachepolicy.put( "writeBackPolicy", policy );
    		
    		/* Mirror policy. */
    		policy = atts.getValue( "mirrorPolicy" );
    		// When mirrorPolicy is absent it defaults to "never", and when enabled is absent it
    		// defaults to "true".
    		if( null == policy )
    			policy = "never";
    		cachepolicy.put( "mirrorPolicy", policy );
    		
    		/* Enabled? */
    		String on = atts.getValue( "enabled" );
    		if( null == on )
    			on = "true";
    		cachepolicy.put( "enabled", on );
    		
    		/* Add all other attributes as well. 
    		 * We already have on enabled & writeBackPolicy 
    		 * covered. */
    		for( int i=0; i<atts.getLength(); i++ )
    		{
    			// Attributes are matched by local name, so the names seen here depend on how the
    			// parser handles namespaces.
    			String attName = atts.getLocalName( i );
    			
    			// mirrorPolicy is not skipped, so an explicit value from the loop overwrites the
    			// same value put earlier.
    			if( "enabled".equals( attName ) || 
    				"writeBackPolicy".equals( attName ) )
    					continue;    			
    			
    			String attVal = atts.getValue( attName );
    			cachepolicy.put( attName, attVal );
    		}
    		
    		/* Register the policy with the currently open connection. */
    		connectionInfo.put( "cache-policy", cachepolicy );    		
    	}
    	else
    		throw new SAXException( "<" + tags[ CACHEPOLICY ] + "> must be enclosed by " +
    				"a <" + tags[ CONNECTION ] + "> tag." );
    }
    
    /** Handles the '&lt;property&gt;' tag */
    private void startProperty( Attributes atts ) throws SAXException
    {
    	// Property problems are only logged, never fatal; a property with a missing name or value
    	// is dropped.
    	if( null != connectionInfo )
    	{
    		/* Get name & value. */
    		String pname  = atts.getValue( "name" );
    		String pvalue = atts.getValue( "value" );
    		
    		/* Set warnings. */
    		if( null == pname )
    			theCat.warn( "Ignoring property tag - propery has no 'name'." );
    		if( null == pvalue )
    			theCat.warn( "Ignoring property tag - property has no 'value'." );
    		
    		/* Store the value. */
    		if( null != pname && null != pvalue )
    			connectionInfo.put( pname, pvalue );
    	}
    	else
    	{
    		/* Just warn & continue. */
    		theCat.warn( "Ignoring property tag - enclosing tag does not " +
 					"support it." );
    	}
    }
    
    //
    // ----- Start & End element
    //
    
	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		/* Run through the list of header tags first */
		switch( interpretTag( localName  ) )  
		{
		case DATASOURCES: 		startDatasources();			break;
		case DATASOURCE: 		startDatasource( atts );	break;
		case CONNECTION: 		startConnection( atts );	break;
		case CACHEPOLICY: 		startCachePolicy( atts );	break;
		case PROPERTY:			startProperty( atts );		break;
		default: 				theCat.warn( "Ignoring unknown tag '" + localName + "'" ); break;
		}
	}
	
	/**
	 * Translates the xml tag names into their corresponding
	 * id values. Returns '-1' if not found. 
	 * @param localName the tag name from xml.
	 * @return the id value or '-1' if not found.
	 */
	private int interpretTag( String localName )
	{
		int rc = -1;
		
		// The loop stops at the first match; the index is the position in tags, which must stay
		// aligned with the ID constants.
		for( int i=0; i<tags.length && 0 > rc; i++ )
		{
			if( tags[i].equals( localName ) )
				rc = i;
		}
		
		return rc;
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		switch( interpretTag( localName ) ) 
		{
			// Only data-source and connection need closing work; the other end tags are accepted
			// without action.
			case DATASOURCES:								break;
			case DATASOURCE: 		endDatasource(); 		break;
			case CONNECTION: 		endConnection(); 		break;
			case PROPERTY:								 	break;
			case CACHEPOLICY: 								break;
			
			default: theCat.warn( "Ignoring unknown end-tag '" + localName + "'" ); break;
		}
	}
	
	/** 
	 * Returns the datasources after parsing on success. Null on error.
	 * @return the map of datasources after a successful parse.
	 */
	public  Map<String, IDatasource> getDatasources(){ return theSources; }
	
	/* (non-Javadoc)
	 * @see no.dravivio.common.ICleanUp#cleanUp()
	 */
	public void cleanUp() {
		// cleanUp drops all parse state, so getDatasources returns null afterwards.
		if( null != connectionInfo )
		{
			connectionInfo.clear();
			connectionInfo = null;
		}
		
		currentDatasource = null;
		theSources = null;
	}

	/** Sets the default properties. */
	public void setDefaultProperties(Properties props) 
	{ 
		defProps = props; 
	}
}
