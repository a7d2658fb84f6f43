/*
 * Checks that an OverviewComponent, after being told twice that its component's children changed,
 * leaves exactly one ChildrenListener registered on the child.
 */
package com.ericsson.client.appl.WizardComponents;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import no.dravivio.client.ClientServices;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

/**
 * The boxes of an overview follow the children of the components they show.
 */
public class OverviewComponentTest {

  /** A component with listeners and children only. */
  private static class Part implements Overviewable {
    /**
     * Records every add and remove, so the test can count how many listeners the view left on this
     * part.
     */
    final List<ChildrenListener> listeners = new ArrayList<ChildrenListener>();
    /**
     * Starts empty; the test assigns the parent's child array directly before building the view.
     */
    Overviewable[] children = new Overviewable[0];

    public Overviewable[] getChildren() { return children; }
    public Overviewable[] getChildrenSecondary() { return new Overviewable[0]; }
    public Overviewable[] getWeakChildren() { return new Overviewable[0]; }
    public Overviewable[] getWeakChildrenSecondary() { return new Overviewable[0]; }
    public Overviewable getParent() { return null; }
    public boolean isDoubleSize() { return false; }
    public String getText() { return "part"; }
    public Color getForeColor() { return Color.BLACK; }
    public Color getBackColor() { return Color.WHITE; }
    public ImageIcon getIcon() { return null; }
    /**
     * A list allows duplicates, so a listener added again without being removed counts twice.
     */
    public void addChildrenListener(ChildrenListener listener) { listeners.add(listener); }
    public void removeChildrenListener(ChildrenListener listener) { listeners.remove(listener); }
  }

  @Test
  public void refreshLeavesOneListenerOnAChild() throws Exception {
    ClientServices.start();
    Env.getInstance().set("EQUIPMENT.MOID", new MOID("ct.Card", "1", new RID("clienttest")));
    Part parent = new Part();
    Part child = new Part();
    parent.children = new Overviewable[] { child };
    OverviewComponent view = new OverviewComponent(parent);
    // Two refreshes from the same parent: if each added a listener without dropping the earlier
    // one, the child would hold two or more, not one.
    view.childrenChanged(new ChildrenEvent(parent));
    view.childrenChanged(new ChildrenEvent(parent));
    assertEquals(1, child.listeners.size());
  }
}
