/*
 * Runs when ChannelSpacing changes and builds the allowed class set from the terminal's
 * capabilities. For one channel spacing value, it trims that set on terminals that are neither LH
 * nor of system type 1. If the current enum's constraint differs from the result, it fires a value
 * change carrying the same value with the new constraint. The terminal MOID, the channel spacing
 * and the current class must all be present in the attribute list, otherwise nothing happens.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Keeps the constraint of the spectrum efficiency class in line with the channel spacing and terminal capabilities.
 */
public class RsecConstraintRule extends EnhancedAbstractDefaultRule implements ConfigureRadioLinkConstants {

  protected static final Logger log = Logger.getLogger();

  /**
   * A single-element array so it can be passed directly to getAttributes when querying the
   * protection capability MO.
   */
  protected static final String[] LH_CAPABILITY_UNPROTECTED_SD = { "UnprotectedSD" };
  protected final String rsecAttribute = "SpectrumEfficiencyClass";
  protected final String csAttribute = "ChannelSpacing";
  protected final String terminalAttribute = "TerminalMOID";

  /**
   * Only ChannelSpacing triggers the rule; a change to the class itself does not re-run it.
   */
  private final String[] triggerAttributes =
      {csAttribute};


  private final String[] rsecAttributeArray = {rsecAttribute};

  public AttributeList evaluate(final Object sourceContext, final AttributeList list, final IContextProvider callback,final Object userData) {
        MOID rlXfTerminal = (MOID) list.getValueSafe(terminalAttribute, MOID.class);
        AxxEnum cs = (AxxEnum) list.getValueSafe(csAttribute, AxxEnum.class);
        AxxEnum sec = (AxxEnum) list.getValueSafe(rsecAttribute, AxxEnum.class);
        if (rlXfTerminal == null || cs == null || sec == null) {
          log.debug("Unable to execute business rule for: " +getClass().getSimpleName());
          return null;
        }
        AxxEnumConstraint secConstraint = getValidSecConstraint(rlXfTerminal, cs);
        // The value is kept and only the constraint is swapped; the returned subset holds just
        // SpectrumEfficiencyClass.
        if (!sec.getConstraint().equals(secConstraint)) {
          // update constraint 
          AxxEnum newSec = new AxxEnum(sec.value(), secConstraint);
          changeValue(rsecAttribute, newSec, sourceContext, callback, userData);
          return list.subset(rsecAttributeArray);
        }
    return null;
  }

  /**
   * Builds the valid spectrum efficiency class constraint for the terminal and channel spacing.
   * @param rlXfTerminal the terminal
   * @param channelSpacing the selected channel spacing
   * @return the valid constraint
   */
  private AxxEnumConstraint getValidSecConstraint(final MOID rlXfTerminal, final AxxEnum channelSpacing ) {
    AxxEnumConstraint rsecConstraint;
    // If the capability lookup throws OperationException, a default constraint built from an
    // AxxEnum of value 0 and type SPECTRUM_EFFICIENCY_CLASS is used instead.
    try {
      // Get the rsec value from terminal capabilities
      AxxEnum rsec = TerminalCapabilityManager.getTerminalCapabilityManager().getSpectrumEfficiencyClass(rlXfTerminal);
      rsecConstraint = (AxxEnumConstraint) rsec.getConstraint();
    } catch (OperationException e) {
      log.error(e);
      // Create rsec constraint from scratch
      rsecConstraint = (AxxEnumConstraint) new AxxEnum(0, "SPECTRUM_EFFICIENCY_CLASS").getConstraint();
    }

    // The checks are nested so the remote LH and system type reads happen only when the channel
    // spacing value is 6. For example, value 6 on a non-LH terminal of system type 1 drops values
    // 2 to 5 from the allowed set.
    if (isChannelSpacing40(channelSpacing)) {
      // Restrict the classes for non-LH ETSI terminals
      if (!isLh(rlXfTerminal)) {
        if (isEtsi()) {
          rsecConstraint.removeValues(new int[]{2,3,5,4});
        }
      }
    }

    return rsecConstraint;
  }

  /**
   * Check for LH
   * 
   * @param rlXfTerminal the terminal
   * @return true if LH false otherwise
   */
  public boolean isLh(final MOID rlXfTerminal) {
    // Follows the ProtectionCapability reference to its MO and reads UnprotectedSD there. A
    // missing value, or any exception such as the attribute not being an AttRef, yields false.
    try {
      MOID PCMoid = ((AttRef) MgtUtil.getInstance().getAttribute(rlXfTerminal, "ProtectionCapability")).getMoid();
      AttributeList al = MgtUtil.getInstance().getMgtService().getAttributes(PCMoid, LH_CAPABILITY_UNPROTECTED_SD);

      Boolean sd = (Boolean) al.getValueSafe( LH_CAPABILITY_UNPROTECTED_SD[0], Boolean.class);

      return (sd == null ? false : sd.booleanValue());

    } catch (Exception e) {
      log.error(e);
      return false;
    }
  }

  /**
   * Check for ETSI
   * 
   * @return true if ETSI false otherwise
   */
  private boolean isEtsi() {
    try {
      // Reads SystemType from the equipment MOID held in the environment under EQUIPMENT.MOID. It
      // returns true only for value 1; any failure is logged and yields false.
      MOID m = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      AxxEnum sysType = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(m, "SystemType");
      return sysType.value() == 1 ? true : false;
    } catch (Exception e) {
      log.error("Failed to get System Type", e);
      return false;
    }
  }

  private boolean isChannelSpacing40(AxxEnum cs) {
    return cs.value() ==6;
  }
  
  
  private void changeValue(final String attribute, final Object newValue, final Object sourceContext, final IContextProvider callback,
      final Object userData) 
 {
    // The old value is passed as null, and userData is carried on the event unchanged.
    AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(sourceContext, attribute, null, newValue);
    // passing through user data
    changeEvent.setUserData(userData);
    firePropertyChange(changeEvent);
  }
  
  
  public String getDestinationAttributeName() {
        return rsecAttribute;
    }


    public String[] getSourceAttributeNames() {
        return triggerAttributes;
    }

}
