/*
 * Declares a factory that builds an AxxValueConstraint on demand, configured with a constraint id,
 * named string parameters and time-to-live and time-to-idle limits in seconds.
 */
package no.dravivio.common.val;

/**
 * A factory for producing AxxValueConstraint instances on demand.
 *
 */
public interface ConstraintFactory {
    
    /**
     * The context gives the factory access to a ConstraintRepository while it builds the
     * constraint.
     */
    public AxxValueConstraint createConstraint(
            ConstraintFactoryContext context);
    
    public String getConstraintId();
    
    public void setConstraintId(String id);
    
    public void addParameterValue(String parameterName, String value);
    
    public String getParameterValue(String parameterName);
    
    public void setTimeToLive(int seconds);
    
    public void setTimeToIdle(int seconds);
    
}
