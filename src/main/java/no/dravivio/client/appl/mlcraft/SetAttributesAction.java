/*
 * Writes attribute values taken from an action's environment to one managed object and updates the
 * form viewer that shows it. execute delegates to getExecuted and then optionally sleeps.
 * getExecuted reads the object's property constraints, converts environment entries through
 * toAttributeList, picks a viewer, optionally asks for confirmation, saves through the overridable
 * save, and clears edited flags via saved. isAuthorized reuses the same constraint lookup and
 * conversion to check that every converted attribute is editable.
 */
package no.dravivio.client.appl.mlcraft;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.awt.Cursor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.appl.formviewer.exception.ISnmpToMbeanExceptionMsg;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.mgt.MOID;

public class SetAttributesAction extends AxxAction {

	private static final long serialVersionUID = -6667123565990991250L;

	/**
	 * These fields are named controls; the attribute values themselves come from the parameter's
	 * environment, read by toAttributeList.
	 */
	public static class SetAttributesParam extends AxxParam {
		public AxxString moid = AxxString.create(null,null,"Managed Object ID");
		public AxxString waitCursor = AxxString.create(null,null,"waitCursor");
		public AxxString warning = AxxString.create(null,null,"warning");
		public AxxString sleep = AxxString.create(null,null,"Sleep");
		public AxxString title = AxxString.create(null,null,"Title");
		public AxxString name = AxxString.create(null,null,"name");
	 }

	/**
	 * Lets subclasses register under their own id, name and description while reusing this save
	 * logic.
	 */
	protected SetAttributesAction(String id,String name,String description) {
		super(id,name,description);
	}
	public SetAttributesAction() {
		super("SetAttributes","Set Attributes","Set one or more attributes in the Management System");
	}
    

    @Override
    public AxxResult execute(AxxParam param) {

    	SetAttributesParam p = (SetAttributesParam)param;

        AxxResult result = getExecuted(p);
        
        // The pause is in milliseconds and follows the save whatever its result, CANCEL and ERROR
        // included; an interrupt simply ends it early.
        if (p.sleep.value()!=null){
       	 	 try {
       	 	 	String sval = p.sleep.value();
	   	 	 	Thread.sleep(Integer.parseInt(sval));
             } catch (InterruptedException e) {}
        }

		return result;
    }
    
