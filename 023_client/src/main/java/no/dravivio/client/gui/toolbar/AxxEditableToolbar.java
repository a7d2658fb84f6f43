package no.dravivio.client.gui.toolbar;

// SKELETON (views)
public class AxxEditableToolbar extends no.dravivio.client.gui.Toolbar
{
}
