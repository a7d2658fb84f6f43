/*
 * An overview component with fixed colours and a label, and no children, parent, icon, listeners
 * or commit work. It is built from another Overviewable's colours and text, from a configuration
 * state mapped to colours by the superclass, or from explicit colours. Child queries return new
 * empty arrays, listener methods do nothing, and summary, task and finish-information getters
 * return null.
 */
package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;

import javax.swing.ImageIcon;

public class MockOverviewable extends AbstractOverviewComponent {

	private static final long serialVersionUID = -8538833438647453764L;
	Color backColor;
	Color foreColor;
	String label;
	ImageIcon icon;
	boolean isDoubleSize;
	
	public MockOverviewable(Overviewable o) {
		// Copies only colours and text; double size starts false whatever the source reports.
		this(o.getBackColor(), o.getForeColor(), o.getText());
	}
	
	/**
	 * isDoubleSize is left at its default false here.
	 */
	public MockOverviewable(AbstractDataComponent.ConfigState cs, String label) {
		backColor = super.getBackgroundColorFromState(cs);
		foreColor = super.getForegroundColorFromState(cs);
		this.label = label;
	}

	protected MockOverviewable(Color back, Color fore, String label) {
		this.backColor = back;
		this.foreColor = fore;
		this.label = label;
		this.isDoubleSize = false;
	}
	
	public void setDoubleSize(boolean isDoubleSize) {
		this.isDoubleSize = isDoubleSize;
	}

	@Override
	public void addChildrenListener(ChildrenListener cl) {
	}

	@Override
	public Color getBackColor() {
		return this.backColor;
	}

	@Override
	public Overviewable[] getChildren() {
		// A new empty array on each call, never null, so callers can iterate without checks.
		return new Overviewable[0];
	}
	
	@Override
	public Overviewable[] getChildrenSecondary() {
		return new Overviewable[0];
	}
	
	@Override
	public Color getForeColor() {
		return this.foreColor;
	}

	@Override
	public ImageIcon getIcon() {
		return null;
	}

	@Override
	public Overviewable getParent() {
		return null;
	}

	@Override
	public String getText() {
		return label;
	}

	@Override
	public void removeChildrenListener(ChildrenListener cl) {
		
	}
	
	/**
	 * Takes label before state, the reverse of the constructor.
	 */
	public static MockOverviewable mocked(String label, AbstractDataComponent.ConfigState cs) {
		return new MockOverviewable(cs, label);
	}

	@Override
	public boolean isDoubleSize() {
		return this.isDoubleSize;
	}

	@Override
	protected boolean commitDo() {
		// Has nothing to commit, so it always reports false.
		return false;
	}

	@Override
	public String getSummaryData() {
		return null;
	}

	@Override
	public String getCommitFinishedInformation() {
		return null;
	}

	@Override
	public String[] getTasks() {
		return null;
	}
	
}
