package no.dravivio.client.gui;

// SKELETON
public class AxxMOIDEnumComboBoxModel extends AxxEnumComboBoxModel
{
}
