package no.dravivio.client.gui;

// SKELETON
public class ContentPanel extends SplitPane
{
}
