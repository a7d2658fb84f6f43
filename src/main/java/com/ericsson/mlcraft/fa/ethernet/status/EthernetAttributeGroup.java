/*
 * Gives Ethernet status attribute groups shared label and value options, shared constant cells,
 * and static factories for cells. Attribute cells are unlabeled TEXT fields bound to a MOID and an
 * attribute name. Clickable ones use the value options with the "#DEFAULT" command. The denull
 * factory reads the value first and swaps in a "-" label when it is empty.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public abstract class EthernetAttributeGroup extends AttributeGroupHelper {

    protected final static LabelOptions LABEL_OPTION_NO_LABEL = new LabelOptions(false);
    protected final static LabelOptions LABEL_OPTION = new LabelOptions(false, 2, 1.0,
	    null);
    protected final static ValueOptions VALUE_OPTION_CMD = new ValueOptions(false, 2, 1.0,
	    "#DEFAULT");
    protected final static ValueOptions VALUE_OPTION_NO_CMD = new ValueOptions(false, 2, 1.0,
	    null);
    protected static final FieldInfo FIELD_SPACE = new FieldInfo(FieldInfo.SPACE);
    /**
     * These label cells are built once, when the class loads, and the same instances are returned
     * to every caller. The disconnected text is therefore translated only at that time.
     */
    protected static final FieldInfo FIELD_NAN = createLabelField("-");
    protected static final FieldInfo FIELD_DISCONNECTED = createLabelField(TranslationManager.getInstance()
	    .getString("$ETHERNET.DISCONNECTED"));

    public EthernetAttributeGroup(String id, String title, MOIDList moids, MBeanContext context)
    {
        super(id, title, moids, context);
    }

    protected static FieldInfo createAttributeField(MOID moid, String attribute, boolean clickable)
    {
        FieldInfo fi = new FieldInfo(FieldInfo.TEXT, null, moid, attribute, null, LABEL_OPTION_NO_LABEL,
                clickable ? VALUE_OPTION_CMD : VALUE_OPTION_NO_CMD);
        return fi;
    }

    protected static FieldInfo createAttributeField(MOID moid, String attribute)
    {
        return createAttributeField(moid, attribute, true);
    }

    protected static FieldInfo createLabelField(String label)
    {
        return new FieldInfo(FieldInfo.LABEL, label, LABEL_OPTION);
    }

    /**
     * Reads the attribute once through MgtUtil. A null value or one that is empty after trimming
     * gives FIELD_NAN, so "  " shows as "-". If the read throws, it falls back to the normal bound
     * field.
     */
    protected static FieldInfo createAttributeFieldDenull(MOID moid, String attribute, boolean clickable)
    {
	try
	{
	    Object resultValue = MgtUtil.getInstance().getMgtService().getAttribute(moid, attribute);
	    if (resultValue == null || "".equals(resultValue.toString().trim()))
	    {
		return FIELD_NAN;
	    }
	    else
		return createAttributeField(moid, attribute, clickable);
	}
	catch (OperationException e)
	{
	    return createAttributeField(moid, attribute, clickable);
	}
	catch (MBeanException e)
	{
	    return createAttributeField(moid, attribute, clickable);
	}
    }
}
