package no.dravivio.client.gui.wfwizard;

import java.awt.Color;
import java.awt.Font;

import no.dravivio.client.gui.AxxHyperlink;

/**
 * Link to an activity (step) in the list of steps of a wizard: the name and small icon of the
 * step. The current step is shown in bold, a step that is not yet enabled is disabled, and a step
 * in error is shown in red.
 */
public class ActivityHyperlink extends AxxHyperlink
{
    private static final long serialVersionUID = 1L;

    private static final Color ERROR_COLOR = new Color(204, 0, 0);

    private ActivityItem item;
    private Color normalColor;

    /**
     * @param item The activity the link leads to.
     */
    public ActivityHyperlink(ActivityItem item)
    {
        super(item.getName(), item.getPage() != null ? item.getPage().getSmallIcon() : null);
        this.item = item;
        normalColor = getForeground();
        setState(item.getState());
    }

    /**
     * @return The activity the link leads to.
     */
    public ActivityItem getItem()
    {
        return item;
    }

    /**
     * @param current true to show the link as the current step.
     */
    public void setCurrent(boolean current)
    {
        Font font = getFont();
        setFont(font.deriveFont(current ? Font.BOLD : Font.PLAIN));
    }

    /**
     * @param state The state of the step: "DISABLED", "ENABLED", "OK", "OK_COMMITTED" or
     *        "ERROR".
     */
    public void setState(String state)
    {
        setEnabled(!"DISABLED".equals(state));
        setForeground("ERROR".equals(state) ? ERROR_COLOR : normalColor);
    }
}
