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
 * Provides utility for getting handles to the required objects in order for a companion rule to
 * decide whether evaluation of a CarrierTermination attribute value can be skipped while the
 * Configure Radioline and CT form is displayed.
 *
 */
public class CtTabRuleHelper {

    /**
     * Configure Radioline and CT form name.
     */
    private static final String CONFIGURE_RLT_AND_CT_FORM = "../res/forms/Configure_RLT_and_CT.form";

    /**
     * Near end tabs component id.
     */
    private static final String CONFIGURE_RLT_AND_CT_FORM_NE_TABS_NODE = "CT_TDM_NearEnd_Tabs";

    /**
     * Far end tabs component id.
     */
    private static final String CONFIGURE_RLT_AND_CT_FORM_FE_TABS_NODE = "CT_TDM_FarEnd_Tabs";

    /**
     * The MOID of the CarrierTermination object instance, to which a change has occurred.
     */
    private MOID moid = null;

    /**
     * The form viewer displaying the Configure RadioLine and CT form.
     */
    private MLCraftFormViewer formViewer = null;

    /**
     * The form container.
     */
    private AxxFormContainer formContainer = null;

    /**
     * The form model.
     */
    private AxxFormModel formModel = null;

    /**
     * The tabs form node.
     */
    private AxxFormNode tabsFormNode = null;

    /**
     * Constructor.
     * @param callback An handle to the contextProvider
     * @param source Source MOID
     * @param attributes The attribute list
     */
    public CtTabRuleHelper(final IContextProvider callback, final Object source, final AttributeList attributes) {

        // Any source that is not a MOID leaves moid null, and isCtSource then makes
        // canSkipEvaulation false.
        moid = source instanceof MOID ? (MOID) source : null;
        formViewer = getFormViewer(callback, attributes);
        // Without a form viewer, the container and model stay null and no skipping is done.
        if (formViewer != null) {
            formContainer = formViewer.getFormContainer();
            formModel = formViewer.getModel();
        }
    }

    /**
     * Checks if evaluation can be skipped: the source is a CarrierTermination, the Configure RadioLine
     * and CT form is displayed, and the source CarrierTermination is not the one of the selected tab.
     *
     * @return True if the evaluation can be skipped, otherwise false.
     *
     */
    public boolean canSkipEvaulation() {
        // Short-circuit order matters: isEvaluatingCtForSelectedCtTab uses formModel and isFarEnd,
        // which need a non-null viewer and a CT source moid.
        return (formViewer != null && isCtSource() && isOnConfigureRltAndCtForm() && !isEvaluatingCtForSelectedCtTab());
    }

    /**
     * Checks if the source MOID is a CarrierTermination MOID.
     *
     * @return True if the MOID is of Carrier Termination, otherwise false.
     */
    private boolean isCtSource() {

        return (moid != null && "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination".equals(moid.getClassname()));
    }

    /**
     * Checks if the current form being displayed is the Configure RadioLine and CT form.
     *
     * @return True if the current form is the Configure RadioLine and CT form, otherwise
     * false.
     */
    private boolean isOnConfigureRltAndCtForm() {

        final String currentFormPath = formViewer != null ? formViewer.getAddress().getPath() : "";
        return currentFormPath.equals(CONFIGURE_RLT_AND_CT_FORM);
    }

    /**
     * Compares the CT index of the CarrierTermination shown in the selected tab of the near end or
     * far end tabs with the CT index of the source MOID.
     *
     * @return True if both indices match or the tabs node cannot be found, false if they differ or the
     * selected tab does not show a CarrierTermination.
     */
    private boolean isEvaluatingCtForSelectedCtTab() {

        boolean isEvaluatingCtForSelectedCtTab = true;
        // isFarEnd looks for "farEnd:" in the object id, so the far-end tab set is read for
        // far-end sources.
        final String TABS_ID = isFarEnd() ? CONFIGURE_RLT_AND_CT_FORM_FE_TABS_NODE : CONFIGURE_RLT_AND_CT_FORM_NE_TABS_NODE;
        tabsFormNode = formModel.getNode(TABS_ID);
        // If the tabs node is missing, the result stays true, so evaluation is not skipped.
        if (tabsFormNode != null && moid != null) {
            MOID ctTabMoid = null;
            ctTabMoid = getCtMoidOfCurrentSelectedTab(tabsFormNode);
            if (ctTabMoid != null) {
                Integer tabCtIndex = getCtIndexFromMoid(ctTabMoid);
                Integer sourceCtIndex = getCtIndexFromMoid(moid);
                // Matching uses only the CT index, so a null index on either side counts as no
                // match.
                isEvaluatingCtForSelectedCtTab = sourceCtIndex != null && tabCtIndex != null
                        && sourceCtIndex.intValue() == tabCtIndex.intValue();
            } else {
                isEvaluatingCtForSelectedCtTab = false;
            }
        }
        return isEvaluatingCtForSelectedCtTab;
    }

