package com.ericsson.client.appl.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;

/**
 * Focus traversal policy that moves the focus through a list of components in the order of the
 * list, round from the last to the first. A component that cannot take the focus itself (a
 * panel) passes it to its first child that can; components that are hidden or disabled are
 * skipped.
 */
public class OrderedFocusTraversalPolicy extends FocusTraversalPolicy {

	private final List<Component> order;

	/**
	 * Creates the policy.
	 * @param order the components in focus order
	 */
	public OrderedFocusTraversalPolicy(List<? extends Component> order) {
		// The list is copied, so later changes to the caller's list leave the order unchanged.
		this.order = new ArrayList<Component>(order);
	}

	@Override
	public Component getComponentAfter(Container root, Component c) {
		return next(indexOf(c), 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component c) {
		return next(indexOf(c), -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return next(-1, 1);
	}

	@Override
	public Component getLastComponent(Container root) {
		// Starting at the size makes the first step back land on the last entry.
		return next(order.size(), -1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}

	/**
	 * @return the index of the entry that is or holds the component, -1 if none
	 */
	private int indexOf(Component c) {
		for (int i = 0; i < order.size(); i++) {
			// isDescendingFrom is also true for the entry itself, so a focused child of a panel
			// entry maps to that panel.
			if (c != null && SwingUtilities.isDescendingFrom(c, order.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the focus target of the first entry from the one after (or before) index on,
	 *         going round the list once; null if none takes the focus
	 */
	private Component next(int index, int step) {
		int n = order.size();
		// An empty list skips the loop and returns null, which also keeps the modulo below from
		// dividing by zero.
		for (int k = 1; k <= n; k++) {
			// The second modulo keeps a negative index in range: with 4 entries, index 0 and step
			// -1 give 3.
			int i = ((index + step * k) % n + n) % n;
			Component target = target(order.get(i));
			if (target != null) {
				return target;
			}
		}
		return null;
	}

	/**
	 * @return the first component, the given one or one of its descendants, that can take the
	 *         focus, or null
	 */
	private static Component target(Component c) {
		// A hidden or disabled container blocks its whole subtree, because its children are not
		// searched.
		if (c == null || !c.isVisible() || !c.isEnabled()) {
			return null;
		}
		if (ACCEPTOR.accepts(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Component t = target(child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Tells, as the Swing layout policy does, which components can take the focus. */
	private static final class Acceptor extends LayoutFocusTraversalPolicy {

		private static final long serialVersionUID = 1L;

		boolean accepts(Component c) {
			// accept is protected in the Swing policy, and this subclass only opens it to the
			// outer class.
			return accept(c);
		}
	}

	private static final Acceptor ACCEPTOR = new Acceptor();
}
