package no.dravivio.mgt;

/**
 * Implemented by objects that can give the MBeanContext they run in.
 */
public interface MBeanContextProvider
{
	/**
	 * Returns the context this object runs in.
	 */
	MBeanContext getMBeanContext();
}
