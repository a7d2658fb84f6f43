package no.dravivio.mgt.audit;

/**
 * A function whose use is recorded in the audit log, such as "Login" or the name of a checked
 * operation.
 * @see AuditLog#getFunctions()
 */
public class AuditFunction {

    /**
     * Final and without a setter, so a function's name never changes.
     */
    private final String function;

    /**
     * @param function the name of the function
     */
    public AuditFunction(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    /**
     * Gives the bare name, so the function shows as its name wherever it is printed.
     */
    public String toString() {
        return function;
    }
}
