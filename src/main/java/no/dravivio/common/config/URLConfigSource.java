/*
 * Supplies a config source by opening a URL; with no URL it reports that the source does not exist
 * and returns a null stream.
 */
package no.dravivio.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ConfigSource implementation that retrieves the source through an URL.
 */
public class URLConfigSource extends FacadeSource {

    private URL url;

    public URLConfigSource(URL url, SourceId id, ConfigSourceFactory factory) {
        super(id, factory);
        this.url = url;
    }

    public InputStream getInputStream() throws IOException {
        InputStream is = null;
        if (url != null)
            is = url.openStream();
        return is;
    }

    /**
     * A source exists if its stream opens: the stream is opened and closed at once, and any
     * IOException counts as absent.
     */
    public boolean exists() {
        boolean exists = false;
        if (url != null) {
            try {
                InputStream is = url.openStream();
                exists = true;
                is.close();
            } catch (IOException ioe) {
                // Not reachable, treated as non-existing
            }
        }
        return exists;
    }

}
