/*
 * Base for the migration wizard's pages. It builds each page's title and description keys from the
 * page id and keeps a content panel that subclasses fill. It also tracks validation errors per
 * page in a shared map stored in the workflow state under "PageValidationErrors". Subclasses
 * supply initGui and loadData: pageWillBecomeVisible calls initGui only on the first showing and
 * loadData on every showing. All pages share one static controller and read and write the chosen
 * setup under the "LtuSetup" key.
 */
package com.ericsson.client.appl.easymigration.pages;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.easymigration.service.IConfigConvertController;
import com.ericsson.client.appl.easymigration.service.LtuToLtu2ConfigController;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzPanel;

import java.awt.Component;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JPanel;

import no.dravivio.client.gui.wfwizard.WorkflowPage;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

public abstract class EasyMigrationWizardPage extends WorkflowPage
{
    protected static TranslationManager tm = TranslationManager.getInstance();
    protected static Logger log = Logger.getLogger();
    private static String formatTitle = "PageTitle%s";
    private static String formatDescription = "PageDescription%s";
    private static String languageFamily = "EasyMigration";
    protected static IConfigConvertController controller = new LtuToLtu2ConfigController();
    /**
     * Page properties.
     */
    private String id;
    private String name;
    private String description;
    private String iconKey;
    private String smallIconKey;
    private WzPanel contentHolder = new WzPanel();
    private WzPanel content = new WzPanel();
    private boolean hasBeenViewed;

    protected EasyMigrationWizardPage(String id, String icon, String smallIcon)
    {
        // Strips a leading "em" before building keys, so "emMigrate" becomes "Migrate" and gives
        // the keys "PageTitleMigrate" and "PageDescriptionMigrate".
        String prettierId = prettylize(id);
        this.id = id;
        // name and description already hold text looked up through getLanguage, and getName and
        // getDescription pass that text through tm.getString once more.
        name = getLanguage(String.format(formatTitle, prettierId));
        description = getLanguage(String.format(formatDescription, prettierId));
        iconKey = icon;
        smallIconKey = smallIcon;
        hasBeenViewed = false;
        // Subclasses only see the inner content panel through initGui, while getComponent hands
        // out the outer holder.
        contentHolder.add(content, new WzBagConstraints(1, 0, 1.0, 1.0, 1, 0, 70));
    }
    /**
     * The pattern is anchored, so only a prefix is removed: "emChooseSetup" loses its first two
     * letters, but an "em" in the middle of an id stays.
     */
    Pattern p = Pattern.compile("^em");

    private String prettylize(String id)
    {
        return p.matcher(id).replaceFirst("");
    }

    // VALIDATION
    protected Set<String> getErrors()
    {
        // Precondition: the map must already be in the workflow state, because a null result would
        // fail at containsKey.
        @SuppressWarnings("unchecked")
        Map<String, HashSet<String>> globalValidationErrors = (Map<String, HashSet<String>>)get("PageValidationErrors");
        HashSet<String> pageValidationErrors;

        // On first use the page's set is created and stored in the shared map, so callers always
        // get the stored set and their edits land in the map.
        if (!globalValidationErrors.containsKey(getId())) {
            pageValidationErrors = new HashSet<String>();
            globalValidationErrors.put(getId(), pageValidationErrors);
        }
        else {
            pageValidationErrors = globalValidationErrors.get(getId());
        }

        return pageValidationErrors;
    }

    /**
     * Sets the validation error map again so that its listeners see the changes.
     */
    protected void revalidateErrors()
    {
        set("PageValidationErrors", get("PageValidationErrors"));
    }

    protected void addError(String error)
    {
        getErrors().add(error);
        // Each mutator calls revalidateErrors after changing the set in place, because the stored
        // map reference itself does not change.
        revalidateErrors();
    }

    protected void clearErrors()
    {
        getErrors().clear();
        revalidateErrors();
    }

    protected void removeError(String error)
    {
        getErrors().remove(error);
        revalidateErrors();
    }

    // MODEL STUFF
    public void setLtuSetup(CardSetup setup)
    {
        set("LtuSetup", setup);
    }

    public CardSetup getLtuSetup()
    {
        // Returns null until a page has stored a setup under this key.
        return (CardSetup)get("LtuSetup");
    }

    public Component getComponent()
    {
        return contentHolder;
    }

    @Override
    public String getDescription()
    {
        return tm.getString(description);
    }

    @Override
    public Icon getIcon()
    {
        return ResourceService.getInstance().getImage(iconKey);
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return tm.getString(name);
    }

    @Override
    public Icon getSmallIcon()
    {
        return ResourceService.getInstance().getImage(smallIconKey);
    }

    protected abstract void initGui(JPanel content);

    protected abstract void loadData();

    @Override
    public void pageWillBecomeVisible()
    {
        // The flag keeps components from being added to the content panel twice when the user
        // returns to a page.
        if (!hasBeenViewed) {
            hasBeenViewed = true;
            initGui(content);
        }
        loadData();
    }

    public static String getLanguage(String key)
    {
        String l = tm.getString(languageFamily, key);
        // A returned reference identical to the key is taken as a missing entry; it is logged and
        // the key itself is returned as the text.
        if (l == key) {
            String message = String.format("Incomplete language; '%s' is missing from %s.properties", key, languageFamily);
            log.warn(message);
        }
        return l;
    }
}
