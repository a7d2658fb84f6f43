/*
 * Exposes SFP vendor information as a management bean that only passes its MBeanInfo to MrBean.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SfpVendorInformation extends MrBean {
		private static final long serialVersionUID = 4594614990694872206L;

		/**
		 * Constructor
		 */
		public SfpVendorInformation(MBeanInfo mbInfo) {			
			super(mbInfo);
		}
}
