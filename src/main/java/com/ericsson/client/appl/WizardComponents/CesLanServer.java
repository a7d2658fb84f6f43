/*
 * Represents the LAN interface attached to a CES server, whose status is the
 * PullDownInterfaceUsage attribute of its config object. getAll finds the CES servers, follows
 * each one's LAN interface reference and caches the results per caller. commitDo writes the status
 * back, and getCommitFinishedInformation reads the notifications and the usage from the device for
 * the summary.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.Util;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class CesLanServer extends XanPort
{
    private static final long serialVersionUID = -5677060891095223058L;

    protected CesLanServer(MOID moid, MOID config, String moi, String mocMoi)
    {
        super( moid, config, moi, mocMoi );
        // Status is read from the config object, not the interface's own moid.
        this.status = new LazyAttribute<AxxEnum>( config, "PullDownInterfaceUsage" );
    }

    public static List<CesLanServer> getAll()
    {
        List< CesLanServer > list = Cake.list( );
        // On a CN710 node no search is made, so the list returned stays empty unless already
        // filled.
        if ( list.size( ) > 0 || Node.getNode( ).isCN710( ))
            return list;

        MOIDList cesList = search("com.ericsson.mlne.im.fa.ces.CES_Server","CES-Server:*");
        for ( MOID ces : cesList )
        {
            try
            {
                // Attribute names are derived from the class names through
                // Util.classNameToAttribute.
                String cesLanAttribute = Util.classNameToAttribute("com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface");
                String cesLanConfigAttribute = Util.classNameToAttribute("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig");
                AttRef cesLanAttr = (AttRef)AbstractDataComponent.load( ces, cesLanAttribute );
                // Servers without a LAN interface reference are skipped; an exception for one
                // server is logged and the loop continues with the next.
                if(cesLanAttr != null){
                MOID cesLan = cesLanAttr.getMoid( );
                // Reads the interface's two names and its config reference in one batch.
                BatchResult br = batchLoad( cesLan, 
                        "Moi", 
                        "MocMoi", 
                        cesLanConfigAttribute);

                String moi = (String)br.get( "Moi" );
                String mocMoi = (String)br.get( "MocMoi" );

                MOID cesLanConfig = ((AttRef)br.get( cesLanConfigAttribute )).getMoid( );
                list.add( new CesLanServer(cesLan, cesLanConfig, moi, mocMoi) );
                }
            }
            catch ( Exception e )
            {
                log.error( "Reading CES Server failed", e );
            }
        }
        return list;
    }

    @Override
    public Overviewable getParent()
    {
        return null;
    }

    @Override
    public String[] getTasks()
    {
        return null;
    }

    @Override
    protected boolean commitDo() throws Exception
    {
        // Writes to the config object, where the constructor read the status from.
        save( config,  "PullDownInterfaceUsage", status);
        return true;
    }

    @Override
    public String getSummaryData()
    {
        return null;
    }

    @Override
    public String getCommitFinishedInformation()
    {
        try
        {
            AxxEnum notifications = (AxxEnum)load(moid, "Notifications");    
            AxxEnum connectedTo = (AxxEnum)load(config, "PullDownInterfaceUsage"); 
            
            FinishedInformationGroup fig = new FinishedInformationGroup( friendlyName );
            fig.add(  "Notifications", notifications );
            fig.add(  "Connected to", connectedTo );

            return fig.toString( );
        }
        catch ( Exception e )
        {
            log.warn( "Failed to write out a interface summary for " + friendlyName, e );
            return "";
        }
    }
}
