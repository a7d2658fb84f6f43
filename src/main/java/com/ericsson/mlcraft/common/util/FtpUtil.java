/*
 * Manages entries in the node's FTP manager table and the node's FTP/SFTP server settings through
 * one lazily created shared instance. The constructor captures the SNMP resource and the equipment
 * MOID from Env, so "EQUIPMENT.MOID" must be set before the first getInstance call;
 * destroyInstance makes the next call capture them again. getFtpVersion and getDefaultFtpProtocol
 * together choose between the SFTP and FTP proxy objects that addTemporaryRow, startServer and
 * getServerPort read and write. A temporary row's returned MOID is what removeTemporaryRow later
 * deletes. The list, fullness and membership checks read the DCN FTP config SNMP table directly.
 */
package com.ericsson.mlcraft.common.util;

import com.ericsson.mlcraft.common.xframework.UdpIpUtil;

import java.util.List;
import java.util.UUID;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class FtpUtil {
	public static final String FTPUIPROXY = "com.ericsson.mlcraft.im.common.ftp.FtpUiProxy";
	public static final String SFTPUIPROXY = "com.ericsson.mlcraft.im.common.ftp.SFtpUiProxy";
	private static final String DCN_FTP_CONFIG_ENTRY = "xfDcnFTPConfigEntry"; // NOI18N
	private static final String DCN_FTP_CONFIG_INDEX = "xfDcnFTPConfigIndex"; // NOI18N
	private static final String DCN_FTP_CONFIG_ALIAS = "xfDcnFTPConfigAlias"; // NOI18N
	private static final String DCN_FTP_CONFIG_ADDRESS = "xfDcnFTPConfigAddress"; // NOI18N
	/**
	 * FTP_TYPE and SFTP_TYPE are the codes getDefaultFtpProtocol returns and the values addRow
	 * writes as the Protocol attribute.
	 */
	public static final int FTP_TYPE = 1;
	public static final int SFTP_TYPE = 2;
	private static final int NA_TYPE = Integer.MIN_VALUE; // no protocol attribute is set for this type
	
	/**
	 * Shared instance; null until getInstance first runs and again after destroyInstance.
	 */
	private static FtpUtil instance = null;
	private Logger logger;

	private ManagedResource resource;
	private MOID neMoid;
	private RID neRID;

	/**
	 * If Env holds no equipment MOID, neMoid is null and getResourceId throws
	 * NullPointerException, so no instance is created.
	 */
	private FtpUtil() {
		logger = Logger.getLogger();
		resource = SnmpUtil.getSnmpResource();
		neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		neRID = neMoid.getResourceId();
	}

	public static synchronized FtpUtil getInstance() {
		if (instance == null) {
			instance = new FtpUtil();
		}
		return instance;
	}

	public static void destroyInstance() {
		instance = null;
	}

	/**
	 * Resolves the NE's FTPManagerTable reference, proxies the table MBean and adds one row. Port
	 * is sent as a string. Any exception is logged at debug level and null is returned, so callers
	 * must treat null as failure.
	 */
	public MOID addRow(String siteName, String address, String userName, String password, int port, int type) {
		MgtUtil mgt = MgtUtil.getInstance();
		MOID tempRowMoid = null;
		try {
			TableRef tableRef = (TableRef) mgt.getAttribute(neMoid, "FTPManagerTable");
			AxxMBTableMBean ftpManagerTable = (AxxMBTableMBean) MBeanProxy
					.createInstance(tableRef.getMoid(), mgt.getMgtService());
			AttributeList attList = new AttributeList();
			attList.add(new Attribute("SiteName", siteName));
			attList.add(new Attribute("Address", address));
			attList.add(new Attribute("UserName", userName));
			attList.add(new Attribute("Password", password));
			attList.add(new Attribute("Port", String.valueOf(port)));
			if ( type != NA_TYPE )
				attList.add(new Attribute("Protocol", type));
			tempRowMoid = ftpManagerTable.addRow(attList);
		} catch (Exception e) {
			logger.debug(e);
		}
		return tempRowMoid;
	}
	
	/**
	 * Passes NA_TYPE so the row is created without a Protocol attribute.
	 */
	public MOID addRow(String siteName, String address, String userName, String password, int port) {
		return addRow( siteName, address, userName, password, port, NA_TYPE);
	}

	/**
	 * The proxy and the default credentials come from the node's version and default protocol; the
	 * type argument only sets the row's Protocol attribute. Example: version 3 with default FTP
	 * reads DefaultUserName, DefaultUserPassword and Port from the FTP proxy. With version 1 no
	 * row is added and null is returned.
	 */
	public MOID addTemporaryRow(int type) {
		int ftpVersion = getFtpVersion();
		int defaultFtpProtocol = getDefaultFtpProtocol();
		// Each temporary entry gets a fresh random site name.
		String tempSiteName = UUID.randomUUID().toString();
		// The row's address is the local address that UdpIpUtil reports for this NE's resource id.
		String address = UdpIpUtil.instance().getLocalAddress(neRID.toString());
		MOID moid = null;

		if ((ftpVersion > 2) && (defaultFtpProtocol == FtpUtil.SFTP_TYPE)) {
			moid = new MOID(SFTPUIPROXY, "sftpUiProxy", neRID);
		} else {
			moid = new MOID(FTPUIPROXY, "ftpUiProxy", neRID);
		}

		String userName = null;
		String password = null;
		Integer port = null;
		MOID tempRowMoid = null;
		try {
			if ((ftpVersion > 2) && (defaultFtpProtocol == FtpUtil.SFTP_TYPE)) {
				userName = (String) MgtUtil.getInstance().getAttribute(moid, "SFTPDefaultUserName");
				password = (String) MgtUtil.getInstance().getAttribute(moid, "SFTPDefaultUserPassword");
				port = (Integer) MgtUtil.getInstance().getAttribute(moid, "SFTPPort");
				// port is unboxed for addRow, so a null SFTPPort throws NullPointerException,
				// which is caught below and yields null.
				tempRowMoid = addRow(tempSiteName, address, userName, password, port, type);
			} else if (ftpVersion != 1) {
				userName = (String) MgtUtil.getInstance().getAttribute(moid, "DefaultUserName");
				password = (String) MgtUtil.getInstance().getAttribute(moid, "DefaultUserPassword");
				port = (Integer) MgtUtil.getInstance().getAttribute(moid, "Port");
				tempRowMoid = addRow(tempSiteName, address, userName, password, port, type);
			}
		} catch (Exception e) {
			logger.debug(e);
		}
		return tempRowMoid;

	}

	/**
	 * A null MOID returns false without contacting the node. Delete failures are logged at error
	 * level, not debug, and also return false.
	 */
	public synchronized boolean removeTemporaryRow(MOID rowMoid) {
		if (rowMoid == null) {
			return false;
		}

		MgtUtil mgt = MgtUtil.getInstance();
		try {
			TableRef tableRef = (TableRef) mgt.getAttribute(neMoid, "FTPManagerTable");
			AxxMBTableMBean ftpManagerTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
					mgt.getMgtService());
			ftpManagerTable.deleteRow(rowMoid);
			return true;
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	/**
	 * If Enabled already reads true, nothing is written. Otherwise Enabled is set and read back,
	 * so the result is the node's state after the write, not the success of the set call. Any
	 * exception leaves false.
	 */
	public boolean startServer(int type) {
		boolean started = false;
		MOID moid = null;

		try {
			if (FtpUtil.FTP_TYPE == type) {
				moid = new MOID(FtpUtil.FTPUIPROXY, "ftpUiProxy", neRID);

			} else if (FtpUtil.SFTP_TYPE == type) {
				moid = new MOID(FtpUtil.SFTPUIPROXY, "sftpUiProxy", neRID);

			}

			started = (Boolean) MgtUtil.getInstance().getAttribute(moid, "Enabled");
			if (started) {
				return true;
			}

			MgtUtil.getInstance().setAttribute(moid, "Enabled", true);
			started = (Boolean) MgtUtil.getInstance().getAttribute(moid, "Enabled");
		} catch (Exception e) {
			logger.debug(e);
		}
		return started;
	}

	/**
	 * SFTP is started only when the version is above 2; FTP when the default protocol is FTP.
	 * Example: version 2 with default SFTP matches neither branch and returns false without
	 * touching either server.
	 */
	public boolean startServer() {
		int ftpVersion = getFtpVersion();
		int defaultFtpProtocol = getDefaultFtpProtocol();

		if ((ftpVersion > 2) && (defaultFtpProtocol == FtpUtil.SFTP_TYPE)) {
			return startServer(FtpUtil.SFTP_TYPE);
		} else if (defaultFtpProtocol == FtpUtil.FTP_TYPE) {
			return startServer(FtpUtil.FTP_TYPE);
		}

		return false;

	}

	/**
	 * Returns SFTPPort from the SFTP proxy or Port from the FTP proxy, using the same choice as
	 * addTemporaryRow. Any exception, including unboxing a null attribute, gives -1.
	 */
	public int getServerPort() {
		int ftpVersion = getFtpVersion();
		int defaultFtpProtocol = getDefaultFtpProtocol();
		MOID moid = null;

		try {
			if ((ftpVersion > 2) && (defaultFtpProtocol == FtpUtil.SFTP_TYPE)) {
				moid = new MOID(FtpUtil.SFTPUIPROXY, "sftpUiProxy", neRID);
				return (Integer) MgtUtil.getInstance().getAttribute(moid, "SFTPPort");
			} else {
				moid = new MOID(FtpUtil.FTPUIPROXY, "ftpUiProxy", neRID);
				return (Integer) MgtUtil.getInstance().getAttribute(moid, "Port");
			}
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Applies the same version/protocol rule as addTemporaryRow(int) and passes the matching type,
	 * so the row's Protocol agrees with the chosen proxy. Version 1 returns null.
	 */
	public synchronized MOID addTemporaryRow() {
		int ftpVersion = getFtpVersion();
		int defaultProtocol = getDefaultFtpProtocol();

		if ((ftpVersion > 2) && (defaultProtocol == FtpUtil.SFTP_TYPE)) {
			return addTemporaryRow(FtpUtil.SFTP_TYPE);
		} else if (ftpVersion != 1) {
			return addTemporaryRow(FtpUtil.FTP_TYPE);
		} else {
			return null;
		}
	}

	/**
	 * A missing FtpVersion attribute counts as version 1, which makes addTemporaryRow return null
	 * and getFtpList return an empty constraint.
	 */
	public int getFtpVersion() {

		Integer version = (Integer) resource.getAttribute(neMoid, "FtpVersion");
		if (version == null) {
			return 1;
		} else
			return version.intValue();
	}

	/**
	 * If the setting is absent, SecurityVariant 4 gives SFTP_TYPE and any other value gives
	 * FTP_TYPE. If both attributes are absent, the result is FTP_TYPE. Example: no setting and
	 * SecurityVariant 4 returns 2.
	 */
	public int getDefaultFtpProtocol() {
		Integer version = null;
		version = (Integer) resource.getAttribute(neMoid, "ProtocolSettingsDefaultFTP");
		// a setting value of 1 selects SFTP; without the setting the security variant decides
		if (version instanceof Integer) {
			return (version.intValue() == 1) ? FtpUtil.SFTP_TYPE : FtpUtil.FTP_TYPE;
		} else {
			Integer SecurityVariant = (Integer) resource.getAttribute(neMoid, "SecurityVariant");
			if (SecurityVariant instanceof Integer) {
				if (SecurityVariant.intValue() == 4) {
					return FtpUtil.SFTP_TYPE;
				} else {
					return FtpUtil.FTP_TYPE;
				}
			}
		}
		return FtpUtil.FTP_TYPE;
	}
	
	/**
	 * Returns false only when the default protocol is SFTP and SecurityVariant is exactly 3.
	 * Because variant 3 alone yields FTP in getDefaultFtpProtocol, this can only happen when
	 * ProtocolSettingsDefaultFTP is 1. A missing variant returns true.
	 */
	public boolean sftpCompatabilityWithNode() {
		Integer version = null;
		version = (Integer) resource.getAttribute(neMoid, "SecurityVariant");
		boolean sftp = (getDefaultFtpProtocol() == FtpUtil.SFTP_TYPE);
		return (!sftp || version == null || version.intValue() != 3);
	}

	/**
	 * Builds one enum value per config row. The value is the row index parsed from the first index
	 * column, and the label is "alias (address)", e.g. index "3", alias "backup", address "host"
	 * gives 3 → "backup (host)". The version is compared with FTP_TYPE, i.e. 1, so version 1
	 * returns an empty constraint without an SNMP query.
	 */
	public AxxEnumConstraint getFtpList() {
		AxxEnumConstraint ac = new AxxEnumConstraint();
		
		if (getFtpVersion() == FTP_TYPE) {
			return ac;
		}
		
		SnmpResource re = (SnmpResource) resource;
		SnmpAdapter snmpAdapter = re.getAdapter();
		
		String[] colOids = {DCN_FTP_CONFIG_INDEX,DCN_FTP_CONFIG_ALIAS,DCN_FTP_CONFIG_ADDRESS};
		SnmpTable table = snmpAdapter.getTable(DCN_FTP_CONFIG_ENTRY, colOids, 999, null);
		
		Integer index;
		String alias;
		String address;
		String label;
		for (int i = 0; i < table.getRowCount(); i++) {
			index = Integer.valueOf((String) table.getIndexTable().getValueAt(i, 0));
			alias = (String)table.getValueAt(i, DCN_FTP_CONFIG_ALIAS);
			address = (String)table.getValueAt(i, DCN_FTP_CONFIG_ADDRESS);
			label = alias + " (" + address + ")";
			ac.addValue(index.intValue(), label, null);
		}
		return ac;
		
	}
	
	/**
	 * The table counts as full at 30 or more index rows: 30 returns true, 29 returns false.
	 */
	public boolean isFTPMangerFull() {
		SnmpResource re = (SnmpResource) resource;
		SnmpAdapter snmpAdapter = re.getAdapter();
		
		String[] colOids = {DCN_FTP_CONFIG_INDEX};
		SnmpTable table = snmpAdapter.getTable(DCN_FTP_CONFIG_ENTRY, colOids, 999, null);
		int rowCount = table.getIndexTable().getRowCount();
		final int FTP_ROW_LIMIT = 30;
		if (rowCount >= FTP_ROW_LIMIT) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Splits the entry's object id on ":" and tests each all-digit part against the index column;
	 * any match returns true. Example: id "row:12" checks 12 and skips "row". The parsed int is
	 * boxed to Integer for contains, so it matches only Integer values in the column. Exceptions
	 * give false.
	 */
	public boolean isFtpEntryAvalableInFtpManager(MOID newFtpEntry) {
		if (newFtpEntry == null) {
			return false;
		}
		try {
			SnmpResource re = (SnmpResource) resource;
			SnmpAdapter snmpAdapter = re.getAdapter();
			
			String[] colOids = {DCN_FTP_CONFIG_INDEX};
			SnmpTable table = snmpAdapter.getTable(DCN_FTP_CONFIG_ENTRY, colOids, 999, null);
			List configIndexList = table.getColumn(DCN_FTP_CONFIG_INDEX);
			if (configIndexList != null) {
				String oid = newFtpEntry.getObjectId().getId();
				String[] index = oid.split(":");
				for (String temp : index) {
					if (temp.matches("[0-9]+")) {
						if (configIndexList.contains(Integer.parseInt(temp))) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			logger.debug(e);
			return false;
		}
	}
	
	/**
	 * Checks if reserving FTP Manager entries for the admin user is supported by the node.
	 * The result is cached in the global application context.
	 * @return boolean
	 */
	public boolean isReservedForAdminUserSupported() {
		ApplicationContext globalAc = Desktop.getInstance()
				.getApplicationContext();
		String id = "isReservedForAdminUserSupported";
		Boolean isReservedForAdminUserSupported = (Boolean) globalAc.get(id);
		// The first call probes the instance-1 value of xfDcnFTPConfigWriteReserved, where a
		// non-null reply means supported, and stores the result in the global application context.
		// Later calls from any instance reuse that stored value without an SNMP query.
		if (isReservedForAdminUserSupported == null) {
			SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
			isReservedForAdminUserSupported = snmpAdapter.getAttribute(
					"xfDcnFTPConfigWriteReserved" + ".1", null) != null;
			globalAc.add(id, isReservedForAdminUserSupported);
		}
		return isReservedForAdminUserSupported.booleanValue();
	}
	
	/**
	 * check if FTP port is valid.
	 */
	public String checkFtpPortValid(MOID moid) {
		// Returns a failure message for the caller to show. For protocol 1 the port must be 21 or
		// 1024–65535; for protocol 2 it must be 22 or 1024–65535. Example: FTP with port 80 gives
		// the port message, and port 2121 gives the table-full message. Port is always read from
		// the moid's "Port" attribute. Any exception, including a null port, gives the default
		// message.
		String checkFtpPortDefMsg = "Adding temporary FTP server in FTP Manager is failed! Please check if FTP setting is correct or not.";
		String checkFtpPortMsg = "Adding temporary FTP server in FTP Manager is failed!\n";
		
		int protocol = this.getDefaultFtpProtocol();
		Integer port = null;
		try {
			port = (Integer) MgtUtil.getInstance().getAttribute(moid, "Port");
			if (protocol ==1 && port != 21 && (port <1024 || port > 65535)) {
				return checkFtpPortMsg + "Current FTP port is: " +port+
						", please change the FTP port to the legal values '21|1024-65535' and try it again.";
			} else if (protocol ==2 && port != 22 && (port <1024 || port > 65535)) {
				return checkFtpPortMsg + "Current SFTP port is: " +port+
						", please change the SFTP port to the legal values '22|1024-65535' and try it again.";
			}
			return "Adding temporary FTP server in FTP Manager is failed! Please check if FTP Manager table is full.";
		} catch (Exception e) {
			logger.debug(e);
		}
		return checkFtpPortDefMsg;
	}
	

}
