package no.dravivio.common.db.xmldb.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.db.IHierarchicalDataview;
import no.dravivio.common.msg.DatabaseException;

/** The fileview exposes the files to higher levels. */
public class FileView<T> implements IHierarchicalDataview<T> 
{
	
	/* Where everything resides. */
	private final File rootDir;
	
	/** The parent's ID.*/
	private final String pluginId;
		
	
	/**
	 * Creates a new fileview.
	 * @param root the directory to map.
	 * @param pluginId the plugin-id of this view. 
	 */
	public FileView( File root, String pluginId )
	{
		this.rootDir = root;
		this.pluginId = pluginId;
	}
	
	/**
	 * Returns all directories immediate children.
	 */
	@Override
	public List<String> getDirectoryList(String path) throws DatabaseException 
	{
		List<String> list = new ArrayList<String>();
		// Get the directory file.
		File file = getFile(path);
		File[] fileList = file.listFiles();
		
		// Walk the dir.
		if (fileList != null)
		{
			for(File f : fileList) 
			{
				if (f.isDirectory()) 
				{
					String childPath = f.getPath();
					String rootPath = rootDir.getPath();
					// Remove the root if we can.
					boolean hasRoot = childPath.startsWith(rootPath);
					if (hasRoot) 
					{
						// remove the "/" as well.
						childPath = childPath.substring(rootPath.length()+1);
					}
					list.add(childPath);
				}
			}
		}
		return list;
	}

	/**
	 * Returns a reference to a given path within the file. 
	 * @param path a path relative to the rootDir.
	 * @return a file relative to the rootDir if path is not null, or root dir itself.
	 */
	private File getFile(String path) 
	{
		File file;
		if (path != null)
		{
			file = new File(rootDir, path);
			// Paths are resolved canonically, so "../" or a symlink that leaves the root is
			// rejected with IllegalArgumentException, not DatabaseException.
			if (!isWithinRoot(file))
				throw new IllegalArgumentException("Path is outside of the data root: " + path);
		}
		else
			file = rootDir;
		return file;
	}

	/**
	 * Determines whether the given file resolves to the root directory or to a location below it.
	 * @param file the file to check.
	 * @return true if the file lies within the root directory, false otherwise.
	 */
	private boolean isWithinRoot(File file)
	{
		try
		{
			String root = rootDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The separator suffix stops a sibling such as "/data2" from matching the root
			// "/data".
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			return target.equals(root) || target.startsWith(prefix);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved is treated as outside the root.
			return false;
		}
	}

	@Override
	public List<String> getResourceList(String path) throws DatabaseException 
	{
		List<String> list = new ArrayList<String>();
		File file = getFile(path);
		File[] fileList = file.listFiles();

		// Walk the dir.
		if (fileList != null) 
		{
			for(File f : fileList) 
			{
				if ( ! f.isDirectory() ) 
				{
					String childPath =  f.getPath();
					String rootPath = rootDir.getPath();
					boolean hasRoot = childPath.startsWith(rootPath);
					if (hasRoot) 
					{
						// remove the "/" as well.
						childPath = childPath.substring(rootPath.length()+1);
					}
					list.add(childPath);
				}
			}
		}
		return list;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.db.IHierarchicalDataview#isDirectory(java.lang.String)
	 */
	@Override
	public boolean isDirectory(String path) throws DatabaseException 
	{
		File file = getFile(path);
		boolean isDir = file.isDirectory();
		return isDir;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.db.IDataview#delete(java.lang.String, java.lang.Object)
	 */
	public boolean delete( String id, Object value ) 
	throws IllegalArgumentException, DatabaseException 
	{
		File file = getFile(id);
		boolean isDeleted = file.delete();
		return isDeleted;
	}

	/**
	 * Reads the file at the given path. Xml contents are returned as a
	 * String, anything else as a byte array.
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	public T get( String path ) throws DatabaseException 
	{
		File target = getFile( path );
		T value;
		if ( target.isFile() && target.exists() ) 
		{
			FileInputStream file = null;
			byte[] contents;
			try 
			{
				file = new FileInputStream(target);
				// available() gives the size to read in one call, and a single read is assumed to
				// fill the buffer.
				contents = new byte[file.available()];
				file.read(contents);
			} 
			catch (IOException e) 
			{
				throw new DatabaseException(e.getMessage(), e);
			} 
			finally
			{
				if (file != null)
					try 
				{
						file.close(); 
				} 
				catch (IOException e){}
			}
			// Content is treated as XML when the first character that is not whitespace is '<'; an
			// empty file is returned as an empty byte array.
			if (isXml(contents)) 
			{
				value = (T) (new String(contents));
			} 
			else
			{
				value = (T) contents;
			}
		} else { // not a file
			value = null;
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.db.IDataview#getPluginId()
	 */
	@Override
	public String getPluginId() 
	{
		return pluginId;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.db.IDataview#insert(java.lang.String, java.lang.Object, boolean)
	 */
	@Override
	public boolean insert(String id, Object value, boolean overwrite)
			throws DatabaseException, IllegalArgumentException 
	{
		// get file
		File target = getFile(id);
		FileOutputStream file;
		try 
		{
			// does target exist?
			if( !overwrite && target.exists() ) 
			{				
				return false;
			}
			// Unsupported value types are rejected before an existing file is truncated.
			if (!(value instanceof String) && !(value instanceof byte[]))
				throw new DatabaseException(301);
			file = new FileOutputStream(target);
			if (value instanceof String)
			{
				// The String is encoded with the platform default charset.
				file.write((( String ) value).getBytes());
			} 
			else if (value instanceof byte[]) 
			{
				file.write((byte[]) value);
			} 
			else
			{
				// Unsupported value type.
				throw new DatabaseException(301);
			}
			file.flush();
			file.close();
		} 
		catch (IOException e) 
		{
			throw new DatabaseException(e.getMessage(), e);
		}
		return true;
	}

	@Override
	public AxxIterator<T> query(String query) throws DatabaseException 
	{
		throw new UnsupportedOperationException("query not supported for file system");
	}

	@Override
	public int size(String path) throws DatabaseException 
	{
		// The size counts only the files directly in the directory, not the subdirectories.
		return getResourceList(path).size();
	}
	
	/** Determines whether the bytes are xml-related or not. 
	 * @param contents the contents to check.
	 * @return true if xml, false if not. Null values always returns false.
	 */
	private boolean isXml( byte[] contents )
	{
		boolean rc = false;
		boolean ws = true;
		
		if( null != contents && 0 < contents.length )
		{
			/* As long as we dont have whitespace, spacechars and no start tag. */
			for( int i=0; i<contents.length && !rc && ws; i++ )
			{
				byte b = contents[ i ];
				char c = (char) b;
				
				/* Update the whitespace flag. */
				if( !Character.isWhitespace( c ) && !Character.isSpaceChar( c ) )
					ws = false;
				
				/* Is it the produced character a '<' ? */
				if( c == '<' )
					rc = true;
			}
		}
		
		return rc;
	}

	public boolean createDirectory(String path) 
	{
		File newDir = getFile(path);
		boolean created = newDir.mkdir();
		return created;
	}

	public boolean deleteDirectory(String path) 
	{
		File dir = getFile(path);
		boolean deleted = dir.delete();
		return deleted;
	}
	
    /**
     * Answers a textual representation of the device.
     * @return the textual presentation of the device.
     */
    public String toString() 
    {
    	return "FileView " + getPluginId() + " [" + rootDir.getPath() + "]";
    }
	
}
