/*
 * Lazily created singleton around one fixed-size ExecutorService whose thread count comes from
 * Configure.FixThreadPool.NUMBER. submit returns the Future that callers later pass to cancel.
 * shutdown and shutdownNow clear both the executor and the singleton, so the next getInstance
 * builds a fresh pool. Null runnables are logged and ignored.
 */
package com.calbetor.archer;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Archer Thread pool
 *
 */
public class ArcherExecutorService {
	private ExecutorService mExecutorService;
	
	private static ArcherExecutorService mArcherExecutorService = null;

	private ArcherExecutorService() {
		createExecutorService();
	}
	
	/**
	 * The constructor builds the pool, so the first call here also starts it.
	 */
	public static ArcherExecutorService getInstance() {
		if (mArcherExecutorService == null) {
			mArcherExecutorService = new ArcherExecutorService();
		}
		return mArcherExecutorService;
	}
	
	/**
	 * Returns false for a null Future, or when the Future is already done or cancelled; true
	 * interrupts a running task.
	 */
	public boolean cancel(Future<?> future) {
		if (future == null) return false;
		
		return future.cancel(true);
	}

	public void createExecutorService() {
		mExecutorService = Executors.newFixedThreadPool(Configure.FixThreadPool.NUMBER);
		
		Log.e("Archer", "ExecutorService has run...");
	}
	
	public void execute(Runnable runnable) {
		if (runnable == null) {
			Log.e("Archer", "to execute runnable object is null");
			return;
		}
		
		if (mExecutorService != null) {
			mExecutorService.execute(runnable);
		}
	}
	
	public void shutdown() {
		// The isShutdown check makes a second call do nothing.
		if (mExecutorService != null && !mExecutorService.isShutdown()) {
			try {
				mExecutorService.shutdown();
				
				// Clearing the static reference makes getInstance build a new pool instead of
				// returning this stopped one.
				mExecutorService = null;
				mArcherExecutorService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void shutdownNow() {
		if (mExecutorService != null && !mExecutorService.isShutdown()) {
			try {
				mExecutorService.shutdownNow();
				mExecutorService = null;
				mArcherExecutorService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the runnable is null or the executor has been cleared by a shutdown.
	 */
	public Future<?> submit(Runnable runnable) {
		Future<?> future = null;
		
		if (runnable == null) {
			Log.e("Archer", "to sumbit runnable object is null");
			return future;
		}
		
		if (mExecutorService != null) {
			future = mExecutorService.submit(runnable);
			
			Log.e("Archer", "ExecutorService has submit runnable...");
		}
		
		return future;
	}
}
