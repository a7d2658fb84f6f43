/*
 * Wraps a CesLanServer as an interface connection, taking its moid, moi, name and state and
 * returning the server as the main port.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.List;

public class CesLanConnection extends AbstractInterfaceConnection
{
    private static final long serialVersionUID = -8829054944988220832L;
    CesLanServer cesServer;
    
    public CesLanConnection( CesLanServer ces )
    {
        super(ces.getMoid( ), ces.getMoi( ), ces.toString( ), ces.getState( ));
        cesServer = ces;
    }

    @Override
    public XanPort getMainPort()
    {
        return cesServer;
    }
    
    /**
     * The cached list is returned when non-empty; otherwise it is filled from CesLanServer.getAll.
     * With no servers it stays empty and is rebuilt on every call.
     */
    public static List<CesLanConnection> getAll()
    {
        List< CesLanConnection > list = Cake.list( );
        if ( list.size( )> 0)
            return list;
 
        List<CesLanServer> ceses = CesLanServer.getAll( );
        for ( CesLanServer ces : ceses )
        {
            CesLanConnection lc = new CesLanConnection(ces );
            list.add( lc );
        }
 
        return list;
    }  
}
