package no.dravivio.common.db.protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;

/**
 * For testing only. This is a dummy implementation of an image
 * loader for the TMC.
 */
public class TestHandler 

	extends URLStreamHandler {
	
	
    protected URLConnection openConnection ( URL url )
        
    	throws IOException {	    	
    	return new ImageConnection ( url ); 
	}
	

	/*
	 * Private classes
	 */

    private class ImageConnection
        
    	extends URLConnection {
    	
       	public ImageConnection ( URL url ) {
       			super ( url );	        				
       	}
       
    	public void connect ( ) throws IOException {
        	// Only marks the connection; the data is fetched in getInputStream.
        	connected = true; 	
    	}
    	
    	public InputStream getInputStream ( ) throws IOException {

			InputStream is = null;
			
			try {
        		URL url = getURL ( );				
        		String path = url.toExternalForm ( );
        		path = path.replaceFirst ( "test://", "" );
	        	IDataview dataview = Storage.getInstance ( ).getDataview ( "image" );
        		byte[] content = (byte[])dataview.get ( path );

        		is = new ByteArrayInputStream ( content );
			} catch ( Exception e ) {
				// Any failure ends here, such as a missing entry giving a null array or a value
				// that is not a byte array, and the cause is not attached. url is the connection's
				// own field, since the local one is out of scope.
				throw new IOException ( "Could not load image: " + url.toExternalForm ( ) );
			}
			
        	return is;
    	}
    	
    	public String getContentType ( ) {
        	return guessContentTypeFromName ( url.getFile ( ) );   	
    	}		    	  	
	}  	
}
