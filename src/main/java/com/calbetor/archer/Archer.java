/*
 * Singleton front end that runs download, GET and POST tasks on the shared pool from
 * ArcherExecutorService. init or startExecutorService must be called first to bind that pool,
 * since until then submission does nothing. Each public entry point checks network, context and
 * task before handing the task to requestOperate, which submits it and stores its Future on the
 * task. Downloads also need write-storage permission: without it the task is parked in
 * mDownRunnable and handed on only when the host forwards a granted result to
 * onRequestPermissionsResult. close cancels through the stored Future.
 */
package com.calbetor.archer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calbetor.archer.runnables.BaseRunnable;
import com.calbetor.archer.runnables.DownRunnable;
import com.calbetor.archer.runnables.GetRunnable;
import com.calbetor.archer.runnables.PostRunnable;
import com.calbetor.archer.utils.NetworkUtils;
import com.calbetor.archer.utils.PermissionsUtils;

import java.util.concurrent.Future;

public class Archer {
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static Archer mArcher = null;
	
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	public static final int WRITE_EXTERNAL_STORAGE_CODE = 0;
	
	/**
	 * Stays null until init or startExecutorService runs.
	 */
	private ArcherExecutorService mArcherExecutorService = null;
	
	/**
	 * Both storage permissions are requested together, though only the write permission is checked
	 * before a download.
	 */
	private final String[] MustPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	/**
	 * Holds at most one download; a second parked download before the result arrives replaces the
	 * first.
	 */
	private DownRunnable mDownRunnable = null;
	
	private Archer() {}

	public static Archer getInstance() {
		if (mArcher == null) {
			mArcher = new Archer();
		}
		return mArcher;
	}
	
	private void requestOperate(BaseRunnable baseRunnable) {
		if (mArcherExecutorService != null) {
			// Each download has its own STATE flag. It is set true on submit and false on cancel.
			if (baseRunnable instanceof DownRunnable) {
				((DownRunnable) baseRunnable).STATE = true;
			}
			
			// The returned Future is null if the pool refused the task, for example a null
			// runnable.
			Future<?> future = mArcherExecutorService.submit(baseRunnable);
			baseRunnable.setFuture(future);
		}
	}
	
	/**
	 * Tasks that were never submitted have no Future and are ignored; for running tasks
	 * cancel(true) interrupts the worker thread.
	 */
	public void close(BaseRunnable baseRunnable) {
		if (baseRunnable != null && baseRunnable.getFuture() != null) {
			mArcherExecutorService.cancel(baseRunnable.getFuture());
			
			if (baseRunnable instanceof DownRunnable) {
				DownRunnable downRunnable = (DownRunnable) baseRunnable;
				downRunnable.STATE = false;
				
				if (downRunnable.getDownRunnableListener() != null) {
					// The cancelling caller is told through the task's own listener, with code -1.
					downRunnable.getDownRunnableListener().onCancel(-1, "cancel");
				}
			}
		}
	}
	
	/**
	 * Checks run in order network, context, task; the first two failures reach the listener's
	 * onFailure with code -1, while a null task is only logged.
	 */
	public void downOperate(Context context, DownRunnable downRunnable) {
		boolean isNetWorkAvalible = NetworkUtils.isNetworkAvalible(context);
		
		if (!isNetWorkAvalible) {
			Log.d("Archer", "not network....");
			
			if (downRunnable != null && downRunnable.getDownRunnableListener() != null) {
				downRunnable.getDownRunnableListener().onFailure(-1, "网络异常");
			}
			
			return;
		}
		
		if (context == null) {
			Log.d("Archer", "downOperate context is null...");
			
			if (downRunnable != null && downRunnable.getDownRunnableListener() != null) {
				downRunnable.getDownRunnableListener().onFailure(-1, "上下文不能为空");
			}
			
			return;
		}
		
		if (downRunnable == null) {
			Log.d("Archer", "DownRunnable Object is null...");
			return;
		}
		
		// The context is set before submitting or parking, so the task has it whichever path runs
		// it.
		downRunnable.setContext(context);
		
		if (PermissionsUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestOperate(downRunnable);
		} else {
			// Kept until the storage permission result arrives
			mDownRunnable = downRunnable;
			// With a non-Activity context no permission prompt is shown and the task stays parked.
			if (context instanceof Activity) {
				((Activity) context).requestPermissions(MustPermissions, WRITE_EXTERNAL_STORAGE_CODE);
			}
		}
	}
	
	/**
	 * Failures here are only logged and no listener is called; no permission is checked before
	 * submission.
	 */
	public void getRequest(Activity activity, GetRunnable getRunnable) {
		boolean isNetWorkAvalible = NetworkUtils.isNetworkAvalible(activity);
		
		if (!isNetWorkAvalible) {
			Log.d("Archer", "not network....");
			return;
		}
		
		if (activity == null) {
			Log.d("Archer", "getRequest context is null...");
			return;
		}
		
		if (getRunnable == null) {
			Log.d("Archer", "getRequest getRunnable is null...");
			return;
		}
		
		requestOperate(getRunnable);
	}

	/**
	 * The activity argument is not used; this binds the pool exactly as startExecutorService does.
	 */
	public void init(Activity activity) {
		mArcherExecutorService = ArcherExecutorService.getInstance();
	}
	
	public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions,
			int[] grantResults) {
		// Only the storage request's result is read, and only its first entry. An interrupted
		// request has none. The parked download is handed on once.
		if (requestCode == WRITE_EXTERNAL_STORAGE_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (mDownRunnable != null) {
				requestOperate(mDownRunnable);
				mDownRunnable = null;
			}
		}
	}
	
	/**
	 * Same checks and path as getRequest, for a POST task.
	 */
	public void postRequest(Activity activity, PostRunnable postRunnable) {
		boolean isNetWorkAvalible = NetworkUtils.isNetworkAvalible(activity);
		
		if (!isNetWorkAvalible) {
			Log.d("Archer", "not network....");
			return;
		}
		
		if (activity == null) {
			Log.d("Archer", "postRequest context is null...");
			return;
		}
		
		if (postRunnable == null) {
			Log.d("Archer", "postRequest postRunnable is null...");
			return;
		}
		
		requestOperate(postRunnable);
	}

	/**
	 * Stops the pool through its shutdownNow, which interrupts running tasks.
	 */
	public void shutdownNow() {
		if (mArcherExecutorService != null) {
			mArcherExecutorService.shutdownNow();
		}
	}

	public void startExecutorService() {
		mArcherExecutorService = ArcherExecutorService.getInstance();
	}
}
