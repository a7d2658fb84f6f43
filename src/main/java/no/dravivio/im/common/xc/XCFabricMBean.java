/*
 * Declares the crossconnect fabric's management interface by combining the Mo, XcConstants and
 * entity-domain manager interfaces. It adds no methods, only integer type codes and two attribute
 * names. Cross-connection type codes sit below 100, and their port-info counterparts are the same
 * codes shifted by PORTINFO_OFFSET. Termination-point, metadata and usage codes use separate
 * ranges from 10000 up.
 */
package no.dravivio.im.common.xc;

import no.dravivio.im.common.fabric.IEntityDomainManagerMBean;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the crossconnect fabric.
 *
 */
public interface XCFabricMBean extends Mo, XcConstants, IEntityDomainManagerMBean
{

	public static final int TYPE_WANXC                      = 0;
	public static final int TYPE_PPXC                       = 1;
	public static final int TYPE_BROADCASTXC                = 2;
	public static final int TYPE_DROPCONTINUEXC             = 3;
	public static final int TYPE_DOUBLEDROPCONTINUE         = 4;
	public static final int TYPE_DOUBLEADDDROPXC            = 5;
	public static final int TYPE_SNCINFO                    = 6;

	/**
	 * The codes 10 and 11 lie outside the 0 to 6 range of single cross-connection types, and no
	 * port-info counterpart is defined for them.
	 */
	public static final int TYPE_ALL_XCS                    = 10;
	public static final int TYPE_WANCHANNEL                 = 11;

	public static final int TYPE_PROTECTED_BROADCASTXC      = 12;
	public static final int TYPE_MPLS_PPXC                  = 13;

	public static final int TYPE_INT_SDH2INT_PPXC           = 50;
	public static final int TYPE_INT_ETH2INT_PPXC           = 51;

	/**
	 * Adding 100 to a cross-connection type gives its port-info type. For example, TYPE_PPXC 1
	 * becomes TYPE_PPPORTINFO 101, and TYPE_MPLS_PPXC 13 becomes 113, so every port-info code here
	 * falls between 100 and 113.
	 */
	public static final int PORTINFO_OFFSET                 = 100;
	public static final int TYPE_WANPORTINFO                = TYPE_WANXC + PORTINFO_OFFSET;
	public static final int TYPE_PPPORTINFO                 = TYPE_PPXC + PORTINFO_OFFSET;
	public static final int TYPE_BROADCASTPORTINFO          = TYPE_BROADCASTXC + PORTINFO_OFFSET;
	public static final int TYPE_DROPCONTINUEPORTINFO       = TYPE_DROPCONTINUEXC + PORTINFO_OFFSET;
	public static final int TYPE_DOUBLEDROPCONTINUEPORTINFO = TYPE_DOUBLEDROPCONTINUE + PORTINFO_OFFSET;
	public static final int TYPE_DOUBLEADDDROPPORTINFO      = TYPE_DOUBLEADDDROPXC + PORTINFO_OFFSET;

	public static final int TYPE_PROTECTED_BROADCASTPORTINFO = TYPE_PROTECTED_BROADCASTXC + PORTINFO_OFFSET;
	public static final int TYPE_MPLS_PPPORTINFO			= TYPE_MPLS_PPXC + PORTINFO_OFFSET;

 	public static final int TYPE_TP                 = 10000;
	public static final int TYPE_TP_STATUS          = 10001;
	public static final int TYPE_METADATA	        = 20000;
	public static final int TYPE_RESOURCE_USAGE	    = 40000;

	public static final int TYPE_TPPORTINFO        = 30000;
	public static final int TYPE_TPWANPORTINFO     = 50000;
	public static final int TYPE_TPBCPPORTINFO     = 60000;
	public static final int TYPE_EOS_USAGE         = 70000;
	public static final int TYPE_TPMPLSPORTINFO    = 80000;

	public static final String ATTR_USED_RESOURCES = "Used";
	public static final String ATTR_TOTAL_RESOURCES = "Total";
}
