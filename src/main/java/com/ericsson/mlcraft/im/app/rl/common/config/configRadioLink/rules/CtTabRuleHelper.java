package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.awt.Window;
import java.util.Map;

import javax.swing.JComponent;

import no.dravivio.client.appl.browser.Browser;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.elements.Tab;
import no.dravivio.client.gui.forms.elements.Tabs;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Decides whether a rule evaluated for a CarrierTermination can be skipped because its CT is not
 * the one shown in the selected tab of the Configure RLT and CT form.
 */
public class CtTabRuleHelper {
	
	private static final String CONFIGURE_RLT_AND_CT_FORM = "../res/forms/Configure_RLT_and_CT.form";
	private static final String CONFIGURE_RLT_AND_CT_FORM_FE_TABS_NODE = "CT_TDM_FarEnd_Tabs";
	private static final String CONFIGURE_RLT_AND_CT_FORM_NE_TABS_NODE = "CT_TDM_NearEnd_Tabs";

	private MOID moid = null;
	
	private MLCraftFormViewer formViewer = null;
	private AxxFormContainer formContainer = null;
	private AxxFormModel formModel = null;
	private AxxFormNode tabsFormNode = null;

	/**
	 * Creates a helper object to evaluate whether we are creating a RuleAttributeList for 1 and only 1 CarrierTermination
	 * which is actually the selected CT tab on the configure RLT and CT form.
	 * @param callback for getting reference to the current form viewer instance
	 * @param attributes for using as fallback - when callback does not provide access to a reference to the current form viewer instance
	 */
	public CtTabRuleHelper(IContextProvider callback, Object moidObject, AttributeList attributes) {
		// Any source context that is not a MOID leaves moid null, which makes isCtSource false and
		// so never allows a skip.
		this.moid = moidObject instanceof MOID ? (MOID) moidObject : null;
		this.formViewer = getFormViewer(callback, attributes);
		if (formViewer != null) {
			formContainer = formViewer.getFormContainer();
			formModel = formViewer.getModel();
		}
	}

	/**
	 * Checks whether the evaluation of this rule can be skipped.
	 * It can be skipped when the source is a CT moid on the Configure RLT and CT form which is not "the current selected CT tab". 
	 * @return returns true if the evaluation of this rule can be skipped.
	 */
	public boolean canSkipEvaulation() {
		// Without a form viewer nothing can be checked, so evaluation always goes ahead.
		return formViewer != null && isCtSource() && isOnConfigureRltAndCtForm() && !isEvaluatingCtForSelectedCtTab();
	}

	/**
	 * If there is a valid instance of MOID for source then check its class name and returns whether the source is CT or not.
	 * @return returns true if we have a valid instance of MOID for source and if the class name of the source is class name of CT.
	 */
	private boolean isCtSource() {
		return moid != null && "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination".equals(moid.getClassname()); 
	}

	/**
	 * @return returns true if current form for the current formViewer is Configure_RLT_and_CT.form 
	 */
	private boolean isOnConfigureRltAndCtForm() {
		String currentFormPath = formViewer != null ? formViewer.getAddress().getPath() : "";
		return currentFormPath.equals(CONFIGURE_RLT_AND_CT_FORM); 
	}

	/**
	 * Returns true only if the app is evaluating rules for the currently selected tab on the defined tabs node on the Configure RLT and CT form. 
	 * @return returns true only if the app is evaluating rules for the currently selected tab. 
	 */
	private boolean isEvaluatingCtForSelectedCtTab() {
		// Defaults to true, so a missing tabs node or source MOID means evaluation is not skipped.
		boolean isEvaluatingCtForSelectedCtTab = true;
		// Far-end and near-end CTs sit under different tabs nodes, so the node id follows the side
		// of the source MOID.
		final String TABS_ID = isFarEnd() ? CONFIGURE_RLT_AND_CT_FORM_FE_TABS_NODE : CONFIGURE_RLT_AND_CT_FORM_NE_TABS_NODE;
		tabsFormNode = formModel.getNode(TABS_ID);
		if (tabsFormNode != null && moid != null) {
			MOID ctTabMoid = getCtMoidOfCurrentSelectedTab(tabsFormNode);
			if (ctTabMoid != null) { 
				Integer tabCtIndex = getCtIndexFromMoid(ctTabMoid);
				Integer sourceCtIndex = getCtIndexFromMoid(moid);
				// Both CT indexes must be known and equal. For example, ids ending ":3.1" and
				// ":3.2" both give index 3 and so match.
				isEvaluatingCtForSelectedCtTab = (sourceCtIndex == null || tabCtIndex == null || sourceCtIndex.intValue() != tabCtIndex.intValue()) ? false : true;
			} else {
				// The selected tab is not a CT, so the source CT cannot be the one shown.
				isEvaluatingCtForSelectedCtTab = false;
			}
		}
		return isEvaluatingCtForSelectedCtTab;
	}

