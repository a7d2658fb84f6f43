/*
 * Maps protocol names to URLStreamHandler classes registered through addHandlerClass. When asked
 * for a protocol, it builds a new handler instance of the registered class on every call. A
 * protocol with no registration yields null, which the URLStreamHandlerFactory contract treats as
 * a request to use the default lookup. The single shared instance is created lazily under the
 * class lock.
 */
package no.dravivio.common.db.protocol;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.msg.EnvironmentException;

public class TMNHandlerFactory
    
    implements URLStreamHandlerFactory {




    /*
    * Constructors
    */

    private TMNHandlerFactory () {
    }

    /**
     * Return the singleton instance of this factory.
     */
    public synchronized static TMNHandlerFactory getInstance ( ) {
		
        if ( instance == null ) {
            instance = new TMNHandlerFactory ( );
        } 
        return instance;
    }




    /*
    * Instance
    */

    private Map handlerClasses = new HashMap ( );
    private static TMNHandlerFactory instance = null;




    /*
    * Public methods
    */

    public URLStreamHandler createURLStreamHandler ( String protocol ) {
		
        URLStreamHandler hdl = null;
        Class clazz = (Class) handlerClasses.get ( protocol );	
        if ( clazz != null ) {
            try {
                // The class needs an accessible no-argument constructor. A registered class that
                // is not a URLStreamHandler fails here with a ClassCastException, which is not
                // wrapped.
                hdl = (URLStreamHandler) clazz.newInstance ( );
            } catch ( InstantiationException e ) {
                throw new EnvironmentException ( e.getMessage ( ), e );
            } catch ( IllegalAccessException e ) {
                throw new EnvironmentException ( e.getMessage ( ), e );
            }
        }
        return hdl;
    }

    public void addHandlerClass(String protocol, Class clazz) {
		
        // Registering the same protocol again replaces its earlier class.
        handlerClasses.put ( protocol, clazz );
    }
}
