package no.dravivio.common.swdl;

import java.io.IOException;
import java.util.Map;

/**
 * This interface is used to transfer files of some kind to and from a system. If the files are not accessible to other
 * servers, you can use accessibleServerIP to get the address that points to the correct adaptor service address. The implementation
 * can provide registration support for up- and downloading. Implementations with no file based support will just return the given url.
 *
 *
 */
public interface FileTransferService {
    /**
     * The returned map is implementation specific.
     */
    public Map registerUpload(String serverUrl, String targetFile);
    
    public Map registerDownload(String srcUrl, String targetDir, String targetFileNameFormat);
        
    public String serverIP();
    
    /**
     * Gives the address to hand to other servers when the files are local to this one; defaultUrl
     * is returned when no mapping is needed.
     */
    public String accessibleServerIP(String defaultUrl);
    
    public boolean isImplementationRunning();
    
    public void startImplementation() throws IOException;
    
    public void terminateImplementation();
    
    /**
     * The result format is service specific.
     */
    public String retrieveFilesForEquipment(String equipmentId, String defaultPassword, String targetUrl);
    
    //Service specific format.
    public String getImplementationInfo();
    
    public void unRegisterDownload(String targetDir);
    
    public void unRegisterUpload(String remoteDir);
    
    public Boolean getIsEmbeddedImplementation();
}
