package com.ericsson.mlcraft;

/**
 * Integer constants that name the enumerated values of the event and
 * switch-related status fields.
 */
public interface IMC {

	/** Event : EV_SWITCH_PROTECTION_ENABLE_STATUS__DISABLE: Definition Protection mode is
	 * Disable */
	int EV_SWITCH_PROTECTION_ENABLE_STATUS__DISABLE = 1;

	/** Event : EV_SWITCH_PROTECTION_ENABLE_STATUS__ENABLE: Definition Protection mode is
	 * Enable */
	int EV_SWITCH_PROTECTION_ENABLE_STATUS__ENABLE = 2;

	/** EV_SWITCH_PROTECTION_MODE__AUTOMATIC : Definition Protection mode is
	 * Automatic. The sub-unit tries to recover automatically from switches between the
	 * protection groups if a new failure occurs in the current transmission line. */
	int EV_SWITCH_PROTECTION_MODE__AUTOMATIC = 1;

	/** EV_SWITCH_PROTECTION_MODE__FORCED : Definition Protection mode is
	 * Forced. Forced switch command changes protection component with
	 * higher priority than all auto switch commands. */
	int EV_SWITCH_PROTECTION_MODE__FORCED = 3;

	/** EV_SWITCH_PROTECTION_MODE__MANUAL : Definition Protection mode is
	 * Manual. The sub-unit does not try to recover automatically from switches between
	 * the protection groups if a new failure occurs in the current transmission line. */
	int EV_SWITCH_PROTECTION_MODE__MANUAL = 2;

	/** EV_SWITCH_PROTECTION_RESTORE_MODE__AUTOMATIC: Definition The process of moving traffic back onto the
	 * working path after the defect has cleared. */
	int EV_SWITCH_PROTECTION_RESTORE_MODE__AUTOMATIC = 1;

	/** EV_SWITCH_PROTECTION_RESTORE_MODE__MANUAL: Definition Moving traffic back onto the working path after
	 * the defect has cleared must be done by operator. */
	int EV_SWITCH_PROTECTION_RESTORE_MODE__MANUAL = 2;

	/** EV_SWITCH_PROTECTION_ROLE__ACTIVE : Value is Active. */
    int EV_SWITCH_PROTECTION_ROLE__ACTIVE = 1;

	/** EV_SWITCH_PROTECTION_ROLE__PASSIVE: Value is Passive. */
    int EV_SWITCH_PROTECTION_ROLE__PASSIVE = 2;

	/** EV_SWITCH_PROTECTION_ROLE__UNPROTECTED: Value is Unprotected. */
	int EV_SWITCH_PROTECTION_ROLE__UNPROTECTED = 0;

	/** EV_SWITCH_PORT_ROLE__UNDEFINED : Definition Unknown port state. */
	int EV_SWITCH_PORT_ROLE__UNDEFINED = 0;

	/** EV_SWITCH_PORT_ROLE__UNI: Definition Port is a UNI. */
	int EV_SWITCH_PORT_ROLE__UNI = 1;

	/** EV_SW_ACTIVATE_CANCEL_UPGRADE__ACTIVATE: Definition Activate.
	 */
	int EV_SW_ACTIVATE_CANCEL_UPGRADE__ACTIVATE = 5;

	/** EV_SW_ACTIVATE_CANCEL_UPGRADE__CANCEL: Definition Cancel.
	 */
	int EV_SW_ACTIVATE_CANCEL_UPGRADE__CANCEL = 2;

	/** EV_SW_BOARD_STATUS__ACTIVE: Definition Application program is running on active CPU.
	 */
	int EV_SW_BOARD_STATUS__ACTIVE = 2;

	/** EV_SW_BOARD_STATUS__MIN_SW_REVISION: Definition minimum value for initial sw reivision
	 * during upgrade.
	 */
	int EV_SW_BOARD_STATUS__MIN_SW_REVISION = 5;

	/** EV_SW_BOARD_STATUS__UNKNOWN: Definition Unit is comm with sfx
	 */
	int EV_SW_BOARD_STATUS__UNKNOWN = 1;

