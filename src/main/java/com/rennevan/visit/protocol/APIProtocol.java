/*
 * Holds the client's HTTP endpoint strings and a few request key names as public static constants,
 * with no methods and no instance state. A small group of endpoints is built from API_SERVER in
 * field initializers and folded into literals at compile time. Most are blank finals that the
 * static initializer builds once, at class initialization, by appending a path to TEST_SERVER.
 * Callers read the fields directly, so the class serves as one shared table of endpoint strings.
 */
package com.rennevan.visit.protocol;

/**
 * Every member is static, so nothing here depends on an instance; reading a blank-final field
 * below is what runs the static block.
 */
public class APIProtocol {
    /**
     * A compile-time boolean constant: classes that read it compile its value into themselves, so
     * flipping it takes effect only after those classes are rebuilt, and javac may omit a branch
     * guarded by it when it is false.
     */
    public static final boolean SERVER_ADDRESS_SWITCH = false;

    /**
     * A literal String constant, so javac copies its value into every class that refers to it;
     * editing it here without rebuilding those classes leaves them holding the old text.
     */
    public static final String REST_URL_ONLINE = "http://10.1239.207.49:8080";
    /**
     * Holds the same text that the static block assigns to TEST_SERVER, but the two are separate
     * literals, so changing this constant moves none of the endpoints built from TEST_SERVER.
     */
    public static final String REST_URL_TEST = "http://app.visit-server.example";
    /**
     * The four DEBUG flags are separate constants; the host used by the blank-final endpoints
     * comes from the literal assigned to TEST_SERVER, not from a combination of these flags.
     */
    public static final boolean DEBUG_DEV_SERVER = false;
    public static final boolean DEBUG_PREV_SERVER = false;
    public static final boolean DEBUG_TEST_SERVER = true;
    public static final boolean DEBUG_ONLINE_SERVER = false;

    /**
     * Base for the initialized endpoints just below; because both operands are literals, each sum
     * such as API_SERVER plus a path is itself a constant expression, joined into one string at
     * compile time and inlined into callers.
     */
    public static final String API_SERVER = "http://api.visit-server.example:8080";

    /**
     * Blank final: it has no initializer and gets its value in the static block, so neither it nor
     * any field built from it is a compile-time constant. A read of one of those fields goes
     * through this class at run time and triggers its initialization, while reading a constant
     * such as API_SERVER does not.
     */
    public static final String TEST_SERVER;
    //basic api
    public static final String USER_BASE_INFO_URL = API_SERVER + "/pub/sylla/api/user/baseinfo";
    /**
     * Resolved against API_SERVER rather than TEST_SERVER, so this group and the endpoints
     * assigned in the static block can name different hosts and must be edited separately.
     */
    public static final String COMMON_BASE_INFO_URL = API_SERVER + "/pub/sylla/api/common/baseinfo";
    /**
     * A complete literal that already carries its query string and is not built from API_SERVER or
     * TEST_SERVER, so changing either base leaves it untouched.
     */
    public static final String IMG_EXAMPLE_URL = "http://data.visit-server.example:8080/pub/sylla/mapi/img?id=20db05eee3dd40d0e7b428ec80af7266";
    /**
     * Built on API_SERVER, while its validation counterpart DX_VAL_VALIDATE_URL is built on
     * TEST_SERVER in the static block, so the send and validate steps target different base
     * fields.
     */
    public static final String DX_VAL_SEND_URL = API_SERVER + "/pub/sylla/api/dx/nval/send";

    /**
     * This and the next four fields join API_SERVER to paths under the tapi segment; the two
     * EFFECT_KIND entries differ only in the med or dis segment before effect.
     */
    public static final String EFFECT_KIND_MED_URL = API_SERVER + "/pub/sylla/tapi/med/effect/list";
    public static final String EFFECT_KIND_URL = API_SERVER + "/pub/sylla/tapi/dis/effect/list";
    public static final String MED_OTHER_TYPE_DETAIL_URL = API_SERVER + "/pub/sylla/tapi/med/additional/type/detail";
    public static final String MED_OTHER_TYPE_URL = API_SERVER + "/pub/sylla/tapi/med/additional/type";
    public static final String MED_SIGNAL_DETAIL_URL = API_SERVER + "/pub/sylla/tapi/med/signal/detail";


    /**
     * Every field declared from here up to the static block lacks an initializer, so the compiler
     * requires each to be assigned exactly once in that block; leaving one out, or assigning one
     * twice, stops the class from compiling.
     */
    public static final String GET_HOSPOITAL_LIST;
    public static final String GET_DEPARTMENT_LIST;
    public static final String GET_DISEASE_LIST;
    public static final String GET_PUB_KEY;
    /**
     * LOGIN and LOGIN_URL are different endpoints: this one sits directly under the mapi segment,
     * LOGIN_URL under mapi's doc path.
     */
    public static final String LOGIN;
    public static final String USER_INFO;
    public static final String PATIENT_REGISTER;
    public static final String DOCTOR_REGISTER;
    
    public static final String FM_LIST;
    public static final String QUSTION_LIST;
    public static final String ANSWER;
    public static final String VALIDATE;
    public static final String DOCTOR_LIST;
    /**
     * MAP_URL is the bare image path with no query; IMG_EXAMPLE_URL uses the same path, on a
     * literal host of its own, with an id query already attached.
     */
    public static final String MAP_URL;
    public static final String AVATAR_UPLOAD_URL;

    public static final String SHAKEPOINT_LIST;
    public static final String SHAKEPOINT_ADD;
    public static final String SHAKEPOINT_DEL;
    public static final String SHAKEPOINT_UPDATE;
    /**
     * Assigned the answer image path, a child of the path held by ANSWER.
     */
    public static final String FLLOW_ME_ANSWER_IMGS_URL;

    public static final String DO_GET_FM_TYPE_DETAIL;
    public static final String DO_GET_FM_TYPE_LIST;
    /**
     * COMMENT_LIST and COMMENT_ADD both hang under the topic detail path used by
     * DO_GET_TOPIC_DETAIL_LIST and TOPIC_ADD.
     */
    public static final String COMMENT_LIST;
    public static final String COMMENT_ADD;


    public static final String DO_GET_TOPIC_DETAIL_LIST;
    /**
     * Same path as DO_GET_TOPIC_DETAIL_LIST with a self segment added, so the two differ by one
     * trailing segment.
     */
    public static final String DO_GET_TOPIC_DETAIL_LIST_SELF;

    public static final String TOPIC_ADD;
    public static final String DO_ADD_TOPIC_DETAIL_PRAISE;

    /**
     * USER_AUTH_GET reads the registration user basic detail path; REGISTRATION_PERSON_INFO writes
     * to the add path beside it.
     */
    public static final String USER_AUTH_GET;
    public static final String ID_TYPE_GET;
    public static final String REGISTRATION_PERSON_INFO;
    public static final String REGISTRATION_TIME_INFO;
    public static final String GET_NOTICE_ALL_LIST;

    public static final String DOC_ADD_MCASE;
    public static final String GET_TOPIC_SIGNAL_DETAIL;

    /**
     * Assigned the same path as USER_AUTH_GET in the static block, so the two names reach one
     * endpoint under separate fields.
     */
    public static final String NOTI_REGISTRATION_INFO;
    public static final String PATIENT_GH_SIGNAL_DETAIL;

    public static final String DO_GET_TOPIC_ADLIST;
    public static final String DO_GET_NOTICE_UNREAD_COUNT;
    public static final String DO_GET_NOTICE_UNREAD_UPDATE;
    public static final String DO_GET_TOPIC_OPERATION_LIST;
    /**
     * Lists registration records from the mcase detail list path, the list form of the
     * single-record path held by PATIENT_GH_SIGNAL_DETAIL.
     */
    public static final String REGISTRATION_RECORD_LIST;

    public static final String DOCPOSITION_LIST;
    public static final String SYMPTOM_POSITION_LIST;
    public static final String SYMPTOM_DETAIL_LIST;
    /**
     * PWD_RESET and the other mapi entries sit on a separate segment from the mfm entries around
     * them, though both are joined to the same TEST_SERVER base.
     */
    public static final String PWD_RESET;
    public static final String DO_ADD_USER_FEEDBACK;

