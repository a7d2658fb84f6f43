package no.dravivio.client.gui.sdi;

// SKELETON (views)
public class DocumentCaretEvent extends java.util.EventObject
{
}
