package no.dravivio.client.gui;

// SKELETON
public class AxxDropdownButton extends AxxButton
{
}
