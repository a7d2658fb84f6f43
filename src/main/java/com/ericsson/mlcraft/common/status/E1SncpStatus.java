/*
 * Builds the contents of one status panel for a single managed object. The constructor takes the
 * object's class name, which sets the title and chooses ANSI or ETSI wording. addFieldInfo
 * overrides the AttributeGroupHelper hook. It appends header labels and three attribute fields for
 * the first MOID in the inherited moids list.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class E1SncpStatus extends AttributeGroupHelper implements ICommonStatusLang {

    /**
     * These are the translation table names passed to FieldInfo. Each instance picks either the
     * ANSI or the ETSI status table through ansi.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    private static final String TRANS_SNCP_STATUS_ETSI = "SNCP Status ETSI";
    private static final String TRANS_SNCP_STATUS_ANSI = "SNCP Status ANSI";

    private boolean ansi = false;

    /**
     * Constructs the {@link E1SncpStatus} attribute group.
     *
     */
    public E1SncpStatus(String id, MOIDList moids, MBeanContext context, String moc) {
        super(id, null, moids, context);
        // moc must not be null because of the equals call below. For example, moc "DS1" gives the
        // title "DS1 $CommonStatus.SNCP $CommonStatus.STATUS" and also sets ansi to true.
        this.title = moc + " " + LANG_SNCP + " " + LANG_STATUS;
        if (moc.equals("DS1")) {
            this.ansi = true;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void addFieldInfo(final List<FieldInfo> fieldInfo) {

        // With an empty moids list nothing is added, and the caller's list stays as it was.
        // Otherwise only the first MOID is shown.
        if (moids.isEmpty()) {
            return;
        }

        MOID moid = moids.get(0);
        LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
        LabelOptions labelOptions = null;
        ValueOptions valueOptions = null;
        labelOptions = new LabelOptions(false);
        valueOptions = new ValueOptions(false, 0, 1.0, null);

        // The header row comes first, then the value row. The ALARM field reads UnableToProtect
        // through the severity table. ProtectionStatus uses the table that matches ansi.
        // SwitchCount is given no table name.
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Unable to Protect", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, ICommonStatusLang.LANG_SWITCH_COUNT, headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnableToProtect", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ProtectionStatus", ansi ? TRANS_SNCP_STATUS_ANSI : TRANS_SNCP_STATUS_ETSI, labelOptions, valueOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SwitchCount", null, labelOptions, valueOptions));
    }
}
