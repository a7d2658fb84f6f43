package com.ericsson.client.appl.ethpm;

/**
 * Receives a text label and a numeric value whenever progress changes.
 */
interface IProgressListener
{
    /**
     * Called when the progress changes.
     * 
     * @param aProgressStr
     *            the progress text
     * @param aProgress
     *            the new value
     */
    public void onProgressChange(String aProgressStr, int aProgress);
}
