/*
 * Holds the settings for configuration migration in a static env shared with
 * ExportableModuleTable. onCreate picks and loads the settings file, after which the list getters
 * read the Selected attribute of each importable or exportable module bean on the same resource
 * and return the selected ids as a comma-separated list. getExportList and setConfigurationFile
 * also write the env back to the settings file.
 */
package com.ericsson.mlne.im.fa.config_migration;

import com.ericsson.mlne.im.common.MrBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;

import org.apache.commons.lang.StringUtils;

public class MigrationContainer extends MrBean {
    private static final long serialVersionUID = -8183812746474176415L;
    private static final String CONFIG_PROPERTY_ID = "export.config";
    /**
     * Package-visible and static, so every instance and ExportableModuleTable share it; onCreate
     * may replace it.
     */
    static Env env = new Env();
    /**
     * Path the env is saved to: the user copy when it loaded, otherwise the profile's path.
     */
    private String mbeanFile;
    private String configFile;
    private Boolean importable = Boolean.FALSE;

    public MigrationContainer(MBeanInfo info) {
        super(info);
    }

    @Override
    public void onCreate() {
    	super.onCreate();
        mbeanFile = ApplicationRunner.getCurrentProfile().getProperty(CONFIG_PROPERTY_ID);
        File defaultConfFile = new File(mbeanFile);
        File userConfFile = new File(Globals.getUserDataDir(),defaultConfFile.getName());
        // Prefer the user's copy; otherwise copy the default into the user data dir first.
        if(userConfFile.exists() && env.loadLocal(defaultConfFile.getName()) == 0){
        	mbeanFile = userConfFile.getPath();
        }else if(defaultConfFile.exists()) {
        	FileUtil.copyFile(defaultConfFile, userConfFile);
        	if(userConfFile.exists() && env.loadLocal(defaultConfFile.getName()) == 0) {
        		mbeanFile = userConfFile.getPath();
        	}else{
        		// Falls back to reading the default file directly; mbeanFile keeps the profile
        		// path, so later saves go there.
        		env = new Env(mbeanFile, false);
        	}
        }else {
        	// With no file at all, an env is built from the property id itself and mbeanFile still
        	// holds the profile path.
        	env = new Env(CONFIG_PROPERTY_ID, false);
        }
        configFile = env.getString("config.file");
    }

    public String getImportList() {
        StringBuilder indexes = new StringBuilder();
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOIDList ml = server.queryMBeans(new MOID(ImportableModuleTable.class.getName(), "*", this.moid.getResourceId()));
        for (MOID m : ml) {
            Boolean selected = (Boolean) getAttribute(m, "Selected");
            if (selected) {
                indexes.append(m.getObjectId().getId()).append(',');
            }
        }
        // chomp strips the trailing comma, so selected ids 1 and 3 give "1,3" and no selection
        // gives an empty string.
        return StringUtils.chomp(indexes.toString(), ",");
    }

    public String getExportList() {
        StringBuilder indexes = new StringBuilder();
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOIDList ml = server.queryMBeans(new MOID(ExportableModuleTable.class.getName(), "*", this.moid.getResourceId()));
        List<Object> sl = safeGetList("ExportList");
        // The saved ExportList is rebuilt from scratch on every call, so reading this attribute
        // also persists the current selection.
        sl.clear();
        for (MOID m : ml) {
            Boolean selected = (Boolean) getAttribute(m, "Selected");
            if (selected) {
                indexes.append(m.getObjectId().getId()).append(',');
                Env e = new Env();
                e.set("oid", m.getObjectId().toString());
                sl.add(e);
            }
        }
        env.save(mbeanFile);
        return StringUtils.chomp(indexes.toString(), ",");
    }

    private List<Object> safeGetList(String attr) {
        List<Object> al = env.getList(attr);
        if (null == al) {
            al = new ArrayList<Object>();
            // A missing list is created and stored under attr before being returned.
            env.set(attr, al);
        }
        return al;
    }

    public String getConfigurationFile() {
        return configFile;
    }

    public void setConfigurationFile(String configFile) {
        this.configFile = configFile;
        env.set("config.file", configFile);
        env.save(mbeanFile);
    }

    public String getLabel() {
        return "Modem Upgrade";
    }
    
    public AxxEnum getSystemType() {
    	MOID neMoid = IMUtil.getInstance().getNe(moid);
    	AxxEnum systemType = (AxxEnum) getAttribute(neMoid,"SystemType");
    	return systemType;
    }
    
    public Boolean getImportable() {
    	return importable;
    }
    
    public void setImportable(Boolean importable) {
    	this.importable = importable;
    }
}