    /**
     * The PATIENT_GH entries share the registration mcase path prefix and differ in the segments
     * that follow it.
     */
    public static final String PATIENT_GH_QUSTION_LIST;
    //医生获取患者第一次挂号返回的图片
    public static final String DOC_LIST_MCASE_FIRST_IMG_URL;
    //医生写入患者第一次挂号返回图片
    public static final String DOC_ADD_MCASE_FIRST_IMG_URL;
    //医生获取用户挂号次数
    public static final String DOC_GH_GET_USER_GHCOUNT;

    public static final String PATIENT_GH_ANSWER_URL;
    public static final String PATIENT_GH_SIGNAL_QUSTION_DETAIL;

    /**
     * Built under the wfm segment, where the neighbouring registration paths use mfm, so a bulk
     * change of the mfm prefix would not reach it.
     */
    public static final String PATIENT_CANCEL_GH_URL;
    /**
     * UPDATE_CHECK, VERSION_UPDATE and UPDATE_URL name three separate paths: a check under mapi,
     * an update under mfm, and an android file path under mapi.
     */
    public static final String UPDATE_CHECK;
    public static final String VERSION_UPDATE;
    public static final String CID_UPDATE;
    public static final String UPDATE_URL;
    public static final String DOC_GH_IMG_DESCRIPTION;

    public static final String DOC_GH_USER_CHECK;
    public static final String DOC_DISGH_DECRIPTION_URL;
    public static final String CONTRACT_URL;
    public static final String PRIVACY_URL;
    public static final String COPYRIGHT_URL;



    public static final String ABOUT_US_VERSION_FUNCTION_URL;
    public static final String ABOUT_US_CPC_URL;

    /**
     * The report kind list and report add paths form a pair: one fetches kinds, the other submits
     * a report.
     */
    public static final String GET_REPORT_KIND_LIST;
    public static final String DO_SUBMIT_REPORT_KIND;
    public static final String DOC_ADAPT_DIS_URL;
    public static final String DOC_MCASE_DECRIPTION_URL;
    public static final String GH_ADDINTO_DECRIPTION_URL;
    public static final String DO_GET_GHPROCESS;

    public static final String GH_CHECK_URL;
    public static final String DOC_MY_PATIENT_URL;
    public static final String DOC_MY_PATIENT_REGISTRATION_SUCC_URL;
    //医生获取挂号辨证结果
    public static final String DOC_MY_PATIENT_REGISTRATION_RESULT_URL;
    //医生写入麦博士辨证结果
    public static final String DOC_ADD_MAI_URL;
    //医生写入舌象
    public static final String DOC_ADD_SHE_URL;
    //医生写入医方
    public static final String DOC_ADD_YF_URL;
    //医生获取医方
    public static final String DOC_GET_YF_SEARCH_URL;

    /**
     * Check and close for announcements share one parent path and differ only in their last
     * segment.
     */
    public static final String DO_GET_ANNOUCEMENT_CHECK;
    public static final String DO_POST_ANNOUCEMENT_CLOSE;
    public static final String DOC_SEARCH_URL;
    public static final String DOC_TEAM_LIST;

    public static final String DOC_TEAM_UPDATE_URL;
    /**
     * DOC_TEAM_LIST lives under mapi while DOC_TEAM_LIST_URL lives under mfm's doctor path; the
     * two are different endpoints despite the near-identical names.
     */
    public static final String DOC_TEAM_LIST_URL;
    public static final String RESULT_PLAN_GET_URL;
    //辨证方案医生获取医方新接口
    public static final String DOC_GET_YF_SEARCH_NEW_URL;
    //辨证方案玄府检索
    public static final String DOC_GET_FYSM_LIST_URL;
    //辨证方案医方检索
    public static final String DOC_GET_FYSJ_LIST_URL;
    //辨证方案医方检索
    public static final String DOC_GET_FYJK_LIST_URL;
    /**
     * The new search endpoints here and just above are built under the mcpi segment and differ
     * only in the segment before list.
     */
    public static final String DOC_GET_YFJS_LIST_URL;
    /**
     * The RESULT_PLAN entries share the plan path; RESULT_PLAN_SAVE_PT_URL further down is the
     * save path with a pt segment added.
     */
    public static final String RESULT_PLAN_SAVE_URL;
    public static final String RESULT_PLAN_HIS_NUMBER_URL;
    public static final String RESULT_PLAN_HIS_LIST_URL;

    /**
     * The three KOWNLEDGE entries share one parent and differ in their final segment, list, read
     * or praise.
     */
    public static final String KOWNLEDGE_URL;
    public static final String KOWNLEDGE_READ_URL;
    public static final String KOWNLEDGE_PRAISE_URL;

    public static final String SF_URL;


    public static final String DOC_ADD_SS_IMGS_URL;
    public static final String DOC_GET_SS_IMGS_URL;

    public static final String DOC_ADD_SS_VOICE_URL;
    public static final String DOC_GET_SS_VOICE_URL;
    /**
     * The only endpoint here assigned with a trailing slash, so appending a file name to it yields
     * a path with exactly one separator; appending a value that itself starts with a slash would
     * give two.
     */
    public static final String SS_VOICE_DOWNLOAD_URL;
    public static final String SS_VOICE_DELETE_URL;

    /**
     * The FAMOUS group shares the fdoc path under mfm; the search key, result and commend entries
     * further down sit under fdoc's search child.
     */
    public static final String FAMOUS_DOC_ALL_LIST_URL;
    public static final String FAMOUS_DOC_FP_LIST_URL;
    public static final String FAMOUS_DIS_LIST_URL;

    /**
     * Of the ALIPAY fields, all but ALIPAY_CONFIG_URL are assigned directly under the alipay
     * segment; that one sits under mapi, followed by an alipay segment.
     */
    public static final String ALIPAY_ORDER_PT;
    public static final String ALIPAY_ORDER_CURRENT_URL;
    public static final String ALIPAY_CHAT_DETAIL;
    public static final String ALIPAY_CHAT_TEXT_SEND_URL;
    public static final String ALIPAY_CHAT_IMG_SEND_URL;
    public static final String ALIPAY_DOCTOR_QA_URL;

    /**
     * FAMOUS_SIGNAL_URL takes the fdoc signal path, and FAMOUS_SIGNAL_SERVICE_SIGNAL adds a
     * service signal detail path under the same fdoc parent.
     */
    public static final String FAMOUS_SIGNAL_URL;
    public static final String FAMOUS_SIGNAL_SERVICE_SIGNAL;

    public static final String ALIPAY_CONFIG_URL;
    public static final String ALIPAY_PT_BUYER_ORDERLIST_URL;
    public static final String ALIPAY_PT_SELLER_ORDERLIST_URL;
    public static final String ALIPAY_PT_SIGNAL_ORDER_URL;
    public static final String ALIPAY_PT_ORDERTO_REFUND_URL;
    public static final String ALIPAY_PT_ORDERTO_WAITING_URL;


    /**
     * TJYF_SEARCHKEY_URL is built under mcpi, while the other TJYF entries share the yf path under
     * mfm.
     */
    public static final String TJYF_URL;
    public static final String TJYF_GXKIND_URL;
    public static final String TJYF_SEARCHKEY_URL;
    public static final String TJYF_GXKIND_SIGNAL_URL;
    public static final String TJYF_PH_URL;

    public static final String EVALUATION_ADD_URL;

    /**
     * ESSAYS_WEATHER_URL is built under mcpi while the other ESSAYS fields sit under the essays
     * segment; ESSAYS_NEXT_URL is assigned the down path, paired with ESSAYS_UP_URL's up path.
     */
    public static final String ESSAYS_WEATHER_URL;
    public static final String ESSAYS_ADD_URL;
    public static final String ESSAYS_MAIN_URL;
    public static final String ESSAYS_SIGNAL_URL;
    public static final String ESSAYS_VOICE_ADD_URL;
    public static final String ESSAYS_IMGS_GROUP_URL;
    public static final String ESSAYS_SEARCH_URL;
    public static final String ESSAYS_UP_URL;
    public static final String ESSAYS_NEXT_URL;
    public static final String ESSAYS_DELETE_URL;

