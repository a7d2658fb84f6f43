package no.dravivio.client.gui.filter;

// SKELETON (views)
public abstract class FilterWindow extends no.dravivio.client.gui.template.CommonWindow
{
}
