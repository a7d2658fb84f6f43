package no.dravivio.client.appl.bugreport;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * FTP access used by the bug report modules.
 */
public interface IMlcFTPClient {
    /**
     * retrieve an input stream of a named file from the FTP server
     * 
     * @param remote
     *            is the file to get from the server
     * @return an input stream of the file. If the file pointed to by remote
     *         does not exist, returns null.
     * @throws Exception
     */
    public InputStream retrieveFileStream(String remote) throws Exception;

    /**
     * retrieve the file size of a named file from the FTP server
     * 
     * @param remote
     *            is the file to get from the server
     * @return a long number of file size
     */
    public long getFileSize(String remote);

    /**
     * Disconnect the FTP API client.
     * 
     * @throws IOException
     */
    public void disconnect() throws IOException;

    /**
     * Connect the FTP API client.
     * 
     * @param ftpServerIP
     *            IP of the FTP Server
     * @param ftpPort
     *            FTP server port
     * @param userName
     *            FTP user name
     * @param password
     *            FTP user password
     * @throws Exception
     */
    public void connect(String ftpServerIP, int ftpPort, String userName, String password) throws Exception;

    /**
     * Check if the FTP API client has been initialized or not.
     * 
     * @return true if the client is initialized, otherwise false
     */
    public boolean isConnected();

    /**
     * To check if the file exist on the FTP server.
     * 
     * @param fileName
     *            file full name
     * @return true if the file is existed, otherwise false
     */
    public boolean isFileExist(String fileName);

    /**
     * Delete a file on the FTP server.
     * 
     * @param fileName
     * @throws Exception
     */
    public void delete(String fileName) throws Exception;

    /**
     * Complete the pending FTP command.
     * 
     * @return true if the command completed successfully
     * @throws IOException
     */
    public boolean completePendingCommand() throws IOException;

    /**
     * Retrieve the latest modified file on the FTP server with the specific
     * pattern.
     * 
     * @param location
     *            where to look for the file on the FTP server
     * @param pattern
     *            file name pattern
     * @return the latest modified file with the specific pattern
     * @throws IOException
     */
    public String getLatestFileWithPattern(String location, Pattern pattern) throws IOException;

    /**
     * Close the FTP clients which are not in use in order to save resources.
     * 
     * @param currentMlcFtpClient
     *            current FTP client
     */
    public void cleanMulitClients(IMlcFTPClient currentMlcFtpClient);

}
