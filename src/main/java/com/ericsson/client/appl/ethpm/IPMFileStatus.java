package com.ericsson.client.appl.ethpm;

/**
 * Status codes for PM file transfers.
 */
public interface IPMFileStatus
{
	
	// Start of file successfully transferred to or from FLOC.
        final static int TRANSFER_ACTIVE = 1;
        // File successfully transferred to or from FLOC.
        final static int TRANSFER_COMPLETE = 2;
        // File transfer failed.
        final static int TRANSFER_FAILED = 3;
        // File transfer aborted.
        final static int TRANSFER_ABORTED = 4;
        // File transfer failed because of a semantically incorrect filename.
        final static int TRANSFER_ERRORBAD_FILE_NAME = 5;
        // File transfer failed because of incorrectly specified command.
        final static int TRANSFER_ERROR_BAD_COMMAND = 6;
        // File transfer failed because upload was requested while there
        // was no performance data available.
        final static int TRANSFER_ERROR_NODATA = 7;

        // FTP internal error
        final static int ERROR_INTERNAL_ERROR = 50;
        // FTP file storage internal error
        final static int ERROR_FILE_STORAGE = 51;
        // FTP ping failed
        final static int FTP_PING_FAILED = 52;
        // FTP no access to server
        final static int FTP_NO_ACCESS = 53;
        // FTP connection details missing
        final static int FTP_CONNECTION_DETAILS_MISSING = 54;
        // FTP connection details invalid
        final static int FTP_CONNECTION_DETAILS_INVALID = 55;
        // FTP connection timed out could not connect to remote machine
        final static int FTP_CONNECTION_TIMEOUT = 56;
        // FTP no such remote file
        final static int FTP_NO_SUCH_REMOTE_FILE = 57;
        // FTP no such remote directory
        final static int FTP_NO_SUCH_REMOTE_DIR = 58;
        // FTP reply code for: Service not available, closing control connection.
        final static int FTP_SERVICE_NOT_AVAILABLE = 421;
        // FTP reply code for: Can't open data connection.
        final static int FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;
        // FTP reply code for: Connection closed; transfer aborted.
        final static int FTP_CONNECTION_CLOSED = 426;
        // FTP reply code for: FTP file Busy.
        final static int FTP_FILE_BUSY = 450;
        // FTP reply code for: Requested action aborted: local error in processing.
        final static int FTP_LOCAL_ERROR = 451;
        // FTP reply code for: Insufficient storage space in system.
        final static int FTP_INSUFFICIENT_STORAGE_SPACE = 452;
        // FTP reply code for: Syntax error in parameters or arguments.
        final static int FTP_SYNTAX_ERROR = 501;
        // FTP reply code for: Command not implemented.
        final static int FTP_COMMAND_NOT_IMPLEMENTED = 502;
        // FTP reply code for: Bad sequence of commands.
        final static int FTP_BAD_SEQUENCE_COMMANDS = 503;
        // FTP reply code for: Command not implemented for that parameter.
        final static int FTP_PARAMETER_NOT_IMPLEMENTED = 504;
        // FTP reply code for: Not logged in.
        final static int FTP_NOT_LOGGED_IN = 530;
        // FTP reply code for: Need account for storing files.
        final static int FTP_NEED_ACCOUNT = 532;
        // FTP reply code for: File unavailable.
        final static int FTP_FILE_UNAVAILABLE = 550;
        // FTP reply code for: Exceeded storage allocation.
        final static int FTP_EXCEEDED_STORAGE_ALLOCATION = 552;
        // FTP reply code for: File name not allowed.
        final static int FTP_FILENAME_NOT_ALLOWED = 553;

}
