/*
 * Holds a record-detail reply as one data object whose parts are declared as inner classes here.
 * Four image lists (yfimgs, hisimgs, blimgs, shepatimgs) reuse CaseDetailResponseBean.YFImgs
 * rather than a local type, so changing that class changes all four. Shedocimgs is a separate
 * local type with its own realpath field.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 病例详情
 */

public class BlDetailResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public BlDetailInternalResponseBean data;

    /**
     * Four boolean flags sit beside the nested objects. Each flag is false, and every reference
     * field is null, until something assigns it.
     */
    public class BlDetailInternalResponseBean {

        public boolean shareflag;   //是否分享
        public boolean fpflag;   //是否转发
        public boolean dxflag;   //是否预览
        public boolean sheyqflag;   //是否同意
        public Oinfo oinfo;
        public Zhusudetail zhusudetail;
        public Blword blword;   //附件
        public List<CaseDetailResponseBean.YFImgs> yfimgs;     //门诊图片
        public List<CaseDetailResponseBean.YFImgs> hisimgs;    //以前图片
        public List<Symptoms> symptoms;     //主要症状
        public List<Shedocimgs> shedocimgs;
        public List<CaseDetailResponseBean.YFImgs> blimgs;     //病例图片
        public List<CaseDetailResponseBean.YFImgs> shepatimgs;

    }

    /**
     * Oinfo and Zhusudetail both carry mdetailid, ctime and delflag, the same three fields that
     * Symptoms and Shedocimgs repeat below.
     */
    public class Oinfo {  //病例其它信息
        public int mdetailid;
        public long ctime;
        public String kkcd;     //脉象
        public String lxdh;     //联系电话
        public String gsz;      //工作圈
        public long jlrq;       //就诊日期
        public int delflag;
    }

    public class Zhusudetail {
        public int id;
        public String zhusu;    //主诉
        public String realpath;
        public long ctime;
        public int mdetailid;
        public int delflag;
    }

    public class Blword {       //附件
        public String fname;    //附件名
        public String furl;     //附件路径
        public int fsize;       //附件大小
    }

    public class Symptoms {     //症状
        public String diskey;
        public String disname;
        public int mdetailid;
        public long ctime;
        public int delflag;
    }

    public class Shedocimgs {
        public int id;
        public String stype;
        public String realpath;     //图片路径
        public int mdetailid;
        public long ctime;
        public int delflag;
    }

}
