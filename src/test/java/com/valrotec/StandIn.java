package com.valrotec;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.StandInServer;

/** Test support: one server stand-in per run, and the app's address settings pointed at it. */
public final class StandIn {

	private static StandInServer server;

	private StandIn() {
	}

	/** Starts the stand-in (once), saves its address as the app's server settings, returns it. */
	public static synchronized StandInServer start() throws IOException {
		if (server == null) {
			server = new StandInServer();
			server.start(0);
		}
		server.clearRequests();
		server.setPaymentsPaid(false);
		Context context = RuntimeEnvironment.getApplication();
		AppConfig.load(context);
		AppConfig.mainHost = AppConfig.cardHost = AppConfig.sipHost = AppConfig.serverUrl = server.baseUrl();
		AppConfig.save(context);
		AppConfig.init();
		return server;
	}
}
