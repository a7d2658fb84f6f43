/*
 * Holds the upgrade choices kept by the wizard's workflow: when to activate, how activation is
 * confirmed, the activation time and an FTP id. The wizard reads the activation mode after commit
 * to decide whether to reopen the upgrade selector.
 */
package com.ericsson.client.appl.suwizard.model;

import java.util.Calendar;

public class SoftwareSettings
{
    protected Activation activation;

    /**
     * The wizard treats both constants alike when deciding to reopen the selector.
     */
    public enum Activation
    {
        IMMEDIET, SPECIFIC_DATE;
    }

    protected Confirmation confirmation;

    public enum Confirmation
    {
        MANUAL, AUTOMATIC;
    }

    /**
     * Starts one day from construction time and can be replaced through setActivationTime.
     */
    protected Calendar activationTime;

    /**
     * An Integer, so it may be null.
     */
    protected Integer softwareUpgradeFtpId;

    public SoftwareSettings(Activation activation, Confirmation confirmation, Integer softwareUpgradeFtpId)
    {
        this.activation = activation;
        this.confirmation = confirmation;
        setActivationTime(Calendar.getInstance());
        // Works on the Calendar just stored, through its getter; adding to DAY_OF_WEEK moves the
        // date forward one day, the same as DAY_OF_MONTH.
        getActivationTime().add(Calendar.DAY_OF_WEEK, +1); // Plus one day
        this.softwareUpgradeFtpId = softwareUpgradeFtpId;
    }

    public Integer getSoftwareUpgradeFtpId()
    {
        return softwareUpgradeFtpId;
    }

    public void setSoftwareUpgradeFtpId(Integer softwareUpgradeFtpId)
    {
        this.softwareUpgradeFtpId = softwareUpgradeFtpId;
    }

    public Activation getActivation()
    {
        return activation;
    }

    public void setActivation(Activation activation)
    {
        this.activation = activation;
    }

    public Confirmation getConfirmation()
    {
        return confirmation;
    }

    public void setConfirmation(Confirmation confirmation)
    {
        this.confirmation = confirmation;
    }

    public void setActivationTime(Calendar activationTime)
    {
        this.activationTime = activationTime;
    }

    /**
     * Returns the held Calendar itself, so changes made through it change these settings.
     */
    public Calendar getActivationTime()
    {
        return activationTime;
    }

}
