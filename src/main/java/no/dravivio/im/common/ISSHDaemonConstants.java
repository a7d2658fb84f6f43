package no.dravivio.im.common;

/**
 * Constants for SSHDaemon
 *
 */
public interface ISSHDaemonConstants {

    /** Key for public key */
    public static final String PUBLIC_KEY = "public-key";

    /** Key for private key */
    public static final String PRIVATE_KEY = "private-key";

    /** Key for host key */
    public static final String HOST_KEY = "host-key";

    /** Key for user name */
    public static final String USER_NAME = "user-name";

    /** character encoding */
    public static final String CHARSET = "utf-8";

}