	/** EV_SW_BOARD_STATUS__UPGRADING: Definition In upgrade process
	 */
	int EV_SW_BOARD_STATUS__UPGRADING = 3;

	/** EV_SW_BOARD_STATUS__WRONG_SW: Definition Module switched off due to wrong sw
	 */
	int EV_SW_BOARD_STATUS__WRONG_SW = 4;

	/** EV_SW_GLOBAL_STATE__AUTO_UNIT_UPGRADE: Definition OM is aware unit upgrade is in progress
	 */
	int EV_SW_GLOBAL_STATE__AUTO_UNIT_UPGRADE = 7;

	/** EV_SW_GLOBAL_STATE__CACHING_LOAD_MODULES: Definition LMs are being cached
	 */
	int EV_SW_GLOBAL_STATE__CACHING_LOAD_MODULES = 8;

	/** EV_SW_GLOBAL_STATE__MANUAL_STARTED: Definition OM has started upgrade preparation
	 */
	int EV_SW_GLOBAL_STATE__MANUAL_STARTED = 4;

	/** EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_ACTIVATE: Definition Tester or App upgrade is running in test
	 */
	int EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_ACTIVATE = 5;

	/** EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_CONFIRM: Definition Tester or App upgrade is operational
	 */
	int EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_CONFIRM = 6;

	/** EV_SW_GLOBAL_STATE__NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_GLOBAL_STATE__NO_UPGRADE = 0;

	/** EV_SW_GLOBAL_STATE__PREPARING_FOR_TEST: Definition OM has sent test command to LM software
	 */
	int EV_SW_GLOBAL_STATE__PREPARING_FOR_TEST = 9;

	/** EV_SW_GLOBAL_STATE__SBL_STARTED: Definition SBL has started upgrade in passive module
	 */
	int EV_SW_GLOBAL_STATE__SBL_STARTED = 1;

	/** EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_ACTIVATE: Definition SBL upgrade is finished, wait manual activate
	 */
	int EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_ACTIVATE = 2;

	/** EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_CONFIRM: Definition SBL activation has started
	 */
	int EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_CONFIRM = 3;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__ABORTED: Definition abort the load module upgrade command
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__ABORTED = 2;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__RUNNING: Definition execute the upgrade activate command
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__RUNNING = 3;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__STARTED: Definition start the load module upgrade (load the cache)
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__STARTED = 1;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__TEST: Definition switch over active & passive sw.
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__TEST = 4;

	/** EV_SW_LM_UPGRADE_FAILURE__DOWNLOAD_FAILURE: Definition sw upgrade abort due to download problem
	 */
	int EV_SW_LM_UPGRADE_FAILURE__DOWNLOAD_FAILURE = 1;

	/** EV_SW_LM_UPGRADE_FAILURE__INTEGRITY_CHECK_FAILURE: Definition At least one load module has an invalid sw image
	 */
	int EV_SW_LM_UPGRADE_FAILURE__INTEGRITY_CHECK_FAILURE = 11;

	/** EV_SW_LM_UPGRADE_FAILURE__NO_FAILURE: Definition sw upgrade didn't fail
	 */
	int EV_SW_LM_UPGRADE_FAILURE__NO_FAILURE = 3;

