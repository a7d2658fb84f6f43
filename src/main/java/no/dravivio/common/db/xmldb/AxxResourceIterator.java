package no.dravivio.common.db.xmldb;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.db.xmldb.rdbms.IStorageBackend;
import no.dravivio.common.msg.DatabaseException;

/**
 * A simple iterator that wraps itself around a {@link ResultSet}.
 */
public class AxxResourceIterator<T> extends AbstractAxxIterator<T>
{
	//
	//
	// ----- Private members
	//
	//
	
	/** The wrapped resultset. */
	private ResultSet					res;
	/** The backend for the source operation. */
	private final IStorageBackend<T>    backend;
	/** End of data */
	private boolean						done = false;
	
	// 
	//
	// ----- Public
	//
	//
	
	/**
	 * Creates a new iterator over the given resultset.
	 * @param res the resultset to wrap.
	 * @param backend the backend that creates the objects from the rows.
	 */
	public AxxResourceIterator( ResultSet res, IStorageBackend<T> backend )
	throws DatabaseException  
	{
		this.res = res;
		this.backend = backend;
	}

	/**
	 * Fetches up to <n> objects from the resultset.
	 */
	@SuppressWarnings( "unchecked" )
	public T[] next_n( int n ) 
	{
		List<T> 			list = new ArrayList<T>();
		int i = n;
		// Attempt to fetch the elements we want.
		try
		{
			/* Copy <n> rows. */
			while( i-- > 0 ) 
			{
				// Running out of rows sets done, so hasNext turns false only after a call to
				// next_n finds no more rows; a final batch may therefore be empty.
				if( !res.next() )
				{
					done = true;
					break;
				}
				else
				{
					/* Get a map of the row and ask the backend for the object.*/
					Map<String,Object> row = createMapFromCurrent( res );
					// The backend turns one column-name map into one object.
					T value = (T) backend.createObject( row );
					list.add( value );
				}
			}			
		}
		catch( SQLException e )
		{
			throw new DatabaseException( e.getMessage(), e );
		}
		
		/* Return the objects. */
		T[] rc = (T[]) list.toArray(); 
		return rc;
	}

	/**
	 * Determines whether there is more data.
	 * @return true if so, false otherwise.
	 */
	public boolean hasNext() 
	{
		boolean hasNext = !done;
		return hasNext;
	}

	/** The size is unknown, always returns -1. */
	public int size()
	{
		return -1;
	}

	/** Closes the resultset. */
	@Override
	public void close() 
	{
		// Errors on close are ignored.
		try{ res.close(); } 
		catch( SQLException e ){}
	}
	
	/**
	 * Creates a map from the current row, keyed by column name.
	 */
	private Map<String,Object> createMapFromCurrent( ResultSet rs )
	throws SQLException
	{
		Map<String,Object> map = new HashMap<String,Object>();
		ResultSetMetaData meta = rs.getMetaData();
		int colCount = meta.getColumnCount();
		for( int i=1; i<=colCount; i++ )
		{
			// Columns that share a name overwrite each other in the map, and the last one wins.
			String name = meta.getColumnName( i );
			Object value = rs.getObject( i );
			map.put( name, value );
		}
		
		return map;
	}
	
}
