/*
 * Routes filter settings from the filter window back to the tab it was opened for. If that tab is
 * the selected one in the appContext, the settings go straight to the FilterToolbar. Otherwise,
 * when IPageSelection is available, it switches to the tab's page and then applies the settings
 * through the toolbar. Without page selection it stores the filter data on the tab itself and
 * stops.
 */
package no.dravivio.client.appl.nl.cmd;

import java.util.HashMap;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.INotificationFilterListener;
import no.dravivio.client.appl.nl.IPageSelection;
import no.dravivio.client.appl.nl.TableTab;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;

/** A FilterListener implementation that
  *   -Makes the correct tab the selected tab, if required
  *   -sets the filter params on the correct tab
  */
class ApplyFilters implements INotificationFilterListener
{
	TableTab tab;
	ApplicationContext appContext;
	
	public ApplyFilters(TableTab tab,ApplicationContext appContext)
	{
		this.tab=tab;
		this.appContext=appContext;
	}
	
	public void setFilters(HashMap filters,String selected,boolean ignoreSelection)
	{
		TableTab selectedTab = (TableTab)appContext.get("selectedtab");
		if(selectedTab!=tab)
		{
			IPageSelection sel = (IPageSelection)appContext.get(IPageSelection.class);
			
			// Without IPageSelection the toolbar is not used: FilterToolbar.getEnv turns the map
			// into Env data, which the tab keeps together with the chosen filter name.
			if(sel!=null)
				sel.setSelectedPage(tab.getName());
			else
			{
				Env filterData = FilterToolbar.getEnv(filters);
				tab.setFilterData(filterData);
				tab.setLastSelectedFilter(selected);
				return;
			}
		}
		FilterToolbar filterToolbar = (FilterToolbar)appContext.get(FilterToolbar.class);
		filterToolbar.setFilters(filters,selected,ignoreSelection);
	}
}
