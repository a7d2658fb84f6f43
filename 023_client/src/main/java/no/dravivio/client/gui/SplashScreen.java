package no.dravivio.client.gui;

// SKELETON
public class SplashScreen extends javax.swing.JWindow
{
}
