package no.dravivio.client.gui.template;

/**
 * Marks a window that has the common commands of the template windows (file, edit, view and
 * help menus and the standard toolbar), see {@link CommonWindow}.
 */
public interface ICommonCommands {
}
