package no.dravivio.client.gui.wfwizard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

import no.dravivio.client.gui.wfwizard.pages.SummaryPage;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.lang.TranslationManager;

/**
 * Summary page whose summary is made by the page itself ({@link #getHtmlSummary}) instead of
 * being read from the workflow, and whose contents a subclass may lay out itself
 * ({@link #initGui}).
 */
public abstract class EnhancedSummaryPage extends SummaryPage
{
    private static final String SUMMARY = "SUMMARY";
    private static final String DESCRIPTION = "SUMMARY_DESCRIPTION";

    /**
     * The translations.
     */
    protected static TranslationManager tm = TranslationManager.getInstance();

    private String family;

    /**
     * @param family The translation family of the texts of the page.
     */
    protected EnhancedSummaryPage(String family)
    {
        this.family = family;
    }

    /**
     * @return The id of the activity of the page (also its plugin id): the id its PluginData
     *         names, else the summary's.
     */
    public String getId()
    {
        PluginData data = getClass().getAnnotation(PluginData.class);
        // An id named in PluginData takes precedence over the inherited one.
        return data != null ? data.id() : super.getId();
    }

    /**
     * @return The description of the family's SUMMARY_DESCRIPTION, or the general one when the
     *         family has none.
     */
    public String getDescription()
    {
        String text = tm.getString(family, DESCRIPTION);
        // A text equal to the key is taken as no translation, and the general description is used.
        return text != null && !text.equals(DESCRIPTION) ? text : super.getDescription();
    }

    /**
     * @param key Key of a text in the translation family of the page.
     * @return The text.
     */
    protected String getLanguage(String key)
    {
        return tm.getString(family, key);
    }

    /**
     * Lets initGui lay out the contents of the page.
     */
    public Component getComponent()
    {
        // super.getComponent makes the panel the first time. Its default center contents are then
        // replaced by initGui, and later calls return the same panel. The center must be a JPanel.
        if (panel == null)
        {
            super.getComponent();
            JPanel center = (JPanel) getCenter();
            center.removeAll();
            initGui(center);
        }
        return panel;
    }

    /**
     * Lays out the contents of the page: by default the Summary and Progress tabs.
     * @param panel The panel of the contents.
     */
    protected void initGui(JPanel panel)
    {
        // The tabs fill the whole center, anchored at the top left.
        panel.add(pane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * @return The summary, as HTML.
     */
    protected abstract String getHtmlSummary();

    /**
     * The summary is made by getHtmlSummary; other values are read from the workflow.
     */
    public Object get(String id)
    {
        // Only "SUMMARY" comes from the page; every other id is read from the workflow.
        return SUMMARY.equals(id) ? getHtmlSummary() : super.get(id);
    }

}
