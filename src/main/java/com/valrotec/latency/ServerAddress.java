/*
 * Host and port of one candidate server. It has no equals or hashCode, so map keys compare by
 * identity.
 */
package com.valrotec.latency;

public final class ServerAddress {
    String host;
    int port;
}
