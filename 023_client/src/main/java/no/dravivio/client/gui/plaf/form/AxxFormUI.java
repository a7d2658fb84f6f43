package no.dravivio.client.gui.plaf.form;

// SKELETON (views)
public class AxxFormUI extends no.dravivio.client.gui.plaf.basic.BasicFormUI
{
}
