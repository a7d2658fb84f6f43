/*
 * Identifies a node by trying every configured probe implementation in parallel and keeping the
 * first one that returns a Node. startup loads the probe classes named in service properties.
 * touch wraps each probe in a TouchTask and hands the tasks to MultiTouchTaskScheduler, whose
 * invokeAny returns the first success. Failing tasks record their errors in the shared
 * exceptionQueue, which touch reads when every task has failed.
 */
package no.dravivio.client.startup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.mgt.security.AxxLoginException;

public class TouchService extends DefaultBaseService {
	
	List<AbstractFinger> fingers = new ArrayList<AbstractFinger>();

	/**
	 * Recreated on each touch call; login errors go to the front and wrapped other errors to the
	 * back.
	 */
	private Deque<Exception> exceptionQueue;
	
	@Override
	public void startup() {
		super.startup();
		
		ServiceProperties props = (ServiceProperties)(Object)getProperties();
		// The "fingers" property lists keys, not classes: each key's own property holds a class
		// name. A class that cannot be found, instantiated or accessed is logged and skipped, so
		// the list may hold fewer probes than keys.
		String[] fp = props.getProperty("fingers").split(",");
		for(String f : fp){
			String c = props.getProperty(f);
			try {
				Class clazz = Class.forName(c);
				fingers.add((AbstractFinger)clazz.newInstance());

			} catch (ClassNotFoundException e) {
				Logger.getLogger().warn("Initialize Finger["+c+"] failed.",e);
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.getLogger().warn("Initialize Finger["+c+"] failed.",e);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.getLogger().warn("Initialize Finger["+c+"] failed.",e);
				e.printStackTrace();
			}
		}

	}
	
	public Finger.Node touch(String ip, String user, String password) throws AxxLoginException{
		Object result = null;
		MultiTouchTaskScheduler scheduler = new MultiTouchTaskScheduler();
		exceptionQueue = new LinkedBlockingDeque<Exception>();
		try
		{
			scheduler.init();
			Collection<TouchTask> tasks = new ArrayList<TouchTask>();
			for (Finger f : fingers)
			{
				tasks.add(new TouchTask(f, ip, user, password));
			}
			// Null when there are no probes or the wait is interrupted.
			result = scheduler.concurrentStart(tasks);
		}catch (ExecutionException e){
			// Every task failed. The front of the queue is the last login error offered first, so
			// it is rethrown ahead of wrapped errors. An empty queue throws nothing and leads to a
			// null return.
			Exception firstError = exceptionQueue.pollFirst();
			if (firstError instanceof AxxLoginException) {
				throw (AxxLoginException) firstError;
			}
		}finally{
			// Runs on every path, so no pool threads outlive the call.
			scheduler.cleanUp();
		}
		if(result instanceof Finger.Node){
			return (Finger.Node)result;
		}
		else return null;
	}
	
	private class TouchTask  implements Callable<Object>{
		
        private final Finger f;
        private final String ip;
        private final String user;
		private final String password;

        public TouchTask(Finger f, String ip, String user, String password) {
            this.f = f;
            this.ip = ip;
            this.user = user;
            this.password = password;
        }
		
		// @see java.util.concurrent.Callable#call()
		@Override
		public Object call() throws Exception
		{
			Finger.Node node = null;
			try
			{
				// A probe returning null is turned into a failure below, so invokeAny never picks
				// an empty result.
				node = f.touch(ip, user, password);
				if (node != null)
				{
					return node;
				}
			}catch (AxxLoginException e)
			{
				Logger.getLogger().info(e.getMessage());
				handleException(e);
			}catch(Exception e){
				handleException(e);
			}
			if (node == null)
			{
				// Reached only when the probe returned null without throwing; it is reported as a
				// login failure with code 4.
				handleException(new AxxLoginException(false, ip, 4));
			}
			return null;
		}
		
		// throw the most valuable exception
		private void handleException(Exception e) throws AxxLoginException{
			// Always throws for a non-null argument, which makes the task fail. The exception is
			// also queued so that touch can rethrow it after invokeAny reports failure.
			AxxLoginException ex = null; 
			if(e instanceof AxxLoginException){
				// offer the most valuable exception to the first
				exceptionQueue.offerFirst(e);
				ex = (AxxLoginException)e;
			}
			else if(e != null){
				ex = new AxxLoginException(e.getMessage());
				exceptionQueue.offerLast(ex);
			}
			if(ex != null){
				throw ex;
			}
		}
	}
	
	private static class MultiTouchTaskScheduler
	{
		private ExecutorService executor;
		
		public MultiTouchTaskScheduler(){}

		public void cleanUp()
		{
			executor.shutdownNow();
		}
		
		public void init(){
			// No core threads and a hand-off queue: up to ten tasks run at once, idle threads
			// expire after 60 seconds, and a task beyond ten concurrent ones is rejected rather
			// than queued. init must run before concurrentStart and cleanUp.
			executor = new ThreadPoolExecutor(0, 10, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}
		
		@SuppressWarnings("unchecked")
		public <T> T concurrentStart(Collection<? extends Callable<T>> col) throws ExecutionException{
			if(col == null || col.size() == 0)
				return null;
			
			T result = null;
			try
			{
				// Blocks until one task completes without throwing and returns its value; if all
				// throw, the ExecutionException propagates to touch.
				result = executor.invokeAny(col);
			}
			catch (InterruptedException e)
			{				
			}
			catch (ExecutionException e)
			{
				throw e;
			}
			return result;
		}
		
	}
}
