package no.dravivio.il.axxrpc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Reads the information page of a network element over HTTP: what the element is, its brand, its
 * information model and XRPC protocol versions, and where its XRPC service is.
 * <p>
 * The pages are tried in order on each port until one answers. The page is read as text lines of
 * the form <code>key=value</code> (or <code>key: value</code>); the keys, case ignored, are
 * <code>description</code>, <code>tmnbrand</code>, <code>imversion</code>,
 * <code>protocolversion</code>, <code>ssl</code> (true when the XRPC service uses HTTPS) and
 * <code>url</code> (the path of the XRPC service).
 * </p>
 */
public class NeInfoReader {

    private static final Logger log = Logger.getLogger();

    /** Timeout of connecting and of reading the page, in milliseconds. */
    private static final int TIMEOUT = 10000;

    /** Path of the XRPC service when the page does not give one. */
    private static final String DEFAULT_SERVICE_PATH = "xrpc";

    private boolean success = false;
    private int port = -1;
    private Map<String, String> info = new HashMap<String, String>();

    /**
     * Reads the information page.
     *
     * @param ip the address of the element
     * @param ssl read the page over HTTPS
     * @param ports the ports to try, in order
     * @param urls the paths of the page to try on each port, in order
     */
    public NeInfoReader(String ip, boolean ssl, int[] ports, String[] urls) {
        HttpClient client = new HttpClient();
        // Each port and path can take up to 10 s to connect, and up to 10 s for each wait on data.
        client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
        client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
        // All paths are tried on a port before the next port. With ports {80, 8080} and paths {a,
        // b}, the order is 80/a, 80/b, 8080/a, 8080/b. The first 200 answer ends the search.
        for (int i = 0; i < ports.length && !success; i++) {
            for (int j = 0; j < urls.length && !success; j++) {
                String url = (ssl ? "https" : "http") + "://" + hostPart(ip) + ":" + ports[i] + "/" + urls[j];
                GetMethod get = new GetMethod(url);
                try {
                    if (client.executeMethod(get) == HttpStatus.SC_OK) {
                        parse(get);
                        // The service URL from createUrl uses this same port.
                        port = ports[i];
                        success = true;
                    } else {
                        log.debug("NE info " + url + ": " + get.getStatusLine());
                    }
                } catch (IOException e) {
                    // A failed pair is only logged, and the next one is tried.
                    log.debug("NE info " + url + " not read: " + e.getMessage());
                } finally {
                    // Released in every case, so the connection goes back to the connection
                    // manager before the next try.
                    get.releaseConnection();
                }
            }
        }
    }

    private static String hostPart(String ip) {
        // An IPv6 address goes in brackets in a URL.
        return ip.indexOf(':') != -1 && !ip.startsWith("[") ? "[" + ip + "]" : ip;
    }

    private void parse(GetMethod get) throws IOException {
        String charset = get.getResponseCharSet();
        BufferedReader in = new BufferedReader(new InputStreamReader(get.getResponseBodyAsStream(), charset));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // '=' wins over ':', so "url=a:b" splits at '='. ':' is used only on lines without
                // '='; "ssl: true" gives key "ssl" and value "true".
                int sep = line.indexOf('=');
                if (sep == -1) {
                    sep = line.indexOf(':');
                }
                // Lines with no separator or an empty key are skipped.
                if (sep > 0) {
                    String key = line.substring(0, sep).trim().toLowerCase();
                    String value = line.substring(sep + 1).trim();
                    // When a key repeats, the first value is kept.
                    if (!info.containsKey(key)) {
                        info.put(key, value);
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * @return true when the information page was read
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return the description (type) of the element, or null
     */
    public String getDescription() {
        return info.get("description");
    }

    /**
     * @return the brand of the element, or null
     */
    public String getTmnBrand() {
        return info.get("tmnbrand");
    }

    /**
     * @return the information model version, or null
     */
    public String getIMVersion() {
        return info.get("imversion");
    }

    /**
     * @return the XRPC protocol version, e.g. "1.2", or null
     */
    public String getProtocolVersion() {
        return info.get("protocolversion");
    }

    /**
     * @return true when the XRPC service uses HTTPS
     */
    public boolean useSSL() {
        // A missing value, or any value other than "true" in any case, means HTTP. This is
        // separate from the ssl used to read the page.
        return "true".equalsIgnoreCase(info.get("ssl"));
    }

    /**
     * @param ip the address to reach the element on
     * @return the URL of the XRPC service of the element on that address
     */
    public String createUrl(String ip) {
        String path = info.get("url");
        if (path == null || path.length() == 0) {
            path = DEFAULT_SERVICE_PATH;
        }
        // The "/" is added below, so "/xrpc" and "xrpc" give the same URL.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // port stays -1 unless isSuccess() is true.
        return (useSSL() ? "https" : "http") + "://" + hostPart(ip) + ":" + port + "/" + path;
    }
}
