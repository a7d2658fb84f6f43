/*
 * Builds the status form rows for the links listed in a parent object's IMLinkStatusTable.
 * addFieldInfo gets the table's row MOIDs from the management server, adds a spacer and four
 * header labels, sorts the rows with ImLinkMocMoiComparator, and then adds four text fields per
 * link. Those fields are the operational status of the X1 object the link refers to, labelled by
 * its MocMoi string, followed by the link's own operational, near-end and far-end status. The
 * comparator uses the same server through the helper's shared context.
 */
package com.ericsson.mlcraft.fa.ethernet_im.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

/**
 * Class that handles the status attribute group for IM links.
 */

public class RLImLinkStatusGroup extends AttributeGroupHelper implements ICommonStatusLang{

    /**
     * Set by the constructor; addFieldInfo reads this object's IMLinkStatusTable attribute.
     */
    private MOID parentMoid = null;
    
    public RLImLinkStatusGroup(String id, MOID parMoid, MOIDList moids, MBeanContext context) {
        super(id, null, null, context);
        parentMoid = parMoid;
    }

    /*
     * @see com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo(java.util.List)
     */
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {

        /* X1 moc name. */
        final String moc = "X1"; //TODO i18n
        // Only a TableRef value yields rows. Any other value, or a failure below, leaves imLinkArr
        // empty, so the group shows just its header labels.
        Object linkTable = null;
        MOIDList imLinkArr = new MOIDList();
        try {
            ManagementServer server = context.getManagementServer();
            linkTable = context.getManagementServer().getAttribute(parentMoid, "IMLinkStatusTable");
            if(linkTable instanceof TableRef) {
                TableRef tr = (TableRef)linkTable;
                AxxMBTableMBean tab = (AxxMBTableMBean)MBeanProxy.createInstance(tr.getMoid(), server);
                imLinkArr.addAll(Arrays.asList(tab.getRows()));
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        
        LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);

        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, moc + "$CommonStatus.OPER_STATUS", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "IM Link Status", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Near End", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Far End", headerOptions));

        if(!imLinkArr.isEmpty()) {

            // The comparator makes two server reads for every comparison, so sorting many links
            // costs many round trips.
            Collections.sort(imLinkArr, new ImLinkMocMoiComparator());
            LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, "#DEFAULT");
            LabelOptions labelOptions = new LabelOptions(false);
            
            /*  Value options */
            ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
               
            // An MBeanException while reading X1Index or MocMoi skips that link's whole row,
            // because no field is added until both reads succeed; the loop then moves on to the
            // next link.
            for (int i = 0; i < imLinkArr.size(); i++) {
                MOID moid = imLinkArr.get(i);
                try {
                    MOID x1Moid = (MOID)context.getManagementServer().getAttribute(moid, "X1Index");
                    String mocMoi = (String)context.getManagementServer().getAttribute(x1Moid, "MocMoi");
                    // The first cell reads OperStatus from the referenced X1 object rather than
                    // from the link row, and shows that object's MocMoi string as its label.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, x1Moid, "OperStatus", null, firstLabelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NearEndStatus", null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "FarEndStatus", null, labelOptions, valueOptions));
                } catch (MBeanException e) {
                    log.error(e);
                }
            }
        }
    }

    /**
     * Orders link rows by the Moc value followed by the Moi value, joined and compared as plain
     * strings. For example, Moc "A" with Moi "12" gives "A12", which sorts before "A2".
     */
    protected class ImLinkMocMoiComparator implements Comparator<MOID>{

        private final String[] ATTRIBUTES = { "Moc", "Moi"};

        @Override
        public int compare(MOID imLinkA, MOID imLinkB){
            int result = 0;
            String mocMoiA = "";
            String mocMoiB = "";
            
            try {
                AttributeList al = context.getManagementServer().getAttributes(imLinkA, ATTRIBUTES);
                // A reply without exactly two attributes leaves that side as the empty string,
                // which sorts before any non-empty key.
                if(al.size() == 2)
                    mocMoiA = (String)al.getAttribute(0).getValue() + (String)al.getAttribute(1).getValue();
                al = context.getManagementServer().getAttributes(imLinkB, ATTRIBUTES);
                if(al.size() == 2)
                    mocMoiB = (String)al.getAttribute(0).getValue() + (String)al.getAttribute(1).getValue();
                result = mocMoiA.compareTo(mocMoiB);
            } catch (MBeanException e) {
                // On a server failure the result stays 0, so the two links compare as equal.
                log.error(e);
            }

            return result;
        }
    }


}
