package no.dravivio.client.gui;

// SKELETON
public class AxxColorSelector extends AxxButton
{
}
