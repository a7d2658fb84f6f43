package no.dravivio.im.discovery;

/**
 * A specialization of how the IP address of an equipment is chosen, used by IPAccessHelperImpl
 * before its generic choice.
 */
public interface IPAccessPlugin {

    /**
     * @param ipAccessData the response times of the addresses and the earlier choices, which the
     *            plugin may update
     * @return the address to use, or null to leave the choice to the generic selection
     */
    public String getRecommendedIP(IPAccessData ipAccessData);
}
