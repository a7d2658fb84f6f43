package no.dravivio.client.gui.wfwizard;

import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * Workflow page that keeps a list of errors: while it has any, the first one is shown in the
 * status bar of the wizard and the user cannot go on or finish. Its texts are taken from a
 * translation family of its own.
 */
public abstract class EnhancedWorkflowPage extends WorkflowPage
{
    /**
     * The log of the page, named after its class.
     */
    protected Logger log = Logger.getLogger(getClass());

    private String icon;
    private String smallIcon;
    private String family;
    private String description;
    /**
     * Insertion order decides which error is shown first. An error added twice is kept once, so
     * one removeError clears it.
     */
    private Set<String> errors = new LinkedHashSet<String>();
    private boolean hasBeenViewed;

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
        // A null resource name gives no icon rather than a lookup.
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
     * The id of the activity the page belongs to (also its plugin id, by which the wizard model
     * finds the page). By default the lower-case initials of the translation family followed by
     * the simple class name, e.g. "suSelectUpgrade" for the page SelectUpgrade of the family
     * "SoftwareUpgrade". Pages of activities named otherwise override this, or name the id in
     * their PluginData (the id the plugin manager registers them under), which is then the id.
     */
    public String getId()
    {
        PluginData data = getClass().getAnnotation(PluginData.class);
        if (data != null)
        {
            return data.id();
        }
        StringBuilder sb = new StringBuilder();
        if (family != null)
        {
            // A null family gives the bare class name, e.g. "SelectUpgrade".
            for (int i = 0; i < family.length(); i++)
            {
                char c = family.charAt(i);
                if (Character.isUpperCase(c))
                {
                    sb.append(Character.toLowerCase(c));
                }
            }
        }
        sb.append(getClass().getSimpleName());
        return sb.toString();
    }

    /**
     * The name of the step, shown in the list of steps: the text of the id in the translation
     * family of the page, or else the words of the simple class name ("Select Upgrade").
     */
    public String getName()
    {
        String id = getId();
        // With no family, text equals the id and the name falls back to the class name's words.
        String text = family != null ? getLanguage(id) : id;
        if (text != null && !text.equals(id))
        {
            return text;
        }
        String simple = getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < simple.length(); i++)
        {
            char c = simple.charAt(i);
            // A space goes before an upper-case letter that follows a non-upper-case one.
            // "SelectUpgrade" becomes "Select Upgrade", while "XMLImport" stays as it is.
            if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(simple.charAt(i - 1)))
            {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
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
        // Every change is published at once, so the status bar and buttons follow it.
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
     * Removes all errors.
     */
    protected void clearErrors()
    {
        errors.clear();
        revalidateErrors();
    }

    /**
     * @return true while the page has errors.
     */
    boolean hasErrors()
    {
        // Package-private for ActivityWizard.updateButtons, which disables Next and Finish while
        // this is true.
        return !errors.isEmpty();
    }

    /**
     * Shows the first error in the status bar of the wizard and lets the wizard enable its
     * buttons as the errors allow.
     */
    protected void revalidateErrors()
    {
        // the workflow's page validation errors of the page's activity, which keep the user from
        // going on (GenericValidationStrategy)
        ((Map<String, Set<String>>) get("PageValidationErrors")).put(getId(), errors);
        set("PageValidationErrors", get("PageValidationErrors"));
        // The workflow map holds this same set, so it sees later changes too. Until the page is in
        // a wizard, the errors are only stored there.
        ActivityWizard wizard = getWizard();
        if (wizard != null)
        {
            Iterator<String> iter = errors.iterator();
            // An empty text clears the status bar once no error is left.
            wizard.setStatusText(iter.hasNext() ? iter.next() : "");
            wizard.updateButtons();
        }
    }

    /**
     * Brings the header up to date, calls {@link #pageIsVisible(ApplicationContext)}, lays out
     * the contents the first time (initGui), reads the data (loadData) and shows the errors of
     * the page.
     */
    public void pageWillBecomeVisible()
    {
        super.pageWillBecomeVisible();
        // the contents are laid out once, the data read each time the page is shown
        if (!hasBeenViewed)
        {
            hasBeenViewed = true;
            // A transparent panel, so the page background shows through.
            JPanel content = new JPanel(new GridBagLayout());
            content.setOpaque(false);
            initGui(content);
            addCenter(content);
        }
        loadData();
        // Runs after loadData, so errors found while reading are shown and published.
        revalidateErrors();
    }

    /**
     * Lays out the contents of the page, before it is shown the first time.
     * @param content The panel of the contents (a GridBagLayout).
     */
    protected abstract void initGui(JPanel content);

    /**
     * Reads the data of the page, each time before it is shown.
     */
    protected abstract void loadData();
}
