package no.dravivio.client.gui.action;

/**
 * The result of executing an ICommand. A result has a name (a literal or a
 * translatable string, $xxxx), an optional result object (e.g. the window opened
 * by the command, or the message of an error) and tells whether it is an error.
 */
public class AxxResult {

    /**
     * Successful execution.
     */
    public static final AxxResult OK = new AxxResult("$OK");

    /**
     * The user cancelled the operation; this is not an error.
     */
    public static final AxxResult CANCEL = new AxxResult("$CANCEL");

    private String name;
    private Object resultObject;
    private boolean error;

    /**
     * Create a successful result.
     *
     * @param name the name of the result, may be a translatable string ( prefix $ )
     */
    public AxxResult(String name) {
        this(name, null);
    }

    /**
     * Create a successful result carrying an object.
     *
     * @param name the name of the result, may be a translatable string ( prefix $ )
     * @param resultObject the object produced by the command
     */
    public AxxResult(String name, Object resultObject) {
        this.name = name;
        this.resultObject = resultObject;
    }

    /**
     * Create an error result. The message is the result object, so that a caller
     * can show it to the user.
     *
     * @param message a description of the error
     * @return a result that is an error
     */
    public static AxxResult error(String message) {
        // Only this factory sets the error flag; both constructors make a success.
        AxxResult result = new AxxResult("$ERROR", message);
        result.error = true;
        return result;
    }

    /**
     * @return true if the command failed
     */
    public boolean isError() {
        // CANCEL is not an error, so a caller checking only isError treats a cancel like a
        // success.
        return error;
    }

    /**
     * @return the object produced by the command, or the message of an error
     */
    public Object getResultObject() {
        return resultObject;
    }

    /**
     * @param resultObject the object produced by the command
     */
    public void setResultObject(Object resultObject) {
        // OK and CANCEL are shared, so setting an object on them changes it for every caller.
        this.resultObject = resultObject;
    }

    public String toString() {
        // The name is given as stored; a $ name is not translated here.
        return resultObject != null ? name + ": " + resultObject : name;
    }
}
