/*
 * Static helpers shared by the configuration-migration actions. They read a comma-separated module
 * list from a managed object and reduce it to slot numbers. They refuse to proceed while the
 * global software status is non-zero, and they drop slots whose module is absent or has no X1
 * interface, warning the user, who may then abort. Both filters share one result contract: null
 * means the user declined, an empty array means nothing is left, and callers treat both as a stop.
 */
package com.ericsson.mlne.im.fa.config_migration.actions;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;

import org.apache.commons.lang.StringUtils;

abstract public class ActionUtil {
	private static final MgtUtil MGTUTIL = MgtUtil.getInstance();

	/**
	 * Directories are accepted so the user can navigate; files match on a case-insensitive "xml"
	 * ending, with no dot required.
	 */
	private static final FileFilter XML_FILTER = new FileFilter() {

		@Override
		public boolean accept(File f) {

			if (f.isDirectory() || f.getName().toLowerCase().endsWith("xml")) {
				return true;
			}
			return false;
		}

		@Override
		public String getDescription() {

			return "Configuration File Type(*.xml)";
		}
	};

	/**
	 * Splits the attribute value on commas and keeps the text after "Module:" in each entry; a
	 * null or empty value yields an empty array. Only for "ExportList" is each entry parsed as an
	 * SNMP index and mapped to its slot number, so other lists come back as text, e.g.
	 * "Module:3,Module:5" gives ["3","5"].
	 */
	static String[] getMigratingSlots(MOID moid, String list) throws Exception {
		String listStr = (String) MGTUTIL.getAttribute(moid,list);
		String[] modules = StringUtils.isEmpty(listStr) ? new String[0] : listStr.split(",");
		for (int i = 0; i < modules.length; ++i) {
			modules[i] = StringUtils.substringAfter(modules[i], "Module:");
			if("ExportList".equals(list)){
				modules[i] = String.valueOf(StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(modules[i])));
			}
		}
		return modules;
	}

	/**
	 * Selecting this empty-path file clears any name left from an earlier pick; showSaveDialog
	 * resets it before each display.
	 */
	public static final File PLACEHOLDER_FILE = new File("");

	public static JFileChooser getFileChooser() {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(XML_FILTER);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setSelectedFile(PLACEHOLDER_FILE);
		return chooser;
	}

	/**
	 * Returns true only when the status value is 0. Otherwise the value is set to 7 before its
	 * label is read, so the error dialog shows the label for 7 rather than the one read.
	 */
	static boolean isSwNoUpgrade(String template, ApplicationContext appContext) {
		boolean isSteady = true;
		try {
			AxxEnum status = Util.getSwGlobalStatus();
			if (status.value() != 0) {
				isSteady = false;

				status.setValue(7);
				appContext.showErrorDialog(String.format(template, status.getLabel()));
			}
		} catch (RuntimeException e) {
			Throwable t = e.getCause();
			if (t instanceof EquipmentCommunicationException) {
				throw (EquipmentCommunicationException) t;
			}
			throw e;
		}
		return isSteady;
	}

	/**
	 * Splits slots by whether a module MOID is found. Absent slots are sorted as strings and
	 * reported. E.g. with ["3","9","10"] and 9 and 10 absent, the warning lists "10,9", and if the
	 * user agrees ["3"] is returned in input order.
	 */
	static String[] filterRemoved(String[] modules, String action, Logger logger, ApplicationContext appContext)
			throws Exception {
		List<String> available = new ArrayList<String>();
		List<String> removed = new ArrayList<String>();

		for (String m : modules) {
			long slot = Long.parseLong(m);
			MOID moid = Util.lookupModuleMOID(slot);
			if (moid != null) {
				available.add(m);
			} else {
				removed.add(m);
			}
		}

		if (removed.size() > 0) {
			Collections.sort(removed);
			int res = showWarning(appContext, true, "removed", action, removed, available);
			if (res != JOptionPane.OK_OPTION) {
				logger.info("The operation has been aborted by user.");
				return null;
			}
		}

		if (available.size() == 0) {
			logger.error("No modules are in applicable state, the operation has been aborted.");
		}
		return available.toArray(new String[0]);
	}

	/**
	 * Same contract as filterRemoved, but a slot is kept only if the X1 interface map for its
	 * module is non-empty, and the rejected list is not sorted.
	 */
	public static String[] filterNoE1(String[] slots, String action, Logger logger, ApplicationContext appContext) {
		List<String> filtered = new ArrayList<String>();
		List<String> nok = new ArrayList<String>();

		for (String s : slots) {
			if (!InterfaceUtil.createX1Util().getInterfaceByModuleMap(Integer.valueOf(s)).isEmpty()) {
				filtered.add(s);
			} else {
				nok.add(s);
			}
		}

		if (nok.size() > 0) {
			int res = showWarning(appContext, false, "not have " + InterfaceUtil.createX1Util().getInterfaceName(),
					action, nok, filtered);
			if (res != JOptionPane.OK_OPTION) {
				logger.info("The operation has been aborted by user.");
				return null;
			}
		}

		if (filtered.size() == 0) {
			logger.error("No modules are in applicable state, the operation has been aborted.");
		}
		return filtered.toArray(new String[0]);
	}

	/**
	 * Builds e.g. "The modules in Slot 3,5 are removed.", where be chooses is/are versus does/do
	 * and plural forms apply once there is more than one slot. When other modules remain it asks
	 * yes/no and returns that answer. Otherwise it shows an OK-only dialog and returns OK_OPTION,
	 * leaving the empty-result check to the caller. It reads slots.get(0), so it expects at least
	 * one slot.
	 */
	static int showWarning(ApplicationContext appContext, boolean be, String state, String action, List<String> slots,
			List<String> remains) {
		String u = "module";
		String verb = be ? "is" : "does";
		String useSlot = "in Slot";
		if (slots.size() > 1) {
			u = "modules";
			verb = be ? "are" : "do";
		}
		if(slots.get(0).contains("RAU") || slots.get(0).contains("MINI-LINK 6363")){
			useSlot = "";
		}
		String msg = String.format("The %s %s %s %s %s.", u, useSlot, StringUtils.join(slots.iterator(), ','), verb,
				state);
		if (remains.size() > 0) {
			msg += String.format("\nDo you want to continue %s other modules?", action);
			return appContext.showWarningDialog(msg, JOptionPane.YES_NO_OPTION);
		} else {
			appContext.showWarningDialog(msg, ApplicationContext.TYPE_OK);
			return JOptionPane.OK_OPTION;
		}
	}

	/**
	 * Puts the state first, e.g. "The <state> is pressed for the module in Slot 4."; only the noun
	 * phrase changes with the count, while the verb stays is/does.
	 */
	static int showBRWarning(ApplicationContext appContext, boolean be, String state, String action, List<String> slots,
			List<String> remains) {
		String u = "for the module";
		String verb = be ? "is" : "does";
		String useSlot = "in Slot";
		String v = "pressed";
		if (slots.size() > 1) {
			u = "for the modules";
		}
		if(slots.get(0).contains("RAU") || slots.get(0).contains("MINI-LINK 6363")){
			useSlot = "";
		}
		String msg = String.format("The %s %s %s %s %s %s.", state, verb, v, u, useSlot, StringUtils.join(slots.iterator(), ','));
		if (remains.size() > 0) {
			msg += String.format("\nDo you want to continue %s other modules?", action);
			return appContext.showWarningDialog(msg, JOptionPane.YES_NO_OPTION);
		} else {
			appContext.showWarningDialog(msg, ApplicationContext.TYPE_OK);
			return JOptionPane.OK_OPTION;
		}
	}
}
