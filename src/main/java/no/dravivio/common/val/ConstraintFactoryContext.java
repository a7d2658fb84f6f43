package no.dravivio.common.val;

    /**
     * Context information available to ConstraintFactory instances
     * through the {@link ConstraintFactoryContext} interface.
     * 
     */
    public interface ConstraintFactoryContext {
        
        /**
         * Gives factories access to the repository, for example to look up other constraints.
         */
        ConstraintRepository getRepository();
        
    }