	/** EV_SW_LM_UPGRADE_FAILURE__PROGRAM_FAILURE: Definition sw upgrade abort due to write problem
	 */
	int EV_SW_LM_UPGRADE_FAILURE__PROGRAM_FAILURE = 2;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ABORTED: Definition Load module upgrade was aborted by manager
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ABORTED = 6;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ACTIVE: Definition Board loading the load modules from a non volatile memory
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ACTIVE = 1;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FILE_STORAGE: Definition Error storing data into a file
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FILE_STORAGE = 51;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS: Definition Bad sequence of commands
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED: Definition Ftp command not implemented
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED: Definition Ftp connection closed; transfer aborted (426)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID: Definition Invalid connection details (host name or absolute file path)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING: Definition Connection details are missing (host name, username or password)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT: Definition Connection timeout
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION: Definition Ftp exceeded storage allocation
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_BUSY: Definition Error connecting FTP server (450)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_BUSY = 450;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED: Definition Ftp file name not allowed
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE: Definition Ftp file unavailable
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE: Definition Ftp insufficient storage space
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR: Definition Ftp local error
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR = 451;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT: Definition Need account for login (for store command)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT = 532;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN: Definition Ftp not logged in
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN = 530;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_ACCESS: Definition Login incorrect (access denied)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_ACCESS = 53;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR: Definition No such directory - Remote directory is incorrectly pointing to remote file rather than to remote directory
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE: Definition No such file - Remote filename is not valid
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED: Definition Ftp parameter not implemented
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PING_FAILED: Definition Host not available - ping failed
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PING_FAILED = 52;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE: Definition Error connecting FTP server (421)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR: Definition Syntax error
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR = 501;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION: Definition Ftp unable to open data connection
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_INTERNAL: Definition Internal error.
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_INTERNAL = 50;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__FAILED: Definition Load module upgrade fails for other reason
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__FAILED = 5;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__FINISHED: Definition Load module load finished
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__FINISHED = 3;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__STARTED: Definition LM started loading passive load modules
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__STARTED = 2;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__TESTED: Definition Load module selected for test
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__TESTED = 4;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__ABORTED: Definition Load module upgrade was aborted
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__ABORTED = 5;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__FAILED: Definition Load module upgrade failed
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__FAILED = 4;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__FINISHED: Definition Load module load finished
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__FINISHED = 3;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__PASSIVE: Definition Load module is active
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__PASSIVE = 1;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__STARTED: Definition Load module started loading passive
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__STARTED = 2;

	/** EV_SW_RELEASE_ADMIN_STATUS__ABORTED: Definition abort the sw upgrade command
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__ABORTED = 2;

	/** EV_SW_RELEASE_ADMIN_STATUS__RUNNING: Definition execute the sw upgrade command
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__RUNNING = 5;

	/** EV_SW_RELEASE_ADMIN_STATUS__STARTED: Definition start the sw upgrade command
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__STARTED = 1;

	/** EV_SW_RELEASE_ADMIN_STATUS__TEST: Definition switch over active & passive sw.
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__TEST = 6;

	/** EV_SW_RELEASE_OPER_STATUS__ABORTED: Definition SW upgrade was aborted
	 */
	int EV_SW_RELEASE_OPER_STATUS__ABORTED = 6;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FILE_STORAGE: Definition Error storing data into a file
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FILE_STORAGE = 51;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS: Definition Bad sequence of commands
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED: Definition Ftp command not implemented
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED: Definition Ftp connection closed; transfer aborted (426)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID: Definition Invalid connection details (host name or absolute file path)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING: Definition Connection details are missing (host name, username or password)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT: Definition Connection timeout
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION: Definition Ftp exceeded storage allocation
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_BUSY: Definition Error connecting FTP server (450)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_BUSY = 450;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED: Definition Ftp file name not allowed
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE: Definition Ftp file unavailable
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE: Definition Ftp insufficient storage space
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR: Definition Ftp local error
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR = 451;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT: Definition Need account for login (for store command)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT = 532;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN: Definition Ftp not logged in
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN = 530;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_ACCESS: Definition Login incorrect (access denied)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_ACCESS = 53;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR: Definition No such directory - Remote directory is incorrectly pointing to remote file rather than to remote directory
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE: Definition No such file - Remote filename is not valid
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED: Definition Ftp parameter not implemented
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PING_FAILED: Definition Host not available - ping failed
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PING_FAILED = 52;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE: Definition Error connecting FTP server (421)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR: Definition Syntax error
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR = 501;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION: Definition Ftp unable to open data connection
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_INTERNAL: Definition Internal error.
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_INTERNAL = 50;

