/*
 * Rule that sets the visibility and enabled state of the X1 test controls on a test form. evaluate
 * acts only when the callback is a form model holding a node with id hiddenTag and the source is a
 * MOID. It then reads AvailableInterfaces and RunningTestInterfaces to choose which controls and
 * which warning label to show. Both show/hide helpers send visibility events for the same five
 * attributes, and for an unauthorised user they call disableControlsVisble. That method disables
 * those attributes and every button in the form's attribute groups, using the form model evaluate
 * stored, so evaluate must have run first.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.nodes.AttributeGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class X1TestRule extends AbstractDefaultRule {

    private static Logger log = Logger.getLogger();
    /**
     * Set by evaluate only when the callback is a form model; it keeps the model from the last
     * such call.
     */
    private AxxFormModel formModel = null;

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
	    IContextProvider callback, Object userData) {

	// Only forms carrying a node with id hiddenTag count as test forms; any other form leaves the
	// controls untouched.
	boolean isTestForm = false;

	if (callback instanceof AxxFormModel) {
	    formModel = (AxxFormModel) callback;
	    AxxFormNode[] nodes = formModel.getAllNodes();
	    for (AxxFormNode axxFormNode : nodes) {
		if ("hiddenTag".equals(axxFormNode.getId())) {
		    isTestForm = true;
		    break;
		}
	    }
	}

	if (isTestForm) {
	    if (!(sourceContext instanceof MOID)) {
		return null;
	    }

	    boolean availableInterfacesFlag;
	    MOID moid = (MOID) sourceContext;

	    MgtUtil mgtUtil = MgtUtil.getInstance();
	    // If AvailableInterfaces is true, the controls are shown. If it is false and
	    // RunningTestInterfaces is true, the controls are hidden and the resource warning is
	    // shown. If both are false, the controls are hidden and the interface warning is shown. A
	    // null flag fails unboxing and is logged.
	    try {
		availableInterfacesFlag = (Boolean) mgtUtil.getAttribute(moid,
			"AvailableInterfaces");
		if (availableInterfacesFlag) {
		    this.setControlsVisibleByResourceFlag(moid, true);
		} else {
		    boolean runningTestInterfacesFlag = (Boolean) mgtUtil
			    .getAttribute(moid, "RunningTestInterfaces");
		    if (runningTestInterfacesFlag) {
			this.setControlsVisibleByResourceFlag(moid, false);
		    } else {
			this.setControlsVisibleByInterfacesFlag(moid, false);
		    }
		}
	    } catch (Exception e) {
		log.error(e);
	    }
	}

	// The rule returns no changed attributes; its effect comes only from the fired events.
	return null;
    }

    /**
     * Authorised means the guest-user feature, whose name comes from the translation table, is not
     * enabled.
     */
    public boolean isAuthorized() {
	String viewUserFeature = TranslationManager.getInstance().getString(
		"$GUEST_USER_FEATURE");
	return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

    /**
     * Sets TestX1, labelBlank and buttonStartTest to flag and the resource warning to the
     * opposite. The interface warning is always hidden, so at most one warning shows.
     */
    private void setControlsVisibleByResourceFlag(MOID moid, boolean flag) {
	AttributeVisibilityChangeEvent attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "TestX1", null, flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);

	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "labelBlank", null, flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "buttonStartTest", null, flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "labelWarningForNoMoreResource", null, !flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "labelWarningForNoMoreInterface", null, false);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	if (!isAuthorized()) {
	    disableControlsVisble(moid);
	}
    }

    /**
     * Mirrors setControlsVisibleByResourceFlag with the two warnings swapped: the interface
     * warning follows !flag and the resource warning is always hidden.
     */
    private void setControlsVisibleByInterfacesFlag(MOID moid, boolean flag) {
	AttributeVisibilityChangeEvent attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "TestX1", null, flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "labelBlank", null, flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "buttonStartTest", null, flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "labelWarningForNoMoreInterface", null, !flag);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(
		moid, "labelWarningForNoMoreResource", null, false);
	this.firePropertyChange(attributeVisibilityChangeEvent);
	if (!isAuthorized()) {
	    this.disableControlsVisble(moid);
	}
    }

    /**
     * First fires state events disabling the five rule attributes. Then it disables every button
     * label in each attribute group of the live form, including buttons outside those attributes.
     */
    private void disableControlsVisble(MOID moid) {
	AttributeStateChangeEvent attributeStateChangeEvent = new AttributeStateChangeEvent(
		moid, "TestX1", null, false);
	this.firePropertyChange(attributeStateChangeEvent);

	attributeStateChangeEvent = new AttributeStateChangeEvent(moid,
		"labelBlank", null, false);
	this.firePropertyChange(attributeStateChangeEvent);
	attributeStateChangeEvent = new AttributeStateChangeEvent(moid,
		"buttonStartTest", null, false);
	this.firePropertyChange(attributeStateChangeEvent);
	attributeStateChangeEvent = new AttributeStateChangeEvent(moid,
		"labelWarningForNoMoreResource", null, false);
	this.firePropertyChange(attributeStateChangeEvent);
	attributeStateChangeEvent = new AttributeStateChangeEvent(moid,
		"labelWarningForNoMoreInterface", null, false);
	this.firePropertyChange(attributeStateChangeEvent);

	MLCraftFormViewer view = (MLCraftFormViewer) (Object) ApplicationManager
		.getInstance().getApplication(MLCraftFormViewer.class);

	AxxFormContainer formContainer = view.getFormContainer();
	List<AttributeGroup> attributeGroups = new ArrayList<AttributeGroup>();
	// Uses formModel from the last evaluate call. Only nodes tagged attributegroup are collected,
	// and every node's tag must be non-null for the equals call.
	for (AxxFormNode axxFormNode : this.formModel.getAllNodes()) {
	    if (axxFormNode.getTag().equals("attributegroup")) {
		attributeGroups.add((AttributeGroup) axxFormNode);
	    }
	}

	for (AttributeGroup attributeGroup : attributeGroups) {
	    com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup comp = (com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup) formContainer
		    .getComponent(attributeGroup);
	    // Only displays with field info whose label component is a JButton are disabled; other
	    // labels keep their state.
	    for (AttributeDisplay ad : comp.getDislays()) {
		if (ad != null && ad.getFieldInfo() != null) {
		    if (ad.getLabel() instanceof JButton) {
			ad.getLabel().setEnabled(false);
		    }
		}
	    }
	}
    }

    @Override
    public String getDestinationAttributeName() {
	return "TestX1";
    }

    @Override
    public String[] getSourceAttributeNames() {
	return new String[] { "TestX1" };
    }

}
