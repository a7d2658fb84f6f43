/*
 * Builds a six-column status table for L3 VLAN interfaces. It adds a header row of a blank cell
 * and five column titles, then one row per MOID, sorted with sortAlphaNumeric. Each row holds the
 * MocMoi, operational status, most severe alarm, notifications summary, MTU size and alias name.
 * Each row must add exactly six fields so the cells stay under their headers, and nothing is added
 * when moids is null or empty.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class L3VlanInterfaceStatusGroup extends EthernetAttributeGroup implements
        ICommonStatusLang, IEthernetLang
{
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    private static final String TRANS_NOTIFICATION_SUMMARY = "Notifications Summary Enable";

    private static final String ATTR_MTU_SIZE = "L3VlanAlarmAndStatus.MTUSize";

    public L3VlanInterfaceStatusGroup(String id, MOIDList moids, MBeanContext context)
    {
        super(id, null, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        if( moids != null && !moids.isEmpty() )
        {
            LabelOptions headerOptions = new LabelOptions( true, 2, 1.0, null );
            fieldInfo.add( new FieldInfo( FieldInfo.SPACE ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.OPER_STATUS_WIDE",
                    headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$CommonStatus.MTU_SIZE", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "$ETHERNET.ETHERNET_DESC", headerOptions ) );

            sortAlphaNumeric( moids );
            for( MOID moid : moids )
            {
                fieldInfo.add( createAttributeField( moid, "MocMoi" ) );
                fieldInfo.add( createAttributeField( moid, "OperStatus", false ) );
                // The alarm and notifications cells are built directly as ALARM and TEXT fields
                // with no label and the no-command value option, rather than through
                // createAttributeField.
                fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid,
                        "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, LABEL_OPTION_NO_LABEL,
                        VALUE_OPTION_NO_CMD ) );
                fieldInfo.add( new FieldInfo( FieldInfo.TEXT, null, moid,
                        "NotificationsSummary", TRANS_NOTIFICATION_SUMMARY, LABEL_OPTION_NO_LABEL,
                        VALUE_OPTION_NO_CMD ) );
                // The MTU size is read through the dotted attribute name in ATTR_MTU_SIZE, while
                // the other cells use plain attribute names; the AliasName value fills the
                // Ethernet description column.
                fieldInfo.add( createAttributeField( moid, ATTR_MTU_SIZE, false ) );
                fieldInfo.add( createAttributeField( moid, "AliasName", false ) );
            }
        }
    }
}
