/*
 * Saves attributes only when every attribute named in validateAttrs reads as true on the target
 * object. Each name is read as a Boolean, and the first false shows errorMsg under title and
 * cancels with nothing written. When all pass, the viewer may be refreshed and the inherited save
 * runs.
 */
package no.dravivio.client.appl.mlcraft;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class ValidatorSetAttributesAction extends SetAttributesAction {
  private static final long serialVersionUID = -4579621545044745355L;

  public ValidatorSetAttributesAction() {
    super("ValidatorSetAttributes", "Validator Set Attributes", "Set one or more attributes in the Management System if all validated attributes passed");
  }

  public AxxResult execute(AxxParam param) {
    ValidatorSetAttributesActionParam p = (ValidatorSetAttributesActionParam) param;
    // The viewer is found by class and used only for the refresh below.
    MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    
    String validateAttrs = p.validateAttrs.value();
    MOID moid = MOID.createMOID(p.moid.value());
    // Names are comma-separated, e.g. "A,B" gives two reads; a null validateAttrs throws here.
    String[] validateAttrsArray = validateAttrs.split(",");
    if(validateAttrsArray.length < 1){
      super.execute(param);
    }
    for(String validateAttr:validateAttrsArray) {
      if(getValidationResult(moid, validateAttr) == false){
        appContext.showErrorDialog(p.title.value(),p.errorMsg.value());
        return CANCEL;
      }
    }

    // The refresh comes before the save and happens only when norefresh equals "true" ignoring
    // case.
    if ("true".equalsIgnoreCase(p.norefresh.value())) {
      view.refresh();
    }
    return super.execute(param);
  }
  
  /**
   * A read that throws, including a null value failing to unbox, is logged and counts as passed.
   */
  private boolean getValidationResult(MOID moid, String validateAttr){
    boolean validateResult = true;
    try {
      validateResult = (Boolean) MgtUtil.getInstance().getAttribute(moid, validateAttr);
    } catch(Exception e){
      Logger.getLogger().error(e);
    }
    return validateResult;
  }

  public static class ValidatorSetAttributesActionParam extends SetAttributesParam {
    public AxxString errorMsg = AxxString.create(null, null, "errorMsg");
    public AxxString norefresh = AxxString.create(null, null, "norefresh");
    public AxxString validateAttrs = AxxString.create(null, null, "validateAttrs");
  }
}
