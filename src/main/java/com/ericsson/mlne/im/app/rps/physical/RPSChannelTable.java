/*
 * Backs one row of the RPS channel table and reads row attributes through the resource and moid of
 * the parent bean. Priority and operating mode come back as enums, and the enum type depends on
 * whether the channel name contains "PR". For non-PR channels the allowed operating-mode values
 * are narrowed according to the modes held by the rows of the whole channel table. getCurrentOM
 * fetches that table from the SNMP adapter on each call. The AMM position is computed from the row
 * index rather than read as an attribute.
 */
package com.ericsson.mlne.im.app.rps.physical;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

/**
 * Defines a row of the RPSChannelTable
 * 
 */
public class RPSChannelTable extends MrBean
{

    private static final long serialVersionUID = 4197180732186576657L;
    private static final String XF_RPS_CHANNELS_TABLE = "xfRpsChannelsTable";
    private static final String XF_RPS_CHANNELS_NAME = "xfRpsChannelsName";
    private static final String XF_RPS_CHANNELS_OPERATING_MODE = "xfRpsChannelsOperatingMode";
    private static final String PR_CHANNEL_NAME = "PR";
    /**
     * Value used in the returned enum when an attribute read fails.
     */
    private static final int UNKNOW_PRIORITY = -1;

    public RPSChannelTable( MBeanInfo info )
    {
        super( info );
    }

    /**
     * This method returns the slot number of the AMM connected to this RPS channel,
     * derived from the row index.
     * @return the slot number as a string
     */
    public String getAMMPosition( )
    {
        // The index part of the moid is parsed as a numeric SNMP row index, which Long.valueOf
        // rejects if it is not numeric, and the helper maps it to a slot number.
        String rowIdx = MOIDUtil.getIndexPart( moid );
        return String.valueOf( StaticSnmpIdxHelper.instance( ).getSlotNo( Long.valueOf( rowIdx ).longValue( ) ) );
    }

    public AxxEnum getChannelPriority()
    {
        AxxEnum result = null;
        Integer channelPrio = null;
        try
        {
            channelPrio = ( Integer ) resource.getAttribute( moid, "ChannelPriority");
        }
        catch ( Exception e )
        {
            log.error(e);
            // When the read fails, the priority falls back to -1 under the PR priority type,
            // whether or not this is a PR channel.
            return new AxxEnum(UNKNOW_PRIORITY, "RPS_PR_CHANNEL_PRIORITY");
        }
        // Only the enum type differs between PR and other channels; the value is the same raw
        // priority.
        result = isPRChannel() ? new AxxEnum( channelPrio.intValue( ), "RPS_PR_CHANNEL_PRIORITY" ) : 
            new AxxEnum( channelPrio.intValue( ), "RPS_OP_CHANNEL_PRIORITY" );
        
        return result;
    }

    public AxxEnum getOperatingMode( ) 
    {
        AxxEnum result = null;
        Integer opMode = null;
        try
        {
            opMode = ( Integer ) resource.getAttribute( moid, "OperatingMode");
        }
        catch ( Exception e )
        {
            log.error(e.getMessage());
            // Unlike the priority fallback, this fallback still picks the PR or OP type by channel
            // name.
            return isPRChannel() ? new AxxEnum( UNKNOW_PRIORITY, "RPS_PR_OPERATING_MODE" ) :
                new AxxEnum( UNKNOW_PRIORITY, "RPS_OP_OPERATING_MODE" );
        }
        
        // Reads the whole channel table on every call, and the string includes this row's own
        // mode.
        String conditions = this.getCurrentOM();
        
        if (isPRChannel())
        {
            //PR channel
            String regExp = ".*[4|3].*";
            // The PR channel gets the LOOSE type when any recorded mode is 3 or 4; for example,
            // conditions "24" match and "2" does not.
            result = conditions.matches(regExp) ? new AxxEnum( opMode.intValue( ), "RPS_PR_OPERATING_MODE_LOOSE" ) : 
                new AxxEnum( opMode.intValue( ), "RPS_PR_OPERATING_MODE" );
        }else
        {
            result = getOPOperatingMode(opMode, conditions);
        }
        
        return result;
    }

