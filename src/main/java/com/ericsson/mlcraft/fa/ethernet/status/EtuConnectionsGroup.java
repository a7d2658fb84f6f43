/*
 * Builds a three-column status table for ETU connection entries. The table has a header row of one
 * blank cell and two column titles, then one row per MOID. Each row holds the MOID's MocMoi cell,
 * its free high-speed channel capacity and its count of free high-speed connections. The two value
 * cells are read directly from the management server through the group's MBeanContext. Each reader
 * falls back to a blank SPACE cell, so a row keeps its width when a value is missing or the read
 * fails. EthResModulesFactory.destory() is called at the end of addFieldInfo whether or not any
 * MOIDs were given.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlne.im.fa.ethernet.utils.EthResModulesFactory;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class EtuConnectionsGroup extends EthernetAttributeGroup implements ICommonStatusLang,
        IEthernetLang
{

    public EtuConnectionsGroup(String id, MOIDList moids, MBeanContext context)
    {
        super(id, null, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        if( !moids.isEmpty() )
        {
            LabelOptions headerOptions = new LabelOptions( true, 2, 1.0, null );
            // Skip forward to the first NPU entry
            int i = 0;
            while( ( i < moids.size() )
                    && !MgtUtil.getInstance().getMgtService().isInstanceOf( moids.get( i ),
                            "com.ericsson.mlne.im.barebone.npu.NPU" ) )
            {
                ++i;
            }

            // The leading SPACE sits above the MocMoi column, so the header has three cells,
            // matching the three cells added for each MOID below.
            fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$ETHERNET.FREE_HIGH_SPEED_CHANNELS_CAPACITY",
                    headerOptions ) );

            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$ETHERNET.NUM_FREE_HIGH_SPEED_ETU_CONNECTIONS",
                    headerOptions ) );

            FieldInfo fi;
            // Rows are emitted in the order moids has after sort(moids), so the sort must run
            // before the loop reads the list.
            sort( moids );

            for( MOID mo : moids )
            {
                fieldInfo.add( createAttributeField( mo, "MocMoi" ) );

                fi = getFreeHighSpeedChannelsCapacityField( mo );

                fieldInfo.add( fi );
                fieldInfo.add( getNumFreeHighSpeedConnectionsField( mo ) );
            }
        }

        EthResModulesFactory.destory();
    }

    private FieldInfo getFreeHighSpeedChannelsCapacityField( MOID etu3StatusAndConfig )
    {
        try
        {
            if( null != etu3StatusAndConfig )
            {
                Object freeCapacity = context.getManagementServer().getAttribute(
                        etu3StatusAndConfig,
                        "FreeHighSpeedChannelsCapacity" );

                // A value that is null or an AttributesNullValueException instance means no value
                // is available, and the method falls through to the blank cell at the end.
                if( freeCapacity != null && freeCapacity instanceof AttributesNullValueException == false )
                {
                    int temp = ( Integer ) freeCapacity;
                    int megaFactor = 1000000;
                    // The raw value is divided by one million with integer division, so 350000000
                    // shows as 350 and 1999999 shows as 1.
                    int formattedFreeCapacity = temp / megaFactor;
                    return new FieldInfo( FieldInfo.LABEL, String.valueOf( formattedFreeCapacity ), LABEL_OPTION );
                }
            }
        }
        catch( OperationException e )
        {
            return new FieldInfo( FieldInfo.SPACE );
        }
        catch( MBeanException e )
        {
            return new FieldInfo( FieldInfo.SPACE );
        }
        return new FieldInfo( FieldInfo.SPACE );
    }

    private FieldInfo getNumFreeHighSpeedConnectionsField( MOID etu3StatusAndConfig )
    {
        try
        {
            if( null != etu3StatusAndConfig )
            {
                Object connections = context.getManagementServer().getAttribute(
                        etu3StatusAndConfig,
                        "NumFreeHighSpeedConnections" );

                if( connections != null && connections instanceof AttributesNullValueException == false )
                {
                    // The count is shown as returned, with no scaling, unlike the capacity cell.
                    return new FieldInfo( FieldInfo.LABEL, String.valueOf( connections ), LABEL_OPTION );
                }
            }
        }
        catch( OperationException e )
        {
            return new FieldInfo( FieldInfo.SPACE );
        }
        catch( MBeanException e )
        {
            return new FieldInfo( FieldInfo.SPACE );
        }
        return new FieldInfo( FieldInfo.SPACE );
    }
}