	/** EV_SW_RELEASE_OPER_STATUS__FAILED: Definition SW upgrade failed for other reason
	 */
	int EV_SW_RELEASE_OPER_STATUS__FAILED = 5;

	/** EV_SW_RELEASE_OPER_STATUS__FINISHED: Definition SW upgrade is finished
	 */
	int EV_SW_RELEASE_OPER_STATUS__FINISHED = 3;

	/** EV_SW_RELEASE_OPER_STATUS__PASSIVE: Definition Active release
	 */
	int EV_SW_RELEASE_OPER_STATUS__PASSIVE = 1;

	/** EV_SW_RELEASE_OPER_STATUS__RUNNING: Definition Running delivered release
	 */
	int EV_SW_RELEASE_OPER_STATUS__RUNNING = 7;

	/** EV_SW_RELEASE_OPER_STATUS__STARTED: Definition SBL started loading
	 */
	int EV_SW_RELEASE_OPER_STATUS__STARTED = 2;

	/** EV_SW_RELEASE_OPER_STATUS__TESTING: Definition delivered release from operator
	 */
	int EV_SW_RELEASE_OPER_STATUS__TESTING = 4;

	/** EV_SW_RELEASE_OPER_STATUS__TESTING_FROM_MANUAL: Definition Testing delivered release (for example after tested)
	 */
	int EV_SW_RELEASE_OPER_STATUS__TESTING_FROM_MANUAL = 8;

	/** EV_SW_UPGRADE_STATE__LCN_NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__LCN_NO_UPGRADE = 0;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_ABORT_PENDING: Definition Waiting for all units to stop upgrade process
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_ABORT_PENDING = 5;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_ERROR: Definition Error during upgrade process
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_ERROR = 4;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_FINISHED: Definition Upgrade finished, operator must commit the new image;
	 * waiting for all units to reset
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_FINISHED = 2;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_IN_PROGRESS: Definition Upgrade in progress: waiting for all units to complete the upgrade
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_IN_PROGRESS = 1;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_TESTING: Definition Upgrade testing: after reset operator can restore old image
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_TESTING = 3;

	/** EV_SW_UPGRADE_STATE__MODULE_NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__MODULE_NO_UPGRADE = 13;

	/** EV_SW_UPGRADE_STATE__MODULE_PREPARING_FOR_UPGRADE: Definition Upgrade preparation in progress
	 */
	int EV_SW_UPGRADE_STATE__MODULE_PREPARING_FOR_UPGRADE = 14;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_ABORTED: Definition TM upgrade aborted
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_ABORTED = 19;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FAILED: Definition TM upgrade failed
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FAILED = 18;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FINISHED: Definition Upgrade finished, operator must commit or test the new image
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FINISHED = 16;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_IN_PROGRESS: Definition Upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_IN_PROGRESS = 15;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_TESTING: Definition Upgrade testing: after reset operator can restore old image
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_TESTING = 17;

	/** EV_SW_UPGRADE_STATE__SBL_NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__SBL_NO_UPGRADE = 6;

	/** EV_SW_UPGRADE_STATE__SBL_PREPARING_FOR_UPGRADE: Definition Upgrade preparation in progress
	 */
	int EV_SW_UPGRADE_STATE__SBL_PREPARING_FOR_UPGRADE = 7;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_ABORTED: Definition SBL upgrade aborted
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_ABORTED = 12;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_FAILED: Definition SBL upgrade failed
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_FAILED = 11;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_FINISHED: Definition Upgrade finished, operator must commit or test the new image
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_FINISHED = 9;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_IN_PROGRESS: Definition Upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_IN_PROGRESS = 8;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_TESTING: Definition Upgrade testing: after reset operator can restore old image
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_TESTING = 10;

	/** EV_SW_UPGRADE_STATE__UNIT_UPGRADING: Definition Unit upgrading
	 */
	int EV_SW_UPGRADE_STATE__UNIT_UPGRADING = 20;

	/** EV_SXU_TP_DIRECTION__SINK_SOURCE : Definition Only sink or source or both can be specified. */
	int EV_SXU_TP_DIRECTION__SINK_SOURCE = 1;

