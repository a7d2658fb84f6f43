package no.dravivio.client.gui;

// SKELETON
public class AxxActionSelector extends AxxButton
{
}
