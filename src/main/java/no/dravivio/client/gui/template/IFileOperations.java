package no.dravivio.client.gui.template;

import java.io.IOException;

/**
 * File plugin: operations of windows whose contents are read from and written to files.
 * Used by {@link no.dravivio.client.gui.template.cmd.OpenAction},
 * {@link no.dravivio.client.gui.template.cmd.SaveAction},
 * {@link no.dravivio.client.gui.template.cmd.SaveAsAction} and
 * {@link no.dravivio.client.gui.template.cmd.RevertAction}.
 */
public interface IFileOperations {

    /**
     * Reads the contents from a file.
     * @param location Location and name of the file.
     * @throws IOException When the file cannot be read.
     */
    void open(String location) throws IOException;

    /**
     * Writes the contents to a file.
     * @param location Location and name of the file.
     * @throws IOException When the file cannot be written.
     */
    void save(String location) throws IOException;
}
