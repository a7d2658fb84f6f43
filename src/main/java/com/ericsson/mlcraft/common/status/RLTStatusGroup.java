/*
 * Builds a status grid for radio-link terminals. It adds three headers, then for each MOID a name
 * label, the RltId text and the SummaryAlarm. The name label opens the alarms-and-status form for
 * that terminal's hop, whose MOID getRLTHopMoid derives from the near and far terminal indexes. An
 * empty MOID list gives a single bold message instead.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class RLTStatusGroup extends AttributeGroupHelper implements ICommonStatusLang{
    protected static Logger log = Logger.getLogger();

    public RLTStatusGroup(String id, MOIDList moids, MBeanContext context) {
        // The title is passed as null here; addFieldInfo sets it while reading terminal names.
        super(id, null, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        LabelOptions labelOptions = new LabelOptions(false, 0, 1, null);
        labelOptions.setShowLabel(false);
        ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);
        LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);

        LabelOptions linkLabelOptions = null;

        // The three header labels are matched by three fields added for each terminal.
        if (moids.size() > 0) {
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.TERMINAL_NAME", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.TERMINAL_ID", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));

        	for(MOID moid : moids){
        	    // The hop MOID is computed outside the try, so any exception from getRLTHopMoid
        	    // leaves addFieldInfo.
        	    String openAdress = "Viewer.Open(address:'form://../res/forms/RadioLinkV4AlarmAndStatus.form?moid=\\'" + getRLTHopMoid(moid) + "\\'')";
        	    linkLabelOptions = new LabelOptions(false, 0, 1, openAdress);
        	    try {
                    String rltDistinguishedName =  (String)context.getManagementServer().getAttribute(moid, "RltDistinguishedName");
                    // The title is overwritten on every pass, so it ends up naming the last
                    // terminal whose name was read.
                    title = rltDistinguishedName + " " + "$CommonStatus.STATUS";
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, rltDistinguishedName, linkLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "RltId", null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "SummaryAlarm", "MLCraft Severity", labelOptions, valueOptions));
                } catch (MBeanException | OperationException e) {
                   // When the name read fails, this terminal adds none of its three fields and is
                   // only logged.
                   log.error(e);
                }
        	}

        }else {
            LabelOptions boldLabelOptions = new LabelOptions(true, 2, 1, null);
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "There is no RLT available currently.", boldLabelOptions));
        }
    }

    private MOID getRLTHopMoid(MOID moid) {
        String oid = moid.getObjectId().toString();
        // Keeps the text after the first colon, e.g. "x:12" becomes "12". With no colon indexOf
        // gives -1 and the whole string is kept.
        oid = oid.substring(oid.indexOf(":") + 1);

        // Throws if the text after the colon is not an integer; a null terminal throws
        // NullPointerException. Without a far end the oid is just the near index.
        IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(oid));

        IRadioLinkTermNode farRlt = rlt.getFarEnd();

        // For near index 12 with a far end at index 34 the id is "12.34"; without a far end it is
        // "12".
        oid = farRlt == null ? rlt.getIndex() + "" : rlt.getIndex() + "." + farRlt.getIndex();
        // The hop MOID keeps the resource id of the input MOID.
        MOID moidRltHop = new MOID("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus", oid, moid.getResourceId());
        return moidRltHop;
    }
}
