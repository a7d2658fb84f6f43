/*
 * Sets a corner style value on selected rectangles and groups, or on the map's working set when
 * nothing is selected. It also saves the value in the map style, where ApplyAllAction reads it.
 * actionPerformed wraps the constructor's value as text in a CornerStyleParam, and execute parses
 * it back inside one undo edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import java.awt.event.ActionEvent;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapRectangle;
import no.dravivio.common.val.AxxString;

/**
 * Action that sets the corner style of the selected rectangles, or of the
 * working set when nothing is selected, and stores it in the map style
 */
public class CornerStyleAction extends AxxAction
{

    /**
     * Scale from the constructor's style number to the stored value, e.g. style 2 becomes 16.0.
     */
    private static final double ENLARGE = 8;

    private double style;
    /**
     * Own field, set in the constructor, that hides the inherited appContext; execute looks up the
     * map through this one.
     */
    private ApplicationContext appContext;


    public CornerStyleAction(ApplicationContext appContext, int style)
    {
        // The id and icon name carry the raw style number, e.g. style 3 gives CornerStyle3 and
        // draw/CornerStyle3.gif.
        super("CornerStyle" + style, null, "draw/CornerStyle"+style + ".gif", "Sets the corner style for all selected rectangles", null, ' ');
        this.style = style * ENLARGE;
        this.appContext = appContext;
    }

    public void actionPerformed(ActionEvent e)
    {
        CornerStyleParam p = new CornerStyleParam();
        // Double.toString of 16.0 gives "16.0", which execute turns back into a number with
        // Double.parseDouble.
        p.style.setValue(Double.toString(style));

        execute(p);
    }

    public AxxResult execute(AxxParam params)
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        CornerStyleParam p = (CornerStyleParam)params;
        double value = Double.parseDouble(p.style.value());
        Object[] objects = map.getSelectedObjects();

        map.startUndoEdit("corner style");
        // An empty selection falls back to the working set; the map style is updated either way.
        if (objects.length == 0)
        {
            objects = map.getWorkingSet();
        }

        map.getStyle().setCornerStyle(value);
        setCornerStyle(objects, value);

        map.finishUndoEdit();
        return OK;

    }

    /**
     * Only rectangles and groups are updated; other objects are passed over.
     */
    private void setCornerStyle(Object[] objects, double value)
    {
        for (int i = 0; i < objects.length; i++)
        {
            if (objects[i] instanceof MapRectangle)
                ((MapRectangle)objects[i]).setCornerStyle(value);
            else if (objects[i] instanceof MapGroup)
                ((MapGroup)objects[i]).setCornerStyle(value);
        }
    }


    public static class CornerStyleParam extends AxxParam
    {
        /**
         * The default "0" keeps a param that gets no value parseable as a number.
         */
        public AxxString style = AxxString.create("0", null, "The corner style");
    }

}
