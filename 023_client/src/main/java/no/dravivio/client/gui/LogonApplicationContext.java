package no.dravivio.client.gui;

// SKELETON
public class LogonApplicationContext extends ApplicationContext
{
}
