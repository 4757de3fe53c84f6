/*
 * Holds a login reply whose single data object carries two strings, uid and token.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 
 * 登录
 * 
 */

public class LoginResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public LoginInternalResponseBean data;

    public class LoginInternalResponseBean {

        public String uid;

        public String token;
    }
}
