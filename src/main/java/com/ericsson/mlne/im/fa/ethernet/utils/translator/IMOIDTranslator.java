/*
 * Contract for mapping one managed-object id to another MOID.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

import no.dravivio.mgt.MOID;

public interface IMOIDTranslator {
	MOID translate(MOID original);
}
