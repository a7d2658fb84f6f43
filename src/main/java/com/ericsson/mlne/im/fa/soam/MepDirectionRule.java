/*
 * Rule on CfmMepDirection that acts only when the callback is the MEP table model, and always
 * returns null, so its effects are side effects. If the source context map has an "Id" entry, the
 * first row's direction sets the MEP table's access rights: (3, 1) when it is 2 ("Up") and (3,
 * 150) otherwise. If instead userData is a row number above 0 and the first row's direction is 1
 * ("Down"), that row's direction is narrowed to a Down-only constraint.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MepDirectionRule extends EnhancedAbstractDefaultRule
{

	private static final String	ATTR_ID	= "Id";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{

		if (!(callback instanceof AxxMBTableModel))
		{
			return null;
		}

		AxxMBTableModel mepsTableModel = (AxxMBTableModel) callback;
		// A non-null sourceContext is cast to a Map, so it must be one.
		if ((sourceContext != null) && ((Map<?, ?>) sourceContext).get(ATTR_ID) != null)
		{
			MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
					MLCraftFormViewer.class);
			AxxFormContainer formContainer = viewer.getFormContainer();
			AxxFormModel formModel = formContainer.getModel();

			Table component = (Table) formContainer.getComponent(formModel
					.getNode("Dot1AgCfmMepTable"));
			Map<?,?> firstRow = mepsTableModel.getRow(0);
			AxxEnum direction = (AxxEnum) firstRow.get("CfmMepDirection");
			if (direction.value() == 2)
			{
				component.setTableAccessRights(3, 1);
			} else
			{
				component.setTableAccessRights(3, 150);
			}
		} else if (userData != null && userData instanceof Integer)
		{
			int rowNo = ((Integer) userData).intValue();
			// Row 0 sets the pattern and is never narrowed itself; only later rows follow it.
			if (rowNo > 0)
			{
				Map<?,?> firstRow = mepsTableModel.getRow(0);
				AxxEnum direction = (AxxEnum) firstRow.get("CfmMepDirection");
				if (direction.value() == 1)
				{
					AxxEnumConstraint newCon = new AxxEnumConstraint();
					newCon.addValue(1, "Down", null);
					AxxEnum currentDirection = (AxxEnum) list.getAttribute("CfmMepDirection").getValue();
					// Constraints are compared by equals, so a row already limited to Down alone
					// gets no further change event on re-evaluation.
					if (!currentDirection.getConstraint().equals(newCon))
					{
						propertyValueChange( userData, new AxxEnum(1, newCon), null ,null);
					}
				}
			}
		}

		return null;
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] { "CfmMepDirection" };
	}

	@Override
	public String getDestinationAttributeName()
	{
		return "CfmMepDirection";
	}

}
