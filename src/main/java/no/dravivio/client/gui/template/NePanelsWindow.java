/*
 * Adds an optional network element toolbar to the panels window, present when the global setting
 * clients.preventNESelection is false. Choosing an NE turns its MOID into an "object" address, and
 * handleAddress uses it to clear all panels and reload the current one for that MOID. setParams
 * picks the initial NE from an "ne" alias or the global EQUIPMENT.MOID. handleAddress switches
 * without asking to save edits first.
 */
package no.dravivio.client.gui.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import no.dravivio.client.gui.NavigationToolbar;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.INavigational;
import no.dravivio.client.gui.ne.AxxNeToolbar;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.mgt.MOID;

/**
 * Extension of a panels window with a {@link AxxNeToolbar} for selecting the network element to show.
 *
 */
public class NePanelsWindow extends PanelsWindow implements IEnvParam, INavigational
{
    public static final String PROTOCOL = "object"; // $NON-NLS-N$
    private AxxNeToolbar       neToolbar;
    /**
     * True only while handleAddress runs; it stops the toolbar listener from re-entering
     * handleAddress when the toolbar selection is changed from code.
     */
    private boolean            addressChangeInProgress = false;

    protected NavigationToolbar navToolbar;

    public void initUI(String[] switches)
    {
        super.initUI(switches);

        setTitle("NE PanelWindow Template"); 

        // When NE selection is prevented, neToolbar stays null and setParams and handleAddress
        // skip it.
        if (!Env.getInstance().getBoolean("clients.preventNESelection"))
        {
            neToolbar = new AxxNeToolbar(null);
            addToolbar(neToolbar);

            neToolbar.addActionListener(new ActionListener()
            {
                // Per-listener memory of the last NE; reference comparison means only a different
                // MOID object triggers navigation.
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
    }

    // Implementation of IEnvParam
    public void setParams(Env env)
    {
        String alias = env.getString("ne"); 
        MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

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
        addressChangeInProgress = true;
        String addr = address.getPath();
        // The address path is expected to be a MOID string, as built by the toolbar listener.
        final MOID moid = MOID.createMOID(addr);
        
        if (neToolbar != null)
        {
            neToolbar.setSelectedNe(moid);
        }

        address.setSource(this);
        // navToolbar is only set by a subclass; without one the address is not recorded.
        if (navToolbar != null)
        {
            navToolbar.add(address);
        }

        // clear resets the source to null, so setSource must follow it; showPanel then queues a
        // load of the current panel with the new MOID.
        clear();
        setSource(moid);
        showPanel(getPanel());
        addressChangeInProgress = false;

        return address;
    }

    // Navigation
    public void home()
    {
    }    
}
