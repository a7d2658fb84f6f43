package no.dravivio.client.gui;

// SKELETON
public class AxxPopupButton extends AxxButton
{
}
