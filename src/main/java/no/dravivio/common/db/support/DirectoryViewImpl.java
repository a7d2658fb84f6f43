/*
 * Presents a hierarchical dataview from Storage as a tree of ResourceDescriptor entries rooted at
 * storageId followed by "://". The constructor resolves the dataview and the root descriptor once.
 * The listing, storing, deleting and directory methods then turn descriptor paths into dataview
 * calls and build new descriptors from URLs derived from the root or the given directory. Renaming
 * is refused, and cleanUp drops both references.
 */
package no.dravivio.common.db.support;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.DirectoryView;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceDescriptor;
import no.dravivio.common.ResourceDescriptorFactory;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.IHierarchicalDataview;
import no.dravivio.common.db.IStorage;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.common.msg.EnvironmentException;

public class DirectoryViewImpl 
	
	implements DirectoryView {
	
	
	
	
	/*
	 * Instance
	 */
	private IHierarchicalDataview dataview = null;
	private ResourceDescriptor descrRoot = null;
	
	
	
	
	/*
	 * Constructors
	 */
	public DirectoryViewImpl ( String storageId ) 
		throws CommunicationException, ApplicationException {
		try {
			IStorage st = Storage.getInstance ( );
			IDataview dv = st.getDataview ( storageId );
			// The EnvironmentException thrown for a flat dataview is also caught below, so it
			// reaches the caller wrapped in a CommunicationException.
			if ( !( dv instanceof IHierarchicalDataview ) ) {
				throw new EnvironmentException (
					"The given dataview (" + storageId + ") is not hierarchical"
				);	
			}
			dataview = (IHierarchicalDataview) dv;
			descrRoot = ResourceDescriptorFactory.create ( storageId + "://", true );
		} catch ( Exception e ) {
			throw new CommunicationException ( 
				"Could not initialize a directory view for storage : "
				+ storageId, e
			);
		}
	}
	
	
	
	
	/*
	 * Public methods
	 */
	public void deleteResource ( ResourceDescriptor resDescr )
		
		throws CommunicationException, ApplicationException {
		try {
			if ( resDescr.isDirectory ( ) ) {
				dataview.deleteDirectory ( resDescr.getPath ( ) );
			} else {
				dataview.delete ( resDescr.getPath ( ), null );
			}		
		} catch ( DatabaseException e ) {
			throw new CommunicationException ( 
				"Could not delete resource " + resDescr.getPath ( ), e
			);
		}
	}
	
	public ResourceDescriptor storeResource ( ResourceDescriptor dir, File file )
		
		throws CommunicationException, ApplicationException {
		ResourceDescriptor result = null;
		try {
			String parentPath = dir.getPath ( );
			String name = file.getName ( );
			// The stored path is the directory path, a slash and the file's name; for a directory
			// path "/docs" and "a.txt" it is "/docs/a.txt".
			String path = parentPath + "/" + name;
			FileInputStream fis = new FileInputStream ( file );
			BufferedInputStream bFis = new BufferedInputStream ( fis );
			// The buffer is sized from file.length() cast to int and filled by a single read
			// before the stream is closed.
			byte[] data = new byte [ (int) file.length ( ) ];
			bFis.read ( data, 0, (int) file.length ( ) );
			bFis.close ( );
			
			
			dataview.insert ( path, data, true );
			// The returned descriptor is a file entry built from the root descriptor and the full
			// path, not from dir.
			result = ResourceDescriptorFactory.append ( descrRoot, path, false );
		} catch ( DatabaseException e ) {
			throw new CommunicationException ( 
				"Could not store resource due to errors in remote repository" + file.toString ( ), e
			);	
		} catch ( FileNotFoundException e ) {
			throw new CommunicationException ( 
				"Could find file : " + file.toString ( ), e
			);	
		} catch ( IOException e ) {
			throw new CommunicationException ( 
				"Errors while reading file : " + file.toString ( ), e
			);	
		}		
		return result;
	}
	
	public ResourceDescriptor renameResource ( ResourceDescriptor resDescr, String newName )
		
		throws CommunicationException, ApplicationException {
		throw new ApplicationException ( "Collection does not support renaming" );
	}
	
	
	
	/*
	 * Private (helper) methods
	 */
	private URL append ( URL url, String path ) {
		// Builds a URL from the base's protocol, host and path, with path appended as plain text.
		// A port or query of the base is not carried over, and no slash is added, so path "/a"
		// plus "b" gives "/ab".
		URL newUrl = null;
		try { 
			newUrl = new URL ( 
				url.getProtocol ( ), url.getHost ( ), url.getPath ( ) + path
			);	
		} catch ( MalformedURLException e ) {
			throw new ApplicationException ( 
				"Resource path contains error", e
			);	
		}
		return newUrl;	
	}
	
	private URL append ( ResourceDescriptor descr, String path ) {
			return append ( descr.getURL ( ), path );
	}
	
	/**
	 * Returns the root resource descriptor in this directory tree.
	 */
	public ResourceDescriptor getRoot ( ) 
		
		throws CommunicationException, ApplicationException {
		return descrRoot;
	}
	
	/**
	 * Returns the resource descriptors for all files and sub-directories 
	 * in the given directory. Empty array will be returned if there is 
	 * no children to the given directory.
	 * 
	 * @param dir	the parent directory to the resources.
	 * @return		Returns an array with resource descriptors.
	 */
	public ResourceDescriptor[] getResources ( ResourceDescriptor dir )	
		
		throws CommunicationException, ApplicationException {
		List fileList = new ArrayList ( );
		try {
			// Get files
			String path = dir.getPath ( );
			// Files come first in the result, then sub-directories, each in the order the dataview
			// lists them.
			List files = dataview.getResourceList ( path );	
			for ( Iterator i = files.iterator ( ); i.hasNext ( ); ) {
				String fileName = (String) i.next ( );
				
				// Add relative to root directory
				URL baseUrl = dir.getURL ( );
				try {
					// File URLs use the directory's protocol and host with "//" plus the listed
					// name as their file part, so they do not include the directory's own path.
					URL url = new URL ( 
			           baseUrl.getProtocol ( ), baseUrl.getHost ( ), "//" + fileName 
					);
					ResourceDescriptor rd = ResourceDescriptorFactory.create ( url, false );
					fileList.add ( rd );
				} catch ( MalformedURLException e ) {
					String msg = "Something wrong with the URL";
					// A name that cannot form a URL is logged and skipped, so the rest of the
					// listing is still returned.
					Logger.getLogger ( ).error ( 
						 msg, new ApplicationException ( msg, e )  
					); 
				}	              
			}	
			
			// Get sub-directories
			List dirs = dataview.getDirectoryList ( path );
			// Under the root, directory names are appended straight to the root URL's path; under
			// any other directory a slash goes in between.
			if ( dir.equals ( descrRoot ) ) {
				for ( Iterator i = dirs.iterator ( ); i.hasNext ( ); ) {
					String dirName = (String) i.next ( );
	
					// Add relative to root directory
					URL url = append ( dir, dirName );
					ResourceDescriptor rd = ResourceDescriptorFactory.create ( url, true );
					fileList.add ( rd );
				}
			} else {
				for ( Iterator i = dirs.iterator ( ); i.hasNext ( ); ) {
					String dirName = (String) i.next ( );
	
					// Add relative to the given directory
					URL url = append ( dir, "/" + dirName );
					ResourceDescriptor rd = ResourceDescriptorFactory.create ( url, true );
					fileList.add ( rd );
				}			
			}
		} catch ( DatabaseException e ) {
			throw new CommunicationException ( 
				"Could not list files", e
			);	
		}
		return (ResourceDescriptor[]) fileList.toArray ( 
			new ResourceDescriptor [ fileList.size ( ) ] 
		);
	}
	
    /**
     * Returns the parent directory. <b>null</b> if it does not
     * exist.
     */
    public ResourceDescriptor getParentDirectory ( ResourceDescriptor dir ) 
		
    	throws CommunicationException, ApplicationException {
		ResourceDescriptor res = null;
		// The root has no parent, so it yields null.
		if ( !dir.equals ( descrRoot ) ) {
			// Get parent
			String path = dir.getPath ( );
			int endIdx = path.lastIndexOf ( '/' );
			// startIdx equals endIdx here, so the test checks the character just before the last
			// slash: a doubled slash means dir lies directly under the root.
			int startIdx = path.lastIndexOf ( '/', endIdx + 1 );
			if ( path.charAt ( startIdx - 1 ) == '/' ) {
				res = descrRoot;
			} else {
				// Otherwise the text from the second character up to the last slash is appended to
				// the root URL; for "/a/b" that is "a".
				path = path.substring ( 1, endIdx );
				URL url = append ( descrRoot, path );
				res = ResourceDescriptorFactory.create ( url, true );
			} 
		}
		return res;
    }
    
    /**
     * Deletes the given resources. Hierarchical views will recursively
     * delete non-empty child directories.
     */
    public void deleteResources ( ResourceDescriptor[] resDecrs )
		
    	throws CommunicationException, ApplicationException {
		for ( int i = 0; i < resDecrs.length; i++ ) {
		    ResourceDescriptor descriptor = resDecrs [ i ];
			// Stops at the first failure, and entries deleted before it stay deleted.
			deleteResource ( descriptor );
		}
    }
    
    /**
     * Creates new sub-directory in the given directory.
     * Returns resource descriptor for the new directory.
     */
     public ResourceDescriptor createDirectory(ResourceDescriptor parent, String dirName)
		
     	throws CommunicationException, ApplicationException {
     	ResourceDescriptor result = null;
		try {
		    String path = parent.getPath ( );
		    // The root's path is cut from the front of the parent's path, leaving a path relative
		    // to the root. A parent equal to the root yields just dirName; otherwise a remainder
		    // "docs" with "new" becomes "docs/new".
		    path = path.substring ( descrRoot.getPath().length(), path.length() );
		    path = path.length ( ) == 0 ? dirName : path + "/" + dirName;
			dataview.createDirectory ( path );
			// The descriptor URL appends that relative path to the root URL with no slash added.
			URL url = append ( descrRoot, path );
			result = ResourceDescriptorFactory.create ( url, true );
		} catch ( DatabaseException e ) {
			throw new CommunicationException ( 
				"Could not create directory " + dirName 
				+ " due to errors in remote repository", e
			);	
		}    	
		return result;
    }	
     
	/**
	 * Makes sure that all resources are freed.
	 */
	public void cleanUp ( ) {
		// After this, deleteResource, storeResource, getResources and createDirectory fail on the
		// null dataview, and getRoot returns null.
		dataview = null;
		descrRoot = null;	
	}	
}
