package com.ericsson.client.appl.WizardComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import no.dravivio.common.Logger;

/**
 * This class is used to get data asynchronously.
 * <br>
 * Calling exec invokes the same static method of several classes in a thread pool.
 *
 */
public class AsyncLoadingDataService {
	/**
	 * Class type
	 */
	private Class<?>[] clazz;

	/**
	 * The names of methods which are the same in these classes
	 */
	private String sameMethodName;

	/**
	 * Used this service to submit Runnable or Callable.
	 */
	private ExecutorService service = Executors.newCachedThreadPool();

	/**
	 * Constructor
	 * @param clazz
	 * @param methodName
	 */
	public AsyncLoadingDataService(Class<?>[] clazz, String methodName) {
		this.clazz = clazz;
		this.sameMethodName = methodName;

	}

	/**
	 * Calls the method named sameMethodName in those classes asynchronously.
	 * @return
	 */
	public List<Future<String>> exec() {
		List<Future<String>> taskResult = new ArrayList<Future<String>>();
		for (Class<?> cls : clazz) {
			taskResult.add(service.submit (new PrepareDataCallable(cls)));
		}

		// The pool is shut down right after submission: tasks already queued still finish, but
		// exec can only be used once per instance.
		service.shutdown();
		return taskResult;
	}

	/**
	 * Shutdown this service immediately.
	 */
	public void shutdown() {
		// shutdownNow interrupts running tasks; after exec this check is already false, so nothing
		// is interrupted.
		if (!service.isShutdown()) {
			service.shutdownNow();
		}
	}

	/**
	 * Task which calls methods asynchronously
	 *
	 */
	class PrepareDataCallable  implements Callable<String> {
		Class<?> cls;

		public PrepareDataCallable (Class<?> cls){
			this.cls = cls;
		}

		public String  call() {
			long begin = System.currentTimeMillis();
			doInBackground();
			long cost = System.currentTimeMillis() - begin;

			return cls.getName() + ", its time costs " + cost +"ms";
		}

		/**
		 * call method through reflection
		 */
		private void doInBackground(){
			try {
				// The method must be public, static and take no arguments; invoke with a null
				// target fails for instance methods.
				cls.getMethod(sameMethodName).invoke(null);
			} catch (Exception e) {
				// Failures are logged rather than rethrown, so the returned Future still completes
				// normally with a timing string.
				Logger.getLogger().error("Failed to invoke method " + sameMethodName + "in class " +cls , e.getCause());
			}
		}
	}
}