    /**
     * Retrieves the handle to the MLCraftFormViewer of the currently active form.
     *
     * @param callback An handle to the contextProvider
     * @param attributes The attribute list
     * @return An handle to the MLCraftFormViewer
     */
    private MLCraftFormViewer getFormViewer(final IContextProvider callback, final AttributeList attributes) {

        MLCraftFormViewer formViewer = null;
        final String uniqueId = getUniqueId(attributes);
        // With a Browser open, the viewer is matched through the callback's form model; otherwise
        // it is looked up by the unique id.
        if (hasOpenBrowserWindow()) {
            if (callback instanceof AxxFormModel) {
                formViewer = getFormViewer((AxxFormModel) callback);
            }
        } else {
            formViewer = UIUtils.getActiveFormViewer(uniqueId);
        }
        return (formViewer);
    }

    /**
     * Retrieves the handle to the MLCraftFormViewer whose form model equals sourceModel.
     *
     * @param sourceModel The formModel to match the form viewer with
     * @return An handle to the MLCraftFormViewer of the form model, if it exists, otherwise
     * returns null
     */
    private MLCraftFormViewer getFormViewer(final AxxFormModel sourceModel) {

        MLCraftFormViewer formViewer = null;
        // Returns the first registered form viewer whose container model equals sourceModel, or
        // null.
        final Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
        for (Object app : applications.values()) {
            if (!(app instanceof MLCraftFormViewer)) {
                continue;
            }
            final MLCraftFormViewer fv = (MLCraftFormViewer) app;
            AxxFormContainer fc = fv.getFormContainer();
            AxxFormModel fm = fc.getModel();
            if (sourceModel.equals(fm)) {
                formViewer = fv;
                break;
            }
        }
        return formViewer;
    }

    /**
     * Retrieves the handle to the MLCraftFormViewer which the formViewerId
     * originated from.
     *
     * @param formViewerId The id of the form to find the form viewer of
     * @return An handle to the MLCraftFormViewer of the form viewer with the given id
     * originated from, if it exists, otherwise returns null
     */
    private MLCraftFormViewer getFormViewer(final String formViewerId) {

        MLCraftFormViewer formViewer = null;
        final Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
        for (Object app : applications.values()) {
            if (!(app instanceof MLCraftFormViewer)) {
                continue;
            }
            final MLCraftFormViewer fv = (MLCraftFormViewer) app;
            // A null id never matches, so a missing focused window yields null.
            if (formViewerId != null && formViewerId.equals(fv.getId())) {
                formViewer = fv;
                break;
            }
        }
        return formViewer;
    }

    /**
     * Retrieves the handle to the MLCraftFormViewer of the currently active form.
     *
     * @return An handle to the MLCraftFormViewer
     */
    @SuppressWarnings("unused")
    private MLCraftFormViewer getFormViewerOfFocusedWindow() {

        final Window currentWindow = getCurrentWindow();
        final String formViewId = getFormViewerId(currentWindow);
        return getFormViewer(formViewId);
    }

    /**
     * Checks if an MLCraft Browser application is registered.
     *
     * @return True if an open Browser is detected, otherwise false.
     */
    private boolean hasOpenBrowserWindow() {

        boolean hasBrowerApp = false;
        final Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
        for (Object app : applications.values()) {
            if (app instanceof Browser) {
                hasBrowerApp = true;
                break;
            }
        }

        return hasBrowerApp;
    }

