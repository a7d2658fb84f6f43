package no.dravivio.common.thread;

import no.dravivio.common.Logger;

/**
 * Limits how many threads may run a piece of work at the same time. A thread calls block before
 * the work, which waits while the limit is reached, and finished after it, which lets the next
 * waiting thread in. After stop no thread is held back any more and waiting threads are released.
 */
public class ThreadBlocker {

    private static Logger log = Logger.getLogger();

    private final String name;
    private final int maxActive;
    private final ThreadGroup group;
    /**
     * Number of threads between block and finished; stop resets it to 0.
     */
    private int active = 0;
    private boolean stopped = false;

    /**
     * @param name name of the work being limited, used in log output
     * @param maxActive the number of threads let through at the same time
     */
    public ThreadBlocker(String name, int maxActive) {
        this(name, maxActive, Thread.currentThread().getThreadGroup());
    }

    /**
     * @param name name of the work being limited, used in log output
     * @param maxActive the number of threads let through at the same time
     * @param group the thread group of the threads doing the work, used in log output
     */
    public ThreadBlocker(String name, int maxActive, ThreadGroup group) {
        this.name = name;
        this.maxActive = maxActive;
        this.group = group;
    }

    /**
     * Waits until fewer than the maximum number of threads are between block and finished, then
     * counts the calling thread in. Returns at once after stop.
     * 
     * @throws InterruptedException if the thread is interrupted while waiting; it is then not
     *             counted in
     */
    public synchronized void block() throws InterruptedException {
        // A loop, not an if: a woken thread checks the limit again, because another thread may
        // have taken the free place first.
        while (!stopped && active >= maxActive) {
            if (log.isDebugEnabled()) {
                log.debug(Thread.currentThread().getName() + " waits for " + this);
            }
            wait();
        }
        // Threads let through after stop are not counted, so their later finished calls find
        // active already at 0.
        if (!stopped) {
            active++;
        }
    }

    /**
     * Counts the calling thread out and lets one waiting thread in.
     */
    public synchronized void finished() {
        // Never goes below 0, whether finished follows stop or is called without block.
        if (active > 0) {
            active--;
        }
        // Wakes one waiter only, as only one place became free.
        notify();
    }

    /**
     * Releases all waiting threads and lets every later call of block pass.
     */
    public synchronized void stop() {
        stopped = true;
        active = 0;
        // All waiters are woken, because each must see stopped to leave its loop.
        notifyAll();
    }

    public String toString() {
        return "ThreadBlocker " + name + " (" + active + "/" + maxActive + " active"
                + (group != null ? ", group " + group.getName() : "") + ")";
    }
}
