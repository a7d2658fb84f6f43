package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractGraph;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;
import com.loox.jloox.LxElement;

import java.awt.Color;
import java.awt.Paint;
import java.awt.event.MouseEvent;

/**
 * Group of map objects. The graphic attributes set on the group are given to all its members.
 * <p>
 * A propagating group (the default) hands its managed object on to its members: when the map is
 * saved, members whose source uses the parent resource id get the resource id of the group.
 */
public class MapGroup extends LxAbstractGroup implements ITextContainer {

    private static final long serialVersionUID = 1L;

    private boolean propagate = true;

    public MapGroup() {
    }

    /**
     * @return true when the group hands its managed object on to its members.
     */
    public boolean isPropagate() {
        return propagate;
    }

    public void setPropagate(boolean propagate) {
        this.propagate = propagate;
    }

    /**
     * Picks the member under the mouse: its handles are shown and it becomes the working set of
     * the map, so that the following commands change the member instead of the whole group.
     *
     * @param e The double click, on the view of the map.
     * @return true when a member was picked, false when the click hit no member.
     */
    public boolean handleDoubleClick(MouseEvent e) {
        LxAbstractGraph graph = getGraph();
        // Only a group in an AxxMap picks members, and only from clicks on a view, whose zoom is
        // needed below.
        if (!(graph instanceof AxxMap) || !(e.getSource() instanceof LxAbstractView)) {
            return false;
        }
        // Mouse positions are in view pixels: at zoom 2, a click at x 200 is x 100 on the page.
        double zoom = ((LxAbstractView) e.getSource()).getZoomFactor();
        double x = e.getX() / zoom;
        double y = e.getY() / zoom;
        // From page coordinates to the coordinates of the members.
        for (LxContainer c = this; c instanceof LxAbstractGroup; c = ((LxComponent) c).getParent()) {
            x -= ((LxComponent) c).getX();
            y -= ((LxComponent) c).getY();
        }
        LxComponent member = getMemberAt(this, x, y);
        if (member == null) {
            return false;
        }
        AxxMap map = (AxxMap) graph;
        // Clearing the selection first leaves only the member's handles shown.
        map.unselectAll();
        map.drawHandles(member);
        map.setWorkingSet(new LxComponent[] {member});
        return true;
    }

    /**
     * The innermost member of the group at the point, given in the coordinates of its members.
     */
    private static LxComponent getMemberAt(LxAbstractGroup group, double x, double y) {
        LxComponent[] members = group.getComponents();
        // From last to first, so the last member in order wins where members overlap.
        for (int i = members.length - 1; i >= 0; i--) {
            LxComponent m = members[i];
            // Tests the bounding box, edges included, not the drawn shape.
            if (x >= m.getX() && x <= m.getX() + m.getWidth()
                && y >= m.getY() && y <= m.getY() + m.getHeight()) {
                if (m instanceof LxAbstractGroup) {
                    // Goes into nested groups in their members' coordinates; when no inner member
                    // is hit, the nested group itself is picked.
                    LxComponent inner = getMemberAt((LxAbstractGroup) m, x - m.getX(), y - m.getY());
                    return inner != null ? inner : m;
                }
                return m;
            }
        }
        return null;
    }

    /**
     * Fills the members with the paint.
     */
    public void setPaint(Paint paint) {
        // Only elements and nested MapGroups get the paint, at any depth; other members are passed
        // over, and the group keeps no value of its own. The setters below work the same way.
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            if (members[i] instanceof LxElement) {
                ((LxElement) members[i]).setPaint(paint);
            } else if (members[i] instanceof MapGroup) {
                ((MapGroup) members[i]).setPaint(paint);
            }
        }
    }

    /**
     * Gives the members the line color.
     */
    public void setLineColor(Color color) {
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            if (members[i] instanceof LxElement) {
                ((LxElement) members[i]).setLineColor(color);
            } else if (members[i] instanceof MapGroup) {
                ((MapGroup) members[i]).setLineColor(color);
            }
        }
    }

    /**
     * Gives the members one of the predefined line styles.
     */
    public void setLineDashes(int index) {
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            if (members[i] instanceof LxElement) {
                ((LxElement) members[i]).setLineDashes(index);
            } else if (members[i] instanceof MapGroup) {
                ((MapGroup) members[i]).setLineDashes(index);
            }
        }
    }

    /**
     * Gives the members the line thickness.
     */
    public void setLineThickness(float thickness) {
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            if (members[i] instanceof LxElement) {
                ((LxElement) members[i]).setLineThickness(thickness);
            } else if (members[i] instanceof MapGroup) {
                ((MapGroup) members[i]).setLineThickness(thickness);
            }
        }
    }

    /**
     * Gives the members the transparency (1 opaque, 0 invisible).
     */
    public void setTransparency(float transparency) {
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            if (members[i] instanceof LxElement) {
                ((LxElement) members[i]).setTransparency(transparency);
            } else if (members[i] instanceof MapGroup) {
                ((MapGroup) members[i]).setTransparency(transparency);
            }
        }
    }

    /**
     * Gives the rectangles among the members the corner style.
     */
    public void setCornerStyle(double style) {
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            // Corner style reaches only rectangles, again through nested MapGroups.
            if (members[i] instanceof MapRectangle) {
                ((MapRectangle) members[i]).setCornerStyle(style);
            } else if (members[i] instanceof MapGroup) {
                ((MapGroup) members[i]).setCornerStyle(style);
            }
        }
    }

    /**
     * Gives the texts among the members the alignment.
     */
    public void setAlignment(int alignment) {
        LxComponent[] members = getComponents();
        for (int i = 0; i < members.length; i++) {
            // Nested MapGroups are text containers too, so the alignment reaches texts at any
            // depth.
            if (members[i] instanceof ITextContainer) {
                ((ITextContainer) members[i]).setAlignment(alignment);
            }
        }
    }
}
