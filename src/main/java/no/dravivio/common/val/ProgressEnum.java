package no.dravivio.common.val;

public class ProgressEnum extends AxxValue {

    private static final long serialVersionUID = -6790472819347772303L;
    private ProgressContext progressContext;

    public ProgressEnum() {
    }

    public ProgressEnum(ProgressContext progressContext) {
        this.progressContext = progressContext;
    }


    /* (non-Javadoc)
     * @see no.dravivio.common.val.AxxValue#getValue()
     */
    public Object getValue() {
        // The value is the context object itself, which may be null.
        return getProgressContext();
    }

    /* (non-Javadoc)
     * @see no.dravivio.common.val.AxxValue#setValue(java.lang.String)
     */
    public void setValue(String val) {
        // the progress context cannot be set from a string
    }

    /**
     * @return Returns the progressContext.
     */
    public ProgressContext getProgressContext() {
        return progressContext;
    }

    /**
     * @param progressContext The progressContext to set.
     */
    public void setProgressContext(ProgressContext progressContext) {
        this.progressContext = progressContext;
    }
    
}
