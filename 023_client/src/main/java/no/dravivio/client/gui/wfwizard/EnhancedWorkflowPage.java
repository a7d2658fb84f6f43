package no.dravivio.client.gui.wfwizard;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * Workflow page that keeps a list of errors: while it has any, the first one is shown in the
 * status bar of the wizard and the user cannot go on or finish. Its texts are taken from a
 * translation family of its own.
 */
public abstract class EnhancedWorkflowPage extends WorkflowPage
{
    private String icon;
    private String smallIcon;
    private String family;
    private String description;
    private Set<String> errors = new LinkedHashSet<String>();

    /**
     * @param icon Name of the image resource of the large icon.
     * @param smallIcon Name of the image resource of the small icon.
     * @param family The translation family of the texts of the page.
     */
    protected EnhancedWorkflowPage(String icon, String smallIcon, String family)
    {
        this.icon = icon;
        this.smallIcon = smallIcon;
        this.family = family;
    }

    public Icon getIcon()
    {
        return icon != null ? ResourceService.getInstance().getImage(icon) : null;
    }

    public Icon getSmallIcon()
    {
        return smallIcon != null ? ResourceService.getInstance().getImage(smallIcon) : null;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * @param description The description shown at the top of the page.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @param key Key of a text in the translation family of the page.
     * @return The text.
     */
    protected String getLanguage(String key)
    {
        return TranslationManager.getInstance().getString(family, key);
    }

    /**
     * Adds an error that stops the user from going on.
     * @param error The error, as shown to the user.
     */
    protected void addError(String error)
    {
        errors.add(error);
        revalidateErrors();
    }

    /**
     * Removes an error added before.
     * @param error The error.
     */
    protected void removeError(String error)
    {
        errors.remove(error);
        revalidateErrors();
    }

    /**
     * @return true while the page has errors.
     */
    boolean hasErrors()
    {
        return !errors.isEmpty();
    }

    /**
     * Shows the first error in the status bar of the wizard and lets the wizard enable its
     * buttons as the errors allow.
     */
    protected void revalidateErrors()
    {
        ActivityWizard wizard = getWizard();
        if (wizard != null)
        {
            Iterator<String> iter = errors.iterator();
            wizard.setStatusText(iter.hasNext() ? iter.next() : "");
            wizard.updateButtons();
        }
    }

    /**
     * Called each time the page has become visible, with the context of the wizard, for example
     * to set the help topic of the page.
     * @param ac The context of the wizard.
     */
    public void pageIsVisible(ApplicationContext ac)
    {
    }

    public void pageWillBecomeVisible()
    {
        super.pageWillBecomeVisible();
        ApplicationContext ac = getApplicationContext();
        if (ac != null)
        {
            pageIsVisible(ac);
        }
        revalidateErrors();
    }
}
