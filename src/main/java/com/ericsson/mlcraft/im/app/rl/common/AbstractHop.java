/*
 * Lazily creates and caches references to a hop's near end and far end terminal instances, and
 * reads the MocMoi and UnitId attributes of an object chosen by a subclass. The terminal class
 * comes from the subclass through getTerminalClass. Each terminal's index is the hop's own index
 * plus a fixed suffix, so one hop gives one near end id and one far end id.
 */
package com.ericsson.mlcraft.im.app.rl.common;

import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public abstract class AbstractHop extends MrBean implements AC
	{
		private static final long serialVersionUID = 603004817736857303L;
		/**
		 * Both references stay null until their getter first runs; after that the cached AttRef is
		 * returned without calling the management server again.
		 */
		AttRef nearEnd = null;
		AttRef farEnd = null;
		/**
		 * A subclass must assign this before getMocMoi or getUnitId is called, or those methods
		 * throw a RuntimeException.
		 */
		protected MOID selectedMoid;

		public AbstractHop(MBeanInfo info)
			{
				super(info);
			}

		protected abstract Class<?> getTerminalClass();
		/*
		 * Contained in hop
		 */
        public AttRef getNearEndTerm()
		    {
        		if (nearEnd == null)
	        		{
		        		String index = moid.getObjectId().getId();
		        		// Example: a hop whose id is "Radio_Link_Hop:3" gives the terminal index
		        		// "Radio_Link_Hop:3:nearEnd".
		        		index = index + ":nearEnd";
		        		MOID atpcInfoMOID = createMoid(index);
		        		try
							{
								// A failed create, such as when the instance already exists, is
								// caught and dropped. The reference is then built from the MOID
								// made locally, so the getter does not pass the exception on.
								atpcInfoMOID = context.getManagementServer().create(atpcInfoMOID, null, null);
								nearEnd = new AttRef(atpcInfoMOID);
							}
		        		catch (Exception e)
							{
								//Instance is allready created
							}
		        		nearEnd = new AttRef(atpcInfoMOID);
	        		}
            return nearEnd;
		    }

        /*
		 * Contained in hop
		 */
        public AttRef getFarEndTerm()
		    {
        		if (farEnd == null)
	        		{
		        		String index = moid.getObjectId().getId();
		        		index = index + ":farEnd";
		        		MOID moid = createMoid(index);
		        		try
							{
								moid = context.getManagementServer().create(moid, null, null);
							}
		        		catch (Exception e)
							{
			        			// Ignore all exceptions
							}
		        		farEnd = new AttRef(moid);
	        		}
            return farEnd;
		    }

		private MOID createMoid(String index)
			{
				// The new MOID keeps the hop's resource id, so the terminal is in the same
				// resource as the hop.
				MOID newMoid = new MOID(getTerminalClass().getName(), index, moid.getResourceId());
				return newMoid;
			}

		public String getMocMoi() throws MBeanException
			{
				if (selectedMoid == null)
					{
						throw new RuntimeException("SelectedMoid must be set before getMocMoi is called");
					}
				return (String)getAttribute(selectedMoid, "MocMoi");
			}

		public String getUnitId() throws MBeanException
			{
				if (selectedMoid == null)
					{
						throw new RuntimeException("SelectedMoid must be set before getUnitId is called");
					}
				return (String)getAttribute(selectedMoid, "UnitId");
			}
	}
