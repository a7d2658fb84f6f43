/*
 * Exposes a RelationService over RMI-IIOP. Each of the four remote methods passes its arguments
 * unchanged to a delegate and returns the delegate's result. Any exception is logged and rethrown
 * wrapped in a RemoteException named after the method. The lifecycle calls must come in order:
 * init stores the properties, gets an InitialContext through ServiceLocator and looks up the
 * delegate, startup binds this servant in that context, and shutdown unexports it. The isReady
 * flag is true only between a successful bind and shutdown.
 */
package no.dravivio.mgt.rmi_iiop;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RelationType;

public class RelationServiceRMISrv extends PortableRemoteObject implements RelationServiceRMI, BaseService {
	private static Logger log = Logger.getLogger("mgt.RelationServiceRMI");
	private Properties properties = null;
	private boolean isReady = false;
	private InitialContext context;
	private RelationService service;

	/**
	 * Nothing to set up here, because the PortableRemoteObject superclass constructor exports the
	 * object for remote calls.
	 */
	public RelationServiceRMISrv() throws RemoteException {
	}

	public void addRelationType(RelationType obj) throws RemoteException {
		try {
			// Until init has looked up the delegate, service is null, and the NullPointerException
			// this causes is caught below and reaches the client as a RemoteException.
			service.addRelationType(obj);
		} catch (Exception ex) {
			log.error("addRelationType", ex);
			throw new RemoteException("addRelationType", ex);
		}
	}

	public String createRelation(String theRelId, String theRelTypeName, String roleName1, MOID roleValue1, String roleName2, MOID roleValue2) throws RemoteException {
		try {
			return service.createRelation(theRelId, theRelTypeName, roleName1, roleValue1, roleName2, roleValue2);
		} catch (Exception ex) {
			log.error("createRelation", ex);
			throw new RemoteException("createRelation", ex);
		}
	}

	public Map findReferencingRelations(MOID instance, String theRelTypeName, String theRoleName) throws RemoteException {
		try {
			return service.findReferencingRelations(instance, theRelTypeName, theRoleName);
		} catch (Exception ex) {
			log.error("findReferencingRelations", ex);
			throw new RemoteException("findReferencingRelations", ex);
		}
	}

	public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole, MOID fromInstance, String toRole, String toClass) throws RemoteException {
		try {
			return service.getReferencedMBeans(relTypeName, fromRole, fromInstance, toRole, toClass);
		} catch (Exception ex) {
			log.error("getReferencedMBeans", ex);
			throw new RemoteException("getReferencedMBeans", ex);
		}
	}

	public synchronized void init(Properties properties) {
		log.debug("init");
		// A null argument becomes an empty Properties, so startup can still read its binding name
		// and fall back to the default.
		if (properties == null) {
			this.properties = new Properties();
		} else {
			this.properties = properties;
		}
		ServiceLocator locator = ServiceLocator.getInstance();
		try {
			context = locator.getInitialContext(this.properties);
		} catch (Exception ex) {
			// Failure is only logged: context stays null, the delegate lookup below still runs,
			// and startup later declines to bind.
			log.fatal("Could not create InitialContext", ex);
		}
		service = (RelationService) locator.lookup("RelationService", true);
	}

	public synchronized void startup() {
		log.debug("startup");
		if (context != null) {
			try {
				// The binding name comes from RelationServiceRMI.name and defaults to
				// RelationServiceRMI; rebind replaces any existing entry, and isReady is set only
				// if it succeeds.
				context.rebind(properties.getProperty("RelationServiceRMI.name", "RelationServiceRMI"), this);
				isReady = true;
			} catch (Exception ex) {
				log.fatal("Could not bind servant", ex);
			}
		} else {
			log.fatal("startup:InitialContext is null");
		}
	}

	public synchronized void shutdown() {
		// The flag is cleared first so the servant reports not ready even if unexporting fails.
		isReady = false;
		log.info("shut down");
		try {
			PortableRemoteObject.unexportObject(this);
		} catch (Exception ex) {
			log.error("shutdown:got exception", ex);
		}
	}

	public boolean isReady() {
		return isReady;
	}
}
