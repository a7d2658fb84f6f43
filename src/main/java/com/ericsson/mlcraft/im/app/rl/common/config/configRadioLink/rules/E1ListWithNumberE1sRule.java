/*
 * Keeps the E1 bit-list field and the number-of-E1s field of a form in step when the number
 * changes. evaluate builds a candidate list covering bit positions 1 up to the new count and finds
 * both fields among the form's nodes. If the number field's component is disabled, it counts the
 * set bits of the old list and writes that count into the number node. Otherwise it proposes the
 * candidate list, but only while the list field still shows the old list. The numberOfE1 field
 * keeps the last number value between calls.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import java.awt.Component;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class E1ListWithNumberE1sRule extends RLAbstractRule {

	private final String LIST_OF_E1S = "ListOfE1s";
	private final String NUMBER_OF_E1 = "NumberOfE1";
	/**
	 * Last number-of-E1s value this rule acted on. It is kept between evaluate calls and compared
	 * with the number node's value, so the list is not proposed again while that value is
	 * unchanged.
	 */
	private AxxStepInteger numberOfE1 = null;

	public AttributeList evaluate(Object sourceContext, AttributeList copyList, IContextProvider callback, Object userData) {

		AxxStepInteger numberOfE1s = (AxxStepInteger) copyList.getAttribute(NUMBER_OF_E1).getValue();

		
		Attribute listOfE1sAttr = copyList.getAttribute(LIST_OF_E1S);
		if(listOfE1sAttr!=null &&listOfE1sAttr.getValue()!=null){
			AxxBitArray oldListOfE1 =(AxxBitArray) listOfE1sAttr.getValue(); //AxxBitArray
			AxxBitArray newListOfE1 =(AxxBitArray) oldListOfE1.clone();
			
			long numberE1s =(Long) numberOfE1s.getValue();
			// The candidate is a range string: a count of 4 gives "1-4" and a count of 0 gives
			// "0".
			if (numberE1s==0) {
				newListOfE1.setValue("0");
			} else {
				newListOfE1.setValue("1-" + numberE1s);
			}

			// find the form nodes of the E1 list and the number of E1s
			AxxFormNode node = null; //This node is listOfE1
			AxxFormNode nodeNumE1 = null;	//This node is numberOfE1

			// get the MLCraftFormViewer
			MLCraftFormViewer view = UIUtils.getActiveFormViewer(LIST_OF_E1S);
			// Nodes are matched by id among all nodes of the active viewer's model for the MO in
			// sourceContext, which must be a MOID.
			AxxFormNode[] formNodes = view.getModel().getAllNodes((MOID) sourceContext);

			for (int i = 0; i < formNodes.length; i++) {
				if (LIST_OF_E1S.equals(formNodes[i].getId())) {
					node = formNodes[i];
				}
				if (NUMBER_OF_E1.equals(formNodes[i].getId())) {
					nodeNumE1 = formNodes[i];
				}
			}

			if (node != null && nodeNumE1.isEdited()) {


				AxxFormContainer formContainer = view.getFormContainer();
				Component nodeNumE1Component = formContainer.getComponent(nodeNumE1);

				if(!nodeNumE1Component.isEnabled()){
					//the update of list is done after editing the number of ES, so there is not need to do it with the value of the MO copy, but with the value of the original MO

					Integer maxE1s = Integer.parseInt( numberOfE1s.getConstraint().getConstraintId() );
					int count=0;
					boolean flag;
					for(int i=1;i<=maxE1s;i++){
						flag = oldListOfE1.isBitposSet( i);
						if(flag)
							count++;
					}

					// The count is written into the number node's own value object and remembered
					// in numberOfE1.
					AxxStepInteger newNumberOfE1 = (AxxStepInteger) nodeNumE1.getValue();
					newNumberOfE1.setValue(count);
					numberOfE1 = newNumberOfE1;

				}
				else{

					// Act only when the list field still equals the old list, meaning it has not
					// been edited, and the candidate actually differs from it.
					if (node != null && ((AxxBitArray) node.getValue()).compareTo(oldListOfE1) == 0) {
						if(newListOfE1.compareTo(oldListOfE1) != 0){
							AxxStepInteger origNumberOfE1 = (AxxStepInteger) nodeNumE1.getValue();
							Long origNumberE1s = (Long) origNumberOfE1.getValue();
							if (origNumberE1s == (Long) numberOfE1s.getValue()) {

								if (numberOfE1 == null || numberOfE1.getValue() != ((AxxStepInteger) nodeNumE1.getValue()).getValue()) {
									numberOfE1 = (AxxStepInteger) nodeNumE1.getValue();
									// Proposes the candidate list as the destination value after
									// recording the number node's value, so the same value does
									// not trigger it twice.
									this.propertyValueChange(sourceContext, newListOfE1, null, userData);

								}
							}
						}
					}
					// Remember the number node's current value even when no list was proposed.
					if (numberOfE1 == null || numberOfE1.getValue() != ((AxxStepInteger) nodeNumE1.getValue()).getValue()) {
						numberOfE1 = (AxxStepInteger) nodeNumE1.getValue();
					}
				}

			}

		}

		// Changes are signalled through the property change calls, never through the return value.
		return null;
	}

	

	@Override
	public String getDestinationAttributeName() {
		return LIST_OF_E1S;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Only a change of the number of E1s triggers this rule; its destination is the E1 list.
		return new String[] { NUMBER_OF_E1 };
	}

}
