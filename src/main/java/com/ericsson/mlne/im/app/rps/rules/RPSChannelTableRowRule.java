/*
 * Rule that, when run against a table model, locks cells of RPS channel rows by disabling
 * attributes. While any row is being edited, every other row, matched by channel name, loses its
 * editable attributes, so only one channel changes at a time. Otherwise it reads the RPS bean's
 * AvailableSlots bitfield and disables cells row by row: priority and preference on the slot "14"
 * row, and all listed attributes on rows whose AMM slot is not available. It returns no
 * attributes; its only effect is on the table rows.
 */
package com.ericsson.mlne.im.app.rps.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RPSChannelTableRowRule extends EnhancedAbstractDefaultRule
{
    private static final String EDITABLE_ATTRS[] = {"ChannelPriority", "OperatingMode", "OpPreferred"};
    private static final String READ_ONLY_ATTRS[] = {"AMMPosition", "ChannelName", "RSTSink", "RSTSource", "OperatingMode", "ChannelCurrentRequest"};
    private static final String PR_CHANNEL_SLOT_NO = "14";
    private static final int BITS_LENTH = 8;

    public AttributeList evaluate( Object sourceContext, AttributeList list, IContextProvider callback,
            Object userData )
    {
        // Other callbacks get no processing at all.
        if ( callback instanceof AxxMBTableModel )
        {
            AxxMBTableModel tableModel = ( AxxMBTableModel ) callback;

            if ( tableModel.getEditedRows( ).size( ) > 0 ) // If there is
                                                           // editing action
            {
                // Rows are compared by ChannelName, so the edited row is identified from the
                // attribute list passed in.
                String editedRowChannelName = ( String ) list.getAttribute( "ChannelName" ).getValue( );

                for ( Map<?, ?> row : tableModel.getRows( ) )
                {
                    String channelName = ( String ) row.get( "ChannelName" );

                    if ( !channelName.equals( editedRowChannelName ) )
                    {
                        disableAttributes( row, EDITABLE_ATTRS );
                    }
                }
            }
            else
            {
                MOID tableMoid = tableModel.getMOID( );
                // The RPS bean's moid is built from the table's OID and resource id so that its
                // AvailableSlots attribute can be read.
                MOID rpsMoid = new MOID( "com.ericsson.mlne.im.app.rps.physical.RPS", "RPS:"
                        + OIDTools.getOID( tableMoid ), tableMoid.getResourceId( ) );
                ByteArray availableSlotsBit = null;
                try
                {
                    availableSlotsBit = ( ByteArray ) MgtUtil.getInstance( ).getMgtService( ).getAttribute( rpsMoid,
                            "AvailableSlots" );
                }
                catch ( Exception e )
                {
                    Logger.getLogger( ).error( e.getMessage( ) );
                    // A failed read leaves every row untouched.
                    return null;
                }

                // Whitespace is stripped from the byte string, and the bit width is eight per
                // byte, so a 2-byte value gives 16 bits.
                AxxBitsString availableSlots = new AxxBitsString( availableSlotsBit.toString( ).replaceAll("\\s",""),
                        BITS_LENTH * availableSlotsBit.length( ) );
                // The bits string is split on commas, and each piece is compared against the
                // AMMPosition strings of the rows.
                List<String> availableSlotsList = null == availableSlots.toString( ) ? null : Arrays.asList( availableSlots.toString( )
                        .split( "," ) );

                for ( Map<?, ?> row : tableModel.getRows( ) )
                {
                    String slot = ( String ) row.get( "AMMPosition" );

                    // Rows at slot "14" lose priority and preference editing, and they may still
                    // be fully disabled below.
                    if ( slot.equals( PR_CHANNEL_SLOT_NO ) )
                    {
                        disableAttributes( row, "ChannelPriority" );
                        disableAttributes( row, "OpPreferred" );
                    }

                    // A null list, or a slot that is absent from it, disables both the editable
                    // and the read-only attributes.
                    if ( null == availableSlotsList || !availableSlotsList.contains( slot ) )
                    {
                        disableAttributes( row, EDITABLE_ATTRS );
                        disableAttributes( row, READ_ONLY_ATTRS );
                    }
                }
            }

        }
        return null;
    }

    @Override
    public String getDestinationAttributeName( )
    {
        // No single destination attribute is given, because the rule acts on the rows directly.
        return "";
    }

    @Override
    public String[] getSourceAttributeNames( )
    {
        return new String[]
        { "OperatingMode", "ChannelPriority" };
    }

}
