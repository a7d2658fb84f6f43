package no.dravivio.client.gui;

// SKELETON
public class CommandDialogApplicationContext extends ApplicationContext
{
}
