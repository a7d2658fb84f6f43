/*
 * Registers two actions that each write the fixed value 1 to one attribute, ClearCounters or
 * ClearRing, of the managed object named by the moid variable in the parameter. Both share a base
 * whose execute runs the subclass's executeAction, wraps its return value in an $OK result, and
 * turns any exception into a logged ERROR.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class ERPConfigContext extends ApplicationContext
{
	private static final int ERP_PM_CLEAR_COUNTER_VALUE = 1;
	private static final int CLEAR_RING_VALUE = 1;

	public ERPConfigContext()
	{
		super("ERPConfig", null);
	}

	public void initialize()
	{
		// Adds both actions to this context under the ids ClearPMCounter and ClearRing.
		add(new ClearPMCounterAction());
		add(new ClearRingAction());
	}
	
	/**
	 * Action for clearing the PM counters of an ERP instance
	 */
	private class ClearPMCounterAction extends ERPCommonActions
	{
		public ClearPMCounterAction()
		{
			super("ClearPMCounter", "", ""); 
		}

		protected Object executeAction(AxxParam p) throws Exception
		{
			// The moid entry in the variable map must be a String; any other type throws
			// ClassCastException, which execute turns into ERROR.
			String moidString = (String)p.getVariableMap().get("moid");
			MOID moid = new MOID(moidString);
			MgtUtil.getInstance().setAttribute(moid, "ClearCounters", ERP_PM_CLEAR_COUNTER_VALUE);
			return OK;
		}
	}

	/**
	 * Action for setting the clear ring object
	 */
	private class ClearRingAction extends ERPCommonActions
	{
		public ClearRingAction()
		{
			super("ClearRing", "", ""); 
		}

		protected Object executeAction(AxxParam p) throws Exception
		{
			String moidString = (String)p.getVariableMap().get("moid");
			MOID moid = new MOID(moidString);
			MgtUtil.getInstance().setAttribute(moid, "ClearRing", CLEAR_RING_VALUE);
			return OK;
		}
	}

	/**
	 * Common funcitonality for the ERP actions, in this case we want some
	 * error handling and want to catch all exceptions in one place
	 */
	private abstract class ERPCommonActions extends AxxAction
	{
		/**
		 * Returned by getParamData; it is a separate object from the parameter that execute
		 * receives.
		 */
		private AxxParam p = new AxxParam();

		public ERPCommonActions(String id, String name, String description)
		{
			super(id, name, description);
		}

		public AxxResult execute(AxxParam p)
		{
			try
			{
				Object result = executeAction(p);
				// Wraps the subclass result, which is OK for both actions here, under the $OK
				// code.
				return new AxxResult("$OK", result);
			}
			catch(Exception e)
			{
				// Exceptions are logged and not rethrown, so callers see only the ERROR result.
				Logger.getLogger().error(e);
				return ERROR;
			}
		}

		public AxxParam getParamData()
		{
			return p;
		}

		protected abstract Object executeAction(AxxParam p) throws Exception;
	}
}
