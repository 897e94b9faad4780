/*
 * Test support that keeps one StandInServer alive for the whole run and points the app's saved
 * server settings at it. start resets the server's per-test state on every call. finishReplies
 * runs the main looper until the AsyncTask pool is idle.
 */
package com.valrotec;

import android.content.Context;
import android.os.AsyncTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Test support: one server stand-in per run, and the app's address settings pointed at it. */
public final class StandIn {

	/**
	 * Shared by all test classes in the run. Its state outlives each test, which is why start
	 * clears it.
	 */
	private static StandInServer server;

	private StandIn() {
	}

	/** Starts the stand-in (once), saves its address as the app's server settings, returns it. */
	public static synchronized StandInServer start() throws IOException {
		if (server == null) {
			server = new StandInServer();
			// Port 0 lets the system pick a free port; baseUrl then reports it.
			server.start(0);
		}
		// Requests and the paid flag from an earlier test are dropped, so each test starts from
		// the same state.
		server.clearRequests();
		server.setPaymentsPaid(false);
		Context context = RuntimeEnvironment.getApplication();
		// Loading first keeps the other saved settings. Only the four address fields are changed,
		// and all are set to one URL before saving.
		AppConfig.load(context);
		AppConfig.mainHost = AppConfig.cardHost = AppConfig.sipHost = AppConfig.serverUrl = server.baseUrl();
		AppConfig.save(context);
		// Runs after save, so whatever init derives is based on the new addresses.
		AppConfig.init();
		return server;
	}

	/** Replies still under way are handled in the test that asked for them, not in the next one's start. */
	public static void finishReplies() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// At most 100 rounds of a 50 ms sleep plus 50 ms of looper time, which is about 5 s. The
		// loop ends early once no pool task is running or queued.
		for (int i = 0; i < 100 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		// Runs any main-thread work that the last finished task posted.
		ShadowLooper.idleMainLooper();
	}
}
