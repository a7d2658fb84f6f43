package no.dravivio.client.gui.plaf.basic;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Basic look of a form container ({@link AxxFormContainer}, a grid bag panel
 * holding the form in row 2, columns 1 to 4): a bold title in row 0 above the
 * form. The title is taken from the "title" property of the root of the form
 * model when the form component is placed, unless set with
 * {@link #setTitle(String)}; an empty title is hidden.
 */
public class BasicFormUI extends BasicPanelUI
{
	/** The form container the UI is installed on. */
	protected JComponent form;
	/** The title label. */
	protected JLabel title;

	private boolean titleSet;
	private AxxFormModel lastModel;

	/**
	 * The form component may be added after the UI is installed, so the model is read again each
	 * time a component is added.
	 */
	private final ContainerListener formListener = new ContainerAdapter()
	{
		public void componentAdded(ContainerEvent e)
		{
			modelMayHaveChanged();
		}
	};

	public static ComponentUI createUI(JComponent c)
	{
		return new BasicFormUI();
	}

	public void installUI(JComponent c)
	{
		super.installUI(c);
		form = c;
		installComponents();
		// The listener is added before the first read, so components added later are seen. The
		// read right after covers a model that is already there.
		form.addContainerListener(formListener);
		modelMayHaveChanged();
	}

	/**
	 * Places the components of the look on the form; subclasses add theirs after calling this.
	 */
	protected void installComponents()
	{
		title = new JLabel();
		title.setName("Label(formTitle)");
		Font f = title.getFont();
		if (f != null)
		{
			// The title is bold and two points larger than the label font.
			title.setFont(f.deriveFont(Font.BOLD, f.getSize2D() + 2f));
		}
		// The title stays hidden until a non-empty title is known.
		title.setVisible(false);
		// The title spans columns 1 to 3 of row 0, which leaves column 4 of that row free.
		form.add(title, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0), 0, 0));
	}

	public void uninstallUI(JComponent c)
	{
		c.removeContainerListener(formListener);
		if (title != null)
		{
			c.remove(title);
		}
		super.uninstallUI(c);
		c.revalidate();
		form = null;
	}

	/**
	 * Sets the title shown above the form.
	 * @param text the title, null or empty hides it
	 */
	public void setTitle(String text)
	{
		// Once a title is set here, the titles of later models are no longer read.
		titleSet = true;
		showTitle(text);
	}

	/**
	 * @return the title shown, may be null
	 */
	public String getTitle()
	{
		return title != null ? title.getText() : null;
	}

	private void showTitle(String text)
	{
		if (title == null)
		{
			return;
		}
		title.setText(text);
		title.setVisible(text != null && text.length() > 0);
		if (form != null)
		{
			form.revalidate();
			form.repaint();
		}
	}

	/**
	 * Called when the form may have got a new model; reads the title and
	 * passes the root node to {@link #modelChanged(AxxFormNode)}.
	 */
	private void modelMayHaveChanged()
	{
		if (!(form instanceof AxxFormContainer))
		{
			return;
		}
		AxxFormModel model = ((AxxFormContainer) form).getModel();
		// Each model instance is read once, so adding further components does not read it again.
		if (model == null || model == lastModel)
		{
			return;
		}
		// The model is recorded before its root is checked, so a model with a null root is not
		// read again.
		lastModel = model;
		AxxFormNode root = model.getRoot();
		if (root == null)
		{
			return;
		}
		if (!titleSet)
		{
			Object t = root.getProperty("title");
			if (t instanceof String)
			{
				try
				{
					// If the title cannot be resolved against the model, the raw property text is
					// shown.
					showTitle(CommandManager.resolveContext((String) t, model));
				}
				catch (RuntimeException e)
				{
					showTitle((String) t);
				}
			}
		}
		modelChanged(root);
	}

	/**
	 * Hook for subclasses: the form shows a new model.
	 * @param root the root node of the model
	 */
	protected void modelChanged(AxxFormNode root)
	{
	}

	/**
	 * @param c a component
	 * @return true if the component was placed by this UI
	 */
	protected boolean isUIComponent(Component c)
	{
		// Subclasses that place their own components extend this method to recognise them.
		return c == title;
	}
}
