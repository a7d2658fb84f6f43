package no.dravivio.client.startup;

import no.dravivio.mgt.security.AxxLoginException;

/**
 * The Finger object is responsible of the 'touch' operation for fetching the
 * connection information needed to launch the Craft application.
 * 
 *
 */
public interface Finger {

    /**
     * Touches the nodes provided at startup and returns a node information
     * container if correct credentials.
     *
     * @param username
     *          the user name for the login operation.
     * @param pass
     *          the password for the login operation.
     * @param host
     *          the IP address for the login operation.
     * @return node the information of the remote connected host.
     * @throws AxxLoginException thrown when login problems arise.
     */
    Node touch(String username, String pass, String host) throws AxxLoginException;

    /**
     * Provides the simple class name of the object.
     * 
     * @return name the class name.
     */
    String name();

    /**
     * Node is a container for the node information passed from a login/auth
     * module.
     * 
     */
    public static class Node {
        /**
         * These fields are set only by the constructor and have no setters, so a Node keeps the
         * values it was built with.
         */
        private String name;
        private String type;
        private String ip;
        private String user;
        private String passwd;

        /**
         * Constructs a Node, i.e. a remote host.
         *
         * @param name
         *          the name of the remote host.
         * @param type
         *          the MINI-LINK Craft node type.
         * @param ip
         *          the IP address of the remote host.
         * @param user
         *          the user name used for login on the remote host.
         * @param passwd
         *          the password used for login on the remote host.
         */
        public Node(String name, String type, String ip, String user, String passwd) {
            // Nothing is checked here. When encryption is on, the launch services call
            // getPassword().getBytes(), so the password must be non-null.
            this.name = name;
            this.type = type;
            this.ip = ip;
            this.user = user;
            this.passwd = passwd;
        }

        /**
         * @return the node name.
         */
        public String getNodeName() {
            return name;
        }

        /**
         * @return the Craft node type.
         */
        public String getType() {
            // LauncherStartup uses the type as a property key to look up the name of the launcher
            // service.
            return type;
        }

        /**
         * @return the IP address.
         */
        public String getIp() {
            // Passed to the launched process as the "-ip" argument.
            return ip;
        }

        /**
         * @return the user name.
         */
        public String getUser() {
            return user;
        }

        /**
         * @return the password.
         */
        public String getPassword() {
            // Returns the password as given. MLCraftLaunchService passes it on as given or
            // hex-encrypted, and SP110CraftLaunchService always passes it as given.
            return passwd;
        }
    }
}
