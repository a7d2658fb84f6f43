/*
 * Wraps a session identifier string as a serializable value whose equality and hash code are those
 * of the string, so instances made from equal strings match as map keys.
 */
package no.dravivio.common.as;

import java.io.Serializable;

/**
 * An identifier for a specific user session.
 */
public class SessionId
        implements Serializable {

    static final long serialVersionUID = 1993058763538102480L;

    private final String id;

    /**
     * The id must not be null, because equals and hashCode call methods on it.
     */
    public SessionId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SessionId[" + id + "]";
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof SessionId) {
            result = id.equals(((SessionId) obj).id);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

}
