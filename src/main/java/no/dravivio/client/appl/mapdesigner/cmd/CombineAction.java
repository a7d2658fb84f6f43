/*
 * Base for actions that merge the selected map shapes into one polygon. execute resets the undo
 * flag and calls combine, which first ungroups any selected groups, then folds each component's
 * shape into a java.awt.geom.Area. It turns the area's outline into a new MapPolygon that replaces
 * the merged components. Subclasses change how each shape joins the area by overriding
 * combine(Area, LxComponent); the default adds it. The undoStarted flag is shared across these
 * steps, so the undo edit is opened at most once and closed on each normal path.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractCircle;
import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractRectangle;
import com.loox.jloox.LxAbstractStyle;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxCustomShape;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxGeneralPath;
import com.loox.jloox.LxPathElement;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapPolygon;

/**
 * Abstract action for adding and subtracting shapes
 */
public abstract class CombineAction extends AxxAction
{
    private static final String UNDO_NAME = "combine shapes";
    /**
     * Set when ungrouping opens the undo edit, so combine knows whether it still has to open one.
     */
    private boolean undoStarted;

    public CombineAction(String id, String name, String description, char mnemonic)
    {
        super(id, name, description, mnemonic);
    }

    public AxxResult execute(AxxParam p)
    {
        // Must be cleared first, because the field keeps its value between runs on the same action
        // instance.
        undoStarted = false;
        combine();
        return null;
    }

    private void combine()
    {
        AxxMap map = (AxxMap)appContext.get(AxxMap.class);
        // Ungrouping happens before the selection is read, so the array read next reflects the map
        // after the groups are dissolved.
        ungroupAllSelected(map);
        Object[] comps = map.getSelectedObjects();
        // A selection of one object or none has nothing to merge; only an undo edit already opened
        // by ungrouping is closed.
        if (comps.length > 1)
        {
            Area area = new Area();
            double dx, dy;
            AffineTransform matrix;
            // Records which components actually entered the area; only those are removed later.
            boolean[] combined = new boolean[comps.length];
            Shape shape = getShape(comps[0]);
            // A first component with no recognised shape is left out, but its center still anchors
            // the first shift below.
            if (shape != null)
            {
                area.add(new Area(shape));
                combined[0] = true;
            }

            for (int i = 1; i < comps.length; i++)
            {
                // move the area from the previous component's center to the current one before combining
                dx = ((LxComponent)comps[i - 1]).getCenterX() - ((LxComponent)comps[i]).getCenterX();
                dy = ((LxComponent)comps[i - 1]).getCenterY() - ((LxComponent)comps[i]).getCenterY();
                // For example, a previous center of (100, 50) and a current center of (60, 80)
                // give a shift of dx 40, dy -30.
                matrix = new AffineTransform();
                matrix.translate(dx, dy);
                area.transform(matrix);

                // Any Throwable from the merge step leaves combined[i] false, so that component
                // stays on the map untouched.
                try
                {
                    combine(area, (LxComponent)comps[i]);
                    combined[i] = true;
                }
                catch (Throwable t)
                {
                    // components that cannot be combined are skipped
                }
            }


            // An area with no content yields no polygon, and the error dialog is shown instead.
            if (!area.isEmpty())
            {
                LxComponent comp = createFromArea(area);
                boolean first = true;
                // Read before the originals are removed, because the new shape is placed on the
                // old selection center.
                Point2D.Double p = map.getSelectionCenter();
                // Opened here only if ungrouping did not already open it, so any ungrouping, the
                // removals and the addition form one undo step.
                if (!undoStarted)
                {
                    map.startUndoEdit(UNDO_NAME);
                }

                for (int i = 0; i < comps.length; i++)
                {
                    if (!combined[i])
                    {
                        continue;
                    }
                    // Only the first combined element's style is copied to the new shape; the
                    // later ones are just removed.
                    if ((comps[i] instanceof LxElement) && (first))
                    {
                        LxAbstractStyle style = ((LxElement)comps[i]).getStyle();
                        ((LxElement)comp).setStyle(style);
                        first = false;
                    }
                    map.remove((LxComponent)comps[i]);
                }

                // Centering after the build moves the polygon from the area's coordinates onto the
                // old selection center.
                comp.setCenter(p.getX(), p.getY());
                comp.setName("CombinedShape");
                map.add(comp);
                map.finishUndoEdit();
            }
            else
            {
                // empty area
                if (undoStarted)
                {
                    map.finishUndoEdit();
                }
                showEmpty();
            }
        }
        else if (undoStarted)
        {
            map.finishUndoEdit();
        }
    }

