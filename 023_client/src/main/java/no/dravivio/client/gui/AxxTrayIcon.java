package no.dravivio.client.gui;

// SKELETON
public class AxxTrayIcon extends java.awt.TrayIcon
{
}