	/** EV_SXU_TP_DIRECTION__BIDIRECTIONAL : Definition Only bidirectional terminated point can be specified. */
	int EV_SXU_TP_DIRECTION__BIDIRECTIONAL = 2;

	/** EV_SXU_VCG_ETHERNET_SERVICE__NOT_CONNECTED: Definition VCG Ethernet service is not connected */
	int EV_SXU_VCG_ETHERNET_SERVICE__NOT_CONNECTED = 2;

	/** EV_SXU_VCG_ETHERNET_SERVICE__ETHERNET: Definition VCG Ethernet service is connected */
	int EV_SXU_VCG_ETHERNET_SERVICE__ETHERNET = 1;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_NONE : Definition Akis group termination point configuration is auto selected */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_NONE = 0;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SOURCE: Definition Akis group termination point configuration is source */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SOURCE = 1;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SINK : Definition Akis group termination point configuration is sink */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SINK = 2;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_BOTH : Definition Akis group termination point configuration is both */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_BOTH = 3;

	/** EV_SXU_SNCP_TYPE__SNCP_I : Definition SubNetwork Connection Protection using unit protection pair FXS pairs. */
	int EV_SXU_SNCP_TYPE__SNCP_I = 1;

	/** EV_SXU_SNCP_TYPE__SNCP_N : Definition SubNetwork Connection Protection using Port protection. */
	int EV_SXU_SNCP_TYPE__SNCP_N = 2;

	/** EV_SXU_XC_DIRECTION__SINK : Definition XC is left-to-rigth direction. */
	int EV_SXU_XC_DIRECTION__SINK = 1;

	/** EV_SXU_XC_DIRECTION__SOURCE : Definition XC is Right-to-left direction. */
	int EV_SXU_XC_DIRECTION__SOURCE = 2;

	/** EV_SXU_XC_DIRECTION__BIDIRECTIONAL : Definition XC is bidirectional. */
	int EV_SXU_XC_DIRECTION__BIDIRECTIONAL = 3;

    /** EV_SXU_PROT_MODE__NONREVERTIVE : Definition Non-revertive mode. */
    int EV_SXU_PROT_MODE__NONREVERTIVE = 1;

    /** EV_SXU_PROT_MODE__REVERTIVE : Definition Revertive mode. */
    int EV_SXU_PROT_MODE__REVERTIVE = 2;

	/** EV_SXU_XC_WAN_LAYER_RATES__BIDIRECTIONAL : Maps from spec. */
    int EV_SXU_XC_WAN_LAYER_RATES__BIDIRECTIONAL = 1;

    /** EV_SXU_XC_LAYER_RATES__LAYER_TU12: vtLayer. */
	int EV_SXU_XC_LAYER_RATES__LAYER_TU12 = 1;

    /** EV_SXU_XC_LAYER_RATES__LAYER_TU3 : tu3Layer. */
    int EV_SXU_XC_LAYER_RATES__LAYER_TU3 = 2;

    /** EV_SXU_XC_LAYER_RATES__LAYER_AU4 : au4Layer. */
    int EV_SXU_XC_LAYER_RATES__LAYER_AU4 = 3;

	/** EV_SXU_SPV_MODE__DISABLED : entry([0], Disable). */
	int EV_SXU_SPV_MODE__DISABLED = 0;

    /** EV_SXU_SPV_MODE__NON_INTRUSIVE : entry([1], Non-intrusive). */
    int EV_SXU_SPV_MODE__NON_INTRUSIVE = 1;

    /** EV_SXU_SPV_MODE__UNEQUIPPED_TERM : entry([2], UneqTP). */
    int EV_SXU_SPV_MODE__UNEQUIPPED_TERM = 2;

	/** EV_SXU_STM_STRUCT__AU4CTP : AU4-CTP format. */
	int EV_SXU_STM_STRUCT__AU4CTP = 1;

    /** EV_SXU_STM_STRUCT__VC4TTP : VC4-TTP format. */
    int EV_SXU_STM_STRUCT__VC4TTP = 2;

