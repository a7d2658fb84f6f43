package no.dravivio.client.gui.plaf.form;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.plaf.basic.BasicFormUI;
import no.dravivio.common.resource.ResourceService;

/**
 * Standard look of forms: a side bar with the form icon on the left (column
 * 0, rows 0 to 2), the title with a help link on its right in row 0, a line
 * under the title in row 1, and the form in row 2. The icon comes from the
 * "icon" property of the root of the form model, or {@link #setIcon(String)}.
 */
public class AxxFormUI extends BasicFormUI
{
	/**
	 * The side bar fades from light blue at the top to fully transparent at the bottom.
	 */
	private static final Color SIDEBAR_TOP = new Color(214, 223, 247);
	private static final Color SIDEBAR_BOTTOM = new Color(255, 255, 255, 0);

	/** The side bar holding the icon. */
	protected JPanel sideBar;
	/** The label showing the icon in the side bar. */
	protected JLabel icon;
	/** The help link; visible when a help command is set. */
	protected JLabel help;
	/** The line under the title. */
	protected JSeparator separator;

	private String helpCommand;

	public static ComponentUI createUI(JComponent c)
	{
		return new AxxFormUI();
	}

	protected void installComponents()
	{
		// The super class is called first, so that form is set and the title is placed. This
		// look's components are then placed around the title.
		super.installComponents();
		sideBar = new JPanel(new BorderLayout())
		{
			private static final long serialVersionUID = 1L;

			protected void paintComponent(Graphics g)
			{
				// The gradient is painted only while the side bar is opaque; made non-opaque, the
				// side bar is transparent.
				if (isOpaque())
				{
					Graphics2D g2 = (Graphics2D) g;
					g2.setPaint(new GradientPaint(0, 0, SIDEBAR_TOP, 0, getHeight(), SIDEBAR_BOTTOM));
					g2.fillRect(0, 0, getWidth(), getHeight());
				}
			}
		};
		sideBar.setName("Panel(sideBar)");
		sideBar.setOpaque(true);
		icon = new JLabel();
		icon.setVerticalAlignment(SwingConstants.TOP);
		icon.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		sideBar.add(icon, BorderLayout.NORTH);
		// The side bar spans rows 0 to 2 of column 0 and stretches down the whole height. It
		// leaves a 10 pixel gap before the title and the form.
		form.add(sideBar, new GridBagConstraints(0, 0, 1, 3, 0, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));

		help = new JLabel("<html><u>Help</u></html>");
		help.setName("Hyperlink(help)");
		help.setForeground(Color.blue);
		help.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A help command set before the UI was installed is kept in the field and applied here.
		help.setVisible(helpCommand != null);
		help.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				showHelp();
			}
		});
		// The help link sits in column 4 of row 0, to the right of the title's columns 1 to 3.
		form.add(help, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 5, 6, 0), 0, 0));

		separator = new JSeparator();
		// The line spans columns 1 to 4 of row 1, under both the title and the help link.
		form.add(separator, new GridBagConstraints(1, 1, 4, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0), 0, 0));
	}

	public void uninstallUI(JComponent c)
	{
		// This removes only this look's own components; the super class then removes the title and
		// the listener and clears form.
		if (sideBar != null)
		{
			c.remove(sideBar);
		}
		if (help != null)
		{
			c.remove(help);
		}
		if (separator != null)
		{
			c.remove(separator);
		}
		super.uninstallUI(c);
	}

	/**
	 * Sets the icon of the form.
	 * @param iconName the name of the image in the resources, null for none
	 */
	public void setIcon(String iconName)
	{
		// A null name clears the icon. Before the UI is installed there is no label, so the icon
		// is not kept.
		Icon i = iconName != null ? ResourceService.getInstance().getImage(iconName) : null;
		if (icon != null)
		{
			icon.setIcon(i);
		}
	}

	/**
	 * Sets the help of the form; the help link is shown when there is one.
	 * @param helpCommand the context sensitive help (address or URL), null for none
	 */
	public void setHelp(String helpCommand)
	{
		this.helpCommand = helpCommand;
		if (help != null)
		{
			help.setVisible(helpCommand != null);
			if (form != null)
			{
				form.revalidate();
			}
		}
	}

	/**
	 * @return the help of the form, or null
	 */
	public String getHelp()
	{
		return helpCommand;
	}

	/**
	 * Shows the help through the context sensitive help action of the form's application context.
	 */
	protected void showHelp()
	{
		if (helpCommand == null || !(form instanceof AxxFormContainer))
		{
			return;
		}
		ApplicationContext ctx = ((AxxFormContainer) form).getApplicationContext();
		if (ctx == null)
		{
			return;
		}
		// The help is set on the context before the action is run.
		ctx.setContextSensitiveHelp(helpCommand);
		AxxAction action = ctx.getAction(ContextSensitiveHelp.class);
		// The help action is created and added to the context the first time only, then reused.
		if (action == null)
		{
			action = new ContextSensitiveHelp();
			ctx.add(action);
		}
		action.actionPerformed(new java.awt.event.ActionEvent(help, java.awt.event.ActionEvent.ACTION_PERFORMED, "help"));
	}

	protected void modelChanged(AxxFormNode root)
	{
		// Only a String icon is applied; otherwise the icon of the previous model stays.
		Object i = root.getProperty("icon");
		if (i instanceof String)
		{
			setIcon((String) i);
		}
	}
}
