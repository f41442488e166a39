/*
 * Application subclass that sets up process-wide services at startup. It loads the SQLCipher
 * native libraries and registers itself for activity lifecycle callbacks. Only when RootBeer does
 * not report the device as rooted does it initialize Firebase, using options supplied by native
 * methods in the keys library. The lifecycle callbacks keep appactivity pointing at the current
 * top activity, which getActivityContext returns, and a static instance lets classes such as
 * Preferences reach the application through get().
 */
package com.ap.mycollege.stms;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ap.mycollege.R;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import com.scottyab.rootbeer.RootBeer;

public class BaseApp extends Application implements Application.ActivityLifecycleCallbacks{

	private static Context mContext;
	public static Activity appactivity;
	private FirebaseApp firebaseApp;
	static {

		// This runs once when the class loads, so the native methods below are bound before
		// onCreate calls them; an Exception thrown while loading is printed and startup continues.
		try {
			System.loadLibrary("keys");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * These supply the Firebase app id, API key, sender number, project id and storage bucket that
	 * onCreate uses to build FirebaseOptions.
	 */
	public native String getMobileSdkAppId();
	public native String getApiCurrentKey();
	public native String getProjectNumber();
	public native String getProjectId();
	public native String getStorageBucket();


	/**
	 * Tracks an activity in appactivity. appactivity is set from resumedActivity while it is null
	 * or when the top activity differs from the tracked one. Any exception here is swallowed.
	 */
	public void CheckActivity(Activity resumedActivity){
		String activityName = "";
		String packageName ="";
		try {
			// When an activity is already tracked, it is compared by class name with the top
			// activity of the most recent task, and resumedActivity replaces it only if the two
			// differ. Any failure, such as a class name that Class.forName cannot load, leaves
			// appactivity unchanged.
			if (appactivity != null) {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
				activityName = runningTaskInfo.get(0).topActivity.getClassName();
				packageName = runningTaskInfo.get(0).topActivity.getPackageName();

				Class ActiviyClass = appactivity.getClass();

				Class<?> resumedClass = Class.forName(activityName);

				if (!ActiviyClass.getName().equals(resumedClass.getName())) {
					appactivity = resumedActivity;
				}
			} else{
				appactivity = resumedActivity;
			}
		}catch(Exception e){

		}

	}

	public Context getActivityContext(){
		return appactivity;
	}
	/**
	 * The created, started and resumed callbacks all refresh the tracked activity; the other
	 * callbacks do nothing.
	 */
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		CheckActivity(activity);
	}

	public void onActivityStarted(Activity activity) {
		CheckActivity(activity);
	}

	public void onActivityResumed(Activity activity) {
		CheckActivity(activity);
	}

	public void onActivityPaused(Activity activity){

	}

	public void onActivityStopped(Activity activity){

	}
	public void onActivitySaveInstanceState(Activity activity, Bundle outState){

	}
	public void onActivityDestroyed(Activity activity){

	}

	/**
	 * holding instance to fetching context anywhere
	 */
	private static BaseApp instance;

	/**
	 * Because instance is set here, get() returns this object as soon as the application is
	 * constructed, before onCreate runs.
	 */
	public BaseApp()
	{
		instance = this;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The SQLCipher native libraries must be loaded before any encrypted database is opened.
		SQLiteDatabase.loadLibs(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.setPriority(100);
		registerActivityLifecycleCallbacks(this);
		// Firebase is set up only when the root check returns the noSplash string, which happens
		// when RootBeer reports the device as not rooted; otherwise none of the Firebase services
		// below are started.
		if(checkDeviceIsRooted(this).equalsIgnoreCase(this.getString(R.string.noSplash))){
			List<FirebaseApp> instances = FirebaseApp.getApps(this);
			// The default app is initialized only if none exists yet. The app id and API key must
			// be non-empty or checkNotEmpty throws, while the other three values are passed on
			// unchecked.
			if (instances.isEmpty()) {
				String applicationId = getMobileSdkAppId();
				Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
				String apiKey = getApiCurrentKey();
				Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
				String storageBucket = getStorageBucket();
				String projectId = getProjectId();
				String GcmSenderId = getProjectNumber();
				FirebaseOptions options = new FirebaseOptions.Builder()
						.setApplicationId(applicationId)
						.setApiKey(apiKey)
						.setGcmSenderId(GcmSenderId)
						.setStorageBucket(storageBucket)
						.setProjectId(projectId)
						.build();
				FirebaseApp.initializeApp(this, options);
			}

			FirebasePerformance performance =FirebasePerformance.getInstance();
			Boolean dataCollectionDefaultEnabled= Boolean.TRUE;
			performance.setPerformanceCollectionEnabled(dataCollectionDefaultEnabled);

			// FirebaseAnalytics
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(dataCollectionDefaultEnabled);

			// Crashlytics
			FirebaseCrashlytics crashlytics =FirebaseCrashlytics.getInstance();
			crashlytics.log("nice");

		}
	}

	private String checkDeviceIsRooted(Context context) {
		return new RootBeer(context).isRooted() ? this.getString(R.string.yesSplash): this.getString(R.string.noSplash);
	}

	/**
	 * Returns the application instance
	 */
	public static BaseApp get() {
		return instance;
	}

	/**
	 * mContext is separate from instance and stays null until some caller sets it.
	 */
	public void setContext(Context context){
		mContext = context;
	}
	public static Context getContext() {
		return mContext;
	}

}