	/** EV_SXU_TP_STRUCT__TU_12 : entry([3], AU3(TUG3-TU12)). */
	int EV_SXU_TP_STRUCT__TU_12 = 3;

    /** EV_SXU_TP_STRUCT__TU_3 : entry([2], AU4(TUG2-TU3)). */
    int EV_SXU_TP_STRUCT__TU_3 = 2;

	/** EV_SXU_GFP_UPI__OTHER : gfpUpiOther. */
	int EV_SXU_GFP_UPI__OTHER = 0;

    /** EV_SXU_GFP_UPI__FRAMEMAPPEDETHERNET : gfpUpiFMEthernet. */
    int EV_SXU_GFP_UPI__FRAMEMAPPEDETHERNET = 1;

	/** EV_SXU_PROT_CURR_IF__Working: Working. */
	int EV_SXU_PROT_CURR_IF__Working = 1;

    /** EV_SXU_PROT_CURR_IF__Protection: Protection. */
    int EV_SXU_PROT_CURR_IF__Protection = 0;

    /** EV_SXU_PROT_CURR_IF__Unknown: Initial value of component status */
    int EV_SXU_PROT_CURR_IF__Unknown = -1;

	/** EV_SXU_AISTIM_STATUS__DISABLED: Disabled */
	int EV_SXU_AISTIM_STATUS__DISABLED = 1;

	/** EV_SXU_AISTIM_STATUS__ENABLED: Enabled */
	int EV_SXU_AISTIM_STATUS__ENABLED = 2;

    /** EV_SXU_PROT_STATUS__AVAILABLE: Protection status available */
    int EV_SXU_PROT_STATUS__AVAILABLE = 1;

    /** EV_SXU_PROT_STATUS__DEGRADE: Protection status degrade */
    int EV_SXU_PROT_STATUS__DEGRADE = 2;

    /** EV_SXU_PROT_STATUS__FAIL: Protection status fail */
    int EV_SXU_PROT_STATUS__FAIL = 3;

    /** EV_SXU_PROT_SEVERITY__Clear : Clear severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Clear = 0;

    /** EV_SXU_PROT_SEVERITY__Indeterminate : Indeterminate severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Indeterminate = 1;

    /** EV_SXU_PROT_SEVERITY__Warning : Warning severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Warning = 2;

    /** EV_SXU_PROT_SEVERITY__Minor : Minor severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Minor = 3;

    /** EV_SXU_PROT_SEVERITY__Major : Major severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Major = 4;

    /** EV_SXU_PROT_SEVERITY__Critical : Critical severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Critical = 5;

	/** EV_SXU_SEQ_NUM_GEN__MANUAL : Manual. */
	int EV_SXU_SEQ_NUM_GEN__MANUAL = 1;

    /** EV_SXU_SEQ_NUM_GEN__AUTO : Automatic. */
    int EV_SXU_SEQ_NUM_GEN__AUTO = 2;

    /** EV_SXU_NOTIF_SUMMARY__ENABLED: Enabled */
    int EV_SXU_NOTIF_SUMMARY__ENABLED = 1;

    /** EV_SXU_NOTIF_SUMMARY__DISABLED: Disabled */
    int EV_SXU_NOTIF_SUMMARY__DISABLED = 2;

    /** EV_SXU_NOTIF_SUMMARY__MIXED: Mixed */
    int EV_SXU_NOTIF_SUMMARY__MIXED = 3;

	/** EV_SXU_XC_PROTECTION__UNPROTECTED : Definition Xc Unprotected. */
	int EV_SXU_XC_PROTECTION__UNPROTECTED = 1;

    /** EV_SXU_XC_PROTECTION__PROTECTED_A : Definition Xc protected - ifA. */
    int EV_SXU_XC_PROTECTION__PROTECTED_A = 2;

    /** EV_SXU_XC_PROTECTION__PROTECTED_B : Definition Xc protected - ifB. */
    int EV_SXU_XC_PROTECTION__PROTECTED_B = 3;

