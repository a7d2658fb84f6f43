/*
 * Local file that satisfies CDBFile through the accessors inherited from LocalFTFile.
 */
package no.dravivio.common.ftsupport;

import java.io.File;

public class LocalCDBFile extends LocalFTFile implements CDBFile {

    public LocalCDBFile(final File file) {
        super(file);
    }
}
