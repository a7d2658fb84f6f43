package no.dravivio.common;

import java.util.List;
import java.util.Vector;

import no.dravivio.common.thread.AxxThread;

import org.apache.log4j.Category;

/**
 * Thread that executes queued operations one at a time
 */
public class OpThread extends AxxThread implements ICleanUp
{
    private Category  log;

    private Object  lock        = new Object();
    private boolean running     = true;

    private volatile Operation current;

    private int     idCounter   = 0;
    private List<Operation> queue       = new Vector<Operation>();
    /**
     * When the queue length reaches this value, the running operation is asked to cancel. With max
     * 1, every new operation cancels the one running.
     */
    int max     = 1;

    public OpThread(String name, int max)
    {
        super(name);
        log = Category.getInstance("Thread."+name);
        this.max = max;
    }

    /** Adds a new operation to the queue
    *
    * @param  op  the operation
    */
    public void addOp(Operation op)
    {
        // The Vector synchronizes the add, but the size check that follows is not atomic with it.
        queue.add(op);
        if (queue.size() >= max)
            cancelCurrent(false);
        synchronized(lock)
        {
            // notify() happens under the lock, so a waiting safeRun() loop wakes up and takes the
            // new operation.
            lock.notify();
        }
    }

    /** Ends this thread and gets rid of all operations left in queue, also notifies the current operation to stop */
    public void endThread()
    {
        // Operations still queued are dropped without being executed or cleaned up.
        queue.clear();
        cancelCurrent(false);
        running = false;
        synchronized(lock)
        {
            lock.notifyAll();
        }
    }

    /** Sends a cancel signal to the current running operation
     * @param  wait  if the signal should wait for the operation to finish
     */
    public void cancelCurrent(boolean wait)
    {
        Operation op = current;
        if (op!=null)
        {
            op.cancel();
            if (wait)
            {
                // Polls every 100 ms. This never ends if the operation keeps reporting that it is
                // running.
                while ((current == op) && (op.isRunning()))
                {
                    try
                    {
                        Thread.sleep(100);
                    } catch (Exception ex) { }
                }
            }
        }
    }

    public void safeRun()
    {
        while (running)
        {
            // The queue is checked under the lock, so an addOp or endThread that notifies after the
            // check still wakes the thread.
            synchronized (lock)
            {
                if (queue.size()==0 && running)
                {
                    try
                    {
                        lock.wait();
                    } catch (Exception ex) {}
                }
            }
            if (queue.size()>0)
            {
                current = queue.remove(0);
            }
            if (current != null)
            {
                try
                {
                    // Each executed operation gets the next id, starting at 0. The id is
                    // incremented even when execute throws.
                    current.execute(idCounter);
                }
                catch (Throwable ex)
                {
                    log.error("Operation "+current.jobId+" failed!", ex);
                }
                idCounter++;
                current = null;
            }
        }

    }

    public void cleanUp()
    {
        endThread();
    }

    public List<Operation> getQueue()
    {
        return queue;
    }
}
