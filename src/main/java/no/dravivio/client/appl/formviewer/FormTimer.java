package no.dravivio.client.appl.formviewer;

/**
 * Lifecycle callbacks that FormTimerManager passes on to every registered timer.
 */
public interface FormTimer {
    public void start();
    public void stop();
    public void mapTick();
    public void lazyStart();
    public void lazyStop();
}