    /** EV_SXU_XC_PROTECTION__PROTECTED_AB : Definition Xc protected - ifA & ifB. */
    int EV_SXU_XC_PROTECTION__PROTECTED_AB = 4;

	/** EV_SXU_XC_OP_STATUS__UP : Definition Operational status up. */
	int EV_SXU_XC_OP_STATUS__UP = 1;

    /** EV_SXU_XC_OP_STATUS__DOWN : Definition Operational status down. */
    int EV_SXU_XC_OP_STATUS__DOWN = 2;

    /** EV_SXU_XC_OP_STATUS__DORMANT : Definition Operational status dormant. */
    int EV_SXU_XC_OP_STATUS__DORMANT = 3;

    /** EV_SXU_XC_OP_STATUS__UNKNOWN : Definition Operational status unknown. */
    int EV_SXU_XC_OP_STATUS__UNKNOWN = 4;

	/** EV_SXU_XC_TYPES__OTHER : Definition Other connections. */
	int EV_SXU_XC_TYPES__OTHER = 1;

    /** EV_SXU_XC_TYPES__PROVISIONED : Definition Provisioned connections. */
    int EV_SXU_XC_TYPES__PROVISIONED = 2;

    /** EV_SXU_XC_TYPES__AUTOMATIC : Definition Automatic connections. */
    int EV_SXU_XC_TYPES__AUTOMATIC = 3;

    /** EV_SXU_XC_TYPES__PROTECTION : Definition Protection connections. */
    int EV_SXU_XC_TYPES__PROTECTION = 4;

	/** EV_SXU_SNCP_COMMAND__NORMAL : Definition Active normal. */
	int EV_SXU_SNCP_COMMAND__NORMAL = 1;

    /** EV_SXU_SNCP_COMMAND__CLEAR : Definition Clear all user requests. */
    int EV_SXU_SNCP_COMMAND__CLEAR = 2;

    /** EV_SXU_SNCP_COMMAND__LOCKOUT : Definition Active is locked out. */
    int EV_SXU_SNCP_COMMAND__LOCKOUT = 3;

    /** EV_SXU_SNCP_COMMAND__FORCED_WORKING : Definition Active forced to working. */
    int EV_SXU_SNCP_COMMAND__FORCED_WORKING = 4;

    /** EV_SXU_SNCP_COMMAND__FORCED_PROTECTED : Definition Active forced to protected. */
    int EV_SXU_SNCP_COMMAND__FORCED_PROTECTED = 5;

    /** EV_SXU_SNCP_COMMAND__MANUAL_PROTECTED : Definition Maual to protected unit. */
    int EV_SXU_SNCP_COMMAND__MANUAL_PROTECTED = 6;

    /** EV_SXU_SNCP_COMMAND__MANUAL_WORKING : Definition Manual to working unit. */
    int EV_SXU_SNCP_COMMAND__MANUAL_WORKING = 7;

	/** EV_SXU_CONN_DISCONN__CONNECTED : Definition Tgtp connected. */
	int EV_SXU_CONN_DISCONN__CONNECTED = 1;

    /** EV_SXU_CONN_DISCONN__DISCONNECTED : Definition Tgtp disconnected. */
    int EV_SXU_CONN_DISCONN__DISCONNECTED = 2;

	/** EV_SYMMETRY_MODE__SYMETRIC_OPER : Definition Symetric operational. */
	int EV_SYMMETRY_MODE__SYMETRIC_OPER = 1;

    /** EV_SYMMETRY_MODE__ASYMETRIC_OPER : Definition Asymetric operational. */
    int EV_SYMMETRY_MODE__ASYMETRIC_OPER = 2;

    /** EV_SYMMETRY_MODE__ASYMETRIC_CONF : Definition Asymetric configured. */
    int EV_SYMMETRY_MODE__ASYMETRIC_CONF = 3;

	/** EV_SYNC_AVAILABILITY__UNAVAILABLE : Definition Unavailable */
	int EV_SYNC_AVAILABILITY__UNAVAILABLE = 0;

