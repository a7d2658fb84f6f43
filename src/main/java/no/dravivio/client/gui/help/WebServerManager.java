/*
 * Runs a small embedded Jetty HTTP server on its own thread, serving static help pages from the
 * help resource directory, with its first connector bound to the loopback address. run() builds
 * the handler chain, then tries to start the server on the requested port and, when starting
 * throws, on each following port in turn, finally publishing the port in mActualPort. getPort() is
 * meant for other threads once the thread is started, and waits briefly for that value to appear.
 */
package no.dravivio.client.gui.help;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.DefaultHandler;
import org.mortbay.jetty.handler.HandlerList;
import org.mortbay.jetty.handler.ResourceHandler;

/**
 * Small web server for context sensitive help.
 */
public class WebServerManager extends Thread {
	/**
	 * Stays 0 until run() has finished its start attempts; getPort() polls for a non-zero value.
	 */
	private int mActualPort = 0; 
	/**
	 * The requested port; run() overwrites it with the connector's port after a successful start.
	 */
	private int mPort;
		
	public WebServerManager(int iPort){
		super();
		
		mPort = iPort;
	}
	
    public void run()
    {
                                 
    	Server server = new Server(mPort);
    	Boolean notOK = false;
    	int diff = 0; 
    	
    	Connector[] con = null;
    	ResourceHandler resource_handler = new ResourceHandler();
        resource_handler.setWelcomeFiles(new String[]{ "index.html" });
        
        // A relative path, so which directory is served depends on the process working directory.
        resource_handler.setResourceBase("../res/help/");
        
        HandlerList handlers = new HandlerList();
        // Handlers are tried in order: static files first, then DefaultHandler for requests the
        // resource handler does not handle.
        handlers.setHandlers(new Handler[] { resource_handler, new DefaultHandler() });
        server.setHandler(handlers);
        
        con = server.getConnectors();
        con[0].setHost("127.0.0.1");
        // try successive ports until the server starts
    	do{
        
            // Attempts are capped at 30: with 8080 requested and busy, ports 8080 to 8109 are
            // tried in turn.
            try{
            	notOK = false;
               	
            	server.start();
                
               	con = server.getConnectors();
                mPort = con[0].getPort();
            	
            }catch( Exception e){
            	notOK = true; 
            	con = server.getConnectors();
            	// mPort changes only on success, so each retry uses the requested port plus the
            	// number of failures so far.
            	diff++;
            	con[0].setPort(mPort + diff );
            }
        
        
    	}while(notOK && diff < 30); 
                                        
        mActualPort = mPort;
        	    	
        
        try{
        	server.join();
        }catch( Exception e){    
        		
        }
    }
	
    public int getPort(){
    	// Waits at most 10 × 500 ms, about 5 seconds, and returns 0 if the server thread has not
    	// set the port by then.
    	for(int i = 0; i < 10 && mActualPort == 0; i++){
    		try{
    			Thread.sleep(500);
    		}catch (Exception e){
    			
    		}
    	}
		return mActualPort;
	}
}
