/*
 * Writes attribute values taken from an action's parameter environment to one managed object.
 * execute runs getExecuted and then an optional sleep; getExecuted reads the object's property
 * constraints, turns matching environment entries into typed values with toAttributeList,
 * optionally asks for confirmation, writes through the overridable save, and clears the edited
 * flag on the viewer's form nodes. isAuthorized runs the same conversion and requires each
 * resulting attribute to be editable. Subclasses reuse all of this through the protected
 * constructor and the param class.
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
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.mgt.MOID;

public class SetAttributesAction extends AxxAction {

  private static final long serialVersionUID = -6667123565990991250L;

  public SetAttributesAction() {
    super("SetAttributes", "Set Attributes", "Set one or more attributes in the Management System");
  }

  protected SetAttributesAction(String id, String name, String description) {
    super(id, name, description);
  }

  public AxxResult execute(AxxParam param) {
    SetAttributesParam p = (SetAttributesParam) param;
    // The save runs first, so any sleep pauses after the write and before the result is returned.
    AxxResult result = getExecuted(p);
    if (p.sleep.value() != null) {
      try {
        String sval = p.sleep.value();
        // The value is in milliseconds; a non-numeric string throws NumberFormatException, which
        // is not caught here.
        Thread.sleep(Integer.parseInt(sval));
      } catch (InterruptedException e) {
        // Swallow
      }
    }

    return result;
  }

  private AxxResult getExecuted(SetAttributesParam p) {
    String moidStr = p.moid.value();
    // With no moid nothing is saved and the method falls through to ERROR.
    if (moidStr != null) {
      MOID moid = MOID.createMOID(moidStr);
      Map<String, PropertyConstraint> constraints;
      try {
        constraints = MgtUtil.getInstance().getConstraints(moid);
      } catch (Exception e) {
        appContext.error("Unable to get constraints for: " + moid, e);
        return ERROR;
      }

      Env env = p.getEnv();
      Map<String, Object> attributes = toAttributeList(constraints, env);

      // When no environment entry converted to an attribute, nothing is saved and ERROR is
      // returned.
      if (attributes.size() > 0) {
        Map map = ApplicationManager.getInstance().getApplications();
        String fullAppName = MLCraftFormViewer.class.getName();
        // Cuts the package off the class name, e.g. "a.b.MLCraftFormViewer" becomes
        // "MLCraftFormViewer", the key the default viewer is looked up under.
        String shortAppName = fullAppName.substring(fullAppName.lastIndexOf(".") + 1, fullAppName.length());
        MLCraftFormViewer view = (MLCraftFormViewer) map.get(shortAppName);
        AxxString browserName = p.name;
        if (browserName != null) {
          Object[] keySet = map.keySet().toArray();
          for (int i = 0; i < map.size(); i++) {
            String key = (String) keySet[i];
            String keyCompare = "DockedWrapper(" + (String) keySet[i] + ")";
            if (browserName.toString().equals(keyCompare)) {
              view = (MLCraftFormViewer) map.get(key);
              break;
            }
          }
        }
        // Boolean's string constructor gives true only for "true" ignoring case, so a null or
        // other value leaves the cursor alone.
        Boolean showWaitCursor = new Boolean(p.waitCursor.value());
        try {
          if (showWaitCursor && view != null)
            view.setCursor(Cursor.WAIT_CURSOR);
          if(p.warning.value() != null) {
            // Only a dialog result of 0 saves; any other result returns CANCEL with nothing
            // written.
            if (appContext.showWarningDialog(p.warning.value().replaceAll("\\\\n", "\n"), p.title.value(), 2) == 0) {
              save(moid, attributes);
              saved(view, moid, attributes);
              return OK;
            } else
              return CANCEL;
          } else {
            save(moid, attributes);
            saved(view, moid, attributes);
            return OK;
          }
        } catch (Exception e) {
          // Save failures get a rewritten message and are reported through the application
          // context, after which the method returns ERROR.
          ISnmpToMbeanExceptionMsg snmpToMbeanException = SnmpToMbeanExceptionMsgHandler.getInstance();
          Throwable updatedException = snmpToMbeanException.changeExceptionMsg(e);
          snmpToMbeanException.handleSaveException(updatedException, appContext);
        }finally{
          // Runs on every exit from the try, including the returns, so a wait cursor set above is
          // reset.
          if(showWaitCursor && view != null)
            view.setCursor(Cursor.getDefaultCursor());
        }
      }
    }

    return ERROR;
  }

  /** The values set are saved: as after the viewer's own save, their fields are no longer edited. */
  private void saved(MLCraftFormViewer view, MOID moid, Map<String, Object> attributes) {
    // With no view or no model an empty array is used, so nothing is cleared.
    for (String id : attributes.keySet())
      for (AxxFormNode node : view != null && view.getModel() != null ? view.getModel().getNodes(moid, id) : new AxxFormNode[0])
        node.setEdited(false);
  }

  /**
   * Subclasses may override the write; any exception it throws reaches the handler in getExecuted.
   */
  protected void save(MOID moid, Map<String, Object> attributes) throws Exception {
    MgtUtil.getInstance().setAttributes(moid, attributes);
  }

  public static class SetAttributesParam extends AxxParam {
    public AxxString moid = AxxString.create(null, null, "Managed Object ID");
    public AxxString waitCursor = AxxString.create(null, null, "waitCursor");
    public AxxString warning = AxxString.create(null, null, "warning");
    public AxxString sleep = AxxString.create(null, null, "Sleep");
    public AxxString title = AxxString.create(null, null, "Title");
    public AxxString name = AxxString.create(null, null, "name");
  }

  /**
   * Authorized unless some converted attribute's constraint is missing or not editable, and the
   * loop stops at the first failure. With no moid, or when the constraints cannot be read, the
   * result stays true.
   */
  public boolean isAuthorized(AxxParam param) {
    boolean authorized = true;
    SetAttributesParam p = (SetAttributesParam) param;
    String moidStr = p.moid.value();
    if (moidStr != null) {
      MOID moid = MOID.createMOID(moidStr);

      Map<String, PropertyConstraint> constraints;
      try {
        constraints = MgtUtil.getInstance().getConstraints(moid);
      } catch (Exception e) {
        appContext.error("Unable to get constraints for: " + moid, e);
        return authorized;
      }

      Map<String, Object> attributes = toAttributeList(constraints, param.getEnv());

      for (Iterator<String> iter = attributes.keySet().iterator(); authorized && iter.hasNext();) {
        String attributeName = iter.next();
        PropertyConstraint pc = constraints.get(attributeName);
        authorized = pc != null && pc.isEditable();
      }
    }

    return authorized;
  }

  /**
   * Converts environment entries to typed values using the constraint of the same name: the type
   * of the constraint's value picks the parse, e.g. an Integer constraint turns "5" into Integer
   * 5. Keys without a constraint are skipped, and a value that fails to parse is logged and left
   * out.
   */
  private Map<String, Object> toAttributeList(Map<String, PropertyConstraint> constraints, Env env) {
    Map<String, Object> attributes = new HashMap<String, Object>();

    Iterator<String> keys = env.keyIterator();
    while (keys.hasNext()) {
      String key = keys.next();
      // ResetPasswordCommand is sent alone, as an enum value
      if (key.equals("ResetPasswordCommand")) {
        String resetPasswordCommand = env.getObject(key).toString();
        if (resetPasswordCommand != null) {
          // A non-numeric value throws out of this method, as this parse is outside the try below.
          int val = Integer.valueOf(resetPasswordCommand);
          AxxEnum resetPasswordValue = new AxxEnum(val);
          attributes.put(key, resetPasswordValue);
          // Keys after this one in iteration order are not collected; ones already added stay in
          // the map.
          break; // don't continue with this loop
        }
      }
      // These two keys configure the action itself and are never written as attributes.
      if (key.equals("moid") || key.equals("warning"))
        continue;
      String v = env.getObject(key).toString();
      PropertyConstraint pc = constraints.get(key);
      if (pc != null) {
        // AxxEnum and AxxValue results are changed in place with setValue and then stored.
        Object value = PropertyConstraint.getConstraintValue(pc);

        try {
          if (value instanceof String) {
            value = v;
          } else if (value instanceof Integer) {
            value = new Integer(v);
          } else if (value instanceof AxxEnum) {
            ((AxxEnum) value).setValue(v);
            // Use this value...
          } else if (value instanceof Boolean) {
            value = new Boolean(v);

          } else if (value instanceof Long) {
            value = new Long(v);

          } else if (value instanceof AxxValue) {
            ((AxxValue) value).setValue(v); // Use this value...
          } else {
            // An unsupported type is logged and the key is left out of the map.
            value = null;
            Logger.getLogger().error("Datatype not supported");
          }
          if (value != null) {
            attributes.put(key, value);
          }
        } catch (Throwable t) {
          Logger.getLogger().warn("Unable to set attribute " + key, t);
        }
      }
    }

    return attributes;

  }

}
