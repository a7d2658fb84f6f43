package no.dravivio.il.xmlrpc.strategy;

/**
 * Interface describing the various available strategies
 */
public interface XmlRpcStrategy {
	/**
	 * Returned by getStrategyType; the two values must stay distinct.
	 */
	public static final int STRATEGY_TYPE__GETSET = 1;
	public static final int STRATEGY_TYPE__INVOKE = 2;

	/**
	 * STRATEGY_TYPE__INVOKE - this is an invoke type strategy, operations are
	 * performed via the execute method.
	 * 
	 * STRATEGY_TYPE__GETSET - this is a get-set type strategy, operations are
	 * performed via the get or set method.
	 * 
	 * @return the type of the strategy
	 */
	public int getStrategyType();
}
