/*
 * Shows a warning dialog and, if the user picks OK, runs the inherited attribute-setting step and
 * then opens a progress form for the object named by the moid parameter. The message is looked up
 * as a translation key when it starts with "$"; otherwise literal backslash-n pairs become line
 * breaks. The open command is built as a text command and passed to CommandManager: Browser.Run
 * when openNewWindow is "true", Viewer.Open otherwise. The method returns OK whether the user
 * confirms or cancels.
 */
package no.dravivio.client.appl.cfh;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;

public class SelectProgressViewAction extends SetAttributesAction {

	private static final long serialVersionUID = -8252107771803803383L;
	
	private static String FORM_PROTOCOL = "form://"; 
	private static String PROGRESS_FORM_PATH = "../res/forms/MLCN/CFH_Progress_CN.form";

	public SelectProgressViewAction(){
		super("SelectProgressView", "", "");
	}
	
	@Override
	public AxxResult execute(AxxParam param){
		SelectProgressParam p = (SelectProgressParam)param;
		int res = -1;
		Object[] options = { "OK", "Cancel" };
		
	        if (p.message.value().startsWith("$")) { // translate
				String msg = TranslationManager.getInstance().getString(p.message.value());
				res = AxxJOptionPane.showOptionDialog(null, msg, "Warning", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null, options, options[0]);
	           
	        } else {
	        	// The regex "\\\\n" matches a backslash followed by n, so stored text containing
	        	// the two characters \ and n is shown with a real line break.
	        	res = AxxJOptionPane.showOptionDialog(null, p.message.value().replaceAll("\\\\n", "\n"), "Warning", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null, options, options[0]);
	        }
	        
	        // Index 0 is the "OK" option; Cancel or any other dialog result skips both the
	        // attribute set and the form opening.
	        if(res == 0){
			
				// The inherited attributes are set before the form opens; the result of that call
				// is not checked.
				super.execute(param);
			String moidStr = p.moid.value();
			MOID moid = MOID.createMOID(moidStr);	 
			
			String beanClass = p.beanClass.value();
			String cmdBase= "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
	        String cmd = null;
	        	beanClass = moid.getClassname();
	        	OID oid = moid.getObjectId();
	        	RID rid = moid.getResourceId();
	        	cmd = cmdBase + "(address:'" + FORM_PROTOCOL + PROGRESS_FORM_PATH + "?moid=\\'MOID[" + beanClass + "," + oid.toString() +","+rid.toString()+"]\\'" +
	        			",help_id="+"help_id"+"')";
	        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
	    }

		return OK;
	}

	/**
	 * Inherits moid and the other set-attribute fields; every value is kept as a string.
	 */
	public static class SelectProgressParam extends SetAttributesAction.SetAttributesParam {
		public AxxString help_id = AxxString.create(null, null, "Bean class");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
		public AxxString message = AxxString.create(null, null, "Message");
		public AxxString title = AxxString.create(null, null, "Title");		
	}
	
}
