/*
 * Holds the one RequestManager, created when getInstance first loads this class.
 */
package com.valrotec.net;

final class RequestManagerHolder {

    static final RequestManager instance = new RequestManager();

}
