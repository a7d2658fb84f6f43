/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * A component made of other components. The members are placed relative to the group's
 * location, and the group's bounds are kept tight around them: its location is the top left of
 * its members. Moving the group moves them all; resizing it stretches them.
 */
public abstract class LxAbstractGroup extends LxComponent implements LxContainer {

    private static final long serialVersionUID = 1L;

    /**
     * True while components are being grouped: a component added to a group then keeps its place
     * on the page (it leaves its former container and its location is made relative to the
     * group). Otherwise the location of an added component is taken as relative to the group.
     */
    public static boolean isGrouping = false;

    /** The members, replaced on every change, never changed in place. */
    private ArrayList<LxComponent> members = new ArrayList<LxComponent>();

    public LxComponent[] getComponents() {
        return members.toArray(new LxComponent[members.size()]);
    }

    public int getComponentCount() {
        return members.size();
    }

    public int getComponentIndex(LxComponent comp) {
        return members.indexOf(comp);
    }

    public void add(LxComponent comp) {
        add(comp, members.size());
    }

    public void add(LxComponent comp, int index) {
        double ax = 0, ay = 0;
        if (isGrouping) {
            ax = comp.origin().x + comp.getX();
            ay = comp.origin().y + comp.getY();
        }
        LxContainer old = comp.getParent();
        if (old != null) {
            if (old == this && members.indexOf(comp) < index)
                index--;
            old.remove(comp);
        }
        if (isGrouping) {
            comp.setLocation(ax - origin().x - getX(), ay - origin().y - getY());
        }
        ArrayList<LxComponent> list = new ArrayList<LxComponent>(members);
        list.add(Math.max(0, Math.min(index, list.size())), comp);
        members = list;
        comp.setParent(this);
        fit();
    }

    public void remove(LxComponent comp) {
        if (!members.contains(comp))
            return;
        ArrayList<LxComponent> list = new ArrayList<LxComponent>(members);
        list.remove(comp);
        members = list;
        comp.setParent(null);
        double oldX = getX(), oldY = getY();
        fit();
        // the component stays where it was relative to the group, should it come back
        comp.setLocation(comp.getX() - (getX() - oldX), comp.getY() - (getY() - oldY));
    }

    /**
     * Puts the members in the group's container, at the group's place in it, keeping their place
     * on the page, and takes the group away. The members are selected if the group was.
     */
    public void ungroup() {
        LxContainer container = getParent();
        if (container == null)
            return;
        boolean selected = isSelected();
        int index = container.getComponentIndex(this);
        container.remove(this);
        LxComponent[] comps = getComponents();
        members = new ArrayList<LxComponent>();
        for (int i = 0; i < comps.length; i++) {
            comps[i].setParent(null);
            comps[i].setLocation(comps[i].getX() + getX(), comps[i].getY() + getY());
            container.add(comps[i], index + i);
            if (selected)
                comps[i].setSelected(true);
        }
    }

    /** Gives every element in the group the graph's default attributes. */
    public void applyAttributesToSelection(LxAbstractGraph graph) {
        for (LxComponent c : members) {
            if (c instanceof LxElement)
                ((LxElement)c).applyAttributesToSelection(graph);
            else if (c instanceof LxAbstractGroup)
                ((LxAbstractGroup)c).applyAttributesToSelection(graph);
        }
    }

    /** Makes the group's location the top left of the members, keeping their place on the page. */
    private void fit() {
        if (members.isEmpty()) {
            changed();
            return;
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (LxComponent c : members) {
            minX = Math.min(minX, c.getX());
            minY = Math.min(minY, c.getY());
            maxX = Math.max(maxX, c.getX() + c.getWidth());
            maxY = Math.max(maxY, c.getY() + c.getHeight());
        }
        if (minX != 0 || minY != 0)
            for (LxComponent c : members)
                c.setLocation(c.getX() - minX, c.getY() - minY);
        x += minX;
        y += minY;
        w = maxX - minX;
        h = maxY - minY;
        changed();
    }

    public void setBounds(double x, double y, double w, double h) {
        double oldW = this.w, oldH = this.h;
        boolean moved = x != this.x || y != this.y;
        if ((w != oldW || h != oldH) && oldW > 0 && oldH > 0) {
            double sx = w / oldW, sy = h / oldH;
            for (LxComponent c : members)
                c.setBounds(c.getX() * sx, c.getY() * sy, c.getWidth() * sx, c.getHeight() * sy);
        }
        super.setBounds(x, y, w, h);
        if (moved)
            fireAncestor(2);
    }

    void fireAncestor(int type) {
        super.fireAncestor(type);
        for (LxComponent c : members)
            c.fireAncestor(type);
    }

    protected void draw(Graphics2D g) {
        g.translate(getX(), getY());
        try {
            for (LxComponent c : members)
                c.paint(g);
        } finally {
            g.translate(-getX(), -getY());
        }
    }

    boolean hit(double px, double py, double tol) {
        if (!visible())
            return false;
        for (LxComponent c : members)
            if (c.hit(px - getX(), py - getY(), tol))
                return true;
        return false;
    }

    void flip(boolean vertical, double axis) {
        double local = (vertical ? getHeight() : getWidth()) / 2;
        for (LxComponent c : members)
            c.flip(vertical, local);
        super.flip(vertical, axis);
    }

    public Object clone() {
        LxAbstractGroup g = (LxAbstractGroup)super.clone();
        g.members = new ArrayList<LxComponent>();
        for (LxComponent c : members) {
            LxComponent copy = (LxComponent)c.clone();
            copy.parent = g;
            g.members.add(copy);
        }
        return g;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (LxComponent c : members)
            c.parent = this;
    }
}
