package no.dravivio.common.as;

import java.util.Date;

import javax.security.auth.Subject;

/**
 * An interface for interacting with a user's session.
 */
public interface Session {

    /**
     * Get the ID of this session.
     */
    SessionId getId();

    /**
     * Gets the subject associated with this session.
     */
    Subject getSubject();

    /**
     * Clean up all associated resources.
     */
    void cleanup();

    /**
     * Gets the number of messages in the notification queue.
     */
    int getNotifQueue();

    /**
     * Get the number of active notification subscriptions.
     */
    int getNotifSubscriptions();

    /**
     * Returns login time as a Date.
     */
    Date getLoginTime();

    /**
     * Returns the name of the client.
     */
    String getClientName();

    /**
     * Returns the licenses held by this session.
     */
    String getLicenses();

    /**
     * Ends the session programmatically.
     */
    void endSession() throws Exception;

    /**
     * Ends the session.
     */
    void endSession(boolean force, String reason);

    /**
     * Tries to acquire a named license.
     */
    boolean acquireLicense(String license) throws Exception;

    /**
     * Release a named license.
     */
    void releaseLicense(String license) throws Exception;

}
