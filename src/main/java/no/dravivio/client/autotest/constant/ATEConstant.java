package no.dravivio.client.autotest.constant;

/**
 * Collection of constants used in Autotest Engine
 */
public interface ATEConstant {
    /** Global Command     */
    public static final String LOGON = "Logon";

    /**
     * Command name strings; they have to match the command text exactly.
     */
    public static final String EXIT = "Exit";

    public static final String IMPORT = "Import";
}