    /**
     * The default adds the component's outline to the running area. A subclass overrides this to
     * change how each shape is merged, and any throw makes combine skip that component.
     */
    protected void combine(Area area, LxComponent comp)
    {
        // override behavior in subclass
        area.add(new Area(getShape(comp)));
    }

    /**
     * Walks the area's outline segment by segment and replays it into a new MapPolygon. Move-to
     * starts a subpath and line-to extends it, curve segments pass their control and end points,
     * and close marks the polygon closed.
     */
    private LxComponent createFromArea(Area area)
    {
        int i;
        // Six slots fit the largest segment, a cubic with two control points and an end point.
        double[] ad = new double[6];
        MapPolygon comp = new MapPolygon();
        // A null transform reads the outline as it is, without translation.
        PathIterator iter = area.getPathIterator(null);
        while (!iter.isDone())
        {
            i = iter.currentSegment(ad);
            switch (i)
            {
                case 0:    // SEG_MOVETO:
                    comp.addPath(ad[0], ad[1], true);
                    break;

                case 1:    // SEG_LINETO:
                    comp.addPath(ad[0], ad[1], false);
                    break;

                case 2:    // SEG_QUADTO:
                    comp.addPath(ad[0], ad[1], ad[2], ad[3]);
                    break;

                case 3:    // SEG_CUBICTO:
                    comp.addPath(ad[0], ad[1], ad[2], ad[3], ad[4], ad[5]);
                    break;

                case 4:    // SEG_CLOSE:
                    comp.setClosed(true);
                    break;
            }
            iter.next();
        }
        return comp;
    }

    /**
     * Only these five shape kinds are recognised, and only the first entry of each getShape array
     * is used. Anything else returns null, which is skipped for the first component; for later
     * ones new Area(null) throws, so they are skipped too.
     */
    protected Shape getShape(Object comp)
    {
        if (comp instanceof LxPathElement)
        {
            return ((LxPathElement)comp).getShape()[0];
        }
        else if (comp instanceof LxAbstractRectangle)
        {
            return ((LxAbstractRectangle)comp).getShape()[0];
        }
        else if (comp instanceof LxAbstractCircle)
        {
            return ((LxAbstractCircle)comp).getShape()[0];
        }
        else if (comp instanceof LxGeneralPath)
        {
            return ((LxGeneralPath)comp).getShape()[0];
        }
        else if (comp instanceof LxCustomShape)
        {
            return ((LxCustomShape)comp).getShape()[0];
        }
        return null;
    }

    /**
     * Protected so a subclass can show a different message when the result is empty.
     */
    protected void showEmpty()
    {
        appContext.getDesktopWindow().showErrorDialog("The selected objects could not be joined");
    }

    /**
     * Only the top-level selection is scanned. The undo edit opens on the first group found, so
     * the ungrouping is undone together with the merge.
     */
    private void ungroupAllSelected(AxxMap map)
    {
        Object[] comps = map.getSelectedObjects();
        for (int i = 0; i < comps.length; i++)
        {
            if (comps[i] instanceof LxAbstractGroup)
            {
                if (!undoStarted)
                {
                    map.startUndoEdit(UNDO_NAME);
                    undoStarted = true;
                }
                ungroupAndSelect((LxAbstractGroup)comps[i]);
            }
        }
    }

    /**
     * Reads the members before ungrouping, then recurses into nested groups so the whole tree is
     * flattened.
     */
    private void ungroupAndSelect(LxAbstractGroup group)
    {
        LxComponent[] comps = group.getComponents();
        group.ungroup();
        for (int i = 0; i < comps.length; i++)
        {
            if ((comps[i]) instanceof LxAbstractGroup)
            {
                ungroupAndSelect((LxAbstractGroup)(comps[i]));
            }
        }
    }
}