    /**
     * Retrieves the handle to the currently active window.
     *
     * @return An handle to the window which has been given focus, or null if none can be found.
     */
    private Window getCurrentWindow() {

        final Window[] windows = Window.getWindows();
        Window currentWindow = null;
        for (Window w : windows) {
            if (w.isFocused()) {
                currentWindow = w;
                break;
            }
        }
        return currentWindow;
    }

    /**
     * Retrieves the form viewer id given a handle to a DesktopWindow containing the form
     * viewer. For a Browser the id of its current view is used, for a Desktop the id of
     * its focused application.
     *
     * @param window An handle the Window containing the form viewer
     * @return The id of the form viewer, or null if none can be found.
     */
    private String getFormViewerId(final Window window) {

        String formViewerId = null;
        // Only the first child component of the window is used to find its DesktopWindow.
        if (window != null && window.getComponents().length > 0) {
            DesktopWindow dw = DesktopWindow.getDesktopWindow(window.getComponent(0));
            if (dw instanceof Browser) {
                formViewerId = ((Browser) dw).getCurrent().getId();
            } else if (dw instanceof Desktop) {
                final DesktopWindow dAppFocus = dw.getAppFocus();
                formViewerId = dAppFocus.getId();
            }
        }
        return formViewerId;
    }

    /**
     * Retrieves the unique identifier used to look up the active form viewer.
     *
     * @param attributes The attribute list
     * @return The unique id.
     */
    private String getUniqueId(final AttributeList attributes) {

        // Returns an attribute name, not a value: "DistinguishedName" when present, otherwise
        // "NearEndConfig.NearEndID".
        final String id = attributes.getAttribute("DistinguishedName") != null ? "DistinguishedName" : "NearEndConfig.NearEndID";
        return id;
    }

    /**
     * Retrieves the tabs component of the form node.
     *
     * @param node The form node.
     * @return The handle to the tabs component.
     */
    private JComponent getTabsComponent(final AxxFormNode node) {

        if (node != null) {
            // Builds the element's form component, and returns it only when it is a Tabs.
            IFormElement formElement = formContainer.getElement(node);
            JComponent comp = formElement.getFormComponent(formContainer, formModel, node, null);
            if (comp instanceof Tabs) {
                return comp;
            }
        }
        return null;
    }

    /**
     * Retrieves the CT index component of the MOID.
     *
     * @param ctMoid The MOID of the CarrierTermination instance to retrieve the index of.
     * @return The CT index.
     */
    private Integer getCtIndexFromMoid(final MOID ctMoid) {

        final String oid = ctMoid.getObjectId().toString();
        // Expects an object id shaped like "prefix:index.rest"; for "x:3.1" the result is 3. An id
        // without ':' throws ArrayIndexOutOfBoundsException.
        final String indexPart = oid.split(":")[1];
        return Integer.valueOf(indexPart.split("\\.")[0]);
    }

    /**
     * Returns the CarrierTermination MOID of the currently selected tab.
     *
     * @param tabsFormNode The form node of the tabs component.
     * @return The MOID of the CarrierTermination object, if found.
     */
    private MOID getCtMoidOfCurrentSelectedTab(final AxxFormNode tabsFormNode) {

        MOID ctTabMoid = null;
        // Assumes the node holds a Tabs; a null from getTabsComponent would throw here.
        Tabs tabsComponent = (Tabs) getTabsComponent(tabsFormNode);
        int selectedTabIndex = tabsComponent.getSelectedIndex();
        Tab tabComponent = (Tab) tabsComponent.getComponentAt(selectedTabIndex);
        MOID tabMoid = tabComponent.getNode().getMOID();
        // Returns null when the selected tab shows anything other than a CarrierTermination.
        if (moid != null && "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination".equals(tabMoid.getClassname())) {
            ctTabMoid = tabMoid;
        }
        return (ctTabMoid);
    }

    /**
     * Checks if this rule lies on the far-end. If this is the case, then
     * the MOID will have the id attribute containing the prefix "farEnd:"
     *
     * @return True if the far end, otherwise false.
     */
    private boolean isFarEnd() {
        // Here the marker is "farEnd:", while E1ListActualDesiredMismatchRule looks for ":farEnd".
        return (moid.getObjectId().getId().indexOf("farEnd:") >= 0);
    }
}
