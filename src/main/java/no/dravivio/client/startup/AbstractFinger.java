package no.dravivio.client.startup;

import no.dravivio.mgt.security.AxxLoginException;

/**
 * The Finger object is responsible of the 'touch' operation for fetching the
 * connection information needed to launch the Craft application.
 * 
 */
public abstract class AbstractFinger implements Finger, Comparable<AbstractFinger> {

    /**
     * Provides the simple class name of the object.
     * 
     * @return name the class name.
     */
    public String name() {
        return this.getClass().getSimpleName();
    }

    /**
     * Throws a AxxLoginException instance.
     *
     * @param msg
     *          the message in the Exception.
     * @throws AxxLoginException thrown when login problems arise.
     */
    public void throwException(String msg) throws AxxLoginException {
        // Never returns normally, so a call to it ends the caller's path just as a throw statement
        // would.
        throw new AxxLoginException(msg);
    }

    /**
     * Throws a AxxLoginException instance for wrong username/password.
     * 
     * @param ip
     *          The IP address of the requesting remote host.
     * @throws AxxLoginException thrown when login problems arise.
     */
    public void throwWrongUserPasswordException(String ip) throws AxxLoginException {
        // Always throws. The IP of the requesting host goes into the exception along with the
        // fixed arguments.
        throw new AxxLoginException(
                false, ip, 1);
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(AbstractFinger o) {
        // Fingers sort alphabetically by simple class name, so two instances of the same class
        // compare as equal.
        return name().compareTo(o.name());
    }
}
