package no.dravivio.client.gui;

/**
 * Marks the commands that belong to the desktop itself rather than to one
 * of its applications.
 */
public interface DesktopConstants
{
}
