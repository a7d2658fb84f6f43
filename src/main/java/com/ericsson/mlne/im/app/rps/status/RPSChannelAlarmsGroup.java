/*
 * Builds the fields of a status form group that lists, for each non-PR RPS channel, the linked
 * MMU, the channel name and the channel's alarm. MMUs are found as children of the network element
 * that owns the first channel moid. A channel is linked to the MMU whose moid index part equals
 * the channel's own index part. Channels with no matching MMU are left out. MMU text fields are
 * clickable through a default command, and channel name fields are not.
 */
package com.ericsson.mlne.im.app.rps.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * The RPS Channels "Alarms" group.
 * 
 */
public class RPSChannelAlarmsGroup extends AttributeGroupHelper implements ICommonStatusLang
{

    protected static final LabelOptions LABEL_OPTION_NO_LABEL   = new LabelOptions( false );

    /**
     * Differs from VALUE_OPTION_NO_CMD only by the "#DEFAULT" command, which makes the value
     * clickable.
     */
    protected static final ValueOptions VALUE_OPTION_CMD    = new ValueOptions( false, 2, 1.0, "#DEFAULT" );

    protected static final ValueOptions VALUE_OPTION_NO_CMD = new ValueOptions( false, 2, 1.0, null );
    
    /**
     * Translation key passed with every alarm field.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

    
    public RPSChannelAlarmsGroup( String id, String title, MOIDList moids, MBeanContext context )
    {
        super( id, title, moids, context );
    }

    protected void addFieldInfo( List<FieldInfo> fieldInfo )
    {
        // This check matters because getAllMMUs reads the first moid.
        if ( !moids.isEmpty( ) )
        {
        	MOIDList mmuList = getAllMMUs();
            LabelOptions headerOptions = new LabelOptions( true, 2, 1.0, null );

            // A spacer and two header labels come before the rows, and each row adds three fields.
            fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );

            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.RPS_CHANNEL_LABEL", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.UNABLE_TO_PROTECT", headerOptions ) );
            
        	for ( MOID moid : moids )
        	{
        	    String channelName = "";
        		try
        		{
        			channelName = (String) context.getManagementServer().getAttribute( moid, "ChannelName" );
        		}
        		catch ( OperationException e )
        		{
        			log.error( e );
        		}
        		catch ( MBeanException e )
        		{
        			log.error( e );
        		}
        		
        		// If the name read fails, the name stays empty, so the channel is not skipped as
        		// PR.
        		if (channelName.contains( "PR" ))
                {
                    continue;
                }
        		
                MOID mmuMoid = null;
                // Channels whose index matches no MMU add no fields.
                if( ( mmuMoid = fetchMMUMoidByIndex( mmuList, MOIDUtil.getIndexPart( moid ) ) ) != null )
				{
					fieldInfo.add( createTextField( mmuMoid, "MocMoi", true ) );
					fieldInfo.add( createTextField( moid, "ChannelName", false ) );
					fieldInfo.add( createAlarmField( moid, "RPSChannelAlarm" ) );
				}
        	}
        }
    }

    private MOIDList getAllMMUs()
    {
    	MOIDList result = null;
    	MOID neMoid = MgtUtil.getInstance().getNe( moids.get( 0 ) );
    	String[] toClasses = new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"};
    	// Searches the network element's children of the MMU class, and the result serves every
    	// channel's lookup in this build.
    	result = RelationSearchUtil.getChildren( neMoid, toClasses, 3 );
    	return result;
    }
    
    private MOID fetchMMUMoidByIndex( MOIDList mmuList, String index )
	{
		// Linear search that returns the first MMU whose index part equals the given index, or
		// null when none does.
		for ( MOID mmuMoid : mmuList )
		{
			if ( MOIDUtil.getIndexPart( mmuMoid ).equals( index ) )
			{
				return mmuMoid;
			}
		}
		return null;
	}
    
    protected static FieldInfo createTextField( MOID moid, String attribute, boolean clickable )
    {
        // The clickable flag selects VALUE_OPTION_CMD over VALUE_OPTION_NO_CMD, and both variants
        // hide the label.
        FieldInfo fi = new FieldInfo( FieldInfo.TEXT, null, moid, attribute, null, LABEL_OPTION_NO_LABEL,
            clickable ? VALUE_OPTION_CMD : VALUE_OPTION_NO_CMD );
        return fi;
    }   
    
    protected static FieldInfo createAlarmField( MOID moid, String attribute )
    {
        // Alarm fields use the severity translation key and are never clickable.
        FieldInfo fi = new FieldInfo( FieldInfo.ALARM, null, moid, attribute, TRANS_MLCRAFT_SEVERITY, LABEL_OPTION_NO_LABEL,
            VALUE_OPTION_NO_CMD );
        return fi;
    }
 
}
