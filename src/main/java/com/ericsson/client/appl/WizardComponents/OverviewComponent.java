/*
 * Draws an Overviewable as a rounded, colored box, with its related items laid out beside it, each
 * as its own nested OverviewComponent joined by a separator. The constructor reads the NE's
 * IsAutoSwPortAssignmentSupported attribute, builds the center box and the west and east panels,
 * and fills them through refreshChildren. It then registers as a children listener so that later
 * changes rebuild the panels. The GrowDirection and RelationFinder passed down each level decide
 * which side gets children, secondary children or the parent. Listeners are removed from any
 * subtree that gets discarded, so replaced components and boxes stop receiving events.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class OverviewComponent extends JPanel implements ChildrenListener {

	private static final long serialVersionUID = -2120593036868889652L;

	/**
	 * LEFT puts primary children in the west panel and the parent or secondary children in the
	 * east panel; RIGHT swaps the two panels.
	 */
	public static enum GrowDirection { LEFT, RIGHT }
	/**
	 * BOTH draws children plus the parent, CHILDREN draws primary and secondary children, and
	 * PARENT draws only the parent.
	 */
	public static enum RelationFinder { CHILDREN, PARENT, BOTH }

	protected Overviewable base;
	// left of base
	protected JPanel leftOf;
	// right of base
	protected JPanel rightOf;

	protected GrowDirection childGrowDirection;
	protected Overviewable parent;
	
	/**
	 * Read once per instance in the constructor; when true, addChildren replaces boxes whose text
	 * contains "Switch Port" with their first nested component.
	 */
	private Boolean isAutoSwPortAssignmentSupported = false;

	protected RelationFinder relationFinder;

	public OverviewComponent(Overviewable o) {
		this(o, GrowDirection.LEFT);
	}
	public OverviewComponent(Overviewable o, RelationFinder rf) {
		this(o, GrowDirection.LEFT, rf);
	}
	public OverviewComponent(Overviewable o, GrowDirection gd) {
		this(o, gd, RelationFinder.BOTH);
	}
	public OverviewComponent(Overviewable o, GrowDirection gd, RelationFinder rf) {
		super(new BorderLayout());

		try {
			// The NE MOID comes from the Env under EQUIPMENT.MOID; on an OperationException or
			// MBeanException the error is logged and the flag stays false.
			MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			isAutoSwPortAssignmentSupported 
				= (Boolean)	MgtUtil.getInstance().getMgtService().
						getAttribute(ne, "IsAutoSwPortAssignmentSupported");
		} catch (OperationException | MBeanException e) {		
			Logger.getLogger().error(e);
		}	

		setOpaque(false);
		base = o;
		this.childGrowDirection = gd;
		relationFinder = rf;
		// The parent is looked up only for BOTH and PARENT. BOTH falls back to CHILDREN when there
		// is no parent, so a root shows its secondary children. PARENT is kept even with a null
		// parent, and refreshChildren then draws nothing on either side.
		if(relationFinder == RelationFinder.BOTH || relationFinder == RelationFinder.PARENT) {
			parent = o.getParent();
			if(parent == null && relationFinder != RelationFinder.PARENT) {
				relationFinder = RelationFinder.CHILDREN;
			}
		}

		JPanel baseOwner = new JPanel();
		baseOwner.setOpaque(false);
		baseOwner.setLayout(new BoxLayout(baseOwner, BoxLayout.Y_AXIS));

		OverviewBox ob = new OverviewBox(o);
		baseOwner.add(ob);
		baseOwner.add(Box.createVerticalGlue());

		add(ob, BorderLayout.CENTER);

		leftOf = new JPanel();
		leftOf.setLayout(new BoxLayout(leftOf, BoxLayout.Y_AXIS));
		leftOf.setOpaque(false);
		add(leftOf, BorderLayout.WEST);
		rightOf = new JPanel();
		rightOf.setLayout(new BoxLayout(rightOf, BoxLayout.PAGE_AXIS));
		rightOf.setOpaque(false);
		add(rightOf, BorderLayout.EAST);

		// The panels are filled before the listener is registered, so the first layout does not
		// wait for an event.
		refreshChildren();

		o.addChildrenListener(this);
	}

	/**
	 * Returning false tells Swing that children may overlap, so it paints every child in the
	 * affected area.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	/**
	 * Shorthand for strong relations, which get no leading gap.
	 */
	protected void addChildren(JPanel panel, Overviewable[] children, GrowDirection gd, RelationFinder rf) {
		addChildren(panel, children, gd, rf, false);
	}

	protected void addChildren(JPanel panel, Overviewable[] children, GrowDirection gd, RelationFinder rf, boolean isWeak) {
		// Decides where the separator goes and how each line aligns. Children growing LEFT, or a
		// parent drawn with RIGHT, sit before their separator and are right-aligned toward the
		// base box. Every other combination puts the separator first and aligns the line left.
		boolean isLeftOf = (rf == RelationFinder.PARENT && gd == GrowDirection.RIGHT)
				|| (rf == RelationFinder.CHILDREN && gd == GrowDirection.LEFT);
		
		// A weak group is set off from the group before it by a 2-pixel gap, added only when the
		// weak group has at least one item.
		if(isWeak && children.length > 0) {
			panel.add(Box.createRigidArea(new Dimension(0, 2)));
		}
		
		for(Overviewable i : children) {
			FlowLayout fl = new FlowLayout(isLeftOf ? FlowLayout.RIGHT : FlowLayout.LEFT, 0, 0);
			JPanel line = new JPanel(fl);
			line.setOpaque(false);

			// Each related item gets its own OverviewComponent with the same direction and
			// relation kind, so the drawing repeats level by level in that direction.
			OverviewComponent j = new OverviewComponent(i, gd, rf);
			
			//When switch ports are assigned automatically, skip the switch port box and show its first nested component instead
			String label = i.getText();
			if(isAutoSwPortAssignmentSupported && label != null
					&& label.contains("Switch Port")){
				// The search starts below j, so the result is the first nested OverviewComponent
				// in depth-first order.
				Component replacementComp = searchChildOverviewComponent(j, true);
				// The switch port component is discarded, so it stops listening; the replacement is
				// taken out of it first and keeps listening.
				if(replacementComp != null){
					replacementComp.getParent().remove(replacementComp);
				}
				removeListeners(j);
				if(replacementComp == null){
					// A switch port with nothing nested below it leaves no line, separator or gap
					// in the panel.
					continue;
				}
				j = (OverviewComponent)replacementComp;
			}
		
			JOverviewSeparator separator = new JOverviewSeparator(isWeak);
			
			if(isLeftOf) {
				line.add(j);
				line.add(separator); 
			} else {
				line.add(separator);
				line.add(j);
			}

			// Each line goes into its own vertical box above a glue, so any extra height in the
			// slot lands below the line instead of stretching it.
			JPanel whiteSpace = new JPanel();
			whiteSpace.setOpaque(false);
			whiteSpace.setLayout(new BoxLayout(whiteSpace, BoxLayout.Y_AXIS));
			whiteSpace.add(line);
			whiteSpace.add(Box.createVerticalGlue());
			panel.add(whiteSpace);
			// In groups of two or more, a 2-pixel gap follows every line, including the last; a
			// lone item gets no gap.
			if(children.length > 1) {
				panel.add(Box.createRigidArea(new Dimension(0, 2)));
			}
		}
		// Each call ends with its own glue, so spare height in the panel is shared out after every
		// group.
		panel.add(Box.createVerticalGlue());
	}

	protected void refreshChildren() {

		// (childGrowDirection == GrowDirection.LEFT) 
		// children (active & weak) go to leftOf panel 
		// and children secondary (active & weak) -> rightOf panel

		// else reverse                 

		JPanel primary = (childGrowDirection == GrowDirection.LEFT) ? leftOf : rightOf;
		JPanel secondary = (childGrowDirection == GrowDirection.LEFT) ? rightOf : leftOf;

		// Both panels are cleared first so that a refresh rebuilds them instead of appending
		// duplicates; the discarded components and boxes stop listening.
		removeListeners(primary);
		// Listeners must be detached while the old components are still in the panels; after
		// removeAll they could no longer be reached.
		removeListeners(secondary);
		primary.removeAll();
		secondary.removeAll();

		// With BOTH, the secondary side shows the parent instead of secondary children. The parent
		// is drawn with PARENT and the same direction, e.g. LEFT puts its separator before it in
		// the east panel.
		if(relationFinder == RelationFinder.BOTH) {
			addChildren(primary, base.getChildren(), childGrowDirection, RelationFinder.CHILDREN);
			addChildren(primary, base.getWeakChildren(), childGrowDirection, RelationFinder.CHILDREN, true);
			if(parent != null) {
				addChildren(secondary, new Overviewable[] { parent }, childGrowDirection, RelationFinder.PARENT);
			}
		} else if(relationFinder == RelationFinder.CHILDREN) {
			addChildren(primary, base.getChildren(), childGrowDirection, RelationFinder.CHILDREN);
			addChildren(primary, base.getWeakChildren(), childGrowDirection, RelationFinder.CHILDREN, true);

			// Secondary children grow the opposite way, e.g. LEFT becomes RIGHT, so they spread
			// away from the base on the other side and their lines align left.
			addChildren(secondary, base.getChildrenSecondary(), 
					childGrowDirection == GrowDirection.LEFT ? GrowDirection.RIGHT : GrowDirection.LEFT, RelationFinder.CHILDREN);
			addChildren(secondary, base.getWeakChildrenSecondary(), 
					childGrowDirection == GrowDirection.LEFT ? GrowDirection.RIGHT : GrowDirection.LEFT, RelationFinder.CHILDREN, true);

		} else if(relationFinder == RelationFinder.PARENT && parent != null) {

			addChildren(secondary, new Overviewable[] { parent }, childGrowDirection, RelationFinder.PARENT);
		}
	}

	public Overviewable getOverviewable() {
		return base;
	}

	/**
	 * Rebuilds both side panels, then hides and shows a JComponent parent so Swing lays it out and
	 * paints it again; any other parent only gets this component revalidated.
	 */
	@Override
	public void childrenChanged(ChildrenEvent ce) {
		refreshChildren();
		if(getParent() instanceof JComponent) {
			JComponent p = (JComponent)getParent();
			p.setVisible(false);
			p.setVisible(true);
		} else {
			revalidate();
		}
	}

	/**
	 * Removes the children listener of every OverviewComponent and the state listener of every
	 * box in the given component tree, the given component included.
	 */
	private void removeListeners(Component component) {
		// The OverviewBox branch matches the box constructor, which registers a state listener
		// only for AbstractDataComponent items. The recursion enters every Container, including
		// nested OverviewComponents, so a whole discarded subtree is detached.
		if(component instanceof OverviewComponent) {
			OverviewComponent oc = (OverviewComponent)component;
			oc.base.removeChildrenListener(oc);
		} else if(component instanceof OverviewBox && ((OverviewBox)component).overviewable instanceof AbstractDataComponent) {
			((AbstractDataComponent)((OverviewBox)component).overviewable).removeStateListener((OverviewBox)component);
		}
		if(component instanceof Container) {
			for(Component i : ((Container)component).getComponents()) {
				removeListeners(i);
			}
		}
	}

	/** Searches for the first OverviewComponent in the component tree.
	 * 
	 * @param component - the component whose tree is searched
	 * @param root - true if component itself is not to be returned
	 * @return the first OverviewComponent found, or null
	 */
	private Component searchChildOverviewComponent(Component component, boolean root){
		// Only the exact class matches, so a subclass is searched into like any other JPanel. Only
		// JPanel contents are searched, and the loop stops at the first match.
		if(!root && component.getClass().equals(OverviewComponent.class)){
			return component;
		}
		Component result = null;
		if(component instanceof JPanel){		
			Component[] childComponents= ((JPanel)component).getComponents();				
			for(int i=0; i<childComponents.length && (result == null); i++){
				result = searchChildOverviewComponent(childComponents[i], false);				
			}
		}
		return result;
	}
	/**
	 * Label for one Overviewable: a rounded box filled with the back color, with border and text
	 * in the fore color, kept current through state events from AbstractDataComponent items.
	 */
	protected class OverviewBox extends JLabel implements StateListener {
		private static final long serialVersionUID = -2812509854243884663L;
		Overviewable overviewable;
		OverviewComponent overviewComponent;
		int arcSize;

		public OverviewBox(Overviewable o) {
			super(o.getText(), SwingConstants.CENTER);

			setOpaque(false);
			if(o.getIcon() != null) {
				super.setIcon(o.getIcon());
			}
			overviewable = o;
			
			// The same arc is used for the border and for the fill in paint, so the corners line
			// up.
			arcSize = 10;

			MBorder line = new MBorder(Color.MAGENTA, arcSize);
			setBorder(line);
			// Double-size items get a thicker outline, and setText raises their minimum height.
			if(overviewable.isDoubleSize())
				line.setStrokeWidth(2.5f);
			
			setTextForOverviewableComponent(o);

			changeColors(o.getBackColor(), o.getForeColor());
			if(o instanceof AbstractDataComponent) {
				((AbstractDataComponent)o).addStateListener(this);
			}	
		}

		@Override
		public boolean isOptimizedDrawingEnabled() {
			return false;
		}

		@Override
		public void paint(Graphics g) {
			// The label is not opaque, so the rounded background is filled here before the label
			// paints; antialiasing smooths the corners and text.
			if(overviewable != null) {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(
						RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

				g2d.setColor(overviewable.getBackColor());
				g2d.fillRoundRect(0, 0, getWidth(), getHeight(), arcSize, arcSize);
			}
			super.paint(g);
		}

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
		}

		protected void changeColors(Color background, Color foreground) {
			((MBorder)getBorder()).setColor(foreground);
			setBackground(background);
			setForeground(foreground);
			revalidate();
		}

		@Override
		public void setText(String text) {
			// Every text gets a trailing space. For double-size items the minimum size is cleared,
			// then set to the preferred size with 1.5 times its height, truncated by the compound
			// assignment, e.g. 25 becomes 37.
			super.setText(text + " ");
			if(overviewable != null && overviewable.isDoubleSize()) {
				setMinimumSize(null);
				Dimension d = getPreferredSize();
				d.height *= 1.5;
				setMinimumSize(d);
			}	
		}

		@Override
		public void stateChanged(StateEvent se) {
			//revalidate the switch port's connection immediately if autoSwPortAssignment is supported
			if(EthernetUtil.isAutoSwPortAssignmentSupported()
					&& overviewable instanceof SwitchPort){
				// Only the first child is examined, and only the three connection types are
				// revalidated; a port without children skips this step.
				Overviewable[] childs = overviewable.getChildren();
				Overviewable switchPortChild = childs.length>0? childs[0]: null;
				if(switchPortChild instanceof LanConnection){
					LanConnection lan = (LanConnection)switchPortChild;
					lan.revalidate();
				}else if(switchPortChild instanceof WanConnection){
					WanConnection wan = (WanConnection)switchPortChild;
					wan.revalidate();
				}else if(switchPortChild instanceof LanDcnConnection){
					LanDcnConnection landcn = (LanDcnConnection)switchPortChild;
					landcn.revalidate();
				}
			}
			
			// Text and colors are read again on every state event, so the label shows the current
			// role suffix and colors.
			setTextForOverviewableComponent(overviewable);
			changeColors(overviewable.getBackColor(), overviewable.getForeColor());									
		}

		/** Depending on the Overviewable type, 
		 * it sets the corresponding text to be shown 
		 * 
		 * @param o
		 */
		private void setTextForOverviewableComponent(Overviewable o){
			String text = o.getText();
			
			// This check uses EthernetUtil, not the flag the outer component read in its
			// constructor.
			if(EthernetUtil.isAutoSwPortAssignmentSupported()){
				XanPort port = null;
				
				if(o instanceof LanConnection){
					LanConnection lan = (LanConnection)o;
					port = lan.lanPort;
				}else if(o instanceof WanConnection){
					WanConnection wan = (WanConnection)o;
					port = wan.wanPort;
				}else if(o instanceof LanDcnConnection){
					LanDcnConnection landcn = (LanDcnConnection)o;
					port = landcn.lanDcnPort;
				}
				
				// The port's status value is used as a switch port number. For the excluded value
				// 0x201 nothing is added; otherwise the matching switch port's role label is
				// appended, so text T becomes "T (R)".
				if(port != null){
					int portNum = port.status.get().value();
					
					if(portNum != 0x201){
											
						SwitchPort switchPort = SwitchPort.getByNumber(portNum);
						if(switchPort != null){
							String role = switchPort.role.get().getLabel();
							text += " ("+role+")";
						}
					}
				}
			}
			setText(text);
		}

	}
}
