package no.dravivio.client.gui;

/**
 * Shows the progress of a job made of steps: a text, the list of steps
 * ticked off one by one, and a progress value.
 */
public interface IProgress
{
	/**
	 * Shows a text.
	 * @param value the text
	 */
	public void setText(String value);

	/**
	 * Shows the list of steps, none ticked off.
	 * @param items the steps
	 */
	public void setList(String[] items);

	/**
	 * Ticks off the next step.
	 * @param value the state of the step; -1 when the job is finished
	 */
	public void tickNext(int value);

	/**
	 * Clears the ticks of all steps.
	 */
	public void clearTicks();

	/**
	 * Shows the progress.
	 * @param value the progress in percent
	 */
	public void setProgress(int value);

	/**
	 * Shows the details of the job.
	 */
	public void details();

	/**
	 * The job is done.
	 */
	public void done();
}
