/*
 * A rule that reacts to a new E1 choice in a form: it reads the SelectedE1 label, maps it to a
 * MOID through the source MBean's E1Hash attribute, and reads that MBean's MocMoi. It then
 * publishes MocMoi as a change to SelectedMoi. The last label handled is kept, so an event fires
 * only when the label changes.
 */
package com.ericsson.mlne.im.app.sxu.common;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Description: Publishes the MOI of the E1 selected in the form.
 */

public class SXUSelectedE1Rule extends AbstractDefaultRule {

    private final String SXU_E1_SELECTED_ID = "SelectedE1";
	private final String SXU_E1_SELECTEDMOI_ID = "SelectedMoi";
	private final String SXU_CHECK_ON_ID = "Checkit";
	private static final Logger log = Logger.getLogger();
	/**
	 * Holds the label handled last. Because it starts as null, the first evaluation with a
	 * non-null label always fires.
	 */
	private String MoiSelection=null;
    /** {@inheritDoc} */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        Attribute selectedE1 = list.getAttribute(SXU_E1_SELECTED_ID);
        // The form's Checkit value and the MBean's Checkit value are only printed; neither one
        // affects what the rule does.
        Boolean Checkbox = (Boolean)list.getAttribute(SXU_CHECK_ON_ID).getValue();
        System.out.println("Checkbox is  " + Checkbox);
        Boolean Checkit = false;
        try {
			Checkit = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(
					(MOID) sourceContext, SXU_CHECK_ON_ID);
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		System.out.println("MBean Attrib Checkit is  " +  Checkit);
        String MoiOfForm = ((AxxEnum)selectedE1.getValue()).getLabel();
        System.out.println("Selected Moi in Form " +  MoiOfForm);
		
        if(!MoiOfForm.equals(MoiSelection)){
        	String Moi=null;
        	try{
					MoidHash e1Hash= (MoidHash) MgtUtil.getInstance().getMgtService().getAttribute
					((MOID)sourceContext, "E1Hash");
					MOID m = e1Hash.get(MoiOfForm);
					// If a lookup throws, Moi stays null and the event still fires, with null as
					// the new value.
					Moi = (String) MgtUtil.getInstance().getMgtService().getAttribute(m, "MocMoi");
			}catch (OperationException e) {
				log.error(e);
			} 
			catch (MBeanException e) {
				log.error(e);
			}
			AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(sourceContext, SXU_E1_SELECTEDMOI_ID, null,Moi);
			event1.setUserData(null);
			firePropertyChange(event1);
			// This is updated after firing, so evaluating again with the same label fires nothing.
			MoiSelection = MoiOfForm;            
        }       
        
        // Returning null writes no attribute directly; the only effect is the event fired above.
        return null;
    }
    
	/** {@inheritDoc} */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { SXU_CHECK_ON_ID };
	}

    /** {@inheritDoc} */
    @Override
    public String getDestinationAttributeName() {
        return null;
    }
}
