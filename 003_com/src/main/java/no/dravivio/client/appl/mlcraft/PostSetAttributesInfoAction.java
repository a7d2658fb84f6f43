/*
 * Extends the attribute-setting action so that, once the attributes are set, an optional message
 * is shown to the user in a warning dialog.
 */
package no.dravivio.client.appl.mlcraft;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

public class PostSetAttributesInfoAction extends SetAttributesAction {

    private static final long serialVersionUID = -4579621545044745355L;

    public PostSetAttributesInfoAction() {
        super("PostSetAttributesInfo", "Set Attributes with info", "Set one or more attributes in the Management System and then display a message");
    }

    @Override
	public AxxResult execute(AxxParam param) {
        PostSetAttributesInfoActionParam p = (PostSetAttributesInfoActionParam) param;
        // The dialog is shown after the parent call returns, whatever result it gives, and that
        // result is returned unchanged.
        AxxResult result = super.execute(p);
        if (p.message.getValue() != null) {
        	// Literal backslash-n sequences in the message become real line breaks, so a
        	// single-line parameter can carry multi-line text.
        	JOptionPane.showMessageDialog(null, p.message.value().replaceAll("\\\\n", "\n"), "MLCraft message", JOptionPane.WARNING_MESSAGE);
        }
        return result;
    }

	/**
	 * Adds name, message and title; only message is read here.
	 */
	public static class PostSetAttributesInfoActionParam extends SetAttributesParam {
    	public AxxString name = AxxString.create(null, null, "Object ID");
    	public AxxString message = AxxString.create(null, null, "Message");
    	public AxxString title = AxxString.create(null, null, "Title");
    }
}
