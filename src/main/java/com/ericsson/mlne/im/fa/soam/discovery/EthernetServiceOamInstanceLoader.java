/*
 * Decides whether the single SOAM object exists on a resource. It queries the management service
 * for "eqroot" beans and takes the first one. It reads that bean's EthernetSoamSupported attribute
 * and returns one SOAM instance only when the attribute is true. The constructor registers the
 * SOAM class pattern that this loader answers for.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class EthernetServiceOamInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC
{

	public EthernetServiceOamInstanceLoader()
	{
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.SOAM");
	}



	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();		
		MOIDList mlneRoot = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(null, "eqroot", null));
		MOID moid = mlneRoot.get(0);
		Boolean isSoamSupport = false;
		try {
			// If the attribute read throws either management exception, the error is logged and
			// the flag keeps its false default, so an empty list is returned.
			isSoamSupport = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(moid, "EthernetSoamSupported");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}

		if (isSoamSupport) {

			// This object id is built by the same chopString expression that
			// EthernetServiceOamMdLoader.getParent uses, so MD parents name this instance.
			m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.soam.SOAM", chopString("com.ericsson.mlne.im.fa.soam.SOAM", '.'),
					searchMoid.getResourceId())));
		}
		return m;
	}
}
