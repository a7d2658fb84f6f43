package no.dravivio.common;

/**
 * Defines an interface for building environment aware classes
 */
public interface IEnvParam
{
    /**
    * Set the parameters from an environment object
    *
    * @param env  the environment
    */
    public void setParams(Env env);

    /**
    * Get the parameters from an environment object
    *
    * @param env  the environment
    */
    public Env getParams(Env env);
}
