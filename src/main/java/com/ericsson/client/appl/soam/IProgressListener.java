package com.ericsson.client.appl.soam;

/**
 * Receives a text label and a numeric value whenever the progress of a collection changes.
 */
interface IProgressListener
{
    /**
     * Called when the progress changes.
     * 
     * @param aProgressStr
     *            the progress text
     * @param aProgress
     *            the new value, 0 to 100
     */
    public void onProgressChange(String aProgressStr, int aProgress);
}
