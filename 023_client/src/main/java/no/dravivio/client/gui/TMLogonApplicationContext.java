package no.dravivio.client.gui;

// SKELETON
public class TMLogonApplicationContext extends ApplicationContext
{
}
