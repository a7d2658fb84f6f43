package no.dravivio.client.gui.ne;

// SKELETON (views)
public class AxxNeToolbar extends no.dravivio.client.gui.Toolbar
{
}
