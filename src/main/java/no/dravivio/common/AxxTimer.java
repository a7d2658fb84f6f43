/*
 * One-shot timer thread: it sleeps delay milliseconds, then queues the callback on the Swing event
 * thread unless cancelled; an interrupted sleep skips the callback.
 */
package no.dravivio.common;

import javax.swing.SwingUtilities;


public class AxxTimer extends Thread
{
    private Runnable callback;
    private int delay;

    private boolean cancel = false;

    private boolean started = false;

    public AxxTimer(Runnable run,int delay){
        this.delay = delay;
        this.callback = run;
    }

    public void cancel(){
        this.cancel = true;
    }

    /**
     * Sets started before Thread.start, so isStarted reports true as soon as start has been
     * called.
     */
    public synchronized void start(){
        this.started = true;
        super.start();
    }

    public boolean isStarted(){
        return started;
    }

    public void run(){
        try{
            sleep(delay);
            if(!cancel){
            	SwingUtilities.invokeLater(new Runnable(){
            		public void run(){
            			callback.run();
            		}
            	});
            }
        }catch(Exception e){

        }
    }
}