    /**
     * Assigned the DOC_ADD_MCASE path with a pt segment appended, so the two stay separate
     * endpoints that differ by one segment.
     */
    public static final String DOC_PTADD_MCASE;
    public static final String RESULT_PLAN_SAVE_PT_URL;

    /**
     * Five entries under the coupous segment; the two AVALIBLE entries differ only in their final
     * segment.
     */
    public static final String COUPOUS_MAIN_LIST_URL;
    public static final String COUPOUS_FAILURE_LIST_URL;
    public static final String COUPOUS_INVITE_RULE_URL;
    public static final String COUPOUS_AVALIBLE_TLQ_URL;
    public static final String COUPOUS_AVALIBLE_GYQ_URL;

    public static final String SHARE_DETAIL_ADD_URL;
    public static final String SHARE_DETAIL_GET_URL;


    //病人辨证系统
    public static final String PT_PATIENT_PTREGIS_GET_URL;
    /**
     * Save and get pairs under the pt registration path share a middle segment, except the answer
     * pair, which uses an answer submit path and a question result path, and
     * PT_PATIENT_PTQUS_GET_URL, which has no save partner.
     */
    public static final String PT_PATIENT_PTREGIS_CREATE_URL;
    public static final String PT_PATIENT_PTZHUSU_SAVE_URL;
    public static final String PT_PATIENT_PTZHUSU_GET_URL;
    public static final String PT_PATIENT_PTPULSE_SAVE_URL;
    public static final String PT_PATIENT_PTPULSE_GET_URL;
    public static final String PT_PATIENT_PTANSWER_SAVE_URL;
    public static final String PT_PATIENT_PTANSWER_GET_URL;
    public static final String PT_PATIENT_PTQUS_GET_URL;
    public static final String PT_PATIENT_PTSHE_SAVE_URL;
    public static final String PT_PATIENT_PTSHE_GET_URL;
    public static final String PT_PATIENT_PTMIAN_SAVE_URL;
    public static final String PT_PATIENT_PTMIAN_GET_URL;
    public static final String PT_PATIENT_PTHISHY_SAVE_URL;
    public static final String PT_PATIENT_PTHISHY_GET_URL;

    /**
     * PATIENT_GET_LAHBITS_URL lists habits under the patient path, while LHABITS_GET_URL further
     * down lists them under mapi; the two are different endpoints.
     */
    public static final String PATIENT_GET_LAHBITS_URL;
    public static final String PATIENT_ADD_LAHBITS_URL;
    public static final String PATIENT_GET_ALLERGY_URL;
    public static final String PATIENT_ADD_ALLERGY_URL;
    public static final String PATIENT_GET_HISDIS_URL;
    public static final String PATIENT_ADD_HISDIS_URL;
    /**
     * Saves under the ahl segment, separate from the individual add paths for habits, allergy and
     * history declared just above.
     */
    public static final String PATIENT_UPDATE_AHLH_URL;
    //公共生活习惯接口
    public static final String LHABITS_GET_URL;


    public static final String PT_PATIENT_SEND_DOC_URL;
    public static final String PT_PATIENT_DELETE_URL;
    /**
     * TEAM_PATIENT_ADD_URL is the parent of the team patient bl paths used by the record fields
     * below.
     */
    public static final String TEAM_PATIENT_ADD_URL;

    public static final String PT_PATIENT_DOCPTLIST_URL;
    //病历
    public static final String TEAM_DOC_GET_BL_LIST_URL;
    /**
     * The TEAM_DOC_BL group shares the team patient bl path; the BL_ADD and BL_GET names map to
     * the img add and img get paths, while BL_CREATE maps to the plain add path.
     */
    public static final String TEAM_DOC_GET_BL_DETAIL_URL;
    public static final String TEAM_DOC_BL_CREATE_URL;
    public static final String TEAM_DOC_BL_ADD_URL;
    public static final String TEAM_DOC_BL_GET_URL;
    public static final String TEAM_DOC_BL_SHE_ADD_URL;
    public static final String TEAM_DOC_BL_SHE_GET_URL;
    /**
     * Fetches all tongue images, where TEAM_DOC_BL_SHE_GET_URL reads through the img get path of
     * the same she parent.
     */
    public static final String TEAM_DOC_BL_SHEALL_GET_URL;
    public static final String TEAM_DOC_BL_YF_GET_URL;
    public static final String TEAM_DOC_GET_BL_FJ_ADD_URL;
    public static final String TEAM_DOC_GET_BL_FJHISIMG_GET_URL;
    public static final String TEAM_DOC_GET_BL_FJZHUSU_GET_URL;
    /**
     * Named with PAT but built under the same team patient bl path as the doctor record entries,
     * ending in all.
     */
    public static final String TEAM_PAT_GET_BL_LIST_URL;

    public static final String TEAM_DOC_BL_YF_ADD_URL;
    public static final String TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL;

    public static final String DOC_FM_LIST_URL;

    /**
     * The four DOC_FM detail and patient-list entries share the doctor fm path; total, finish and
     * undo differ only in the segment before list.
     */
    public static final String DOC_FM_SIGNAL_DETAIL_URL;
    public static final String DOC_FM_TOTAL_PATLIST_URL;
    public static final String DOC_FM_FINISH_PATLIST_URL;
    public static final String DOC_FM_UNDO_PATLIST_URL;

    public static final String LOGIN_URL;
    /**
     * Template, notice and dx sends share the doctor fm path and differ in the segment before
     * send.
     */
    public static final String DOC_FM_TEMP_SEND_URL;
    public static final String DOC_FM_NOTICE_SEND_URL;
    public static final String DOC_FM_DX_SEND_URL;

    //医生查询消息模板
    public static final String DOC_FM_TEMP_LIST_URL;
    //医生获取患者信息
    public static final String DOC_FM_USER_LIST_URL;

    //医生发送语音消息
    public static final String ALIPAY_CHAT_SOUND_SEND_URL;
    //获取病历基本信息
    public static final String TEAM_DOC_BL_USER_DETAIL_URL;
    //病历收藏
    public static final String DOC_FM_PATIENT_START;
    /**
     * Pairs with DOC_FM_PATIENT_START; the fields carry start and unstart, while the paths use
     * star and unstar.
     */
    public static final String DOC_FM_PATIENT_UNSTART;

    public static final String TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL;
    /**
     * Deletes through the team patient bl delete path, the same parent used by the create and
     * update entries.
     */
    public static final String TEAM_DOC_BL_DELETE_URL;
    //查看团队信息
    public static final String TEAM_DOC_INVITE_DETAIL_URL;
    //获取团队成员列表
    public static final String TEAM_MEMBER_LIST_URL;
    //查看某一个团队成员的接诊类目
    public static final String TEAM_SIGNAL_DETAIL_URL;

    /**
     * Share and unshare for a team patient; the record-level share pair further down adds bl and
     * uses share add and share delete paths.
     */
    public static final String TEAM_PAT_SHARE_URL;
    public static final String TEAM_PAT_UNSHARE_URL;

    /**
     * Audit, unaudit and join for team invites share the team invite path, next to
     * TEAM_DOC_INVITE_DETAIL_URL's detail path.
     */
    public static final String TEAM_INVITE_AUDIT_URL;
    public static final String TEAM_INVITE_UNAUDIT_URL;
    public static final String TEAM_INVITE_JOIN_URL;

    //生成二维码
    public static final String IMGXQ_MAKE_URL;

    /**
     * Both SIGNAL list fields append a signal segment to the list paths held by GET_HOSPOITAL_LIST
     * and GET_DEPARTMENT_LIST.
     */
    public static final String HOSPITAL_LIST_SIGNAL_URL;
    public static final String DEPARTMENT_LIST_SIGNAL_URL;

    public static final String TEAM_PAT_CHECK_INVITE_URL;
    //用户扫码增加患病
    public static final String TEAM_PAT_SCAN_DISADD_URL;
    //登录时dx验证
    public static final String DX_VAL_VALIDATE_URL;
    //查看用户的的接诊情况
    public static final String TEAM_ZDETAIL_URL;

    /**
     * The check and the three detail paths below are assigned with a verify segment, while the
     * three upload paths use veiry, so the upload and detail fields for one image kind do not
     * share a prefix.
     */
    public static final String DOC_VERIRY_CHECK_URL;

