/*
 * Runs recurring tasks in rotation, grouped by named distributor type. For each name,
 * addDistributorType creates an AxxThreadPool and numThread DistributorThread instances, each fed
 * by its own queue, and addTask spreads tasks over those queues round-robin. On every run, a
 * DistributorThread moves at most one queued task into its list, launches the next listed task on
 * the pool and reschedules itself, so each listed task runs about once per interval. The
 * getInstance singleton holds all three maps, keyed by type name.
 */
package no.dravivio.common.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DistributorThreadContainer {

    static long DEFAULT_MIN_SLEEP_TIME = 100;

    static int NUMBER_OF_THREADS = 10;

    // maintain a map of all available types of threads
    HashMap<String, ArrayList<DistributorThread>> distributorMap = new HashMap<String, ArrayList<DistributorThread>>();

    HashMap<String, ArrayList<Queue<Runnable>>> queueListMap = new HashMap<String, ArrayList<Queue<Runnable>>>();

    HashMap<String, Integer> queueCounterMap = new HashMap<String, Integer>();
    // Singleton
    static DistributorThreadContainer instance;

    public static synchronized DistributorThreadContainer getInstance() {
        if (instance == null) {
            instance = new DistributorThreadContainer();
        }
        return instance;
    }

    public DistributorThread getDistributorThread(String name, int threadNumber) {
        ArrayList<DistributorThread> threadList = this.distributorMap.get(name);
        // threadNumber is the creation index, from 0 to one less than the type's thread count.
        return threadList.get(threadNumber);

    }

    public boolean distributorTypeExists(String name) {
        if (distributorMap.get(name) == null) {
            return false;
        } else {
            return true;
        }

    }

    public synchronized void addDistributorType(DistributorThreadConfig config) {
        addDistributorType(config.getTaskName(), config.getInterval(), config.getMinDelay(), config.getNumberOfThreads());
    }

    public synchronized void addDistributorType(String name, long interval, long minDelay, int numThread) {
        // A thread count below 1 is raised to 1, so a type always gets at least one queue.
        if (numThread < 1) {
            numThread = 1;
        }

        // A name that is already registered is ignored, and its existing threads, queues and
        // settings stay.
        if (distributorMap.get(name) == null) {
            ArrayList<DistributorThread> distributorThreadList = new ArrayList<DistributorThread>();
            AxxThreadPool axxThreadPool = new AxxThreadPool(name, numThread);
            Object queueArray[] = new Object[numThread];
            ArrayList<Queue<Runnable>> runnableQueueList = new ArrayList<Queue<Runnable>>(numThread);
            for (int i = 0; i < numThread; i++) {
                Queue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

                queueArray[i] = queue;
                runnableQueueList.add(queue);

                // The four-argument constructor is used, so each thread's minimum sleep is
                // DEFAULT_MIN_SLEEP_TIME.
                DistributorThread distThread = new DistributorThread(name, queue, interval, axxThreadPool);

                distributorThreadList.add(distThread);
                // Each thread's first run starts 2000 ms later on the type's own pool; after that,
                // each thread schedules its own next run.
                axxThreadPool.invokeLater(distThread, 2000);
            }
            queueListMap.put(name, runnableQueueList);
            distributorMap.put(name, distributorThreadList);
            // The round-robin counter starts at queue 0.
            queueCounterMap.put(name, new Integer(0));
        }
    }

    public synchronized boolean addTask(String name, long interval, long minDelay, int numThreads, Runnable task) {

        boolean success = true;

        ArrayList<Queue<Runnable>> queueArray = queueListMap.get(name);

        Integer counterObj = queueCounterMap.get(name);
        int counter = counterObj;

        if (queueArray != null) {
            queueArray.get(counter).add(task);
        } else {
            success = false;
        }

        counter++;

        // The counter wraps at the caller's numThreads argument, not at the number of queues
        // created for the type.
        if (counter >= numThreads) {
            counter = 0;
        }
        counterObj = new Integer(counter);

        queueCounterMap.put(name, counterObj);

        return success;
    }

    public synchronized boolean addTask(String name, Runnable task) {
        boolean success = true;

        ArrayList<Queue<Runnable>> queueArray = queueListMap.get(name);

        Integer counterObj = queueCounterMap.get(name);

        if (queueArray != null) {
            Queue<Runnable> q = queueArray.get(counterObj);
            q.add(task);
        } else {
            success = false;
        }

        int counter = counterObj;

        counterObj = new Integer(counterObj + 1);

        // Here the counter wraps at the type's queue count. With 3 queues, a task placed in queue
        // 2 resets the counter to 0, so the next task goes to queue 0.
        if (counterObj >= queueArray.size()) {
            counterObj = 0;
        }

        queueCounterMap.put(name, counterObj);

        return success;
    }

    public boolean removeTask(String name, Runnable task) {
        boolean success = false;

        // Only tasks that a thread has already moved from its queue into its list can be found.
        // The search stops at the first thread that removes the task, and false means no list held
        // it.
        ArrayList<DistributorThread> distThreadList = distributorMap.get(name);

        if (distThreadList != null) {
            for (int i = 0; i < distThreadList.size(); i++) {
                DistributorThread distThread = distThreadList.get(i);
                success = distThread.remove(task);
                if (success)
                    return success;
            }
        }

        return success;
    }

    /**
     * Not a thread itself: it runs as a job on the type's AxxThreadPool and keeps going by
     * rescheduling itself.
     */
    public class DistributorThread implements Runnable {
        // TypeName of Distributor thread
        String name;
        // time interval for running one task
        long interval = 60000;

        ArrayList<Runnable> runnableList = new ArrayList<Runnable>();

        AxxThreadPool axxThreadPool;

        boolean running = true;

        // minimum sleep time between runnable once the interval is fairly small
        long minimumSleepTime;

        Queue<Runnable> taskQueue;

        long sleepTime;

        int position = 0;

        Object id = null;

        public DistributorThread(String name, Queue<Runnable> taskQueue, long interval, AxxThreadPool axxThreadPool) {
            this(name, taskQueue, interval, DEFAULT_MIN_SLEEP_TIME, axxThreadPool);
        }

        public DistributorThread(String name, Queue<Runnable> taskQueue, long interval, long minDelay,
                AxxThreadPool axxThreadPool) {
            this.name = name;
            this.interval = interval;
            this.axxThreadPool = axxThreadPool;
            this.taskQueue = taskQueue;
            if (minDelay < DEFAULT_MIN_SLEEP_TIME) {
                minimumSleepTime = minDelay;
            } else {
                minimumSleepTime = DEFAULT_MIN_SLEEP_TIME;
            }
        }

        public void add(Runnable r) {
            runnableList.add(r);
        }

        public synchronized boolean remove(Runnable r) {
            return runnableList.remove(r);
        }

        public void stop() {
            running = false;
        }

        // Run the thread
        public synchronized void run() {
            // on every run calculate the sleep time, this may change depending
            // on number of tasks.
            if (runnableList.size() < 2) {
                sleepTime = interval;
            } else {
                // The interval is shared among the listed tasks. 60000 ms with 3 tasks gives 20000
                // ms between launches, so each task runs about once a minute; 150 ms with 3 tasks
                // gives 50, which is raised to the minimum.
                sleepTime = interval / runnableList.size();
            }
            if (sleepTime < minimumSleepTime) {
                sleepTime = minimumSleepTime;
            }

            // At most one queued task is taken per run, so a burst of added tasks joins the
            // rotation one run at a time.
            if (!taskQueue.isEmpty()) {
                runnableList.add(taskQueue.remove());
            }

            // position wraps to 0 after the last task, and also after a removal has shrunk the
            // list.
            if (position >= runnableList.size()) {
                position = 0;
            }

            if (runnableList.size() > 0) {
                Runnable r = runnableList.get(position);
                position++;
                // The task runs as its own pool job, and id keeps the id of the most recent
                // launch.
                id = axxThreadPool.invokeLater(r);
            }

            // After stop, the current run still finishes, but the thread is not scheduled again.
            if (running) {
                axxThreadPool.invokeLater(this, sleepTime);
            }
        }
    }
}