    protected boolean isPRChannel()
    {
        try
        {
            String channelName = (String) resource.getAttribute( moid, "ChannelName" );

            // Any name containing "PR" counts, and a failed read treats the channel as not PR.
            return channelName.contains(PR_CHANNEL_NAME);
        }
        catch ( Exception e )
        {
            log.error(e);
            return false;
        }
    }
    
    // Collects the operating modes of all channels that restrict the available switch modes
    private String getCurrentOM()
    {
        StringBuffer result = new StringBuffer();
        SnmpAdapter adapter = (( SnmpResource ) resource.getResourceImpl( )).getAdapter();
        SnmpTable rpsChannelTable = adapter.getTable(XF_RPS_CHANNELS_TABLE,
                new String[]{XF_RPS_CHANNELS_NAME, XF_RPS_CHANNELS_OPERATING_MODE}, -1, null );
        
        // Each appended mode is a single digit, so the loop stops after three modes are recorded
        // and leaves later rows unread.
        for ( int i = 0; i < rpsChannelTable.getRowCount() && result.length()!=3; i++ )
        {
            int opMode = ( Integer ) rpsChannelTable.getRow(i).get( 1 );

            switch ( opMode )
            {
            case 2:
                // Mode 2 is recorded only on a row whose name contains PR and is ignored on other
                // rows.
                if(((String) rpsChannelTable.getRow(i).get( 0 )).contains(PR_CHANNEL_NAME))
                {
                    result.append(opMode);
                }
                break;
            case 3: //ForcedSwitch
            case 4: //ManualSwitch
            case 7:
            case 9:
                result.append(opMode);
                break;
            default: //otherwise do nothing
                break;
            }
        
        }
        return result.toString();
    }
    
    private AxxEnum getOPOperatingMode(int opMode, String conditions)
    {
        AxxEnum result  = new AxxEnum( opMode, "RPS_OP_OPERATING_MODE" );
        // The constraint is taken from the new enum and edited in place, so removals and additions
        // shape the values this result offers.
        AxxEnumConstraint con = (AxxEnumConstraint) result.getConstraint();
        
        String regExp = ".*[9|7|2].*";
        // When any recorded mode is 9, 7 or 2, values 3 and 4 are dropped, even if this channel is
        // itself in one of them.
        if (conditions.matches(regExp))
        {
            con.removeValue(3);
            con.removeValue(4);
        }else
        {
            // Label, id and description are saved before removal so that the values can be
            // restored below with the same text.
            String forcedLabel = con.getLabel(3);
            String forcedId = con.getId(3);
            String forcedDes = con.getDescription(3);
            String manualLabel = con.getLabel(4);
            String manualId = con.getId(4);
            String manualDes = con.getDescription(4);
            // A 3 anywhere, including this row, blocks both 3 and 4, while a 4 blocks only 4.
            if(conditions.contains("3"))
            {
                con.removeValue(3);
                con.removeValue(4);
            }else if(conditions.contains("4"))
            {
                con.removeValue(4);
            }
            
            // In this branch the channel's current mode is put back. For example, a row at 3 with
            // conditions "3" loses 3 and 4 and then regains both, but with conditions "34" only 3
            // returns.
            if (3 == opMode && !con.containsValue(3))
            {
                con.addValue(3, forcedLabel, forcedDes, forcedId);
                if(!conditions.contains("4"))
                {
                    con.addValue(4, manualLabel, manualDes, manualId);
                }
            }
            
            // For example, a row at 4 with conditions "4" loses 4 above and regains it here.
            if (4 == opMode && !con.containsValue(4))
            {
                con.addValue(4, manualLabel, manualDes, manualId);
            }
        }
        return result;
    }
}
