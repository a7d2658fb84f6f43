package no.dravivio.client.gui;

// SKELETON
public class AxxRecentMenu extends AxxMenu
{
}
