/*
 * Lists STM-1 interfaces with each one's operational status and most severe alarm. An empty MOID
 * list yields only a placeholder label. Otherwise a spacer and two headers come first. The MOIDs
 * are then sorted, and each one adds a text field labelled "Moc Moi" followed by its alarm field.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class RSStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {

    public RSStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
        super(id, title, moids, context);
    }

    @Override
    public String getTitle() {
        // Fixed text, whatever title was given to the constructor.
        return "STM-1 Interfaces";
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // With no MOIDs, only an HTML label with empty italics is added, with no headers.
        if (moids.isEmpty())
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "<html><i></i></html>", null));
        else {
            LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
            LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1, "#DEFAULT");
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0, 1, null);

            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));


            // Rows are added in the order moids has after sort.
            sort(moids);
            for (int i = 0; i < moids.size(); i++) {
                MOID moid = moids.get(i);
                try{
                // Moc and Moi are both read before any field is added, so a failure on either
                // leaves this MOID without rows.
                String moc = (String)context.getManagementServer().getAttribute(moid, "Moc");
                String moi = (String)context.getManagementServer().getAttribute(moid, "Moi");
                // The label joins the two values with a space, e.g. "A" and "B" give "A B".
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, moc+" "+moi, moid, "OperStatus", null, firstLabelOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));

                }catch (MBeanException e) {
                    log.error(e);
                } catch (OperationException e) {
                    log.error(e);
                }
            }
        }
    }

    /**
     * Severity key passed with every alarm field.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

}
