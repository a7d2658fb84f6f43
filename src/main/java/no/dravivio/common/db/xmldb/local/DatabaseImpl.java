package no.dravivio.common.db.xmldb.local;

import java.io.File;
import java.util.Collections;
import java.util.List;

import no.dravivio.common.Globals;
import no.dravivio.common.db.AbstractDatabase;
import no.dravivio.common.db.IDatabase;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;

public class DatabaseImpl extends AbstractDatabase implements IDatabase
{
	
	/** The root directory of the files. */
	private String rootDir  = DATA_PREFIX;
	private FileView<?> dataview;
	/** Separator between scheme and path in the uri. */
	protected static final String SEP = "://";
	
	/** Root directory property */
	public static final String DIR_PROP = "root";
	/** The data prefix. */
	protected static final String DATA_PREFIX = Globals.resourceRoot;
	
	/**
	 * Initiates the storage by reading the uri if possible. 
	 */
	public void init()
	{
		String uri = getProperty( "uri" ); 
		String name = getProperty( "name" );
		setName( name );
		// Get the uri.
		if( uri != null )
		{			
			rootDir = DATA_PREFIX + uri.substring( uri.indexOf( SEP ) + SEP.length() );
		}
		/* No uri found. Look for a root otherwise. */
		else if( ( rootDir = getProperty( DIR_PROP ) ) == null )
		{
			/* Try & grab the default parent root. */
			rootDir = Storage.getProperty( DIR_PROP );
			
			/* We give up & set the default data prefix. */
			if( null == rootDir )
				rootDir = DATA_PREFIX;
		}
		
		/*
		 * Create the root if it has not been created yet.
		 */
		File root = new File( rootDir );
		// mkdirs creates any missing parent directories as well.
		if( ! root.isDirectory() ) 
		{ 
			if( root.mkdirs() )
				Storage.fwCat.info( "Created directory: " 
						+ root.getAbsolutePath() );
			else
				Storage.fwCat.warn( "Could not create directory: " 
						+ root.getAbsolutePath() );
		}
		// The root is made absolute and ends with a separator so that paths can be appended
		// directly.
		rootDir = root.getAbsolutePath(); 
		if( !rootDir.endsWith( File.separator ) )
			rootDir = rootDir + File.separator;
		
		dataview = new FileView<Object>( root, name );
	}

	/**
	 * There is one view for every plugin id, so pluginId is not used.
	 */
	public IDataview<?> getDataview( String pluginId )
	{
		return dataview;
	}
	
	/** 
	 * Returns a list of dataviews available in this database.
	 * @return a list of dataviews available in this database.
	 */
	public List<IDataview<?>> getDataviews()
	{
		List<IDataview<?>> list = Collections.singletonList( dataview );
		return list;
	}
	
	/** Don't need to close this thing. 
	 * 
	 */
	public void close()
	{
		 
	}
	

}