    public static final String DOC_ZY_IMG_UPLOAD_URL;
    public static final String DOC_ZG_IMG_UPLOAD_URL;
    public static final String DOC_ZC_IMG_UPLOAD_URL;

    public static final String DOC_ZG_IMG_DETAIL_URL;
    public static final String DOC_ZY_IMG_DETAIL_URL;
    public static final String DOC_ZC_IMG_DETAIL_URL;

    /**
     * Detail, open and close for the doctor's pt service share one parent path and differ only in
     * the last segment.
     */
    public static final String DOC_SERVICE_PT_DETAIL_URL;
    public static final String DOC_SERVICE_PT_OPEN_URL;
    public static final String DOC_SERVICE_PT_CLOSE_URL;
    public static final String TEAM_DOC_BL_STMARK_DETAIL_URL;

    /**
     * The tongue and coating kind list and add paths all sit under the mcpi segment, with she or
     * tai selecting the kind.
     */
    public static final String SHE_KIND_URL;
    public static final String TAI_KIND_URL;

    public static final String SHE_KIND_ADD_URL;
    public static final String TAI_KIND_ADD_URL;

    /**
     * Marks are saved and read under the pt registration jd she img mark path, separate from
     * TEAM_DOC_BL_STMARK_DETAIL_URL's team record mark path.
     */
    public static final String PT_DOC_JDSHE_SAVE_MARK_URL;
    public static final String PT_DOC_JDSHE_GET_MARK_URL;

    /**
     * Get, close and check share the tip path; FLLOW_ME_CHECK_NEW_URL is the one in this group
     * under the fm path instead.
     */
    public static final String FLLOW_ME_GET_TIP_URL;
    public static final String FLLOW_ME_CLOSE_TIP_URL;
    public static final String FLLOW_ME_CHECK_TIP_URL;
    public static final String FLLOW_ME_CHECK_NEW_URL;


    //获得搜索
    public static final String FAMOUS_COMMEND_SEARCHKEY_URL;
    public static final String FAMOUS_COMMEND_SEARCHRESULT_URL;
    public static final String FAMOUS_COMMEND_SEARCHCOMMEND_URL;

    /**
     * Assigned the same path as QUSTION_LIST, so the two names reach one endpoint under separate
     * fields.
     */
    public static final String FLLOW_ME_DETAIL_URL;

    public static final String MFM_ANALYSIS_TEMPLATE_SIGNAL_URL;

    /**
     * Most MQTT entries sit under the mqtt segment; MQTT_UNREAD_SIGNAL_DETAIL_URL is assigned a
     * chat path outside it.
     */
    public static final String MQTT_CONFIG_URL;
    public static final String MQTT_STARTP2P_URL;
    public static final String MQTT_UNREAD_SID_LIST_URL;
    public static final String MQTT_UNREAD_DETAIL_LIST_URL;
    public static final String MQTT_TEAMCHAT_START_URL;
    public static final String MQTT_UNREAD_UPDATE_URL;
    public static final String MQTT_RECENT_MSG_URL;
    public static final String MQTT_UNREAD_SIGNAL_DETAIL_URL;
    public static final String MQTT_P2P_START_URL;
    public static final String MQTT_IMG_UPLOAD_URL;
    public static final String MQTT_VOICE_UPLOAD_URL;
    public static final String MQTT_GROUP_NORMAL_START_URL;
    public static final String MQTT_GROUP_TOPIC_LIST_URL;
    public static final String MQTT_GROUP_DETAIL_URL;
    public static final String MQTT_GROUP_MEMBER_ADD_URL;
    public static final String MQTT_GROUP_MEMBER_DELETE_URL;
    public static final String MQTT_GROUP_NAME_UDPATE_URL;
    public static final String MQTT_GROUP_SCAN_JOIN_URL;
    public static final String MQTT_GROUP_INVITE_UPDATE_URL;

    /**
     * A second public-key path, under tij, distinct from GET_PUB_KEY's mapi path.
     */
    public static final String TIJ_PUBKEY_URL;

    //获取团队智能辨证确定的症候
    public static final String TEAM_INTELLIGENCE_SYMPTOM_URL;

    //获得省
    public static final String PROVINCE_LIST_URL;
    //获得市区
    public static final String PROVINCE_CITY_CONNTRY_LIST_URL;

    //添加智能接诊更新时添加患者症候
    public static final String TEAM_DOC_BL_SYMPTOMS_ADD_URL;
    //添加智能接诊更新时添加患者其他接口
    public static final String TEAM_DOC_BL_OINFO_ADD_URL;
    //数据上传至大数据
    public static final String FAMOUS_ADAPT_UPDATE_URL;
    //更新医生设置的基本信息
    public static final String DOCTOR_DETAIL_UPDATE_URL;

    //获取医生工作台的今日患者
    public static final String DOC_TODAY_PATIENT_URL;
    //分配
    public static final String DOC_FENPEI_PATIENT_URL;
    //共享辨
    public static final String DOC_SHARE_BL_PATIENT_LIST_URL;
    //导师组（组用户）
    public static final String DOC_GROUP_PATIENT_LIST_URL;
    //近治人群
    public static final String DOC_JZRQ_PATIENT_URL;

    /**
     * The all path under topic opration, next to DO_GET_TOPIC_OPERATION_LIST's list path.
     */
    public static final String FLLOW_ME_TOPIC_OPERATE_ALL_URL;

    //新的病历系统
    public static final String DOC_UNFENPEI_PATIENT_URL;
    //客户专员未分配
    public static final String DOC_EXFENPEI_PATIENT_URL;
    /**
     * Lists follow-up status under the doctor fm path, alongside the other DOC_FM list entries.
     */
    public static final String DOC_FM_STATUS_LIST_URL;

    public static final String DOC_GROUP_EXIST_LIST_URL;
    public static final String DOC_GROUP_PATIENT_ADD_URL;

    public static final String TEAM_OTHER_MEMBER_LIST_URL;
    /**
     * Record-level share and unshare under the team patient bl path, distinct from the
     * patient-level TEAM_PAT_SHARE_URL pair.
     */
    public static final String TEAM_PAT_BL_SHARE_URL;
    public static final String TEAM_PAT_BL_UNSHARE_URL;
    public static final String TEAM_PAT_BL_FENPEI_URL;


    //病历添加特殊症状
    public static final String TEAM_DOC_BL_SPECIAL_ADD_URL;
    //删除特殊症状（单独写接口）
    public static final String TEAM_DOC_BL_SPECIAL_DELETE_URL;

    /**
     * The WENXIAN entries share the wenxian path under mfm and differ by signal, manager or
     * search.
     */
    public static final String WENXIAN_SIGNAL_URL;
    //文献列表
    public static final String WENXIAN_MANAGER_URL;
    //文献搜索
    public static final String WENXIAN_SEARCH_URL;

    /**
     * The last blank final; a field added after it still has to be assigned in the static block
     * below to compile.
     */
    public static final String LOGIN_REG_XY_URL;

