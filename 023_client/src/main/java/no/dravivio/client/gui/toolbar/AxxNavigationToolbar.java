package no.dravivio.client.gui.toolbar;

// SKELETON (views)
public class AxxNavigationToolbar extends no.dravivio.client.gui.Toolbar
{
}
