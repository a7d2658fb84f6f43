/*
 * Splits the window into a scrolling bar of context lists on the left and the chosen context panel
 * on the right. addContextPanels turns each IContextPanel into a hyperlink in a new list. Clicking
 * a link selects its list and calls showPanel, which tells the old panel it is going hidden,
 * publishes the new one in appContext under SELECTED_CONTEXT, and puts it on the right, wrapped
 * with a title if asked. addPanel instead places any component there and clears that selection.
 * initUI builds the panes the other methods use.
 */
package no.dravivio.client.gui.template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxContextBar;
import no.dravivio.client.gui.AxxContextList;
import no.dravivio.client.gui.AxxHyperlink;
import no.dravivio.client.gui.EntryBorder;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.common.Env;


public abstract class ContextWindow extends CommonWindow
{

	public static final String SELECTED_CONTEXT = "SELECTED_CONTEXT";
	private static final String DIVIDER = "Context.Divider";
	/**
	 * Read from the look and feel once, when the class loads.
	 */
	protected static final Color BACKGROUND = UIManager.getColor("Table.background");

	private AxxContextBar contextPane;
	private SplitPane splitPane;
	private JScrollPane leftPane;
	private IContextPanel currentPanel;


	public void initUI(String[] switches)
	{
		super.initUI(switches);
		contextPane = new AxxContextBar();

		contextPane.setBackground(BACKGROUND);
		contextPane.setOpaque(true);

		leftPane = new JScrollPane(contextPane);
		splitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(leftPane);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Must follow initUI; gives the split pane and the context bar the same flat grey.
	 */
	public void useFlatSplit()
	{
		leftPane.setBorder(null);
		splitPane.setBorder(new EntryBorder());
		splitPane.setOpaque(true);
		splitPane.setBackground(new Color(238, 237, 237));
		contextPane.setBackground(new Color(238, 237, 237));
		contextPane.setOpaque(true);
	}


	public void setConfig(Env env)
	{
		super.setConfig(env);
		splitPane.setDividerLocation(env.getInt(DIVIDER, 188));
	}

	public Env getConfig()
	{
		Env env = super.getConfig();
		// Falls back to a fresh Env if the superclass returns none.
		if (env == null)
			env = new Env();
		env.set(DIVIDER, new Integer(splitPane.getDividerLocation()));
		return env;
	}


	/**
	 * Hides the current context panel and publishes null as the selected context, since a plain
	 * component is not an IContextPanel.
	 */
	public void addPanel(Component comp)
	{
		if (currentPanel != null)
			currentPanel.pageWillBecomeInvisible();
		currentPanel = null;
		splitPane.setRightComponent(comp);
		appContext.add(SELECTED_CONTEXT, null);
	}

	public AxxContextBar getContextBar()
	{
		return contextPane;
	}

	public void addContext(AxxContextList list)
	{
		contextPane.addContext(list);
	}

	public void removeContext(AxxContextList list)
	{
		contextPane.removeContext(list);
	}

	/**
	 * A link that carries the context panel it opens.
	 */
	class ContextHyperLink extends AxxHyperlink
	{

		private static final long serialVersionUID = -8319434268303415546L;

		IContextPanel panel;

		public ContextHyperLink(IContextPanel panel)
		{
			super(panel.getShortTitle(), panel.getSmallIcon());
			this.panel = panel;
		}

		public IContextPanel getPanel()
		{
			return panel;
		}

	}

	public ActionListener linkSelection = new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			ContextHyperLink hl = (ContextHyperLink)e.getSource();
			// The cast assumes the link sits one container below its AxxContextList.
			AxxContextList list = (AxxContextList)hl.getParent().getParent();
			getContextBar().setSelected(list);
			IContextPanel panel = hl.getPanel();
			showPanel(panel, true);
		}
	};


	public void addContextPanels(String groupName, ArrayList panels)
	{
		AxxContextList cList = new AxxContextList(groupName);
		cList.setBackground(Color.white);
		cList.setOpaque(true);
		Iterator i = panels.iterator();
		while (i.hasNext())
		{
			IContextPanel cp = (IContextPanel)i.next();
			ContextHyperLink hl = new ContextHyperLink(cp);
			hl.addActionListener(linkSelection);
			cList.add(hl);
		}
		addContext(cList);
	}

	/**
	 * panel must not be null, since it is used right away; it gets the application context before
	 * pageWillBecomeVisible, and each titled call wraps it in a new TitledContextPanel.
	 */
	public void showPanel(IContextPanel panel, boolean withTitle)
	{
		if (currentPanel != null)
		{
			currentPanel.pageWillBecomeInvisible();
		}

		currentPanel = panel;
		appContext.add(SELECTED_CONTEXT, currentPanel);
		currentPanel.setApplicationContext(appContext);
		currentPanel.pageWillBecomeVisible();
		if (withTitle)
		{
			TitledContextPanel cp = new TitledContextPanel(panel);
			splitPane.setRightComponent(cp);
		}
		else
			splitPane.setRightComponent(panel.getComponent());
	}
}
