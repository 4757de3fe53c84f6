/*
 * Holds a user info reply as one data object plus four inner types used by its list fields. The
 * data object exposes every field publicly and also has four getters, for uid, name, type and
 * realpath, that only return those fields. Reading through a getter or through the field gives the
 * same value.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 用户信息
 */

public class UserInfoResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public UserInfoInternBean data;

    public class UserInfoInternBean {

        public int id;
        public String uid;
        public String uuid;
        public String code;//邀请码
        public String name;//名字
        public String pwd;
        public String sex;
        public String hoskey;
        public String hosname;
        public String depkey;
        public String depname;
        public String introduce;
        public String identifyid;
        public String teamkey;
        public String teamname;
        public String regisid;
        public String allergy;
        public long borntime;
        public String type;
        public String realpath;
        public long ctime;
        public boolean assisflag; //是否分享
        public boolean zleaderflag; //是否组长
        public String disname;
        public String positionname;
        public String docposition;
        public String address;
        public String hisdis;
        /**
         * teamid, teamkey and teamname are flat fields beside teamList, whose Team entries carry
         * their own id, tkey and tname. Nothing here keeps the two in step.
         */
        public int teamid;
        public int verify;    //验证
        public List<Favorite> favorite;
        public List<Team> teamList;
        public List<Lhabits> lhabits;
        public List<ShakePoint> shakepoint;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getRealpath() {
            return realpath;
        }
    }

    public class Favorite {

        public String diskey;
        public String disname;
        public String uid;
        public long ctime;
    }

    /**
     * Carries its own isChecked flag, as the patient and team member beans do.
     */
    public class Lhabits {

        public String lhkey;
        public String lhname;
        public int id;
        public String uid;
        public boolean isChecked;
    }

    public class Team {

        public int id;
        public String tkey;
        public String tname;
    }
    
    /**
     * Holds two long values, ctime and dtime, next to its uid and shakecontent strings.
     */
    public class ShakePoint {

        public int id;
        public String uid;
        public String shakecontent;
        public long ctime;
        public long dtime;
    }
}
