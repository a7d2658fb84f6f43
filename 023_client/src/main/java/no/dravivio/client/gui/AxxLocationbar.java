package no.dravivio.client.gui;

// SKELETON
public class AxxLocationbar extends Toolbar
{
}
