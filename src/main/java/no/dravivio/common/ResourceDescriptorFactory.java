package no.dravivio.common;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import no.dravivio.common.db.protocol.TMNHandlerFactory;
import no.dravivio.common.msg.ApplicationException;

/**
 * Factory to generate ResourceDescriptors.
 */
public class ResourceDescriptorFactory {

    /**
     * Create a descriptor from the given url.
     *
     * @param url         the url to convert
     * @param isDirectory indicate if the resource is a directory
     * @return descriptor for the url
     */
    public static ResourceDescriptor create(URL url, boolean isDirectory) {
        return new ResourceDescriptorImpl(url, isDirectory);
    }

    /**
     * Append string to descriptors ends.
     *
     * @param d           the descriptor
     * @param path        the path to append
     * @param isDirectory if the resource is a directory
     * @return descriptor
     */
    public static ResourceDescriptor append(ResourceDescriptor d, String path, boolean isDirectory) {
        URL newUrl = null;
        try {
            URL url = d.getURL();
            // The query, port and user info of the original URL are dropped; only protocol, host
            // and path are kept.
            newUrl = new URL(url.getProtocol(), url.getHost(), url.getPath() + path);
        } catch (MalformedURLException e) {
            throw new ApplicationException("Resource path contains error", e);
        }
        ResourceDescriptor res = create(newUrl, isDirectory);
        return res;
    }

    /**
     * Create a new descriptor from the given parts (string).
     * A path with only protocol is a valid path. Eg: smb://
     *
     * @param path        the path to parse
     * @param isDirectory if the resource is a directory
     * @return the resource descriptor
     * @throws MalformedURLException if resource is invalid
     */
    public static ResourceDescriptor create(String path, boolean isDirectory) throws MalformedURLException {
        ResourceDescriptor d = null;
        // Paths shorter than two characters, and null, return null instead of throwing.
        if ((path != null) && (path.length() >= 2)) {
            if (isDirectory) {
                int len = path.length();
                if (path.charAt(len - 2) != '/' && path.charAt(len - 1) == '/') {
                    path = path.substring(0, path.length() - 1);
                }

                URL url = null;

                if (path.endsWith("://")) {
                    String protocol = path.substring(0, path.indexOf("://"));
                    url = new URL(protocol, "", "//");
                    d = create(url, true);
                } else {
                    d = _create(path, isDirectory);
                }
            } else {
                d = _create(path, isDirectory);
            }
        }
        return d;
    }

    private static ResourceDescriptor _create(String path, boolean isDirectory) throws MalformedURLException {
        // Requires "://" in the path; without it idx is -1 and substring throws
        // StringIndexOutOfBoundsException.
        int idx = path.indexOf("://");
        String protocol = path.substring(0, idx);
        String res = path.substring(idx + 3, path.length());
        URL url = new URL(protocol, "", "//" + res);
        ResourceDescriptor d = new ResourceDescriptorImpl(url, isDirectory);
        return d;
    }

    private static class ResourceDescriptorImpl implements ResourceDescriptor, Serializable {
        static final long serialVersionUID = 915109662444444137L;
        private URL url = null;
        private boolean isDirectory = false;

        public ResourceDescriptorImpl(URL url, boolean isDirectory) {
            this.url = url;
            this.isDirectory = isDirectory;
        }

        public ResourceDescriptorImpl(URL url) {
            this(url, false);
        }

        public boolean equals(Object o) {
            boolean res = false;
            // Equality and the hash use only the URL path, so descriptors with different protocols
            // or directory flags can be equal.
            if (o instanceof ResourceDescriptorImpl) {
                res = ((ResourceDescriptor) o).getPath().equals(url.getPath());
            }
            return res;
        }

        public int hashCode() {
            return url.getPath().hashCode();
        }

        public URL getURL() {
            return url;
        }

        public boolean isDirectory() {
            return isDirectory;
        }

        public URL getThumbnail() {
            return null;
        }

        public String toString() {
            return getName();
        }

        public String getPath() {
            return url.getPath();
        }

        public String getName() {
            String res = null;
            String path = url.getPath();

            int idx = path.lastIndexOf('/');
            if (idx != -1) {
                res = path.substring(idx + 1, path.length());
                if (res.equals("")) {
                    String s = url.toExternalForm();
                    res = s.substring(0, s.indexOf("://"));
                    res = res + "s";
                }
            } else {
                res = path;
            }

            return res;
        }
    }

    public static void main(String[] args) {
        try {
            URL.setURLStreamHandlerFactory(TMNHandlerFactory.getInstance());

            ResourceDescriptor d = ResourceDescriptorFactory.create("map://", true);
            System.out.println(d.getURL().toExternalForm());
            System.out.println(d.getName());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
