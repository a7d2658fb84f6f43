/*
 * On an OperStatus change, fires a visibility event that shows either the "mlea" or the "msm"
 * attribute, chosen by MultiplexUtil.isMLEAAvailable(). The form path picks the case. On the MMU2
 * config form and the 4-34 status form, the attribute is shown only when several status checks
 * pass. On the RAU IF, RAU, RF and Switch status forms it is always shown. The effect comes only
 * from the fired events, since evaluate returns null.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.MultiplexUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows the MLEA or MSM attribute on the MMU2 configuration and status forms.
 */
public class MMU2StatusRule extends DefaultCompositeRule implements IMC {

    @Override
    public String[] getSourceAttributeNames() {
        // OperStatus is the only trigger, but evaluate also reads TMUAmmSize, and AdminStatus on
        // the config form, from inputValues, so those must be present too.
        return new String[] { "OperStatus" };
    }

    @Override
    public AttributeList evaluate(final Object sourceContext, final AttributeList inputValues, final IContextProvider callback,
            final Object userData) {
        // The callback must be an AxxFormModel, or this cast throws ClassCastException.
        AxxFormModel formModel = (AxxFormModel) callback;
        final String formPath = formModel.getAddress().getPath();
        // Paths are matched by substring, so any path containing either form name takes this gated
        // branch.
        if (formPath.indexOf("MMU2_Config.form") != -1 || formPath.indexOf("MMU2_4-34_Status.form") != -1) {
            // Unwrapped to an Integer so it can be compared with 1 below.
            Integer tmuAmmSize = (Integer) ((AxxEnum) inputValues.getAttribute("TMUAmmSize").getValue()).getValue();
            AxxEnum operStatus = (AxxEnum) inputValues.getAttribute("OperStatus").getValue();
            AxxEnum adminStatus = null;
            if (formPath.indexOf("MMU2_Config.form") != -1) {
                adminStatus = (AxxEnum) inputValues.getAttribute("AdminStatus").getValue();
            } else {
                // the status form has no admin status, so treat it as unlocked
                adminStatus = new AxxEnum("ADMIN_STATUS");
                adminStatus.setValue(1);
            }
            boolean isConfigureable = false;
            // All four must hold. For example, oper 1, admin 1, TMUAmmSize 2 and no edited nodes
            // gives true, while TMUAmmSize 1 or any pending edit gives false.
            if (operStatus.value() == 1 && adminStatus.value() == 1 && !tmuAmmSize.equals(Integer.valueOf(1))
                    && formModel.getEditedNodes().length == 0) {
                isConfigureable = true;
            } else {
                isConfigureable = false;
            }
            // When false, no event is fired, so nothing is hidden by this rule.
            if (isConfigureable) {
                if (MultiplexUtil.getInstance().isMLEAAvailable()) {
                    // The destination name is set before firing, so it matches the attribute named
                    // in the event.
                    this.setDestAttName("mlea");
                    AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "mlea", null,
                            isConfigureable);
                    this.firePropertyChange(event);
                } else {
                    this.setDestAttName("msm");
                    AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "msm", null,
                            isConfigureable);
                    this.firePropertyChange(event);
                }
            }

        } else if (formPath.indexOf("MMU2_RAU_IF_Status.form") != -1 || formPath.indexOf("MMU2_RAU_Status.form") != -1
                || formPath.indexOf("MMU2_RF_Status.form") != -1 || formPath.indexOf("MMU2_Switch_Status.form") != -1) {
            // Unlike the branch above, visibility is always true and the event source is the
            // form's MOID rather than sourceContext.
            AxxFormModel formModel1 = (AxxFormModel) callback;
            if (MultiplexUtil.getInstance().isMLEAAvailable()) {
                this.setDestAttName("mlea");
                AttributeVisibilityChangeEvent event1 = new AttributeVisibilityChangeEvent(formModel1.getMOID(), "mlea", null,
                        true);
                this.firePropertyChange(event1);
            } else {
                this.setDestAttName("msm");
                AttributeVisibilityChangeEvent event1 = new AttributeVisibilityChangeEvent(formModel1.getMOID(), "msm", null,
                        true);
                this.firePropertyChange(event1);
            }
        }
        return null;
    }
}
