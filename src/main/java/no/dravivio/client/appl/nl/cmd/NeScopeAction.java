/*
 * Sets the network element scope of the alarm handler and, where asked, a named filter on the
 * FilterToolbar, both from NeScopeParam strings. The scope text comes from ne, or from moid when
 * filterType is "ME", and toMOIDList parses it into a MOIDList. Both changes are queued with
 * SwingUtilities.invokeLater, so they run later on the event dispatch thread and execute returns
 * OK before either takes effect.
 */
package no.dravivio.client.appl.nl.cmd;

import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.IAlarmOperations;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class NeScopeAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = -1657950798471827194L;

	public NeScopeAction()
	{
		super("NeScope", "$NotificationList.NE_SCOPE", "FilterNE.gif","$NotificationList.NE_SCOPE_DESCR","control shift N","$NotificationList.NE_SCOPE_MNEMONIC");
	}
	
	public AxxResult execute(AxxParam p)
	{
		NeScopeParam param = (NeScopeParam)p;
		String neStr = param.ne.value();
		if("ME".equals(param.filterType.value()) && param.moid != null) {
			neStr = param.moid.value();
		}
		if(neStr!=null)
		{
			// A parse that yields no MOIDs, such as text with no bracketed part, leaves the scope
			// unchanged.
			final MOIDList list = toMOIDList(neStr);
			if(list!=null && list.size()>0)
			{
				final IAlarmOperations handler = (IAlarmOperations)appContext.get(IAlarmOperations.class);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
				    	handler.setNeScope(list);
					}
				});
			}
		}
		// apply the filter given by the parameters
		if (!"ME".equals(param.filterType.value()) && 
			 param.filterType.value()!=null&&
			 param.moid.value()!=null) 
		{
			// This path runs only for a non-null filterType other than "ME" with a moid set.
			// FilterToolbar.setFilter receives the map keys filterType, moid and expression, plus
			// the name parameter as the filter name.
			final FilterToolbar handler = (FilterToolbar) appContext.get(FilterToolbar.class);
			final HashMap filter = new HashMap();
			filter.put("filterType", param.filterType.value());
			filter.put("moid", param.moid.value());
			filter.put("expression", param.filter.value());

					
		    SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
		    		handler.setFilter(filter,true,(String)param.name.getValue());
		    	}
		    });
		}		
		return OK;
	}

	public static MOIDList toMOIDList(String moidListText)
	{
		MOIDList list = new MOIDList();
		// Delimiters come back as tokens, so commas inside brackets are kept and commas between
		// bracketed parts reset the buffer. For example, "[a,b], [c]" yields "[a,b]"; the outer
		// comma clears the buffer, then " " and "[c]" build " [c]", which trim turns into "[c]".
		// Each result is made a MOID and passed through GUIMOID.getInstance before being added.
		StringTokenizer st = new StringTokenizer(moidListText,"[],",true);
		String sval;
		String moidStr = "";
		MOID moid;
		boolean inside = false;
		while(st.hasMoreTokens())
		{
			sval=st.nextToken();
			if ("[".equals(sval))
			{
				moidStr += sval;
				inside = true;
			}
			else if ("]".equals(sval))
			{
				moidStr += sval;
				moidStr = moidStr.trim();
				moid = MOID.createMOID(moidStr);
				moid = GUIMOID.getInstance(moid);
				list.add(moid);
				inside = false;
			}
			else if (",".equals(sval))
			{
				if (inside)
				{
					moidStr += sval;
				}
				else
				{
					moidStr="";
				}
			}
			else
			{
				moidStr += sval;
			}
		}
		return list;
	}
	
	public static class NeScopeParam extends AxxParam
	{
		public AxxString ne = AxxString.create(null, null, "Comma separated list of NE MOIDs in Scope");
		public AxxString filterType = AxxString.create("expression", null, "Filter type");
		public AxxString filter = AxxString.create(null, null, "Filter expression string");
		public AxxString name = AxxString.create(null, null, "Filter name");
		public AxxString moid= AxxString.create(null, null, "Moid to be used in filter");
	}
}
