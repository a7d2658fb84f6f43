package com.ericsson.client.appl.suwizard.service;

/**
 * What a software upgrade commit event says about one task: the module it concerns (id,
 * description and release), its status text, its progress in percent and a free information
 * text. Events about the whole upgrade carry only the information text.
 */
public class TaskInfo {

    private String moduleId;
    private String module;
    private String release;
    private String status;
    private String info;
    /**
     * Neither constructor sets progress, so it stays 0 until setProgress is called. setProgress
     * stores the value as given, with no range check.
     */
    private int progress;

    /**
     * @param info the information text, for example an error or the preparation time in seconds
     */
    public TaskInfo(String info) {
        // Events about the whole upgrade leave the module id, module, release and status null.
        this(null, null, null, null, info);
    }

    /**
     * @param moduleId id of the upgraded module
     * @param module description of the module
     * @param release release the module is upgraded to
     * @param status status text of the module upgrade
     * @param info information text
     */
    public TaskInfo(String moduleId, String module, String release, String status, String info) {
        this.moduleId = moduleId;
        this.module = module;
        this.release = release;
        this.status = status;
        this.info = info;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModule() {
        return module;
    }

    public String getRelease() {
        return release;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    /**
     * @return progress in percent, 0 to 100
     */
    public int getProgress() {
        return progress;
    }

    /**
     * @param progress progress in percent, 0 to 100
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
