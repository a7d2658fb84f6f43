package no.dravivio.client.util;

/**
 * Listener told by the GUIMOIDContainer when a GUIMOID has been updated (e.g. its
 * label or state changed).
 */
public interface GUIMOIDListener {

    /**
     * @param moid the GUIMOID that has been updated
     */
    void moidUpdate(GUIMOID moid);
}
