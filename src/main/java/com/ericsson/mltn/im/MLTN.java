package com.ericsson.mltn.im;

import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.LicenseAttributes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.il.snmp.SnmpResource;

/**
 * The root object of an element of the type MLTN: the element itself, as MLTN_RootLoader and
 * MLTN_RootInstanceLoader name it. Made by the equipment loader when the element is loaded; it
 * makes the element's alarms object (no.dravivio.im.Alarms "alarms"), through which the trap
 * syncer of the element's resource reads the current alarms and refetches lost ones, and the
 * element's proxy of the client's own FTP server (FtpUiProxy "ftpUiProxy", whose Enabled starts
 * the server and whose Root is its folder) with the server it proxies
 * (MOID[no.dravivio.ftp.FTP,FTP,DBResource], made once in the client's own resource), likewise
 * its proxy of the client's own SFTP server (SFtpUiProxy "sftpUiProxy", with the server
 * MOID[no.dravivio.ssh.SFTP,SFTP,DBResource]), and the
 * element's licence handler (LicenseHandler "lh", which reads the element's licence tables) and
 * the element's cross-connect fabric (XCFabric "newXcFabric"), and the element's entity manager
 * (MLNE_EntityManager "entityManager", which reloads the interfaces when the element's change
 * times move).
 */
public class MLTN extends MLNE implements LicenseAttributes
{
    private static final long serialVersionUID = 1L;

    private static final String ALARMS_CLASS = "no.dravivio.im.Alarms";

    private static final String ALARMS_OBJ_ID = "alarms";

    /**
     * One fixed MOID shared by every element, so only the first element's create makes it; later
     * ones log it as already made.
     */
    private static final MOID FTP_SERVER = new MOID( "MOID[no.dravivio.ftp.FTP,FTP,DBResource]" );

    private static final String FTP_PROXY_CLASS = "com.ericsson.mlcraft.im.common.ftp.FtpUiProxy";

    private static final String FTP_PROXY_OBJ_ID = "ftpUiProxy";

    private static final MOID SFTP_SERVER = new MOID( "MOID[no.dravivio.ssh.SFTP,SFTP,DBResource]" );

    private static final String SFTP_PROXY_CLASS = "com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy";

    private static final String SFTP_PROXY_OBJ_ID = "sftpUiProxy";

    private static final String LICENSE_HANDLER_CLASS = "com.ericsson.mlne.im.barebone.misc.LicenseHandler";

    private static final String LICENSE_HANDLER_OBJ_ID = "lh";

    private static final String XC_FABRIC_CLASS = "com.ericsson.mlcraft.im.xc.XCFabric";

    private static final String XC_FABRIC_OBJ_ID = "newXcFabric";

    private static final String ENTITY_MANAGER_CLASS = "com.ericsson.mlcraft.im.common.topology.MLNE_EntityManager";

    private static final String ENTITY_MANAGER_OBJ_ID = "entityManager";

    /**
     * MLTN constructor
     * @param info
     */
    public MLTN( MBeanInfo info )
    {
        super( info );
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The alarms object of the element; the resource's trap syncer looks it up when the
        // resource starts, after the root is made.
        makeObject( new MOID( ALARMS_CLASS, ALARMS_OBJ_ID, resource.getRID() ) );
        // The client's FTP server first (it reads the profile property ftp.config), then the
        // element's proxy of it, through which the jobs start it and find its folder.
        makeObject( FTP_SERVER );
        makeObject( new MOID( FTP_PROXY_CLASS, FTP_PROXY_OBJ_ID, resource.getRID() ) );
        // The same for the client's SFTP server, which the audit log asks whether it runs.
        makeObject( SFTP_SERVER );
        makeObject( new MOID( SFTP_PROXY_CLASS, SFTP_PROXY_OBJ_ID, resource.getRID() ) );
        // The element's licence handler, whose checks the views that save call by this MOID.
        makeObject( new MOID( LICENSE_HANDLER_CLASS, LICENSE_HANDLER_OBJ_ID, resource.getRID() ) );
        // The element's cross-connect fabric, which the cross-connect window looks up by its
        // object id (IMLookup.getXcFabric) and under which its loaders make the ports,
        // termination points and cross-connects (XCFabric.XCFABRIC).
        makeObject( new MOID( XC_FABRIC_CLASS, XC_FABRIC_OBJ_ID, resource.getRID() ) );
        // The element's entity manager, which polls the element's change times and reloads the
        // interfaces (the WANs a wizard makes) when they move.
        makeObject( new MOID( ENTITY_MANAGER_CLASS, ENTITY_MANAGER_OBJ_ID, resource.getRID() ) );
    }

    /**
     * Creates one object of the element; each object is made on its own so one failure does not
     * stop the rest of onCreate.
     */
    private void makeObject( MOID moid )
    {
        try
        {
            // No constructor arguments: each object is made with its default constructor.
            context.getManagementServer().create( moid, null, null );
        }
        catch ( InstanceAlreadyExistsException e )
        {
            // Running onCreate again for an element is harmless: existing objects are only logged
            // at debug level.
            log.debug( "Already made: " + moid );
        }
        catch ( OperationException e )
        {
            // Failures are logged, not rethrown, so the root itself is still created.
            log.error( e );
        }
        catch ( MBeanException e )
        {
            log.error( e );
        }
    }

    @Override
    public EnumSet<NodeType> getType()
    {
        // Always TN only.
        return EnumSet.of( NodeType.TN );
    }

    /**
     * The address of the element's web pages for the element itself, as the units and the other
     * element types give theirs (MLTN_EEMLaunchHelper).
     */
    @Override
    public String getEemLaunchBaseURL()
    {
        return MLTN_EEMLaunchHelper.instance( (SnmpResource) resource ).getURLBase( moid );
    }

    /**
     * Whether the element keeps a local time: it has a time zone continent (NETime.form's
     * LocalTimeSupportedRule and TimeCitiesForContinentRule read it).
     */
    public boolean getLocalTimeSupported() {
        // Null means the element gave no TimeContinent, so local time is reported as not
        // supported.
        return resource.getAttribute(moid, "TimeContinent") != null;
    }

    /**
     * The root's licensed attributes, which the licence check of each save asks for: none.
     */
    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes()
    {
        // A new, empty, modifiable map on each call, so callers may add to it without affecting
        // the next call.
        return new HashMap<String, ArrayList<String>>();
    }

    /**
     * The time zone provider TimeCitiesForContinentRule asks for (MLTNMBean): the root itself.
     */
    public MOID getProvider() {
        // Always the root's own MOID.
        return moid;
    }
}
