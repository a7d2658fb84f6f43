/*
 * Pairs an arbitrary moid object with an Integer progress status. Both start as null through the
 * no-argument constructor and stay mutable through plain setters.
 */
package no.dravivio.common.val;

public class ProgressContext {
    private Object moid;
    private Integer progressStatus;
    
    public ProgressContext() {
        this(null,null);
    }
    
    public ProgressContext(Object moid,Integer progressStatus) {
        this.moid = moid;
        this.progressStatus = progressStatus;
    }
       
    public Object getMoid() {
        return moid;
    }

    public void setMoid(Object moid) {
        this.moid = moid;
    }
        
    public Integer getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(Integer progressStatus) {
        this.progressStatus = progressStatus;
    }       
}
