/*
 * Holds a reply whose single data object carries an int id plus name and url strings.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 
 * 注册协议
 * 
 */

public class RegistProtocolResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public RegistProtocolInternalResponseBean data;

    public class RegistProtocolInternalResponseBean {

        public int id;
        public String name;
        public String url;
    }
}
