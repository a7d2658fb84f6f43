/*
 * Login module that checks a node's address and credentials over AxxRpc and, on success, starts a
 * separate craft client for that node and ends this JVM. doLogin connects, logs in and reads the
 * node's name and type into the node field. commit then launches the client only if that field is
 * set. findInstallDir reads the same field to pick the install folder, so it depends on a
 * successful doLogin having run first.
 */
package com.ericsson.login;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.il.axxrpc.AxxRpcAdapter;
import no.dravivio.im.DefaultLoginModule;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.security.AxxLoginException;

public class SPCraftLoginModule extends DefaultLoginModule {
	
	/**
	 * Holds what launch needs: the node's name and type as reported by the equipment, plus the
	 * address and credentials used to log in.
	 */
	private class Node{
		 private String name;
		 private String type;
		 private String ip;
		 private String user;
		 private String passwd;
		 
		 public Node(String name,String type,String ip,String user,String passwd){
			 this.name = name;
			 this.type = type;
			 this.ip = ip;
			 this.user = user;
			 this.passwd = passwd;
		 }
		 
		 public String getNodeName(){
			 return name;
		 }
		 
		 public String getType(){
			 return type;
		 }
		 
		 public String getIp(){
			 return ip;
		 }
		 
		 public String getUser() {
				return user;
			}
			
			public String getPassword() {
				return passwd;
			}
	 }

    private Node node;
   
    /**
     * Nothing to collect: host, user and password come from the login dialog.
     */
    protected void prepareLoginData(Map<String, Object> state) throws Exception {
    }

    /**
     * Does login. Set node to the non-null value.
     */
    protected boolean doLogin(String ip, String user, String password) throws AxxLoginException {

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        
        // connect either returns a new Node or throws, so this returns true whenever connect
        // completes.
        node = connect(ip, user, password);
        return node != null;
    }
    
    private Node connect(String ip, String user, String password) throws AxxLoginException {
    	Node node = null;
    	
		AxxRpcAdapter adapter = AxxRpcAdapter.getInstance(ip, "1", user, password);
		adapter.connect();
		try {
			adapter.login(user, password);
		}
		catch (EquipmentCommunicationException e) {
			// A communication failure during login is reported as an AxxLoginException for this
			// address.
			throw new AxxLoginException(false, ip, 1);
		}
		Map<String,Object> map = adapter.getAttributes("185", "1", "1", "1");
    	String name = map.get("4").toString();
    	String type = map.get("1").toString();
    	// A type containing this string gets " 1.4" appended when the equipment reports one of the
    	// three listed versions; e.g. "1.4.2" adds the suffix and "1.4.1" does not. findInstallDir
    	// matches on the extended string.
    	if (type.contains("SP 110")){
    		String imVersion =adapter.getIMVersion();
    		if (imVersion.equals("1.4.0")||imVersion.equals("1.4.2")||imVersion.equals("1.4.3"))
    			type = type+" "+"1.4";
    	}
    	
    	node = new Node(name.trim(), type.trim(), ip, user, password);
    	
    	return node;
    }

    /**
	 * This is the second phase of authentication. Launches the craft application.
	 */
	public boolean commit() throws LoginException {
		if (node != null) {
			launch(node);
		}
		// Returns true even when no node was set, in which case nothing is launched.
		return true;
    }
      
    private String getApplicationName() {
    	return "SPCRAFT.exe";
    }
    
     public void launch(Node node) {
        String installDir = findInstallDir();
   
		final boolean windows= OSUtil.isWindows();	
        final String fileSeparator = windows ? "\\" : "/";
        final String processName = windows ? "SPCRAFT.exe" : "spcraft";
        final StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append(installDir).append(fileSeparator).append("bin").append(fileSeparator).append(processName);
        
        final List<String> command = new ArrayList<String>();
        command.add(cmdBuilder.toString());
        // Each flag and its value form one argument string, e.g. "-ip " followed by the address.
        command.add("-ip "+node.getIp());
        command.add("-user "+node.getUser());
        command.add("-password "+node.getPassword());
        ProcessBuilder processBuild = new ProcessBuilder(command);
        processBuild.directory(new File(installDir+fileSeparator+"bin"));
        Process p = null;

        try {
        	p=processBuild.start();
        	// Once the process has started, this JVM waits one second and exits; on any exception
        	// it only logs and keeps running.
        	if(p!=null){
        		Thread.sleep(1000);
        		System.exit(0);
        	}
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        
    }
    
    private String findInstallDir() {
        String result = "";
        String currentDir = System.getProperty("user.dir");
        File dirfile = new File(currentDir).getParentFile();
        boolean isSp110 = node.type.equals("CN 1010")||node.type.equals("SP 110 1.4");
        String spName = isSp110? "SP110CRAFT" : "SPCRAFT";
        // On Solaris and Linux the path is returned without checking that it exists. Elsewhere it
        // is returned only if the executable is found under bin; otherwise the result is empty.
        if(OSUtil.isSolaris() || OSUtil.isLinux()){
        	result = dirfile.getAbsolutePath();     	
        	result += "/" + spName;
        }else{
        	File startfile = new File(dirfile.getAbsolutePath() + "\\" + spName+"\\bin\\"+getApplicationName());
        	if (startfile.exists()) {
        		result = dirfile.getAbsolutePath() + "\\" + spName ;
        	}
        }
        return result;
    }
    
    

	public boolean abort() throws LoginException {
    	return false;
    }
		
	public boolean logout() throws LoginException {
        return false;
    }

    
}
