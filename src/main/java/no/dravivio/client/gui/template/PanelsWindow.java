/*
 * Hosts panels in a card layout at the window center, showing one at a time and loading it for the
 * current source object on a low-priority operation thread. showPanel notifies the old and new
 * panel and queues a load that reads the current panel and source when it runs, so setSource must
 * come before showPanel. Panels implementing IDbOperations also take part in clear, save, stop and
 * the edited checks behind the save prompts. getConfig and setConfig store each panel's settings
 * and toolbar constraints under its class name. initUI must run before panels are added or shown,
 * because it creates the card panel and starts the thread.
 */
package no.dravivio.client.gui.template;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.template.panels.EmptyPanel;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;

/**
 * Generic "panels" main window which shows one panel at a time in a card layout at the center.
 * Panels are loaded on a separate operation thread when shown.
 *
 */
public class PanelsWindow extends CommonWindow 
                          implements IDbOperations, CommonConstants
{
    private static final String TOOLBARS = "PanelsWindow.Toolbars."; // $NON-NLS-NON$
    private static final String DONE     = "$READY";

    private ArrayList panels = new ArrayList();
    private CardLayout cardLayout;
    private JPanel center;
    private IPanel defPanel;
    private IPanel current;
    private Object source;
    
    /**
     * Replaced in initUI by a thread named with a .Query suffix, which is the one that gets
     * started.
     */
    protected OpThread opThread = new OpThread(getClass().getName(), Thread.MIN_PRIORITY);
    
    /**
     * One shared operation, queued on each showPanel; it reads current and source when it
     * executes, not when it was queued.
     */
    private Operation queryOp = new Operation() 
    {
        public Object execute()
        {
            setCursor(Cursor.WAIT_CURSOR);
            try
            {
                current.load(source);
            }
            catch(Throwable t)
            {
                Logger.getLogger().error("$UNABLE_TO_LOAD_ITEMS", t); 
                appContext.showExceptionDialog("$UNABLE_TO_LOAD_ITEMS", t); 
            }
            setCursor(null);

            return null;
        }
    };
    
    public PanelsWindow()
    {
        setTitle("$PANELS_WINDOW_TEMPLATE");

        setLocation(100, 100);
        setSize(600, 400);
    }

    public void initUI(String[] switches)
    {
        super.initUI(switches);

        // Init thread
        opThread = new OpThread(getClass().getName() + ".Query", Thread.MIN_PRIORITY); 
        opThread.start();

        // Center
        cardLayout = new CardLayout();
        center = new JPanel(cardLayout);
        add(center, BorderLayout.CENTER);

        // Default panel
        setDefaultPanel(new EmptyPanel());
        showPanel(defPanel);
    }

    public void initUI()
    {
    }

    public boolean askSaveChangesAll()
    {
        // Checks all IDbOperations panels for edits without stopping early and asks once for the
        // whole window.
        boolean dirty = false;
        IPanel[] p = getPanels();

        for(int i = 0; i < p.length; i++)
        {
            if(p[i] instanceof IDbOperations)
            {
                dirty |= ((IDbOperations) p[i]).isEdited();
            }
        }

        return askSaveChanges(dirty);
    }

    protected boolean askSaveChanges()
    {
        return askSaveChanges(true);
    }

    /**
     * Returns true when the caller may go on: nothing was edited or the user declined to save.
     * Choosing Yes saves on the calling thread and returns false, so refresh and address changes
     * stop there; Cancel also returns false.
     */
    protected boolean askSaveChanges(boolean dirty)
    {
        if(dirty)
        {
            int resp = appContext.showWarningDialog("$DO_YOU_WANT_TO_SAVE_CHANGES", ApplicationContext.TYPE_YES_NO); 

            if(resp == JOptionPane.YES_OPTION)
            {
                saveInCurrentThread();

                return false;
            }

            if(resp == JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
        }

        return true;
    }

    public void refresh()
    {
        if(askSaveChangesAll())
        {
            // clear nulls the source, so it is kept in a local and restored before the current
            // panel is shown and reloaded.
            Object src = source;
            clear();
            setSource(src);   // clear() sets the source to null
            showPanel(current);
        }
    }

    protected void addPanel(IPanel p)
    {
        panels.add(p);
        // The panel's toString is its card name, and showPanel looks it up the same way, so it
        // must stay stable and differ between panels.
        center.add(p.getComponent(), p.toString());
    }

    protected void removePanel(IPanel p)
    {
        panels.remove(p);
        center.remove(p.getComponent());
    }

    public IPanel getPanel()
    {
        return current;
    }

    public void setDefaultPanel(IPanel p)
    {
        boolean refresh = false;
        // If the old default is on display, or nothing is shown yet (both null at first), the new
        // default replaces it on screen.
        if(current == defPanel)
        {
            refresh = true;
        }

        defPanel = p;

        // The old default panel is not removed and stays among the panels.
        addPanel(defPanel);
        if(current == null || refresh)
        {
            showPanel(defPanel);
        }
    }

    public IPanel getDefaultPanel()
    {
        return defPanel;
    }

    protected void showPanel(IPanel p)
    {
        // Notify the previous panel
        if(current != null)
        {
            current.pageWillBecomeInvisible();
        }
        
        current = p;
        cardLayout.show(center, p.toString());

        // Synch
        appContext.setActionsEnabled(new Class[] {
            ISelectOperations.class,
            IClipboardOperations.class,            
        }, current);

        // Start operation
        current.pageWillBecomeVisible(source);
        // Each call queues a fresh load, even when the same panel is shown again, which refresh
        // relies on.
        opThread.addOp(queryOp);
    }

    protected Container getContainer()
    {
        return center;
    }

    /**
     * Clears the source and all panels
     */
    public void clear()
    {
        // Only the source and IDbOperations panels are reset; the shown panel stays the same.
        source = null;
        int num = panels.size();

        for(int i = 0; i < num; i++)
        {
            IPanel p = (IPanel) panels.get(i);
            if(p instanceof IDbOperations)
            {
                ((IDbOperations) p).clear();
            }
        }
    }

    public void load(Object source)
    {
    }

    /**
     * Saves all panels.
     */
    public void save()
    {
        // Saving is queued on the operation thread instead of running on the caller's thread;
        // askSaveChanges calls saveInCurrentThread directly.
        opThread.addOp(new Operation()
        {
            public Object execute()
            {
                saveInCurrentThread();
                return SUCCESS;
            }
        });
    }

    protected void saveInCurrentThread()
    {
        IPanel[] list = getPanels();

        setCursor(Cursor.WAIT_CURSOR);
        for(int i = 0; i < list.length; i++)
        {
            if(list[i] instanceof IDbOperations)
            {
                ((IDbOperations) list[i]).save();
            }
        }

        // Status text and 100 percent progress are set once every IDbOperations panel's save call
        // has returned.
        setStatusText(DONE);
        setStatusProgress(100);
        setCursor(null);
    }

    /**
     * Stops all panels.
     */
    public void stop()
    {
        IPanel[] list = getPanels();

        for(int i = 0; i < list.length; i++)
        {
            if(list[i] instanceof IDbOperations)
            {
                ((IDbOperations) list[i]).stop();
            }
        }
    }

    /**
     * @return true if any panel is modified
     */
    public boolean isEdited()
    {
        boolean dirty = false;
        int num = panels.size();

        // Stops at the first edited panel.
        for(int i = 0; i < num && !dirty; i++)
        {
            IPanel p = (IPanel) panels.get(i);
            if(p instanceof IDbOperations)
            {
                dirty |= ((IDbOperations) p).isEdited();
            }
        }

        return dirty;
    }

    protected IPanel[] getPanels()
    {
        // Copies into a new array so callers iterate a snapshot of the list.
        IPanel[] list = new IPanel[panels.size()];

        for(int i = 0; i < list.length; i++)
        {
            list[i] = (IPanel) panels.get(i);
        }

        return list;
    }

    public void dispose()
    {
        // If data needs to be saved, ask user before exits; the window stays open after Cancel
        // or a failed save
        if(isEdited() && !askSaveChanges() && isEdited())
        {
            return;
        }

        super.dispose();
    }
    
    protected void setSource(Object source)
    {
        this.source = source;
    }

    public Env getConfig()
    {
        // Example: a panel of class a.b.P stores its toolbar constraints under
        // PanelsWindow.Toolbars.a.b.P and its own settings under a.b.P; two panels of the same
        // class share these keys, so the later one overwrites the earlier.
        Env env = new Env();
        int num = panels.size();

        for(int i = 0; i < num; i++)
        {
            IPanel p = (IPanel) panels.get(i);
            Toolbar toolbar = p.getToolbar();
            String pKey = p.getClass().getName();

            // Toolbar
            if(toolbar != null)
            {
                ToolbarConstraints tc = toolbar.getConstraints();
                if(tc != null)
                {
                    env.set(TOOLBARS + pKey, tc.getEnv());
                }
            }

            // Panels
            Env panelEnv;
            if((panelEnv = p.getConfig()) != null)
            {
                env.set(pKey, panelEnv);
            }
        }

        return env;
    }

    public void setConfig(Env env)
    {
        int num = panels.size();

        for(int i = 0; i < num; i++)
        {
            IPanel p = (IPanel) panels.get(i);
            String pKey = p.getClass().getName();

            // Toolbar
            Toolbar toolbar = p.getToolbar();
            Env toolbarEnv;
            if(toolbar != null)
            {
                if((toolbarEnv = env.getEnv(TOOLBARS + pKey)) != null)
                {
                    toolbar.setConstraints(new ToolbarConstraints(toolbarEnv));
                }
            }

            // Panels
            Env panelEnv;
            // A panel with no stored settings still gets setConfig, with an empty Env, so it never
            // receives null from here.
            if((panelEnv = env.getEnv(pKey)) != null)
            {
                p.setConfig(panelEnv);
            }
            else
            {
                p.setConfig(new Env());
            }
        }
    }

    public Object getSource()
    {
        return source;
    }

    protected void setCurrent(IPanel p)
    {
        // Changes the current panel without the card switch, notifications or load that showPanel
        // performs.
        current = p;
    }
}
