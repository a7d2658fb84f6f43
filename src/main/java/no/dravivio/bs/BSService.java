package no.dravivio.bs;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * Starts the business services in the DB resource of the management server that runs in this
 * process, where BSLookup and IMLookup find them: the function factory (object id
 * FunctionFactory, with the functions of DEFAULT.funcfac.xml), the graphical view provider that
 * stores the maps (object id GVProvider) and the fault manager (object id
 * FaultManager) with its alarm processing circuit, the configuration
 * &lt;circuit&gt;.apc.xml named by the service property "circuit", for the application type
 * of the profile property DesktopService.SystemType.
 */
public class BSService extends DefaultBaseService {

    private static Logger log = Logger.getLogger("bs.BSService");

    private static final RID DB_RID = new RID("DBResource");

    private static final MOID FUNCTION_FACTORY = new MOID("no.dravivio.mgt.funcfac.FunctionFactory", "FunctionFactory", DB_RID);

    private static final MOID GV_PROVIDER = new MOID("no.dravivio.bs.gvp.GVProvider", "GVProvider", DB_RID);

    private static final String FAULT_MANAGER_CLASS = "no.dravivio.bs.fm.FaultManager";

    private static final String FAULT_MANAGER_OID = "FaultManager";

    public void startup() {
        ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
        // The function factory and the graphical view provider are always made; only the fault
        // manager depends on a property.
        create(server, FUNCTION_FACTORY, null, null);
        create(server, GV_PROVIDER, null, null);
        String circuit = getProperties().getProperty("circuit");
        // Without the "circuit" property no fault manager is made, and getFaultManager then gives
        // null.
        if (circuit != null) {
            // May be null when the profile does not set DesktopService.SystemType; it is passed on
            // as it is.
            String appType = ApplicationRunner.getCurrentProfile().getProperty("DesktopService.SystemType");
            create(server, new MOID(FAULT_MANAGER_CLASS, FAULT_MANAGER_OID, DB_RID), new Object[] { circuit, appType },
                    new String[] { String.class.getName(), String.class.getName() });
        }
        // Called after the creates, whether or not they succeeded, so a failed create never stops
        // the service from starting.
        super.startup();
    }

    private void create(ManagementServer server, MOID moid, Object[] params, String[] signature) {
        try {
            server.create(moid, params, signature);
        } catch (InstanceAlreadyExistsException e) {
            // A restart in the same management server only logs the objects that already exist.
            log.debug("Already made: " + moid);
        } catch (Exception e) {
            // Any other failure is logged and the next object is still made.
            log.error("Failed making " + moid, e);
        }
    }
}
