package no.dravivio.client.gui;

// SKELETON
public class AxxDateField extends AxxTextField
{
}
