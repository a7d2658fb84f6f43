/*
 * Moves keyboard focus to the form components for a form element ID, optionally limited to one
 * MOID. The form model and form container come from appContext. Each matching node's component is
 * asked for focus.
 */
package no.dravivio.client.appl.formviewer.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class RequestFocusAction extends AxxAction
{

	public AxxResult execute(AxxParam params)
	{
		// Get parameter structure to work with
		RequestFocusParam p = (RequestFocusParam) params;

		// Find ID contexts
		AxxFormModel model = (AxxFormModel) appContext.get(AxxFormModel.class);
		AxxFormNode[] nodes = model.getNodes(p.id.value());

		// Find MOID context
		MOID moid = MOID.createMOID(p.moid.value());

		if (nodes != null)
		{
			AxxFormContainer form = (AxxFormContainer) appContext.get(AxxFormContainer.class);
			for (int i = 0; i < nodes.length; i++)
			{
				AxxFormNode node = nodes[i];
				// Filter out any unwanted nodes (if moid specified).
				if (moid == null || moid.equals(node.getMOID()))
				{
					form.getElement(node).getFormComponent(null, model, node, node.getValue()).requestFocus();
				}
			}
		}
		// OK is returned even when no node matched.
		return OK;
	}

	/**
	 * Parameters for the request focus action.
	 */
	public static class RequestFocusParam extends AxxParam
	{
		public AxxString moid = AxxString.create(null, null, "The MOID context");
		public AxxString id = AxxString.create("", null, "The form element ID");
	}

}
