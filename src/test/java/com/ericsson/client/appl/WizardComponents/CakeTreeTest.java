package com.ericsson.client.appl.WizardComponents;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The tree of wizard steps: a snap to a new tag starts a step under the current one, and back()
 * or backTo() returns to an earlier step.
 */
public class CakeTreeTest {

  @Test
  public void backReturnsToEarlierSteps() {
    CakeTree tree = new CakeTree("Wizard");
    CakeNode start = tree.getCurrent();
    tree.snap("A");
    tree.back();
    assertSame(start, tree.getCurrent());

    tree.snap("B");
    CakeNode b = tree.getCurrent();
    tree.snap("C");
    tree.backTo("B");
    assertSame(b, tree.getCurrent());
  }
}
