package no.dravivio.client.gui;

// SKELETON
public class AxxCellEvent extends java.util.EventObject
{
}
