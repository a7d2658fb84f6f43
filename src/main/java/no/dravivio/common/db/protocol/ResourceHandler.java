/*
 * Serves the "res" URL protocol. Each URL's file part goes to the ResourceRepository singleton,
 * and the stream it supplies is returned, with the content type guessed from the same file name.
 * openConnection makes a new ResourceConnection per call, and the data is read only when
 * getInputStream is called.
 */
package no.dravivio.common.db.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import no.dravivio.common.ResourceRepository;

public class ResourceHandler
    extends URLStreamHandler {

	/* Protocol name */
	public static final String DS_RESOURCE             	= "res";
	
    protected URLConnection openConnection ( URL url ) throws IOException {
        return new ResourceConnection ( url );
    }

    
    /** 
    * Never considers two URL's to be equal.
    */
    protected boolean equals ( URL u1, URL u2 ) {
        return false;
    }
    
	/**
	 * This return a hash code 
	 */
	protected int hashCode ( URL u ) {
		// Hashes the full external form, so URLs with the same text share a hash code.
		String s = u.toExternalForm();
		return s.hashCode();  		
	}
	
	private class ResourceConnection
    	extends URLConnection {
    	
       	public ResourceConnection ( URL url ) {
       			super ( url );
       	}
    
    	public void connect ( ) throws IOException {
        	connected = false; 	
    	}
    	
    	public InputStream getInputStream() throws IOException {
			InputStream is = null;

			// getFile is the path plus any query; for "res:/img/logo.gif" it is "/img/logo.gif".
			String resource = this.getURL().getFile();
			ResourceRepository rr = ResourceRepository.getInstance();
			is = rr.getResourceInputStream(resource);
			return is;
    	}
    	
    	public String getContentType() {
        	return guessContentTypeFromName ( url.getFile() );   	
    	}
        
	}  	
}
