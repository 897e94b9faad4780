/*
 * Picks a server URL by opening TCP connections to all configured servers at once and taking the
 * first one that connects. selectServer parses each URL into a ServerAddress, starts a ProbeThread
 * per address, and polls until a probe reports through reportFastest or all probes have finished.
 * Each probe also appends a line to a log file through logLine.
 */
package com.valrotec.latency;

import com.valrotec.AppConfig;
import com.valrotec.VIVOApplication;
import com.valrotec.utils.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServerSelector {
    private ServerAddress fastestHost;
    volatile int finishedProbes;

    /**
     * Appends the line plus CRLF to test.txt in the app's files directory, seeking to the end on
     * each call. writeBytes keeps only the low byte of each char. IO errors are printed and
     * dropped.
     */
    static void logLine(String line) {
        String saveDir = VIVOApplication.applicationContext.getFilesDir() + "/test.txt";
        String data = line + "\r\n";
        try {
            Logger.info();
            RandomAccessFile file = new RandomAccessFile(saveDir, "rw");
            file.seek(file.length());
            file.writeBytes(data);
            file.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public final String selectServer() {
        // Returned unchanged unless the network state is 3; probing happens only in that state.
        String url = AppConfig.defaultServerUrl;
        if (AppConfig.getNetworkState(VIVOApplication.getAppContext()) == 3) {
            Map<ServerAddress, String> map = new HashMap<>();
            logLine("##" + AppConfig.softId);
            for (String ip : AppConfig.serverUrls) {
                ServerAddress server;
                // Null or blank entries produce no address and are skipped.
                if (ip == null || ip.trim().equals("")) {
                    server = null;
                } else {
                    server = new ServerAddress();
                    String tmp = !ip.endsWith("/") ? ip + "/" : ip;
                    String hostPort = tmp.substring(7);
                    String host = hostPort.substring(0, hostPort.indexOf("/"));
                    String[] splittedHost = host.split(":");
                    if (splittedHost.length == 1) {
                        server.host = splittedHost[0];
                        server.port = 80;
                    } else {
                        server.host = splittedHost[0];
                        server.port = Integer.parseInt(splittedHost[1]);
                    }
                }
                if (server != null) {
                    // The map keeps the original URL string so the winning address can be turned
                    // back into it. Because keys compare by identity, duplicate URLs are probed
                    // twice.
                    map.put(server, ip);
                }
            }
            List<ProbeThread> threads = new ArrayList<>();
            for (ServerAddress server : map.keySet()) {
                threads.add(new ProbeThread(this, server));
            }
            for (ProbeThread probeThread : threads) {
                probeThread.start();
            }
            // Polls every 50 ms and exits as soon as any probe connects or every probe has
            // finished. With no valid URLs the thread count is 0, so the loop ends at once.
            while (fastestHost == null && finishedProbes < threads.size()) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {}
            }

            // If no probe connected, mainHost is returned instead of the default URL.
            url= AppConfig.mainHost;
            try {
                if (fastestHost != null) url = map.get(fastestHost);
            } catch (Exception e2) {}
            logLine("#" + url + "\r\n");
        }
        return url;
    }

    /**
     * Synchronized on this, the same lock the probes use for their counter. Only the first
     * reported address is kept; later reports are ignored.
     */
    final synchronized void reportFastest(ServerAddress server) {
        if (fastestHost == null) {
            fastestHost = server;
        }
    }

}
