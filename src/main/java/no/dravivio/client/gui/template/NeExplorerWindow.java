/*
 * Adds a network element toolbar to the explorer window, with no location or back/forward
 * toolbars. Choosing an NE builds an "object" address from its MOID, and handleAddress reloads the
 * current panel for that MOID. The addressChangeInProgress flag keeps the toolbar listener from
 * starting another navigation while handleAddress itself updates the toolbar selection.
 */
package no.dravivio.client.gui.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.ne.AxxNeToolbar;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.mgt.MOID;

public class NeExplorerWindow extends ExplorerWindow implements IEnvParam
{
    public static final String PROTOCOL = "object"; // $NON-NLS-N$
    private AxxNeToolbar neToolbar;
    private boolean addressChangeInProgress = false;

    public NeExplorerWindow()
    {
        super(false);
    }

    public void initUI(String[] switches)
    {
        super.initUI(switches);

        setTitle("NE Explorer Template"); // $NON-NLS-N$

        neToolbar = new AxxNeToolbar(null);
        addToolbar(neToolbar);

        // Navigate to the NE selected in the toolbar
        neToolbar.addActionListener(new ActionListener()
        {
            // Last NE this listener navigated to; compared by reference, so a different MOID
            // object for the same element still triggers navigation.
            MOID oldNe = null;

            public void actionPerformed(ActionEvent e)
            {
                MOID newNe = neToolbar.getSelectedNE();

                if (!addressChangeInProgress && (newNe != oldNe))
                {
                    oldNe = newNe;
                    Address address = new Address(PROTOCOL, newNe.toString());
                    handleAddress(address);
                }
            }
        });
    }

    // Implementation of IEnvParam
    public void setParams(Env env)
    {
        String alias = env.getString("ne"); // $NON-NLS-N$
        MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID"); // $NON-NLS-N$

        // A "ne" alias in the given Env wins over the global EQUIPMENT.MOID; before initUI the
        // toolbar does not exist and the choice is dropped.
        if (alias != null)
        {
            ne = MOID.createMOID(alias);
        }

        if (neToolbar != null)
        {
            neToolbar.setSelectedNe(ne);
        }
    }

    public Env getParams(Env env)
    {
        return null;
    }

    public AxxNeToolbar getNeToolbar()
    {
        return neToolbar;
    }

    public Address handleAddress(Address address)
    {
        // Navigation goes ahead only when askSaveChangesAll returns true; the address is returned
        // either way, and no tree node is selected.
        if (askSaveChangesAll())
        {
            addressChangeInProgress = true;
            String addr = address.getPath();
            // Rebuilds the MOID from the address path, the string the toolbar listener produced
            // from the MOID.
            final MOID moid = MOID.createMOID(addr);

            if (neToolbar != null)
            {
                neToolbar.setSelectedNe(moid);
            }

            address.setSource(this);
            if (navToolbar != null)
            {
                navToolbar.add(address);
            }

            // Clears panels and source, then sets the new MOID as source so the load queued by
            // showPanel loads the current panel for it.
            clear();
            setSource(moid);
            showPanel(getPanel());

            addressChangeInProgress = false;
        }

        return address;
    }
}
