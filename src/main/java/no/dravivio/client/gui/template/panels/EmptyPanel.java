package no.dravivio.client.gui.template.panels;

import java.awt.Component;

import javax.swing.JPanel;

import no.dravivio.client.gui.template.PanelAdapter;

/**
 * Blank panel, shown by a {@link no.dravivio.client.gui.template.PanelsWindow} when no other
 * panel is chosen.
 */
public class EmptyPanel extends PanelAdapter
{
    /**
     * One panel per instance; every call returns the same component.
     */
    private JPanel component = new JPanel();

    public Component getComponent()
    {
        return component;
    }
}
