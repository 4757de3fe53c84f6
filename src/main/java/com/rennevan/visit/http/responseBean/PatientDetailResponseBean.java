/*
 * Holds one patient's detail reply as a single data object plus four inner types it points to.
 * Address backs three fields (jiguan, csd, gzdw), so a change to Address reshapes all three. Every
 * field is public and stays null, false or zero until assigned.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 患者详细
 * 
 */

public class PatientDetailResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public PatientDetailInternalResponseBean data;

    /**
     * Shares most field names with PatientListInternalResponseBean. Only uuid, jiguan, csd, gzdw,
     * mobile, oinfo and pgroup are extra here, while that bean has flat gname and localPatsymptoms
     * fields instead.
     */
    public class PatientDetailInternalResponseBean {

        public int id;

        public String uid;

        public String uuid;

        public String code;

        /**
         * 账户名
         */
        public String name;

        public String pwd;

        public String sex;

        public Address jiguan;  // 籍贯

        public Address csd;     // 出生地

        public String mobile;

        public String type;

        public String realpath;

        public String introduce;

        public Address gzdw;    // 工作单位

        public String identifyid;   // 身份证号

        public long borntime;   // 生日

        public long ctime;   // 创建日期

        public String diskey;   // 疾病id

        public String disname;

        public boolean isChecked;

        public boolean starflag;

        public String location;

        public String depkey;

        public String depname;

        public String hoskey;

        public String hosname;

        public String firstpy; //首字母

        public String regisid; //注册id

        public String bdocuid;

        public Other oinfo; //其它信息

        public Group pgroup; //病友分组

        public List<Patsymptoms> patsymptoms;

    }

    public class Address {

        public String cname;
        public String cyname;
        public String pname;
        public String detail;
    }

    public class Other {

        public String gname; //工作圈
        public String zname; //字
        public String hyname; //号
        public String mname; //美名
    }

    public class Group {

        public String gname;
    }

    /**
     * Repeats the diskey and disname pair found on the patient itself, adding docuid, uid, ctime
     * and delflag to each entry.
     */
    public class Patsymptoms {

        public String diskey;
        public String disname;
        public String docuid;
        public String uid;
        public long ctime;
        public int delflag;
    }
}