    /** EV_SYNC_AVAILABILITY__AVAILABLE : Definition Available */
    int EV_SYNC_AVAILABILITY__AVAILABLE = 1;

    /** EV_SYNC_AVAILABILITY__EQUIPMENT_ERROR : Equipment error */
    int EV_SYNC_AVAILABILITY__EQUIPMENT_ERROR = 3;

    /** EV_SYNC_AVAILABILITY__PROTECTED : Protected */
    int EV_SYNC_AVAILABILITY__PROTECTED = 2;

	/** EV_SYNC_FORCED_SWITCH__FREE_RUNNING : Definition Free running */
	int EV_SYNC_FORCED_SWITCH__FREE_RUNNING = 100;

    /** EV_SYNC_FORCED_SWITCH__NORMAL_OPERATION : Definition Normal operation */
    int EV_SYNC_FORCED_SWITCH__NORMAL_OPERATION = 101;

	/** EV_SYNC_FORMAT__2_MHZ : Definition clock reference format is 2 MHz */
	int EV_SYNC_FORMAT__2_MHZ = 1;

    /** EV_SYNC_FORMAT__2MBITS : Definition clock reference format is 2 Mbits */
    int EV_SYNC_FORMAT__2MBITS = 2;

	/** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_PRC : Definition QLvel QPC() */
	int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_PRC = 1;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_A : Definition QLvel QL_SSU_A () */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_A = 2;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_B : Definition QLvel QL_SSU_B () */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_B = 3;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SEC : Definition QLvel QL_SEC */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SEC = 4;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__NOT_ASSIGNED : Definition Not assigned */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__NOT_ASSIGNED = 5;

	/** EV_SYNC_MODE__PDH_TRAFFIC : Definition PDH traffic */
	int EV_SYNC_MODE__PDH_TRAFFIC = 1;

    /** EV_SYNC_MODE__SYNC_INPUT_2MHZ : Definition Sync input 2Mhz */
    int EV_SYNC_MODE__SYNC_INPUT_2MHZ = 2;

    /** EV_SYNC_MODE__SYNC_INPUT_2MBPS : Definition Sync input 2Mbps */
    int EV_SYNC_MODE__SYNC_INPUT_2MBPS = 3;

    /** EV_SYNC_MODE__SYNC_OUTPUT_2MHZ : Definition Sync output 2Mhz */
    int EV_SYNC_MODE__SYNC_OUTPUT_2MHZ = 4;

    /** EV_SYNC_MODE__SYNC_OUTPUT_2MBPS : Definition Sync output 2Mbps */
    int EV_SYNC_MODE__SYNC_OUTPUT_2MBPS = 5;

	/** EV_SYNC_OPER_STATUS__DISABLED : Definition Disabled */
	int EV_SYNC_OPER_STATUS__DISABLED = 1;

    /** EV_SYNC_OPER_STATUS__FREE_RUNNING : Definition free running */
    int EV_SYNC_OPER_STATUS__FREE_RUNNING = 2;

    /** EV_SYNC_OPER_STATUS__LOCKING : Definition Locking */
    int EV_SYNC_OPER_STATUS__LOCKING = 3;

    /** EV_SYNC_OPER_STATUS__LOCKED: Definition Locked */
    int EV_SYNC_OPER_STATUS__LOCKED = 4;

    /** EV_SYNC_OPER_STATUS__HOLD_OVER : Definition Hold over. */
    int EV_SYNC_OPER_STATUS__HOLD_OVER = 5;

    /** EV_SYNC_OPER_STATUS__FAILURE: Definition Failure */
    int EV_SYNC_OPER_STATUS__FAILURE = 6;

	/** EV_SYNC_SELECTION_MODE__QL_ENABLE : Definition Quality level used */
	int EV_SYNC_SELECTION_MODE__QL_ENABLE = 1;

    /** EV_SYNC_SELECTION_MODE__QL_DISABLE : Definition Quality level not used */
    int EV_SYNC_SELECTION_MODE__QL_DISABLE = 2;

}
