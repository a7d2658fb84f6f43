/*
 * Collects the "$ImportDialog." keys used by the import dialog for status texts, button and field
 * labels, progress messages and errors. They have the same "$"-prefixed form that other code here
 * passes to setStatusText and to TranslationManager.getString.
 */
package no.dravivio.client.gui;

public interface ImportDialogConstants {
	public static final String STR_STATUS_TEXT_INPUT = "$ImportDialog.STATUS_TEXT_INPUT";
	public static final String STR_STATUS_TEXT_LOAD = "$ImportDialog.STATUS_TEXT_LOAD";
	public static final String STR_STATUS_IMPORTED = "$ImportDialog.STATUS_IMPORTED";
	public static final String STR_LOAD = "$ImportDialog.LOAD";
	public static final String STR_BROWSE = "$ImportDialog.BROWSE";
	public static final String STR_IMPORT = "$ImportDialog.IMPORT";
	public static final String STR_OPEN_DIALOG = "$ImportDialog.OPENDIALOG";
	public static final String STR_MODE = "$ImportDialog.MODE";
	public static final String STR_PATH = "$ImportDialog.PATH";
	public static final String STR_APPEND = "$ImportDialog.APPEND";
	public static final String STR_OVERWRITE = "$ImportDialog.OVERWRITE";
	
	/**
	 * Progress and result messages, followed by the error keys, each named for the failure it
	 * reports.
	 */
	public static final String STR_STARTING = "$ImportDialog.STARTING";
	public static final String STR_LOADING_FILE = "$ImportDialog.LOADING_FILE";
	public static final String STR_LOADING_COMPLETE = "$ImportDialog.LOADING_COMPLETE";
	public static final String STR_REFRESHING_COMPLETE = "$ImportDialog.REFRESHING_COMPLETE";
	public static final String STR_IMPORTING_OK = "$ImportDialog.IMPORTING_OK";
	public static final String ERROR_IMPORTING = "$ImportDialog.ERROR_IMPORTING";
	public static final String ERROR_FILE_EXIST = "$ImportDialog.ERROR_FILE_EXIST";
	public static final String ERROR_FILE_READ = "$ImportDialog.ERROR_FILE_READ";
	public static final String ERROR_UPDATE = "$ImportDialog.ERROR_UPDATE";
	public static final String ERROR_IGNORE_DUPLICATED = "$ImportDialog.ERROR_IGNORE_DUPLICATED";
	
}
