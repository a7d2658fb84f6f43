package no.dravivio.client.util;

import java.util.Enumeration;

import javax.swing.table.TableColumn;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.common.lang.TranslationManager;

/**
 * Utility class for add tooltip on column in axxtable
 */
public final class TooltipsUtil
{
    public static void addTooltipsOnTable(AxxTable table, String... tooltips)
    {
        final Enumeration<TableColumn> cols = table.getColumnModel().getColumns();
        // Fewer tooltips than columns is allowed: the remaining columns keep their tooltip.
        // Columns that are not TooltipTableColumn still consume an index.
        if (tooltips == null || tooltips.length > table.getColumnCount())
        {
            throw new IllegalArgumentException("Size of tooltips must not be greater than size of columns");
        }
        int i = 0;
        while (cols.hasMoreElements())
        {
            final TableColumn tableColumn = cols.nextElement();
            if (i < tooltips.length && tableColumn instanceof TooltipTableColumn)
            {
                ((TooltipTableColumn) tableColumn).setTooltip(tooltips[i]);
            }
            i++;
        }
    }

    /**
     * Returns a formated string with toolTip tags and <p> tags if the text is to long
     *
     * @param value      Parameter value. In bold.
     * @param desc       Description.
     * @param constraint Constraint.
     * @return Formated toolTipString
     */
    public static String getFormatedToolTip(String value, String desc, String constraint)
    {
        final StringBuilder toolTipBuilder = new StringBuilder();
        if (value != null)
        {
            toolTipBuilder.append("<b>").append(value).append("</b>");
        }
        if (desc != null)
        {
            if (toolTipBuilder.length() > 0)
            {
                toolTipBuilder.append("<br/><br/>");
            }

            // desc is a translation key, not display text.
            String formatedDesc = TranslationManager.getInstance().getString(desc);
            toolTipBuilder.append(formatedDesc);
        }
        if (constraint != null)
        {
            if (toolTipBuilder.length() > 0)
            {
                // The tooltip must keep a single html wrapper. This strips the first <html> and
                // </html> from the text built so far, for example from a translated desc that
                // already holds them, before the outer pair is added.
                removeHtml(toolTipBuilder);
                toolTipBuilder.append("<br/><br/>");
            }
            toolTipBuilder.append(constraint);
        }
        if (toolTipBuilder.length() > 0)
        {
            // Over 80 characters, counting markup, the body is wrapped in a 380-pixel paragraph so
            // Swing breaks the lines. Shorter text stays on one line.
            boolean needWrap = toolTipBuilder.length() > 80;
            toolTipBuilder.insert(0, "<html>" + (needWrap ? "<p width=\"380\">" : ""));
            toolTipBuilder.append((needWrap ? "</p>" : "") + "</html>");
            return toolTipBuilder.toString();
        }
        // Returns null, not an empty tooltip, when value, desc and constraint are all null.
        return null;
    }

    /**
     * Removes the first html start tag and the first html end tag.
     * @param s String builder
     */
    private static void removeHtml(StringBuilder s)
    {
        removeStartHtml(s);
        removeEndHtml(s);

    }


    /**
     * removes the first start html tag
     * @param s String builder
     */
    private static void removeStartHtml(StringBuilder s)
    {
        String startHtml = "<html>";
        final int index = s.indexOf(startHtml);
        if (index != -1)
        {
            s.delete(index, index + startHtml.length());
        }
    }

    /**
     * removes the first end html tag
     * @param s String builder
     */
    private static void removeEndHtml(StringBuilder s)
    {
        String endHtml = "</html>";
        final int index = s.indexOf(endHtml);
        if (index != -1)
        {
            s.delete(index, index + endHtml.length());
        }
    }



}
