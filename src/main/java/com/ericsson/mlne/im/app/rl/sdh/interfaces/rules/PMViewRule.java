/*
 * Reacts to the RadioRSPMView attribute by firing visibility change events for named form
 * elements. Value 2 hides the performance table and values, shows the disabled text and the
 * spacer, hides the note text, and hides the RsN1 group. Value 1 shows the table and values, hides
 * the disabled text and spacer, leaves the note text untouched, and sets the RsN1 group from
 * RsN1PMView when that attribute is present. Any other value, or a missing attribute, fires no
 * events.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PMViewRule extends AbstractDefaultRule implements IMC {

	private static final String ID_RADIO_RS_PERF_TABLE = "RadioRSPerformanceTable";

	private static final String ID_RADIO_RS_PERF_VALUES = "PerfValues";

	private static final String ID_PM_VIEW_DISABLED_TXT = "PMViewDisabledText";

	private static final String ID_RS_N1_PM_VIEW_GROUP = "RsN1PMViewGroup";

	private static final String ID_RS_N1_PM_TXT = "RsN1PMText";

	private static final String ID_SPACE = "space";

	private static final String ID_PMVIEWNOTETEXT = "PMViewNoteText";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		
		Attribute attr = list.getAttribute("RadioRSPMView");
		
		AxxEnum pmView = null;
		if(attr != null) {
			pmView = (AxxEnum) attr.getValue();
		}
		
		// Each event gets null user data and is fired at once, one element per event, in the order
		// written.
		if(pmView != null && pmView.value() == 2) {
				AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ID_RADIO_RS_PERF_TABLE, null, false);
				
				event.setUserData(null);
				firePropertyChange(event);
				
				event = new AttributeVisibilityChangeEvent(sourceContext, ID_RADIO_RS_PERF_VALUES, null, false);
				
				event.setUserData(null);
				firePropertyChange(event);
				
				event = new AttributeVisibilityChangeEvent(sourceContext, ID_PM_VIEW_DISABLED_TXT, null, true);
				
				event.setUserData(null);
				firePropertyChange(event);
				
				event = new AttributeVisibilityChangeEvent(sourceContext, ID_PMVIEWNOTETEXT, null, false);
				event.setUserData(null);
				firePropertyChange(event);
				event = new AttributeVisibilityChangeEvent(sourceContext, "space", null, true);
				event.setUserData(null);
				firePropertyChange(event);
				
				
				setRsN1PMForm(sourceContext, false);
				
		} else if (pmView != null && pmView.value() == 1) {
				AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ID_RADIO_RS_PERF_TABLE, null, true);
				
				event.setUserData(null);
				firePropertyChange(event);				
				
				event = new AttributeVisibilityChangeEvent(sourceContext, ID_RADIO_RS_PERF_VALUES, null, true);
				
				event.setUserData(null);
				firePropertyChange(event);
				
				event = new AttributeVisibilityChangeEvent(sourceContext, ID_PM_VIEW_DISABLED_TXT, null, false);
				
				event.setUserData(null);
				firePropertyChange(event);
				event = new AttributeVisibilityChangeEvent(sourceContext, "space", null, false);
				event.setUserData(null);
				firePropertyChange(event);
				
				// When RsN1PMView is missing from the list, the RsN1 group and its text keep their
				// current visibility. When it is present, only value 1 shows the group.
				Attribute rsN1PMViewAttr = list.getAttribute("RsN1PMView");
				if(rsN1PMViewAttr != null) {
					AxxEnum rsN1PMView = (AxxEnum)list.getAttribute("RsN1PMView").getValue();
					
					setRsN1PMForm(sourceContext, rsN1PMView.value() == 1);
				}
		}
		
		// The rule hands back no attribute list; its effect lies entirely in the fired events.
		return null;
	}
	
	/**
	 * Shows exactly one of the RsN1 group and its replacement text: true shows the group and hides
	 * the text, false does the reverse.
	 */
	private void setRsN1PMForm(Object sourceContext, boolean enabled) {
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ID_RS_N1_PM_VIEW_GROUP, null, enabled);
		event.setUserData(null);
		firePropertyChange(event);
		
		event = new AttributeVisibilityChangeEvent(sourceContext, ID_RS_N1_PM_TXT, null, !enabled);
		event.setUserData(null);
		firePropertyChange(event);	
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "RadioRSPMView" };
	}

}
