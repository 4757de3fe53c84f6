/*
 * Maps to an ORMLite table named PatientListInternalResponseBean and, unlike the other beans here,
 * extends no base class. Each @DatabaseField field becomes a column named after the field. The
 * implicit no-argument constructor is what ORMLite uses to build rows.
 */
package com.rennevan.visit.http.responseBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 患者列表
 */
@DatabaseTable(tableName = "PatientListInternalResponseBean")
public class PatientListInternalResponseBean {

    /**
     * No field sets id = true, so ORMLite sees no id column and its id-based DAO calls cannot be
     * used with this class.
     */
    @DatabaseField public int id;
    @DatabaseField public String uid;
    @DatabaseField public String code;
    @DatabaseField public String name;
    @DatabaseField public String pwd;
    @DatabaseField public String sex;
    @DatabaseField public String type;
    @DatabaseField public String realpath;
    @DatabaseField public String introduce;
    @DatabaseField public String firstpy;
    @DatabaseField public String identifyid;
    @DatabaseField public long borntime;
    @DatabaseField public long ctime;
    @DatabaseField public String diskey;
    @DatabaseField public String disname;
    @DatabaseField public boolean isChecked;
    @DatabaseField public boolean starflag;
    @DatabaseField public String location;
    @DatabaseField public String depkey;
    @DatabaseField public String depname;
    @DatabaseField public String hoskey;
    @DatabaseField public String hosname;
    @DatabaseField public String bdocuid;
    @DatabaseField public String regisid;
    @DatabaseField public String gname;

    /**
     * A String column kept beside the unannotated patsymptoms list below. Nothing in this class
     * copies data between the two.
     */
    @DatabaseField public String localPatsymptoms;

    public List<PatientListInternalResponseBean1> patsymptoms;

}
