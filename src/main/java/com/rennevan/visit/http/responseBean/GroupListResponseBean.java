/*
 * Holds a list reply whose entries carry gname, three uid strings, a long ctime and an int
 * delflag, with no nested types.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 病友协助
 * 
 */

public class GroupListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<GroupListInternalResponseBean> data;

    public class GroupListInternalResponseBean {

        public String gname;
        public String patuid;
        public String adocuid;
        public String bdocuid;
        public long ctime;
        public int delflag;
    }
}