	private MLCraftFormViewer getFormViewer(IContextProvider callback, AttributeList attributes) {
		MLCraftFormViewer formViewer = null;
		String uniqueId = getUniqueId(attributes);
		// With a Browser open, the viewer is found from the form model passed as callback;
		// otherwise the active viewer is looked up by the id key.
		if (hasOpenBrowserWindow()) {
			if (callback instanceof AxxFormModel) {
				formViewer = getFormViewer((AxxFormModel) callback);
			}
		} else {
			formViewer = UIUtils.getActiveFormViewer(uniqueId);
		}
		return formViewer;
	}

	private MLCraftFormViewer getFormViewer(AxxFormModel sourceModel) {
		MLCraftFormViewer formViewer = null;
		Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
		for (Object app : applications.values()) {
			if (!(app instanceof MLCraftFormViewer))
				continue; // not a form viewer - skipping
			MLCraftFormViewer fv = (MLCraftFormViewer) app;
			AxxFormContainer fc = fv.getFormContainer();
			AxxFormModel fm = fc.getModel();
			if (sourceModel.equals(fm)) {
				formViewer = fv;
				break;
			}
		}
		return formViewer;
	}

	private MLCraftFormViewer getFormViewer(String formViewerId) {
		MLCraftFormViewer formViewer = null;
		Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
		for (Object app : applications.values()) {
			if ((app instanceof MLCraftFormViewer)) {
				MLCraftFormViewer fv = (MLCraftFormViewer) app;
				if (formViewerId != null && formViewerId.equals(fv.getId())) {
					formViewer = fv; 
					break;
				}
			}
		}
		return formViewer;
	}

	private MLCraftFormViewer getFormViewerOfFocusedWindow() {
		Window currentWindow = getCurrentWindow();
		String formViewId = getFormViewerId(currentWindow);
		return getFormViewer(formViewId);
	}
	
	private boolean hasOpenBrowserWindow() {
		boolean hasBrowerApp = false;
		Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
		for (Object app : applications.values()) {
			if ((app instanceof Browser)) {
				hasBrowerApp = true;
				break;
			}
		}
		return hasBrowerApp;
	}
	
	private Window getCurrentWindow() {
		Window[] windows = Window.getWindows();
		Window currentWindow = null;
		for (Window w : windows) {
			if (w.isFocused()) {
				currentWindow = w;
				break;
			}
		}
		return currentWindow;
	}
	
	private String getFormViewerId(Window window) {
		String formViewerId = null;
		if (window != null && window.getComponents().length > 0) {
			DesktopWindow dw = DesktopWindow.getDesktopWindow(window.getComponent(0));
			if (dw instanceof Browser) /* using case NE - CT form and RL - CT form */ {
				formViewerId = ((Browser)(Object) dw).getCurrent().getId();
			} else if (dw instanceof Desktop) /* using case NE - RL form */ {
				DesktopWindow dAppFocus = dw.getAppFocus();
				formViewerId = dAppFocus.getId();
			}
		}
		return formViewerId;
	}

	private String getUniqueId(AttributeList attributes) {
	    // Returns the name of the key attribute, not its value: "DistinguishedName" when present,
	    // else "NearEndConfig.NearEndID".
	    String id = attributes.getAttribute("DistinguishedName") != null ? "DistinguishedName" : "NearEndConfig.NearEndID";
		return id;
	}

	private JComponent getTabsComponent(final AxxFormNode node) {
		if (node != null) {
			IFormElement formElement = formContainer.getElement(node);
			if (formElement != null) {
				JComponent comp = formElement.getFormComponent(formContainer, formModel, node, null);
				if (comp instanceof Tabs) {
					return comp;
				}
			}
		}
		return null;
	}

	/**
	 * Takes the text after the first colon and before the first dot as the CT index, e.g. "x:12.0"
	 * gives 12. An id with no colon or a non-numeric part throws.
	 */
	private Integer getCtIndexFromMoid(MOID ctMoid) {
		final String oid = ctMoid.getObjectId().toString();
		final String indexPart = oid.split(":")[1];
		return Integer.valueOf(indexPart.split("\\.")[0]);
	}

	private MOID getCtMoidOfCurrentSelectedTab(AxxFormNode tabsFormNode) {
		MOID ctTabMoid = null;
		final Tabs tabsComponent = (Tabs) getTabsComponent(tabsFormNode);
		if (tabsComponent != null) {
			final int selectedTabIndex = tabsComponent.getSelectedIndex();
			// Assumes a tab is selected and every tab page is a Tab; an index of -1 or another
			// component type fails here.
			final Tab tabComponent = (Tab) tabsComponent.getComponentAt(selectedTabIndex);
			final MOID tabMoid = tabComponent.getNode().getMOID();
			if (moid != null && "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination".equals(tabMoid.getClassname())) {
				ctTabMoid = tabMoid;
			}
		}
		return ctTabMoid;
	}

	private boolean isFarEnd() {
		// Matches "farEnd:" with the trailing colon, unlike isNearEnd in AbstractOoSRule.
		return moid.getObjectId().getId().indexOf("farEnd:") >= 0;
	}

}

//end class