    private AxxResult getExecuted(SetAttributesParam p) {    	
    	String moidStr = p.moid.value();
        // A missing moid, no convertible attributes, or a save that throws all end at the final
        // ERROR.
        if(moidStr != null) {
        	MOID moid = MOID.createMOID(moidStr);
        	
        	// Get current object properties (constraints)
        	Map<String, PropertyConstraint> constraints;
        	try {
        		constraints = MgtUtil.getInstance().getConstraints(moid);
        	} catch(Exception e1) {
        		appContext.error("Unable to get constraints for: " + moid,e1);
        		return ERROR;
        	}
        	
        	Env env = p.getEnv();
        	// The constraints act as type templates, so environment keys without a constraint are
        	// dropped during conversion.
        	Map<String, Object> attributes = toAttributeList(constraints,env);
        	if(attributes.size() > 0) {
        		Map<?, ?> map = ApplicationManager.getInstance().getApplications();
        		String fullAppName = MLCraftFormViewer.class.getName();
        		// Strips the package to get the registry key; for example, "a.b.MLCraftFormViewer"
        		// gives "MLCraftFormViewer".
        		String shortAppName = fullAppName.substring(fullAppName.lastIndexOf(".")+1, fullAppName.length());
        		MLCraftFormViewer view = (MLCraftFormViewer)map.get(shortAppName);
        		AxxString browserName = p.name;
        		// A name such as "DockedWrapper(Foo)" selects the application registered under
        		// "Foo"; with no match the default viewer stays. Registry keys are cast to String,
        		// so a non-String key would throw here.
        		if (browserName!= null){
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
        		// Boolean's String constructor yields true only for "true" in any letter case, so
        		// null or "yes" leave the cursor unchanged.
        		Boolean showWaitCursor = new Boolean(p.waitCursor.value());
        		try {
        			if(showWaitCursor && view != null) {
        				view.setCursor(Cursor.WAIT_CURSOR);
        			}
                	
    				if(p.warning.value() != null) {
    					int res = -1;
    					Object[] options = { "OK", "Cancel" }; 
    					if(p.warning.value().startsWith("$")) {
    					  String msg = TranslationManager.getInstance().getString(p.warning.value());
    					  res = AxxJOptionPane.showOptionDialog(null,msg,"Warning",0,2,null,options, options[0]);

    					} else {
    		               res = AxxJOptionPane.showOptionDialog(null,p.warning.value().replace("\\\\n", "\n"),"Warning",0,2,null,options, options[0]);
    					}
    					// Only choice 0, "OK", saves; any other result returns CANCEL without
    					// writing.
    					if(res == 0) {
        					save(moid, attributes);            
        					// saved runs only after save returns normally, so a write that throws
        					// leaves the form fields marked as edited.
        					saved(view, moid, attributes);
                   			return OK;
    					} else {
							return CANCEL;
						}
    				} else {
    					save(moid, attributes);
    					saved(view, moid, attributes);
    		            // The unconfirmed path returns OK after a successful save.
    		            return OK;
    				}        			
                } catch(Exception e) {
					// Save failures are passed to the handler, which rewrites the message and
					// reports it through appContext; execution then falls through to ERROR.
					ISnmpToMbeanExceptionMsg snmpToMbeanException = SnmpToMbeanExceptionMsgHandler.getInstance();
					Throwable updatedException = snmpToMbeanException.changeExceptionMsg(e);
					snmpToMbeanException.handleSaveException(updatedException, appContext);
                } finally {
        			// Restores the default cursor on every exit from the try, but only if the wait
        			// cursor was set.
        			if(showWaitCursor && view != null) {
        				view.setCursor(Cursor.getDefaultCursor());
        			}
                }
        	}
        }
        return ERROR;
    }
    
    /** The values set are saved: as after the viewer's own save, their fields are no longer edited. */
    private void saved(MLCraftFormViewer view, MOID moid, Map<String, Object> attributes) {
    	// With no viewer or model there are no nodes and nothing changes; otherwise every node the
    	// model returns for this object and each saved attribute id is reset.
    	for (String id : attributes.keySet())
    		for (AxxFormNode node : view != null && view.getModel() != null ? view.getModel().getNodes(moid, id) : new AxxFormNode[0])
    			node.setEdited(false);
    }

    /**
     * Subclasses can override this to change how the converted map is written; exceptions
     * propagate to the handler in getExecuted.
     */
    protected void save(MOID moid, Map<String, Object> attributes)
    		throws Exception {
    	MgtUtil.getInstance().setAttributes(moid, attributes);
    }

    public boolean isAuthorized(AxxParam param) {
    	boolean authorized = true;

    	SetAttributesParam p = (SetAttributesParam)param;
    	String moidStr = p.moid.value();
    	if(moidStr != null) {
    		
    		MOID moid = MOID.createMOID(moidStr);
    		
    		// Get current object properties (constraints)
    		Map<String, PropertyConstraint> constraints;
    		try {
    			constraints = MgtUtil.getInstance().getConstraints(moid);
    		} catch(Exception e1) {
    			appContext.error("Unable to get constraints for: " + moid,e1);
    			return authorized;
    		}
        	Map<String, Object> attributes = toAttributeList(constraints,param.getEnv());

    		Iterator<String> iter = attributes.keySet().iterator();
    		PropertyConstraint pc;
    		// Stops at the first converted attribute whose constraint is missing or not editable,
    		// leaving false.
    		while(authorized && iter.hasNext()) {
    			pc = constraints.get(iter.next());
    			if(pc == null || !pc.isEditable()) authorized = false;
    		}
    	}
		return authorized;
    }
	
    private Map<String, Object> toAttributeList(Map<String, PropertyConstraint> constraints,Env env) {
    	Map<String, Object> attributes = new HashMap<String, Object>();
    	PropertyConstraint pc;
    	for(Iterator<String> i = env.keyIterator();i.hasNext();) {
    		String key = i.next();
    		
    		// ResetPasswordCommand is converted to an AxxEnum of its integer value ("3" becomes
    		// AxxEnum(3)), and the loop then ends, so no keys after it in iteration order are
    		// converted.
    		if(key.equals("ResetPasswordCommand")) {
    			String resetPasswordCommand = env.getObject(key).toString();
    			if(resetPasswordCommand != null){
    			int val = Integer.valueOf(resetPasswordCommand).intValue();
    			AxxEnum resetPasswordValue = new AxxEnum(val);
    			attributes.put(key, resetPasswordValue);
    			break;
    		}
    		}
    		
    		// moid and warning are control keys and never become attributes.
    		if(!key.equals("moid") && !key.equals("warning")) {

    			String v = env.getObject(key).toString();
    			pc = constraints.get(key);
    			Object value;
    			if(pc != null) {
    				// The constraint's value decides the target type: an Integer template turns
    				// "12" into 12, while "abc" throws, is logged, and leaves the key out. AxxEnum
    				// and AxxValue templates are updated through setValue.
    				value=PropertyConstraint.getConstraintValue(pc);
    				try {
    					if(value instanceof String) value = v;
    					else if(value instanceof Integer) value = new Integer(v);
    					else if(value instanceof AxxEnum) {
    						((AxxEnum) value).setValue(v);
    					} else if(value instanceof Boolean) { value = new Boolean(v); }   		
    					else if(value instanceof Long) value = new Long(v);
    					else if(value instanceof AxxValue) {
    						((AxxValue) value).setValue(v);
    					} else {
    						// Unsupported template types are logged and skipped rather than sent
    						// as strings.
    						value = null;
    						Logger.getLogger().error("Datatype not supported");
    					}
    					if(value != null) attributes.put(key, value);
    				} catch(Throwable t) {
    					Logger.getLogger().warn("Unable to set attribute " + key,t);
    				}
    			}
    		}
    	}
    	return attributes;
    }
}
