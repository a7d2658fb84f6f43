/*
 * Converts the entries of an action's environment into typed attribute values for one managed
 * object and writes them through MgtUtil. isAuthorized and execute both parse the moid parameter,
 * fetch that object's property constraints and build the attribute map with toAttributeList.
 * isAuthorized then requires each resulting key to be editable, while execute may first ask the
 * user to confirm a warning before calling save. Save failures go to the current form viewer's
 * exception handler when a FormViewer is shown, otherwise to an error dialog and the log.
 */
package no.dravivio.client.appl.mgt.cmd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.appl.formviewer.exception.ISnmpToMbeanExceptionMsg;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.mgt.MOID;

public class SetAttributesAction extends AxxAction {

    public SetAttributesAction() {
        super("SetAttributes","Set Attributes","Set one or more attributes in the Management System");
    }

    /**
     * Returns true when moid is null or the constraints cannot be fetched; otherwise it stops at
     * the first converted attribute whose constraint is missing or not editable.
     */
    public boolean isAuthorized(AxxParam param) {
        boolean authorized = true;

        SetAttributesParam p = (SetAttributesParam) param;
        String moidStr = p.moid.value();

        if(moidStr != null) {                                               
            MOID moid = MOID.createMOID(moidStr);

            Map<String, PropertyConstraint> constraints = null;
            try {
                constraints = MgtUtil.getInstance().getConstraints(moid);
            } catch (Exception e) {
                appContext.error("Unable to get constraints for: "+moid,e);
                // A failed constraint lookup is logged, and the action is still reported as
                // authorized.
                return authorized;
            }

        	Map<String, Object> attributes = toAttributeList(constraints,param.getEnv());
        	Iterator iter = attributes.keySet().iterator();

        	while(authorized && iter.hasNext()) {
                PropertyConstraint pc = constraints.get(iter.next());
                authorized = pc!=null && pc.isEditable();
            }
        }
        return authorized;
    }
    

    /**
     * Returns OK after a save and also when the user cancels the warning dialog; returns ERROR for
     * a null moid, a failed constraint lookup, an empty attribute map or a save that throws.
     */
    public AxxResult execute(AxxParam param) {
        SetAttributesParam p = (SetAttributesParam) param;
        String moidStr = p.moid.value();

        if(moidStr != null) {                                               
            MOID moid = MOID.createMOID(moidStr);

            Map<String, PropertyConstraint> constraints = null;
            try {
                constraints = MgtUtil.getInstance().getConstraints(moid);
            } catch (Exception e) {
                appContext.error("Unable to get constraints for: "+moid,e);
                return ERROR;
            }
            Env env = param.getEnv();

        	Map<String, Object> attributes = toAttributeList(constraints, env);
        	// An environment holding only moid and warning, or only keys that fail conversion,
        	// yields an empty map and falls through to ERROR without saving.
        	if (attributes.size() > 0) {
        		try {
	        		if(p.warning.value() != null) {
	        			// Only OK_OPTION leads to save; any other choice skips the write but still
	        			// reaches return OK.
	        			if(appContext.showWarningDialog(p.warning.value(),"Warning", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
	        				//Save modification
	        				save(moid, attributes);
	        			} 
	        		}
	        		else{
	        			//Save modification
	        			save(moid, attributes);
	        		}
	        		return OK;
        		} catch (Exception e) {
                        Viewer viewer = (Viewer) ApplicationManager.getInstance().getApplication(Viewer.class);
                        // The FormViewer's handler rewrites the exception message before reporting
                        // it, so the error dialog below is shown only when no FormViewer is
                        // current.
                        if(viewer !=null && viewer.getCurrent() instanceof FormViewer){
                            FormViewer formViewer = (FormViewer) viewer.getCurrent();
                            ISnmpToMbeanExceptionMsg snmpToMbeanException = formViewer.getSnmpToMbeanException();
                            snmpToMbeanException.handleSaveException(snmpToMbeanException.changeExceptionMsg(e), appContext);
                        }
                    else{
                        appContext.showErrorDialog(e.getMessage());
                        appContext.error(e.getMessage(),e);
                    }
				}
	        }
        }
        return ERROR;
    }

    /**
     * The constraint's current value serves as a type template, and the entry's string form is
     * parsed into that type: a template Integer 5 with env text "42" gives Integer 42. Keys
     * without a constraint are dropped.
     */
    private Map<String, Object> toAttributeList(Map<String, PropertyConstraint> constraints, Env env) {
    	Map<String, Object> attributes = new HashMap<String, Object>();
        for (Iterator<String> i = env.keyIterator(); i.hasNext();) {
            String key = i.next();
        	
            if(!key.equals("moid") && !key.equals("warning")) {
                String v = env.getObject(key).toString();
                PropertyConstraint pc = constraints.get(key);
                if(pc!=null) {
                    Object value = PropertyConstraint.getConstraintValue(pc);
                    try {
	                    if (value instanceof String)
	                    	value = v;
	                    else if (value instanceof Integer)
	                    	value = new Integer(v);
	                    else if (value instanceof AxxEnum) {
	                    	// AxxEnum and AxxValue templates are changed in place, so the object
	                    	// returned by getConstraintValue is the one placed in the map.
	                    	AxxEnum axxEnum = (AxxEnum) value;
	                        axxEnum.setValue(v);
	                    } else if (value instanceof Boolean)
	                    	value = new Boolean(v);
	                    else if (value instanceof Long)
	                    	value = new Long(v);
	                    else if (value instanceof AxxValue) {
	                    	AxxValue axxValue = (AxxValue) value;
	                        axxValue.setValue(v);
	                    } else {
	                    	// A null value keeps unsupported types out of the map at the check
	                    	// below.
	                    	value = null;
	                    	Logger.getLogger().error("Datatype not supported");
	                    }
	                    
	                    if(value != null)
	                        attributes.put(key, value);
                    } catch (Throwable t) {
                    	// A parse failure, such as "abc" against an Integer template, only drops
                    	// that key; the other attributes still go through.
                    	Logger.getLogger().warn("Unable to set attribute "+key, t);
                    }
                }
            }
        }

        return attributes;
    }
        
    /**
     * Single write point for execute; any exception it throws reaches execute's handler.
     */
    protected void save(MOID moid, Map<String, Object> attributes) throws Exception {

        MgtUtil.getInstance().setAttributes(moid, attributes);

    }

    

    /**
     * Both fields are read by name from the environment, which is why toAttributeList skips the
     * keys "moid" and "warning".
     */
    public static class SetAttributesParam extends AxxParam {
        public AxxString moid = AxxString.create(null,null,"Managed Object ID");
        public AxxString warning = AxxString.create(null,null,"Warning message dialog");
    }

}
