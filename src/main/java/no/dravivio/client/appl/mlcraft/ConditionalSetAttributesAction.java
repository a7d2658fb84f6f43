/*
 * Asks the user to confirm an attribute save before running the inherited set-attributes action,
 * then refreshes a form viewer. Without a message it simply delegates. With one, a confirmation
 * dialog (skipped when showMessage is "false") gates the inherited execute, after which a viewer
 * is chosen and refreshed unless norefresh is "true".
 */
package no.dravivio.client.appl.mlcraft;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;

public class ConditionalSetAttributesAction extends SetAttributesAction {

	private static final long serialVersionUID = -4579621545044745355L;

	/**
	 * Adds dialog and refresh controls to the inherited parameters; message both enables the
	 * dialog-and-refresh path and supplies the dialog text.
	 */
	public static class ConditionalSetAttributesActionParam extends SetAttributesParam {
		public AxxString message = AxxString.create(null,null,"Message");
		public AxxString title = AxxString.create(null,null,"Title");
		public AxxString sleep = AxxString.create(null,null,"Sleep");
		public AxxString norefresh = AxxString.create(null,null,"norefresh");
		public AxxString showMessage = AxxString.create(null,null,"showMessage");

	 }

	public ConditionalSetAttributesAction() {
		super("ConditionalSetAttributes","Conditional Set Attributes","Set one or more attributes in the Management System if user agrees");
	}

	@Override
	public AxxResult execute(AxxParam param) {

		ConditionalSetAttributesActionParam p = (ConditionalSetAttributesActionParam)param;

		if(p.message.value() != null) {
			// The dialog is skipped only when showMessage reads "false" in any letter case; an
			// unset value still shows it.
			if(p.showMessage.getValue()==null || !p.showMessage.getValue().toString().equalsIgnoreCase("false")) {
				int res = -1;
				Object[] options = { "OK", "Cancel" }; 
				// A leading "$" marks a translation key resolved through TranslationManager; other
				// text has each literal backslash-n pair turned into a line break.
				if(p.message.value().startsWith("$")) {
					String msg = TranslationManager.getInstance().getString(p.message.value());
					res = AxxJOptionPane.showOptionDialog(null,msg,"Warning",0,2,null,options, options[0]);

				} else {
					res = AxxJOptionPane.showOptionDialog(null,p.message.value().replaceAll("\\\\n", "\n"),"Warning",0,2,null,options, options[0]);
				}
				// Only 0, the index of "OK" in options, continues; any other result returns CANCEL
				// before anything is saved.
				if(res != 0) {
					return CANCEL;
				}
			}

			super.execute(param);

			// The default viewer comes from the application class; a name of the form
			// "DockedWrapper(key)" replaces it with the application registered under key.
			MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
			AxxString browserName = p.name;
			if (browserName!= null){
				Map<?, ?> map = ApplicationManager.getInstance().getApplications();
				Object[] keySet = map.keySet().toArray();
				for(int i=0;i<map.size() ;i++){
					String key = (String) keySet[i];
					String keyComp = "DockedWrapper("+(String)keySet[i]+")";
					if (browserName.toString().equals(keyComp)){
						view = (MLCraftFormViewer) map.get(key);
						break;                    
					}
				}
			}

			// Only a value exactly equal to "true", case included, suppresses the refresh.
			if (p.norefresh.value()!=null) {
				if (!p.norefresh.value().equals("true")) {view.refresh();}
			}
			else  
				view.refresh();     
		} else {
			super.execute(param);
		}

		return OK;
	}


}
