/*
 * Disables the SFPType attribute for SFP objects that sit under certain modules. evaluate acts
 * only when the source context is a MOID whose class is SFP or a subclass of it. In that case it
 * reads the parent module's MOC name and disables SFPType when that name starts with "MMU2 E" or
 * "MMU2 F". Errors are logged and leave the attribute as it was.
 */
package com.ericsson.mlne.im.common.physical.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.common.physical.SFP;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * SFPTypeRule will disable attribute SFPType
 * under split sdh module
 *
 *
 */
public class SFPTypeRule extends EnhancedAbstractDefaultRule {

  private static Logger logger = Logger.getLogger(SFPTypeRule.class);

  @Override
  public AttributeList evaluate(Object sourceContext, AttributeList list,
      IContextProvider callback, Object userData) {
    // Non-MOID contexts, and MOIDs of other classes, are ignored.
    if (sourceContext instanceof MOID && isAssignableFromSFP((MOID) sourceContext)) {
      disableSFPTypeInSDH((MOID) sourceContext);
    }
    return null;
  }

  /**
   * @param moid
   * @return true if the MOID is assignable from SFP class or one of its subclasses
   */
  private boolean isAssignableFromSFP(MOID moid) {
    Class<?> clazz = null;

    // A null MOID or an empty class name cannot be resolved to a class, so the answer is false.
    if(moid == null || StringUtils.isEmpty(moid.getClassname())) {
      return false;
    }

    try {
      // The class is loaded by its name; if it cannot be found, the MOID is treated as not being
      // an SFP.
      clazz = Class.forName(moid.getClassname());
    } catch (ClassNotFoundException e) {
      logger.error(e);
      return false;
    }

    return SFP.class.isAssignableFrom(clazz);
  }

  private void disableSFPTypeInSDH(MOID moid) {

    try {
      // The parent's MOC name is read from the live object, so a failing read ends up in the catch
      // block below.
      String parentMoc = (String)MgtUtil.getInstance().getAttribute(moid, "ParentModuleMoc");

      if(isModuleSDH(parentMoc)) {
        disableAttributes(moid, "SFPType");
      }
    }
    catch(Exception e) {
      // Any failure is logged only, so SFPType keeps whatever state it already had.
      logger.error(e);
    }
  }

  private boolean isModuleSDH(String mmuName) {
    if(StringUtils.isEmpty(mmuName)) {
      return false;
    }

    // For example, "MMU2 E 155" matches, while "MMU2 D" or a name with a leading space does not.
    return mmuName.startsWith("MMU2 E") || mmuName.startsWith("MMU2 F");
  }

  @Override
  public String getDestinationAttributeName() {
    return "SFPType";
  }

  @Override
  public String[] getSourceAttributeNames() {
    // There are no source attributes, so evaluation relies only on the source context.
    return new String[0];
  }

}
