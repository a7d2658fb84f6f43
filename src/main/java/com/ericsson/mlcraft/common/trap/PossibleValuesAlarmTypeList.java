/*
 * Fills a filter's possible-values list with the alarm type texts from
 * MLNE_TrapMapper.alarmTypeTexts, emptying it after the base init so only those texts remain.
 */
package com.ericsson.mlcraft.common.trap;

import java.util.Iterator;

import no.dravivio.client.gui.filter.PossibleValuesList;
import no.dravivio.common.Env;

public class PossibleValuesAlarmTypeList extends PossibleValuesList {

	private static final long serialVersionUID = -6070543530734827170L;
	
	@Override
	public void init(Env config) {
		super.init(config);
		removeAllElements();
		Iterator<?> i = MLNE_TrapMapper.alarmTypeTexts.values().iterator();
		while (i.hasNext()) {
			this.addElement(i.next());
		}
	}
}
