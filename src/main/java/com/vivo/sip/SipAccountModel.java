/*
 * Holds one SIP account's username, password and server domain as public fields, all set together
 * by the constructor.
 */
package com.vivo.sip;

/**
 * SIP账号：用户名和密码由SIP接口返回，域名是SIP服务器的主机名
 * 
 */
public class SipAccountModel {

    /** SIP用户名 */
    public String username;
    /** SIP密码 */
    public String password;
    /** SIP服务器域名 */
    public String domain;

    public SipAccountModel(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }
}
