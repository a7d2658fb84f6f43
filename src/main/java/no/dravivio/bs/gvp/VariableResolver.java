package no.dravivio.bs.gvp;

/**
 * Resolves a variable used in graphical view definitions (written as <code>%NAME%</code>,
 * see SubscriptionFactory.VARIABLE_ESCAPE) to its value for a given context, normally the
 * MOID the view is shown for. Resolvers are registered in VariableResolverFactory by their
 * variable name.
 */
public interface VariableResolver {

    /**
     * @return The name of the variable this resolver resolves, as used in the view definitions.
     */
    public String getVariableName();

    /**
     * Resolves the variable.
     *
     * @param context The context to resolve the variable for, normally a MOID.
     * @return The value of the variable, or null if it can not be resolved for this context.
     */
    public Object resolve(Object context);
}
