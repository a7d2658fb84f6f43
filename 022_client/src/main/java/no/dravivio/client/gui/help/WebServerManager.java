/*
 * A thread that runs an embedded Jetty server on localhost, serving static help files from
 * ../res/help/ and moving to higher ports when startup fails. run builds the handler chain, starts
 * the server, records the bound port in mActualPort, then blocks in join. getPort is meant for
 * other threads and polls that shared field until run has set it.
 */
package no.dravivio.client.gui.help;

import java.util.Collections;

import no.dravivio.common.Logger;

import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.security.Constraint;

public class WebServerManager extends Thread {

	/**
	 * Zero means the port is not yet known. getPort waits on this value.
	 */
	private int mActualPort = 0;
	private int mPort;

	final private static Logger logger = Logger.getLogger();
	private Server server = null;
	private String SERVER_STATE_STOPPED = "STOPPED";

	public WebServerManager(int iPort) {
		mPort = iPort;
	}

	@Override
	public void run() {

		// diff is the offset added to the starting port. Starting at 8080, a failed start moves
		// the connector to 8081, then 8082, and so on. After the 30th failure diff is 30 and the
		// loop ends, so ports 8080 to 8109 are tried.
		int diff = 0;								// Will try 30 different WebServer ports.
		
		server = new Server(mPort);

		HandlerList handlers = buildServerHandlers();
		handlers.setHandlers(handlers.getHandlers());

		server.setHandler(handlers);
		
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(mPort);
		server.setConnectors(new Connector[] { connector });
		
		Boolean notOK;
		
		do {

			try {
				
				notOK = false;

				server.start();
				
				// mPort changes only on a successful start. If every attempt fails, mActualPort
				// still receives the initial port.
				mPort = connector.getPort();
			}
			catch (Exception e1) {			
				
				notOK = true;
				diff++;
				
				connector.setPort(mPort + diff);
				
				logger.debug(e1);
			}
			
		} while(notOK && diff < 30);

		mActualPort = mPort;

		try {		
			// join blocks this thread until the server stops, so run does not return while help is
			// being served.
			server.join();
		}
		catch(Exception e1) {
			logger.debug(e1);
		}
			
	}

	private HandlerList buildServerHandlers() {

		HandlerList handlers = new HandlerList();

		ConstraintSecurityHandler securityHandler = buildConstraintSecurityHandler();

		ResourceHandler staticResourceHandler = buildStaticResourceHandler();

		securityHandler.setHandler(staticResourceHandler);

		handlers.addHandler(securityHandler);

		return handlers;
	}

	private ResourceHandler buildStaticResourceHandler() {

		ResourceHandler staticResourceHandler = new ResourceHandler();

		staticResourceHandler.setWelcomeFiles(new String[] { "index.html" });

		// The path is relative to the process working directory.
		staticResourceHandler.setResourceBase("../res/help/");

		return staticResourceHandler;
	}

	private ConstraintSecurityHandler buildConstraintSecurityHandler() {

		Constraint constraint = new Constraint();
		// Every path is mapped to a constraint with no transport requirement.
		constraint.setDataConstraint(Constraint.DC_NONE);

		ConstraintMapping mapping = new ConstraintMapping();
		mapping.setPathSpec("/*");
		mapping.setConstraint(constraint);

		ConstraintSecurityHandler securityHandler = new ConstraintSecurityHandler();
		securityHandler.setConstraintMappings(Collections.singletonList(mapping));

		return securityHandler;
	}

	public String getServerState() {
		if(server != null) {
			// This is the Jetty lifecycle state string. The empty string means run has not yet
			// created the server.
			return server.getState();
		} else {
			return "";
		}
	}

	public int getPort() {

		// At most 15 polls run: 500 ms each while a non-stopped server exists, otherwise 1000 ms.
		// That totals 7.5 to 15 seconds, after which 0 is returned if run never set the port.
		for (int i = 0; i < 15 && mActualPort == 0; i++) {
			try {
				if(server != null && !(server.getState().equals(SERVER_STATE_STOPPED))) {
					Thread.sleep(500);
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e1) {
				logger.debug(e1);
			}
		}

		return mActualPort;
	}
}
