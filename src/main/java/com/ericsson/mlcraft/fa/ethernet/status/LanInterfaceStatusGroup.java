/*
 * Builds the LAN interface status table, whose layout depends on two platform checks. The extra
 * admin status, LAG, port role and speed columns appear only when automatic switch port assignment
 * is supported and the node is an ML66xx. The last column shows deep buffering, extended buffering
 * or nothing, depending on which buffer feature is supported. The header row and every fully built
 * interface row hold ten cells, with four trailing SPACE cells making up the count when the extra
 * columns are hidden. Interfaces of class LanDcnInterface get different notification, description,
 * port role and buffer cells from ordinary LAN interfaces.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LanInterfaceStatusGroup extends EthernetAttributeGroup implements
        ICommonStatusLang, IEthernetLang
{
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    private static final String TRANS_NOTIFICATION_SUMMARY = "Notifications Summary Enable";
    /**
     * Dotted attribute names used only in the per-interface rows: the buffer and port role names
     * apply to ordinary LAN interfaces, while ATTR_LAN_DCN_PORT_ROLE gives the port role of
     * LanDcnInterface rows.
     */
    private final String ATTR_EXTENDED_BUFFER = "LanStatusAndConfig.ExtendedEgressQoS";
    private final String ATTR_DEEP_BUFFERING = "LanStatusAndConfig.DeepBuffering";
    private final String ATTR_PORT_ROLE = "LanStatusAndConfig.PortRole";
    private final String ATTR_LAN_DCN_PORT_ROLE = "EthernetSwitchPort.SwitchPortsConfigAndStatus.PortRole";

    public LanInterfaceStatusGroup(String id, MOIDList moids, MBeanContext context)
    {
        super(id, null, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        FieldInfo fi;
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        boolean isML66xx = MLNEUtil.isML66xx();
        // Example: auto assignment supported on a non-ML66xx node gives false, so only six real
        // columns plus four padding cells are built.
        boolean hasAdditionalStatus =
                ( isAutoSwPortAssignmentSupported && isML66xx ) ? true : false;

        if( !moids.isEmpty() )
        {
            LabelOptions headerOptions = new LabelOptions( true, 0, 1.0, null );
            fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
            if( hasAdditionalStatus )
            {
                fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS_WIDE",
                        headerOptions ) );
            }
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.OPER_STATUS_WIDE",
                    headerOptions ) );
            if( hasAdditionalStatus )
            {
                fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$ETHERNET.COMMON_LAG_LABEL",
                        headerOptions ) );
                fieldInfo.add( new FieldInfo( FieldInfo.LABEL,
                        "$ETHERNET.COMMON_PORT_ROLE_LABEL_AUTO_SWPORT_ASSIGN",
                        headerOptions ) );
            }
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.SUMMARY",
                    headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS",
                    headerOptions ) );
            if( hasAdditionalStatus )
            {
                fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.SPEEDMBIT",
                        headerOptions ) );
            }
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$ETHERNET.ETHERNET_DESC",
                    headerOptions ) );
            // The buffer flags are set inside the header expression below and reused for every
            // row. isPQoSSupported is evaluated first, and isExtendedBufferSupported is computed
            // only when it is false, so at most one flag ends up true and deep buffering wins when
            // both features exist. With neither, the header text is empty.
            boolean isPQoSSupported = false;
            boolean isExtendedBufferSupported = false;
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, ( isPQoSSupported = EthernetUtil.isPQoSSupported() ) ? "$ETHERNET.DEEP_BUFFERING"
                    : ( isExtendedBufferSupported = EthernetUtil.isExtendedBufferSupported() ) ? "$ETHERNET.EXTENDED_BUFFER"
                            : "",
                    headerOptions ) );

            // Pad in place of the four additional status columns when they are not shown
            if( !hasAdditionalStatus )
            {
                // Six header cells so far plus these four gives ten, the same count each row
                // produces.
                fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
            }

            sortAlphaNumeric( moids );
            String lagName;
            for( MOID moid : moids )
            {
                try
                {
                    // Reset on each pass so a LAG name from the previous interface never carries
                    // into a row whose lookup is skipped.
                    lagName = "";

                    // The LAG name is looked up only for non-DCN interfaces and only when auto
                    // assignment is supported; DCN interfaces keep the empty name.
                    if( isAutoSwPortAssignmentSupported
                            && !moid
                                    .getClassname()
                                    .equals( "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface" ) )
                    {
                        String LAG_NAME_ATTRIBUTE =
                                "LanStatusAndConfig.EthernetSwitchPort.SwitchPortsConfigAndStatus.LagName";

                        lagName = ( String ) MgtUtil.getInstance().getAttribute( moid,
                                LAG_NAME_ATTRIBUTE );
                        // A value of "-" is shown as an empty cell.
                        if( "-".equals( lagName ) )
                        {
                            lagName = "";
                        }
                    }

                    fieldInfo.add( createAttributeField( moid, "MocMoi" ) );
                    if( hasAdditionalStatus )
                    {
                        fieldInfo.add( createAttributeField( moid, "AdminStatus", false ) );
                    }
                    fieldInfo.add( createAttributeField( moid, "OperStatus", false ) );
                    if( hasAdditionalStatus )
                    {
                        // The LAG cell is a plain label holding the text read above, not a bound
                        // attribute field.
                        fi = new FieldInfo( FieldInfo.LABEL, lagName, LABEL_OPTION );
                        fieldInfo.add( fi );
                        if( moid.getClassname()
                                .equals( "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface" ) )
                        {
                            fieldInfo.add( createAttributeField( moid, ATTR_LAN_DCN_PORT_ROLE,
                                    false ) );
                        }
                        else
                        {
                            fieldInfo.add( createAttributeField( moid, ATTR_PORT_ROLE, false ) );
                        }
                    }
                    fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid,
                            "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, LABEL_OPTION_NO_LABEL,
                            VALUE_OPTION_NO_CMD ) );
                    // DCN rows use the Notifications attribute instead of NotificationsSummary and
                    // an empty label for the description. Their buffer cell is fixed text: "Not
                    // Supported" with deep buffering, "N/A" with extended buffering, otherwise
                    // empty.
                    if( moid.getClassname()
                            .equals( "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface" ) )
                    {
                        fieldInfo.add( new FieldInfo( FieldInfo.TEXT, null, moid,
                                "Notifications", null, LABEL_OPTION_NO_LABEL, VALUE_OPTION_NO_CMD ) );
                        if( hasAdditionalStatus )
                        {
                            fieldInfo.add( createAttributeField( moid, "Speed", false ) );
                        }
                        fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "", null, null, null,
                                LABEL_OPTION, VALUE_OPTION_NO_CMD ) );
                        fieldInfo.add( new FieldInfo( FieldInfo.LABEL,
                                isPQoSSupported ? "Not Supported"
                                        : isExtendedBufferSupported ? "N/A" : "", null, null, null,
                                LABEL_OPTION, VALUE_OPTION_NO_CMD ) );
                    }
                    else
                    {
                        fieldInfo.add( new FieldInfo( FieldInfo.TEXT, null, moid,
                                "NotificationsSummary", TRANS_NOTIFICATION_SUMMARY, LABEL_OPTION_NO_LABEL,
                                VALUE_OPTION_NO_CMD ) );
                        if( hasAdditionalStatus )
                        {
                            fieldInfo.add( createAttributeField( moid, "Speed", false ) );
                        }
                        fieldInfo.add( createAttributeField( moid, "AliasName", false ) );
                        // Ordinary rows bind the buffer cell to the attribute matching the header
                        // chosen above, or use an empty label when neither buffer feature is
                        // supported.
                        fieldInfo.add( isPQoSSupported ? createAttributeField( moid,
                                ATTR_DEEP_BUFFERING, false )
                                : isExtendedBufferSupported ? createAttributeField( moid,
                                        ATTR_EXTENDED_BUFFER, false )
                                        : new FieldInfo( FieldInfo.LABEL, "", null, null, null,
                                                LABEL_OPTION, VALUE_OPTION_NO_CMD ) );
                    }
                    // Pad in place of the four additional status columns when they are not shown
                    if( !hasAdditionalStatus )
                    {
                        // With the extra columns hidden, MocMoi, oper status, alarm,
                        // notifications, description and buffer make six cells, and these four
                        // make ten.
                        fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                        fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                        fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                        fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
                    }
                }
                catch( Exception e )
                {
                    // Any exception while building a row, including from the LAG lookup or its
                    // String cast, is logged and the loop moves on to the next interface.
                    log.error( e );
                }
            }
        }
    }
}
