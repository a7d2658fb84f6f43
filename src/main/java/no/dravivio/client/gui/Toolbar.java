package no.dravivio.client.gui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.lang.TranslationManager;

/**
 * Tool bar of the client, placed by a {@link ToolbarContainer}.
 * <p>
 * A tool bar has an id (under which its place is stored in the
 * configuration, and which is also its initial component name) and a
 * title, shown in the tool bar menu and, for tool bars created so, as a
 * label at the start of the bar. Buttons made from actions show their texts
 * only while labels are shown.
 */
public class Toolbar extends JToolBar implements ICleanUp
{
	private static final long serialVersionUID = 2981064744437294812L;

	private String id;
	private String title;
	private boolean showTitle;
	private JLabel titleLabel;
	private boolean showLabels = true;
	private boolean fillWidth;
	private ToolbarConstraints constraints;

	/**
	 * Creates a tool bar without title label.
	 * @param id the id
	 * @param title the title or translation key
	 */
	public Toolbar(String id, String title)
	{
		this(id, title, false);
	}

	/**
	 * Creates a tool bar.
	 * @param id the id
	 * @param title the title or translation key
	 * @param showTitle true to show the title as a label at the start of the bar
	 */
	public Toolbar(String id, String title, boolean showTitle)
	{
		super(SwingConstants.HORIZONTAL);
		this.id = id;
		// The title is translated once, here. getTitle and the title label use the translated
		// text.
		this.title = TranslationManager.getInstance().getString(title);
		// The component name starts as the id but may change later. getID keeps the id.
		setName(id);
		// Bars cannot be dragged out. Their place comes only from their constraints.
		setFloatable(false);
		setRollover(true);
		setBorderPainted(false);
		setOpaque(false);
		if (showTitle)
		{
			titleLabel = new JLabel(this.title);
			// The title label is added first, so it sits at the start of the bar.
			add(titleLabel);
		}
		// The setting is stored even without a label. isTitleVisible still answers false then.
		setTitleVisible(showTitle);
	}

	/**
	 * Gets the id of the tool bar.
	 * @return the id
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * Gets the title of the tool bar.
	 * @return the translated title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Shows or hides the title label, if the tool bar has one.
	 * @param visible true to show it
	 */
	public void setTitleVisible(boolean visible)
	{
		showTitle = visible;
		if (titleLabel != null)
		{
			titleLabel.setVisible(visible);
		}
	}

	/**
	 * Tells whether the title label is shown.
	 * @return true if the bar has a title label and it is shown
	 */
	public boolean isTitleVisible()
	{
		return titleLabel != null && showTitle;
	}

	/**
	 * Gets the place of the tool bar in its container.
	 * @return the constraints, or null when the bar has not been placed
	 */
	public ToolbarConstraints getConstraints()
	{
		return constraints;
	}

	/**
	 * Sets the place of the tool bar; a placed bar moves there.
	 * @param constraints the constraints
	 */
	public void setConstraints(ToolbarConstraints constraints)
	{
		this.constraints = constraints;
		// Only a bar inside a ToolbarContainer is shown or hidden and laid out again. Elsewhere
		// the constraints are only kept. Null constraints show the bar.
		if (getParent() instanceof ToolbarContainer)
		{
			setVisible(constraints == null || constraints.isVisible());
			// The parent is invalidated and validated at once, so the move is laid out now.
			getParent().invalidate();
			getParent().validate();
			getParent().repaint();
		}
	}

	/**
	 * Makes the tool bar take the rest of the width of its row.
	 * @param fillWidth true to fill the row
	 */
	public void setFillWidth(boolean fillWidth)
	{
		this.fillWidth = fillWidth;
		revalidate();
	}

	/**
	 * Tells whether the tool bar takes the rest of the width of its row.
	 * @return true if it fills the row
	 */
	public boolean isFillWidth()
	{
		return fillWidth;
	}

	/**
	 * Shows or hides the texts of the buttons of the bar.
	 * @param showLabels true to show the texts
	 */
	public void setShowLabels(boolean showLabels)
	{
		this.showLabels = showLabels;
		// Components already in the bar are updated here. Components added later get the setting
		// in addImpl.
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			showLabel(comps[i]);
		}
		revalidate();
		repaint();
	}

	/**
	 * Tells whether the texts of the buttons are shown.
	 * @return true if shown
	 */
	public boolean isShowLabels()
	{
		return showLabels;
	}

	/**
	 * Applies the label setting of the bar to a button.
	 */
	private void showLabel(Component c)
	{
		// Only AxxButton and AxxToggleButton follow the setting. Other components are not touched.
		if (c instanceof AxxButton)
		{
			((AxxButton) c).setShowLabel(showLabels);
		}
		else if (c instanceof AxxToggleButton)
		{
			((AxxToggleButton) c).setShowLabel(showLabels);
		}
	}

	/**
	 * Adds a component; buttons follow the label setting of the bar.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// Every add path ends here, so action buttons and plain adds both follow showLabels.
		super.addImpl(comp, constraints, index);
		showLabel(comp);
	}

	/**
	 * Adds a button for an action at a place in the bar.
	 * @param a the action
	 * @param index the place, as for {@link #add(Component, int)}
	 * @return the button
	 */
	public JButton add(Action a, int index)
	{
		JButton b = createActionComponent(a);
		add(b, index);
		return b;
	}

	/**
	 * Gets the button of an action in the bar.
	 * @param a the action
	 * @return the button, or null if no button of the bar has the action
	 */
	public Component getComponent(Action a)
	{
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// The action is matched by identity, and the first such button is returned.
			if (comps[i] instanceof AbstractButton && ((AbstractButton) comps[i]).getAction() == a)
			{
				return comps[i];
			}
		}
		return null;
	}

	/**
	 * Adds an empty space to the bar.
	 * @param size the width and height of the space in pixels
	 */
	public void addSpace(int size)
	{
		add(new AxxSpace(size, size));
	}

	/**
	 * Creates the flat button for an action added to the bar.
	 */
	protected JButton createActionComponent(Action a)
	{
		AxxButton b = new AxxButton();
		b.setAction(a);
		// The button is not focusable, so clicking it leaves the keyboard focus where it was.
		b.setFocusable(false);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		// A tooltip is set only for actions with an icon and a long description. The cast throws
		// ClassCastException if LONG_DESCRIPTION is not a String.
		if (a != null && a.getValue(Action.SMALL_ICON) instanceof Icon && a.getValue(Action.LONG_DESCRIPTION) != null)
		{
			b.setToolTipText((String) a.getValue(Action.LONG_DESCRIPTION));
		}
		return b;
	}

	/**
	 * Lets go of the constraints and of the components of the bar.
	 */
	public void cleanUp()
	{
		// Only the Env of the constraints is dropped; the constraints stay set on the bar.
		if (constraints != null)
		{
			constraints.cleanUp();
		}
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// Components are cleaned up but stay in the bar.
			if (comps[i] instanceof ICleanUp)
			{
				((ICleanUp) comps[i]).cleanUp();
			}
		}
	}
}
