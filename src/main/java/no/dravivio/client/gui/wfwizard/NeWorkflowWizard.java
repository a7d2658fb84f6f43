/*
 * Adds a "Selected Network Element" bar to a workflow wizard and keeps its info panel in step with
 * the application context. initUI builds the bar and registers a listener for MOID changes. Each
 * change updates the panel, and the first one also places the bar in the context bar.
 */
package no.dravivio.client.gui.wfwizard;

import java.awt.Color;

import no.dravivio.client.gui.AxxContextList;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.ne.NeInfoPanel;
import no.dravivio.mgt.MOID;

public abstract class NeWorkflowWizard extends WorkflowWizard
{
	private AxxContextList neBar;
	private NeInfoPanel info;

	/**
	 * Uses info and neBar, so it relies on initUI having created them before any MOID event
	 * arrives. The first flag makes the bar be added and shown only once.
	 */
	private IContextChangeListener listener = new IContextChangeListener()
	{
		private boolean first = true;
		public void contextChanged(ContextChangeEvent e)
		{
			info.setNe((MOID)e.getObject());
            if(first)
			{
				contextBar.add(neBar);
				neBar.setShown(true);
				first = false;
			}
		}
	};

    public NeWorkflowWizard()
    {
    }

    public NeWorkflowWizard(String id, String pluginPath)
    {
	    super(id,pluginPath);
    }

    public NeWorkflowWizard(String id)
    {
	    super(id);
    }

	public void initUI(String[] switches)
	{
		super.initUI(switches);

		neBar = new AxxContextList("Selected Network Element",false);
        neBar.setSimple();
        neBar.setBackground(Color.white);
        neBar.setOpaque(true);

		neBar.add(info = new NeInfoPanel());
		appContext.addContextChangeListener(listener,new Object[]{MOID.class});
	}
}
