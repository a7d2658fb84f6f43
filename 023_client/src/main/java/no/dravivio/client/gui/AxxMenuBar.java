package no.dravivio.client.gui;

// SKELETON
public class AxxMenuBar extends Toolbar
{
}
