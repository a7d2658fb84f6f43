package no.dravivio.client.appl.bugreport;

/**
 * Exception class to handle exceptions in the Bug Report Module
 */
public class BugReportModuleException extends Exception {

    private static final long serialVersionUID = -8508293273169296793L;

    // Bug Report module name
    private String moduleId = null;

    public BugReportModuleException(String message) {
        super(message);
    }

    public BugReportModuleException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * moduleId tells the caller which module failed; the other constructors leave it null.
     */
    public BugReportModuleException(String message, String moduleId, Throwable cause) {
        super(message, cause);
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }
}
