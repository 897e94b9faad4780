/*
 * Measures how long a TCP connection to one server address takes. A successful connect reports the
 * address to ServerSelector, which keeps only the first report, so the earliest connecting probe
 * wins.
 */
package com.valrotec.latency;

import com.valrotec.AppConfig;
import com.valrotec.VIVOApplication;
import com.valrotec.net.NetworkUtils;

import java.net.Socket;
import java.util.Date;

final class ProbeThread extends Thread {
    final ServerSelector owner;
    ServerAddress host;

    public ProbeThread(ServerSelector serverSelector, ServerAddress serverAddress) {
        super();
        owner = serverSelector;
        host = serverAddress;
    }

    @Override
    public final void run() {
		/*
		 * Probe server and report the fastest one.
		 */
        String network = NetworkUtils.getNetType(VIVOApplication.applicationContext);
        // The log line starts as host:port|network|mobile, e.g. "host:8080|net|mobile". Either the
        // elapsed milliseconds, such as "|120", or the exception text is appended.
        String baseLine = new StringBuilder(String.valueOf(host.host)).append(":").append(host.port).
                append("|").append(network).append("|").append(AppConfig.mobile).toString();
        try {
            Date begin = new Date();
            Socket socket = new Socket(host.host, host.port);
            Date end = new Date();
            baseLine = baseLine + "|" + (end.getTime() - begin.getTime());
            socket.close();
            owner.reportFastest(host);
        } catch (Exception e) {
            baseLine = baseLine + "|" + e;
        } finally {
            // This runs after both success and failure, so every probe is logged and counted.
            ServerSelector.logLine(baseLine);
            // Incrementing under the owner's lock makes the ++ atomic across probes, which
            // volatile alone would not. ServerSelector's wait loop relies on this count reaching
            // the thread total.
            synchronized (owner) {
                owner.finishedProbes++;
            }
        }
    }

}
