package no.dravivio.client.gui.mdi;

// SKELETON (views)
public abstract class MDIWindow extends no.dravivio.client.gui.template.CommonWindow
{
}
