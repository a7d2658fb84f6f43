package no.dravivio.common.db.protocol;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Fallback class for the TMNProtocol. Prevents the
 * system from throwing a NullPointerException if the
 * URLStreamHandlerFactory could not find a defult
 * URLStreamHandler.
 */
public class DefaultTMNHandler 
    
    extends URLStreamHandler {


   /**
    * Returns no connection, so any URL using this handler cannot be opened; callers get null from
    * openConnection.
    */
   protected URLConnection openConnection ( URL url )
       throws IOException {
       return null;
   }


}