    static {
        // Must run before any line that reads TEST_SERVER: Java rejects a read of a blank final by
        // simple name before it is definitely assigned, so moving this below an assignment that
        // uses it fails to compile.
        TEST_SERVER = "http://app.visit-server.example";


        // Each assignment joins TEST_SERVER, which has no trailing slash, to a path that starts
        // with one, so the result has one separator between host and path; a base changed to end
        // in a slash would double it.
        GET_HOSPOITAL_LIST = TEST_SERVER +"/pub/sylla/mapi/hospital/list";
        GET_DEPARTMENT_LIST = TEST_SERVER +"/pub/sylla/mapi/department/list";
        GET_DISEASE_LIST = TEST_SERVER +"/pub/sylla/mapi/disease/list";
        GET_PUB_KEY = TEST_SERVER +"/pub/sylla/mapi/pubkey";
        LOGIN = TEST_SERVER +"/pub/sylla/mapi/login";
        USER_INFO = TEST_SERVER +"/pub/sylla/mfm/user/info";
        PATIENT_REGISTER = TEST_SERVER +"/pub/sylla/mapi/patient/register";
        DOCTOR_REGISTER = TEST_SERVER +"/pub/sylla/mapi/doctor/register";
        FM_LIST = TEST_SERVER +"/pub/sylla/mfm/fm/list";
        QUSTION_LIST = TEST_SERVER +"/pub/sylla/mfm/question/list";
        ANSWER = TEST_SERVER +"/pub/sylla/mfm/answer";
        VALIDATE = TEST_SERVER +"/pub/sylla/mapi/validate";
        DOCTOR_LIST = TEST_SERVER +"/pub/sylla/mfm/doctor/list";
        MAP_URL = TEST_SERVER +"/pub/sylla/mapi/img";
        AVATAR_UPLOAD_URL = TEST_SERVER +"/pub/sylla/mfm/user/portrait/upload";

        SHAKEPOINT_LIST = TEST_SERVER +"/pub/sylla/mfm/shakepoint/list";
        SHAKEPOINT_ADD = TEST_SERVER +"/pub/sylla/mfm/shakepoint/add";
        SHAKEPOINT_DEL = TEST_SERVER +"/pub/sylla/mfm/shakepoint/del";
        SHAKEPOINT_UPDATE = TEST_SERVER +"/pub/sylla/mfm/shakepoint/update";

        FLLOW_ME_ANSWER_IMGS_URL = TEST_SERVER +"/pub/sylla/mfm/answer/img";

        DO_GET_FM_TYPE_DETAIL = TEST_SERVER +"/pub/sylla/mfm/fm/type/detail";
        DO_GET_FM_TYPE_LIST = TEST_SERVER +"/pub/sylla/mfm/fm/type/list";

        COMMENT_LIST = TEST_SERVER +"/pub/sylla/mfm/topic/detail/comment/list";
        COMMENT_ADD = TEST_SERVER +"/pub/sylla/mfm/topic/detail/comment/add";

        DO_GET_TOPIC_DETAIL_LIST = TEST_SERVER +"/pub/sylla/mfm/topic/detail/list";
        DO_GET_TOPIC_DETAIL_LIST_SELF = TEST_SERVER +"/pub/sylla/mfm/topic/detail/list/self";

        TOPIC_ADD = TEST_SERVER +"/pub/sylla/mfm/topic/detail/add";
        DO_ADD_TOPIC_DETAIL_PRAISE = TEST_SERVER +"/pub/sylla/mfm/topic/detail/praise";

        USER_AUTH_GET = TEST_SERVER +"/pub/sylla/mfm/registration/user/basic/detail";
        ID_TYPE_GET = TEST_SERVER +"/pub/sylla/mfm/registration/certype/list";

        REGISTRATION_PERSON_INFO = TEST_SERVER +"/pub/sylla/mfm/registration/user/basic/add";
        REGISTRATION_TIME_INFO = TEST_SERVER +"/pub/sylla/mfm/registration/doc/disgh/list";

        GET_NOTICE_ALL_LIST = TEST_SERVER +"/pub/sylla/mfm/notice/all/list";
        DOC_ADD_MCASE = TEST_SERVER +"/pub/sylla/mfm/registration/user/mcase/add";

        GET_TOPIC_SIGNAL_DETAIL = TEST_SERVER +"/pub/sylla/mfm/topic/detail/signal";

        // Same path as USER_AUTH_GET, so both names hit one endpoint; a later edit to one path has
        // to be repeated on the other to keep them aligned.
        NOTI_REGISTRATION_INFO = TEST_SERVER +"/pub/sylla/mfm/registration/user/basic/detail";

        PATIENT_GH_SIGNAL_DETAIL = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/detail/signal";

        DO_GET_TOPIC_ADLIST = TEST_SERVER +"/pub/sylla/mfm/topic/ad/list";
        DO_GET_NOTICE_UNREAD_COUNT = TEST_SERVER +"/pub/sylla/mfm/notice/unread/count";
        DO_GET_NOTICE_UNREAD_UPDATE = TEST_SERVER +"/pub/sylla/mfm/notice/unread/update";
        DO_GET_TOPIC_OPERATION_LIST = TEST_SERVER +"/pub/sylla/mfm/topic/opration/list";

        REGISTRATION_RECORD_LIST = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/detail/list";
        DOCPOSITION_LIST = TEST_SERVER +"/pub/sylla/mapi/docposition/list";

        SYMPTOM_POSITION_LIST = TEST_SERVER +"/pub/sylla/mfm/symptom/kind/list";
        SYMPTOM_DETAIL_LIST = TEST_SERVER +"/pub/sylla/mfm/symptom/detail/list";
        PWD_RESET = TEST_SERVER +"/pub/sylla/mapi/pwd/reset";
        DO_ADD_USER_FEEDBACK = TEST_SERVER +"/pub/sylla/mfm/feedback/add";

        PATIENT_GH_QUSTION_LIST = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/question/list";
        DOC_LIST_MCASE_FIRST_IMG_URL = TEST_SERVER +"/pub/sylla/mfm/registration/user/mcase/img/first/list";
        DOC_ADD_MCASE_FIRST_IMG_URL = TEST_SERVER +"/pub/sylla/mfm/registration/user/mcase/img/first/add";
        DOC_GH_GET_USER_GHCOUNT = TEST_SERVER +"/pub/sylla/mfm/registration/user/gh/count";

        PATIENT_GH_ANSWER_URL = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/answer";
        PATIENT_GH_SIGNAL_QUSTION_DETAIL = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/signal/question/detail";
        // Assigned under wfm rather than mfm, the segment used by the other registration paths in
        // this block.
        PATIENT_CANCEL_GH_URL = TEST_SERVER +"/pub/sylla/wfm/registration/usercase/cancel";
        UPDATE_CHECK = TEST_SERVER +"/pub/sylla/mapi/version/check";

        VERSION_UPDATE = TEST_SERVER +"/pub/sylla/mfm/version/update";
        CID_UPDATE = TEST_SERVER +"/pub/sylla/mfm/android/cid";
        UPDATE_URL = TEST_SERVER +"/pub/sylla/mapi/file/android";

        DOC_GH_IMG_DESCRIPTION = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/img/description";
        DOC_GH_USER_CHECK = TEST_SERVER +"/pub/sylla/mfm/registration/user/gh/check";
        DOC_DISGH_DECRIPTION_URL = TEST_SERVER +"/pub/sylla/mfm/registration/doc/disgh/description";

        // These page paths start directly after TEST_SERVER with no pub prefix, unlike the API
        // paths around them.
        CONTRACT_URL = TEST_SERVER +"/mfm/about/servierProtocol/contract.jsp";
        PRIVACY_URL = TEST_SERVER +"/mfm/about/privacyPolicy/privacy.jsp";
        COPYRIGHT_URL = TEST_SERVER +"/mfm/about/copyrightInfo/copyright.jsp";

        ABOUT_US_VERSION_FUNCTION_URL = TEST_SERVER +"/pub/sylla/mfm/version/function/addr";
        ABOUT_US_CPC_URL = TEST_SERVER +"/pub/sylla/mfm/about/detail";
        GET_REPORT_KIND_LIST = TEST_SERVER +"/pub/sylla/mfm/report/kind/list";
        DO_SUBMIT_REPORT_KIND = TEST_SERVER +"/pub/sylla/mfm/report/add";

        DOC_ADAPT_DIS_URL = TEST_SERVER +"/pub/sylla/mfm/user/doctor/adaptdis";
        DOC_MCASE_DECRIPTION_URL = TEST_SERVER +"/pub/sylla/mfm/registration/mcase/description";
        GH_ADDINTO_DECRIPTION_URL = TEST_SERVER +"/pub/sylla/mfm/registration/gh/addinfo/description";
        DO_GET_GHPROCESS = TEST_SERVER +"/pub/sylla/mfm/registration/process/info";

        GH_CHECK_URL = TEST_SERVER +"/pub/sylla/mfm/registration/doc/disgh/check";
        DOC_MY_PATIENT_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient";
        DOC_MY_PATIENT_REGISTRATION_SUCC_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/succ/list";
        DOC_MY_PATIENT_REGISTRATION_RESULT_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/result";

        DOC_ADD_MAI_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/mai/add";
        DOC_ADD_SHE_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/she/add";
        DOC_ADD_YF_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/yf/add";
        DOC_GET_YF_SEARCH_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/yf/daquan";

        DO_GET_ANNOUCEMENT_CHECK = TEST_SERVER +"/pub/sylla/mfm/annoucement/check";
        DO_POST_ANNOUCEMENT_CLOSE = TEST_SERVER +"/pub/sylla/mfm/annoucement/close";

        DOC_SEARCH_URL = TEST_SERVER +"/pub/sylla/mfm/doc/search";
        DOC_TEAM_LIST = TEST_SERVER +"/pub/sylla/mapi/docteam/list";

        DOC_TEAM_UPDATE_URL = TEST_SERVER +"/pub/sylla/mfm/team/update";
        DOC_TEAM_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/team/list";

        RESULT_PLAN_GET_URL = TEST_SERVER +"/pub/sylla/mfm/plan/get";
        DOC_GET_YF_SEARCH_NEW_URL = TEST_SERVER +"/pub/sylla/mcpi/med/list";
        DOC_GET_FYSM_LIST_URL = TEST_SERVER +"/pub/sylla/mcpi/sm/list";

        DOC_GET_FYSJ_LIST_URL = TEST_SERVER +"/pub/sylla/mcpi/sj/list";
        DOC_GET_FYJK_LIST_URL = TEST_SERVER +"/pub/sylla/mcpi/jk/list";
        DOC_GET_YFJS_LIST_URL = TEST_SERVER +"/pub/sylla/mcpi/js/list";

        RESULT_PLAN_SAVE_URL = TEST_SERVER +"/pub/sylla/mfm/plan/save";
        RESULT_PLAN_HIS_NUMBER_URL = TEST_SERVER +"/pub/sylla/mfm/plan/his/number";
        RESULT_PLAN_HIS_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/plan/his/list";

        KOWNLEDGE_URL = TEST_SERVER +"/pub/sylla/mfm/kownledge/list";
        KOWNLEDGE_READ_URL = TEST_SERVER +"/pub/sylla/mfm/kownledge/read";
        KOWNLEDGE_PRAISE_URL = TEST_SERVER +"/pub/sylla/mfm/kownledge/praise";

        SF_URL = TEST_SERVER +"/pub/sylla/mfm/pyp/sf";

        DOC_ADD_SS_IMGS_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/ss/imgs/add";
        DOC_GET_SS_IMGS_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/ss/imgs/get";

        DOC_ADD_SS_VOICE_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/ss/voice/add";
        DOC_GET_SS_VOICE_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/ss/voice/get";
        // Ends in a slash so that a file identifier can be appended without a separator; the other
        // SS_VOICE entries end in a named segment instead.
        SS_VOICE_DOWNLOAD_URL = TEST_SERVER +"/pub/sylla/mfm/file/";
        SS_VOICE_DELETE_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/patient/registration/ss/voice/delete";

        FAMOUS_DOC_ALL_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/get/all";
        FAMOUS_DOC_FP_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/get/fp";
        FAMOUS_DIS_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/dis/list";
        ALIPAY_ORDER_PT = TEST_SERVER +"/pub/sylla/alipay/order/pt/create";
        ALIPAY_ORDER_CURRENT_URL = TEST_SERVER +"/pub/sylla/alipay/order/list/kind";

        ALIPAY_CHAT_DETAIL = TEST_SERVER +"/pub/sylla/alipay/chat/detail";
        ALIPAY_CHAT_TEXT_SEND_URL = TEST_SERVER +"/pub/sylla/alipay/chat/text/send";
        ALIPAY_CHAT_IMG_SEND_URL = TEST_SERVER +"/pub/sylla/alipay/chat/img/send";
        ALIPAY_DOCTOR_QA_URL = TEST_SERVER +"/pub/sylla/alipay/order/qa/all";

        FAMOUS_SIGNAL_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/signal";

        FAMOUS_SIGNAL_SERVICE_SIGNAL = TEST_SERVER +"/pub/sylla/mfm/fdoc/service/signal/detail";
        // The ALIPAY entry assigned under mapi; the rest of the alipay group below and above it
        // starts at the alipay segment.
        ALIPAY_CONFIG_URL = TEST_SERVER +"/pub/sylla/mapi/alipay/sysconf";
        ALIPAY_PT_BUYER_ORDERLIST_URL = TEST_SERVER +"/pub/sylla/alipay/pt/buyer/order/list";

        ALIPAY_PT_SELLER_ORDERLIST_URL = TEST_SERVER +"/pub/sylla/alipay/pt/seller/order/list";
        ALIPAY_PT_SIGNAL_ORDER_URL = TEST_SERVER +"/pub/sylla/alipay/pt/order/signal";
        ALIPAY_PT_ORDERTO_REFUND_URL = TEST_SERVER +"/pub/sylla/alipay/pt/order/refund";
        ALIPAY_PT_ORDERTO_WAITING_URL = TEST_SERVER +"/pub/sylla/alipay/pt/order/waiting";

        TJYF_URL = TEST_SERVER +"/pub/sylla/mfm/yf/tj";
        TJYF_GXKIND_URL = TEST_SERVER +"/pub/sylla/mfm/yf/gx/kind";
        TJYF_SEARCHKEY_URL = TEST_SERVER +"/pub/sylla/mcpi/yf/search/skey/list";
        TJYF_GXKIND_SIGNAL_URL = TEST_SERVER +"/pub/sylla/mfm/yf/gx/signal";
        TJYF_PH_URL = TEST_SERVER +"/pub/sylla/mfm/yf/ph";
        EVALUATION_ADD_URL = TEST_SERVER +"/pub/sylla/mfm/comment/score/add";
        ESSAYS_WEATHER_URL = TEST_SERVER +"/pub/sylla/mcpi/weather/list";
        ESSAYS_ADD_URL = TEST_SERVER +"/pub/sylla/essays/essays/add";
        ESSAYS_MAIN_URL = TEST_SERVER +"/pub/sylla/essays/list";
        ESSAYS_SIGNAL_URL = TEST_SERVER +"/pub/sylla/essays/signal";
        ESSAYS_VOICE_ADD_URL = TEST_SERVER +"/pub/sylla/essays/essays/voice/add";

        ESSAYS_IMGS_GROUP_URL = TEST_SERVER +"/pub/sylla/essays/imgs/date/group";
        ESSAYS_SEARCH_URL = TEST_SERVER +"/pub/sylla/essays/search";
        ESSAYS_UP_URL = TEST_SERVER +"/pub/sylla/essays/up";
        ESSAYS_NEXT_URL = TEST_SERVER +"/pub/sylla/essays/down";
        ESSAYS_DELETE_URL = TEST_SERVER +"/pub/sylla/essays/delete";

        // The mcase add path with pt appended; DOC_ADD_MCASE above keeps the shorter form.
        DOC_PTADD_MCASE = TEST_SERVER +"/pub/sylla/mfm/registration/user/mcase/add/pt";

        RESULT_PLAN_SAVE_PT_URL = TEST_SERVER +"/pub/sylla/mfm/plan/save/pt";
        COUPOUS_MAIN_LIST_URL = TEST_SERVER +"/pub/sylla/coupous/list/effect";

        COUPOUS_FAILURE_LIST_URL = TEST_SERVER +"/pub/sylla/coupous/list/fail";
        COUPOUS_INVITE_RULE_URL = TEST_SERVER +"/pub/sylla/coupous/invite/rule";

        COUPOUS_AVALIBLE_TLQ_URL = TEST_SERVER +"/pub/sylla/coupous/avalible/tlq";
        COUPOUS_AVALIBLE_GYQ_URL = TEST_SERVER +"/pub/sylla/coupous/avalible/gyq";

        SHARE_DETAIL_ADD_URL = TEST_SERVER +"/pub/sylla/mfm/share/detail/add";
        SHARE_DETAIL_GET_URL = TEST_SERVER +"/pub/sylla/mfm/share/detail/get";

        PT_PATIENT_PTREGIS_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/get";
        PT_PATIENT_PTREGIS_CREATE_URL = TEST_SERVER +"/pub/sylla/pt/registration/create";

        PT_PATIENT_PTZHUSU_SAVE_URL = TEST_SERVER +"/pub/sylla/pt/registration/zhusu/save";
        PT_PATIENT_PTZHUSU_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/zhusu/get";

        PT_PATIENT_PTPULSE_SAVE_URL = TEST_SERVER +"/pub/sylla/pt/registration/pulse/save";
        PT_PATIENT_PTPULSE_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/pulse/get";

        PT_PATIENT_PTANSWER_SAVE_URL = TEST_SERVER +"/pub/sylla/pt/registration/common/answer/submit";
        PT_PATIENT_PTANSWER_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/common/question/result";
        PT_PATIENT_PTQUS_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/common/question/list";
        // The pt registration img paths take she, mian or hishy before img, then save or get, so
        // each pair differs only in its final segment.
        PT_PATIENT_PTSHE_SAVE_URL = TEST_SERVER +"/pub/sylla/pt/registration/she/img/save";
        PT_PATIENT_PTSHE_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/she/img/get";
        PT_PATIENT_PTMIAN_SAVE_URL = TEST_SERVER +"/pub/sylla/pt/registration/mian/img/save";
        PT_PATIENT_PTMIAN_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/mian/img/get";
        PT_PATIENT_PTHISHY_SAVE_URL = TEST_SERVER +"/pub/sylla/pt/registration/hishy/img/save";
        PT_PATIENT_PTHISHY_GET_URL = TEST_SERVER +"/pub/sylla/pt/registration/hishy/img/get";

        PATIENT_GET_LAHBITS_URL = TEST_SERVER +"/pub/sylla/patient/lhabit/list";
        PATIENT_ADD_LAHBITS_URL = TEST_SERVER +"/pub/sylla/patient/lhabit/add";
        PATIENT_GET_ALLERGY_URL = TEST_SERVER +"/pub/sylla/patient/allergy/detail";
        PATIENT_ADD_ALLERGY_URL = TEST_SERVER +"/pub/sylla/patient/allergy/add";
        PATIENT_GET_HISDIS_URL = TEST_SERVER +"/pub/sylla/patient/hisdis/detail";
        PATIENT_ADD_HISDIS_URL = TEST_SERVER +"/pub/sylla/patient/hisdis/add";

        PATIENT_UPDATE_AHLH_URL = TEST_SERVER +"/pub/sylla/patient/ahl/save";

        LHABITS_GET_URL = TEST_SERVER +"/pub/sylla/mapi/lhabit/list";

        PT_PATIENT_SEND_DOC_URL = TEST_SERVER +"/pub/sylla/pt/registration/send";
        PT_PATIENT_DELETE_URL = TEST_SERVER +"/pub/sylla/pt/registration/delete";
        TEAM_PATIENT_ADD_URL = TEST_SERVER + "/pub/sylla/team/patient/add";

        PT_PATIENT_DOCPTLIST_URL = TEST_SERVER +"/pub/sylla/pt/registration/docpat/detail";

        TEAM_DOC_GET_BL_LIST_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/list/get";
        TEAM_DOC_GET_BL_DETAIL_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/detail/get";
        TEAM_DOC_BL_CREATE_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/add";
        TEAM_DOC_BL_ADD_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/img/add";
        TEAM_DOC_BL_GET_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/img/get";

        TEAM_DOC_BL_SHE_ADD_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/she/add";
        TEAM_DOC_BL_SHE_GET_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/she/img/get";
        TEAM_DOC_BL_SHEALL_GET_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/she/img/all";

        TEAM_DOC_BL_YF_GET_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/yf/img/get";
        TEAM_DOC_GET_BL_FJ_ADD_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/fj/add";
        TEAM_DOC_GET_BL_FJHISIMG_GET_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/fj/his/img/get";

        TEAM_DOC_GET_BL_FJZHUSU_GET_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/fj/zhusu/get";

        TEAM_PAT_GET_BL_LIST_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/all";
        TEAM_DOC_BL_YF_ADD_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/yf/add";
        TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL = TEST_SERVER +"/pub/sylla/team/doctor/invite/she/add";

        DOC_FM_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/list";

        DOC_FM_SIGNAL_DETAIL_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/signal/detail";
        DOC_FM_TOTAL_PATLIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/pat/total/list";
        DOC_FM_FINISH_PATLIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/pat/finish/list";
        DOC_FM_UNDO_PATLIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/pat/undo/list";

        LOGIN_URL = TEST_SERVER +"/pub/sylla/mapi/doc/login";

        DOC_FM_TEMP_SEND_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/temp/send";
        DOC_FM_NOTICE_SEND_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/notice/send";
        DOC_FM_DX_SEND_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/dx/send";
        DOC_FM_TEMP_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/temp/list";
        DOC_FM_USER_LIST_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/fm/user/list";

        ALIPAY_CHAT_SOUND_SEND_URL = TEST_SERVER +"/pub/sylla/alipay/chat/sound/send";

        TEAM_DOC_BL_USER_DETAIL_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/user/info";
        DOC_FM_PATIENT_START = TEST_SERVER +"/pub/sylla/mfm/doctor/star/patient";
        DOC_FM_PATIENT_UNSTART = TEST_SERVER +"/pub/sylla/mfm/doctor/unstar/patient";
        TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/disease/update";
        TEAM_DOC_BL_DELETE_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/delete";
        TEAM_DOC_INVITE_DETAIL_URL = TEST_SERVER +"/pub/sylla/team/invite/detail";

        TEAM_MEMBER_LIST_URL = TEST_SERVER +"/pub/sylla/team/member/list";
        TEAM_SIGNAL_DETAIL_URL = TEST_SERVER +"/pub/sylla/team/signal/detail";
        TEAM_PAT_SHARE_URL = TEST_SERVER +"/pub/sylla/team/patient/share";
        TEAM_PAT_UNSHARE_URL = TEST_SERVER +"/pub/sylla/team/patient/unshare";
        TEAM_INVITE_AUDIT_URL = TEST_SERVER +"/pub/sylla/team/invite/audit";
        TEAM_INVITE_UNAUDIT_URL = TEST_SERVER +"/pub/sylla/team/invite/unaudit";
        TEAM_INVITE_JOIN_URL = TEST_SERVER +"/pub/sylla/team/invite/join";

        IMGXQ_MAKE_URL = TEST_SERVER +"/pub/sylla/mapi/imgxq";
        HOSPITAL_LIST_SIGNAL_URL = TEST_SERVER + "/pub/sylla/mapi/hospital/list/signal";
        DEPARTMENT_LIST_SIGNAL_URL = TEST_SERVER + "/pub/sylla/mapi/department/list/signal";
        TEAM_PAT_CHECK_INVITE_URL = TEST_SERVER + "/pub/sylla/team/patient/check/invite";
        TEAM_PAT_SCAN_DISADD_URL = TEST_SERVER + "/pub/sylla/team/patient/scan/dis/add";

        // Built on TEST_SERVER, while DX_VAL_SEND_URL was built on API_SERVER in its field
        // initializer, so the send and validate endpoints can end up on different hosts.
        DX_VAL_VALIDATE_URL = TEST_SERVER+ "/pub/sylla/api/dx/validate";

        TEAM_ZDETAIL_URL = TEST_SERVER +"/pub/sylla/team/zl/detail";

        DOC_VERIRY_CHECK_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/verify/check";

        // The three uploads use the veiry segment; the detail paths assigned just below use
        // verify, so search-and-replace on either spelling reaches only half of them.
        DOC_ZY_IMG_UPLOAD_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/veiry/img/zy/add";
        DOC_ZG_IMG_UPLOAD_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/veiry/img/zg/add";
        DOC_ZC_IMG_UPLOAD_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/veiry/img/zc/add";

        DOC_ZG_IMG_DETAIL_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/verify/img/zg/detail";
        DOC_ZY_IMG_DETAIL_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/verify/img/zy/detail";
        DOC_ZC_IMG_DETAIL_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/verify/img/zc/detail";

        DOC_SERVICE_PT_DETAIL_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/service/pt/detail";
        DOC_SERVICE_PT_OPEN_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/service/pt/open";
        DOC_SERVICE_PT_CLOSE_URL = TEST_SERVER +"/pub/sylla/mfm/doctor/service/pt/close";

        TEAM_DOC_BL_STMARK_DETAIL_URL = TEST_SERVER +"/pub/sylla/team/patient/bl/she/img/mark/get";

        SHE_KIND_URL = TEST_SERVER +"/pub/sylla/mcpi/she/kind/list";
        TAI_KIND_URL = TEST_SERVER +"/pub/sylla/mcpi/tai/kind/list";
        SHE_KIND_ADD_URL = TEST_SERVER +"/pub/sylla/mcpi/she/kind/add";
        TAI_KIND_ADD_URL = TEST_SERVER +"/pub/sylla/mcpi/tai/kind/add";

        PT_DOC_JDSHE_SAVE_MARK_URL = TEST_SERVER +"/pub/sylla/pt/registration/jd/she/img/mark/add";
        PT_DOC_JDSHE_GET_MARK_URL = TEST_SERVER +"/pub/sylla/pt/registration/jd/she/img/mark/detail";

        FLLOW_ME_GET_TIP_URL = TEST_SERVER +"/pub/sylla/mfm/tip/get";
        FLLOW_ME_CLOSE_TIP_URL = TEST_SERVER +"/pub/sylla/mfm/tip/close";

        FLLOW_ME_CHECK_TIP_URL = TEST_SERVER +"/pub/sylla/mfm/tip/check";
        FLLOW_ME_CHECK_NEW_URL = TEST_SERVER +"/pub/sylla/mfm/fm/new/check";
        //获得搜索
        FAMOUS_COMMEND_SEARCHKEY_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/search/key";
        FAMOUS_COMMEND_SEARCHRESULT_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/search/result";
        FAMOUS_COMMEND_SEARCHCOMMEND_URL = TEST_SERVER +"/pub/sylla/mfm/fdoc/search/commend";

        // Gets the same path as QUSTION_LIST, so the two fields share one endpoint but are changed
        // independently.
        FLLOW_ME_DETAIL_URL = TEST_SERVER +"/pub/sylla/mfm/question/list";
        MFM_ANALYSIS_TEMPLATE_SIGNAL_URL = TEST_SERVER +"/pub/sylla/mfm/analysis/template/signal";

        MQTT_CONFIG_URL = TEST_SERVER +"/pub/sylla/mqtt/config";
        MQTT_STARTP2P_URL = TEST_SERVER +"/pub/sylla/mqtt/start/p2p";
        MQTT_UNREAD_SID_LIST_URL = TEST_SERVER +"/pub/sylla/mqtt/chat/unread/sid/list";
        MQTT_UNREAD_DETAIL_LIST_URL = TEST_SERVER +"/pub/sylla/mqtt/chat/unread/msg/list";
        MQTT_TEAMCHAT_START_URL = TEST_SERVER +"/pub/sylla/mqtt/start/team/chat";

        MQTT_UNREAD_UPDATE_URL = TEST_SERVER +"/pub/sylla/mqtt/msg/unread/update";
        MQTT_RECENT_MSG_URL = TEST_SERVER +"/pub/sylla/mqtt/chat/recent/msg";
        // The one MQTT-named field whose path starts at the chat segment rather than mqtt.
        MQTT_UNREAD_SIGNAL_DETAIL_URL = TEST_SERVER+"/pub/sylla/chat/unread/message/signal/detail";
        // Holds the same path as MQTT_STARTP2P_URL, so the two field names reach one endpoint.
        MQTT_P2P_START_URL = TEST_SERVER +"/pub/sylla/mqtt/start/p2p";
        MQTT_IMG_UPLOAD_URL = TEST_SERVER +"/pub/sylla/mqtt/msg/img/upload";
        MQTT_VOICE_UPLOAD_URL = TEST_SERVER +"/pub/sylla/mqtt/msg/voice/upload";

        MQTT_GROUP_NORMAL_START_URL = TEST_SERVER +"/pub/sylla/mqtt/start/group/normal";

        MQTT_GROUP_TOPIC_LIST_URL = TEST_SERVER +"/pub/sylla/mqtt/topic/sub/list";
        MQTT_GROUP_DETAIL_URL = TEST_SERVER +"/pub/sylla/mqtt/normal/group/detail";
        MQTT_GROUP_MEMBER_ADD_URL = TEST_SERVER +"/pub/sylla/mqtt/normal/group/member/add";
        MQTT_GROUP_MEMBER_DELETE_URL = TEST_SERVER +"/pub/sylla/mqtt/normal/group/member/delete";
        MQTT_GROUP_NAME_UDPATE_URL = TEST_SERVER + "/pub/sylla/mqtt/normal/group/name/update";
        MQTT_GROUP_SCAN_JOIN_URL = TEST_SERVER + "/pub/sylla/mqtt/normal/group/scan/join";
        MQTT_GROUP_INVITE_UPDATE_URL = TEST_SERVER +"/pub/sylla/mqtt/normal/group/invite/update";

        TIJ_PUBKEY_URL = TEST_SERVER + "/pub/sylla/tij/pubkey";

        // Points at the intelligence symtom choose path under team, the only team entry with an
        // intelligence segment.
        TEAM_INTELLIGENCE_SYMPTOM_URL = TEST_SERVER + "/pub/sylla/team/intelligence/symtom/choose";

        PROVINCE_LIST_URL = TEST_SERVER + "/pub/sylla/mlpi/province/list";
        PROVINCE_CITY_CONNTRY_LIST_URL = TEST_SERVER+"/pub/sylla/mlpi/city/country/list";

        TEAM_DOC_BL_SYMPTOMS_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/symptoms/add";
        TEAM_DOC_BL_OINFO_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/oinfo/add";

        FAMOUS_ADAPT_UPDATE_URL = TEST_SERVER+"/pub/sylla/mfm/fdoc/adapt/update";

        DOCTOR_DETAIL_UPDATE_URL = TEST_SERVER+"/pub/sylla/mfm/detail/doctor/update";

        DOC_TODAY_PATIENT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/today/patient";
        DOC_FENPEI_PATIENT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fenpei/patient/list";
        DOC_SHARE_BL_PATIENT_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/share/bl/patient/list";
        DOC_GROUP_PATIENT_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/group/patient/list";
        DOC_JZRQ_PATIENT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/jzrq/patient/list";

        FLLOW_ME_TOPIC_OPERATE_ALL_URL = TEST_SERVER+"/pub/sylla/mfm/topic/opration/all";

        // Unassigned and ex-assigned patient lists follow the naming of DOC_FENPEI_PATIENT_URL,
        // each as a segment before patient list.
        DOC_UNFENPEI_PATIENT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/unfenpei/patient/list";
        DOC_EXFENPEI_PATIENT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/exfenpei/patient/list";
        DOC_FM_STATUS_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/status/list";

        DOC_GROUP_EXIST_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/group/list";
        DOC_GROUP_PATIENT_ADD_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/group/patient/add";
        TEAM_OTHER_MEMBER_LIST_URL = TEST_SERVER+"/pub/sylla/team/other/member/list";
        TEAM_PAT_BL_SHARE_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/share/add";
        TEAM_PAT_BL_UNSHARE_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/share/delete";
        TEAM_PAT_BL_FENPEI_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/fenpei";

        // Add and delete for special symptoms share one parent; the delete has its own path rather
        // than a flag on the add call.
        TEAM_DOC_BL_SPECIAL_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/special/add";
        TEAM_DOC_BL_SPECIAL_DELETE_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/special/delete";

        WENXIAN_SIGNAL_URL = TEST_SERVER +"/pub/sylla/mfm/wenxian/signal";

        WENXIAN_MANAGER_URL = TEST_SERVER +"/pub/sylla/mfm/wenxian/manager";

        WENXIAN_SEARCH_URL = TEST_SERVER +"/pub/sylla/mfm/wenxian/search";

        // The last assignment in the block; once it finishes every blank final has its value, and
        // the JVM's class-initialization lock lets any thread that then reads the class see these
        // values.
        LOGIN_REG_XY_URL = TEST_SERVER + "/pub/sylla/mapi/xy/detail";
    }

    /**
     * Request key names rather than endpoints; as literal constants they are set before the static
     * block runs, whatever their place in the file, and javac inlines them into callers.
     */
    public static final String CMD = "cmd";
    public static final String PARAM = "param";
    public static final String PARAM_FILENAME = "fileName";
    /**
     * A camel-case command value rather than a short key name like the three above, though it is
     * declared the same way.
     */
    public static final String CMD_PUSH_GET="getPushSetting";
}
