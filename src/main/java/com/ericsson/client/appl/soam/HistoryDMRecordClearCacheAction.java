/*
 * Action that asks the user for confirmation, then empties the shared history DM record store and
 * tells its listeners with a clear event. It returns OK whether or not the user confirmed.
 */
package com.ericsson.client.appl.soam;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheClearEvent;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class HistoryDMRecordClearCacheAction extends AxxAction
{

    private static final long serialVersionUID = 7141015198098919133L;

    @Override
    public AxxResult execute(AxxParam p)
    {
        Object[] options = { "OK", "Cancel" };
        int answer = AxxJOptionPane
                .showOptionDialog(
                        null,
                        "This action will clear all local cache. Do you want to continue?",
                        "Clear Tables Warning", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, options,
                        options[ 0 ]);
                
        // With the options OK and Cancel under YES_NO_OPTION, choosing OK at index 0 returns
        // YES_OPTION (0). Cancel or closing the dialog leaves the cache untouched.
        if (answer == JOptionPane.YES_OPTION)
        {
            HistoryDMRecordDataStore.getInstance().clearAll();        
            // The store is cleared before the event is fired, so listeners that re-read it see the
            // empty map.
            HistoryDMRecordDataStore.getInstance().fireCacheEvent(new CacheClearEvent());
        }
        
        return AxxResult.OK;
    }

}
