/*
 * Wraps a page as one tab of a Tabs pane. Building it stores the translated title in id and keeps
 * the icon path, which Tabs reads through getIcon when the tab is added. Showing and hiding are
 * passed on to the enclosing Tabs, which removes and reinserts the tab.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormElementVisibilityChange;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * A single page inside a {@link Tabs} element, with a translated title and an optional icon.
 */
public class Tab extends Page implements IFormElement, IFormElementVisibilityChange {

    /**
     * Resource path from the icon property; null means the tab has no icon.
     */
    private String iconPath = null;
    private JComponent comp;
    private Tabs tabs;

    
    public Tab() {
        this.setOpaque(true);
    }

    
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        comp = super.getFormComponent(container, model, node, value);
        id = (String) node.getProperty("title");                                //$NON-NLS-1$
        id = TranslationManager.getInstance().getString(id);
        iconPath = (String) node.getProperty("icon");      //$NON-NLS-1$

        MgtUtil.setComponentName(node, comp);
        this.setBackground(Color.WHITE);

        return comp;
    }

    
    public ImageIcon getIcon() {
        if (iconPath != null) {
            return ResourceService.getInstance().getImage(iconPath);
        }
        return null;
    }

    
    /* (non-Javadoc)
     * @see no.dravivio.client.gui.forms.IFormElementVisibilityChange#setVisible(java.awt.Component,
     * boolean)
     */
    public void setVisible(Component comp, boolean visible) {

        // The owning Tabs is cached on the first call that finds it, because hiding removes the
        // tab from the pane and its parent then becomes null. Without the cache the tab could not
        // be shown again.
        Tabs parentTabs = (Tabs) getParent();
        if (tabs == null) {
            tabs = parentTabs;
        }

        if (tabs != null) {
            tabs.setVisible((Tab) comp, visible);
        }
    }

}
