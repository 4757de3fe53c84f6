/*
 * Builds a form screen for adding a patient and submits it as one Base64-encoded JSON record.
 * Lookup lists (ZY, HYQK, GUOJI, MINZU) are fetched over HTTP on tap, and the replies come back
 * through `onEventMainThread` overloads that open a picker. Address and disease entries are edited
 * in separate activities, which hand their results back as bus events. Each choice is stored in an
 * activity field and shown in a matching `TextView`. The title-bar button checks the required
 * fields in a fixed order, posts the record, and the activity closes only when the server reply
 * reports success.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.bean.AddPatientModel;
import com.rennevan.visit.bean.AddressSelectItem;
import com.rennevan.visit.bean.SingleSelectItem;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.AddressEditEvent;
import com.rennevan.visit.eventbus.EditContentEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.AddPatientSubmitRequestBean;
import com.rennevan.visit.http.responseBean.AddPatientSubmitResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.PageViewFactory1;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PatientAddActivity extends BaseActivity {

    private EditText name_et;
    private EditText phone_et;
    private LinearLayout ll_ill;
    private LinearLayout ll_sex;
    private LinearLayout ll_career;
    private LinearLayout ll_marriage;
    private LinearLayout ll_country;
    private LinearLayout ll_nation;
    private LinearLayout ll_birth_type;
    private TextView tv_sex;
    private TextView tv_career;
    private TextView tv_marriage;
    private TextView tv_country;
    private TextView tv_nation;
    private LinearLayout ll_birth;
    private TextView tv_birth;
    private TextView tv_birth_type;
    private EditText identity_et;
    private LinearLayout ll_birthplace;
    private LinearLayout ll_origo;
    private LinearLayout ll_workplace;
    private TextView tv_birthplace;
    private TextView tv_origo;
    private TextView tv_workplace;
    private TextView tv_ill;

    /**
     * Lookup choices made in the pickers or the address screen. Each stays null until the user
     * picks one and is sent as-is, so optional fields the user never touches go into the model as
     * null.
     */
    private SingleSelectItem careerSelectItem;
    private SingleSelectItem marriageSelectItem;
    private SingleSelectItem guojiSelectItem;
    private SingleSelectItem minzuSelectItem;
    private AddressSelectItem mBirthPlaceSelectItem;
    private AddressSelectItem mOrigoSelectItem;
    private AddressSelectItem mWorkplaceSelectItem;
    /**
     * Required values checked by the submit button. `mSex` holds "M" or "F", `mBirthType` holds
     * "G" or "N", and `mBirthTime` holds the unpadded date string from the date picker. Each stays
     * null until chosen.
     */
    protected String mSex;
    protected String mBirthTime;
    private String mBirthType;

    /**
     * Disease entries. The same list instance is sent to `IllEditActivity` as the "list" extra,
     * refilled in place by the `IllListEvent` handler, and assigned to the model on submit.
     */
    public ArrayList<String> illAddList = new ArrayList<>();

    TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_add, "添加病人");
        // The title-bar right text doubles as the submit button, which is why its listener is
        // attached before the form views are looked up. It reads those fields only when clicked,
        // after `onCreate` has finished.
        title_right_tv.setText("确定");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit on click.
                if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
                    ToastFactory.showToast(getApplicationContext(), "请输入患者名称");
                } else if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
                    ToastFactory.showToast(getApplicationContext(), "请填写手机号码");
                } else if (!TextUtil.phoneFormat(phone_et.getText().toString().trim())) {
                    ToastFactory.showToast(getApplicationContext(), "请输入正确的手机号");
                } else if (TextUtils.isEmpty(mSex)) {
                    ToastFactory.showToast(getApplicationContext(), "请选择患者性别");
                } else if (TextUtils.isEmpty(mBirthType)) {
                    ToastFactory.showToast(getApplicationContext(), "请选择日期类型");
                } else if (TextUtils.isEmpty(mBirthTime)) {
                    ToastFactory.showToast(getApplicationContext(), "请输入患者出生年月");
                } else if (illAddList.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "请填写病人病症");
                } else {
                    // 提交.
                    AddPatientModel addPatientModel = new AddPatientModel();
                    addPatientModel.borntime = mBirthTime;
                    addPatientModel.name = name_et.getText().toString().trim();
                    addPatientModel.phone = phone_et.getText().toString().trim();
                    addPatientModel.sex = mSex;
                    addPatientModel.disease = illAddList;
                    addPatientModel.borntype = mBirthType;
                    addPatientModel.idnumber = identity_et.getText().toString().trim();
                    // These may still be null. Gson leaves null fields out of the JSON by default,
                    // so unpicked items are simply absent from the payload.
                    addPatientModel.guoji = guojiSelectItem;
                    addPatientModel.minzu = minzuSelectItem;
                    addPatientModel.hunyin = marriageSelectItem;
                    addPatientModel.zhiye = careerSelectItem;
                    addPatientModel.jiguan = mOrigoSelectItem;
                    addPatientModel.csd = mBirthPlaceSelectItem;
                    addPatientModel.gzdw = mWorkplaceSelectItem;

                    Gson gson = new Gson();
                    String patientDetail = gson.toJson(addPatientModel);
                    // The JSON text is sent Base64-encoded. The DEFAULT flag inserts a line break
                    // every 76 output characters and at the end, and the server must accept that
                    // form.
                    patientDetail = Base64.encodeToString(patientDetail.getBytes(), Base64.DEFAULT);

                    AddPatientSubmitRequestBean mAddPatientSubmitRequestBean = new AddPatientSubmitRequestBean();
                    mAddPatientSubmitRequestBean.patdetail = patientDetail;
                    // Fire-and-forget POST. The result arrives later as an
                    // `AddPatientSubmitResponseBean` event, handled below, which closes the screen
                    // on success.
                    mHttpExecutor.executePostRequest(APIProtocol.TEAM_PATIENT_ADD_URL, mAddPatientSubmitRequestBean, AddPatientSubmitResponseBean.class, PatientAddActivity.this, null);
                }
            }
        });
        name_et = (EditText) findViewById(R.id.name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        identity_et = (EditText) findViewById(R.id.identity_et);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_birth_type = (TextView) findViewById(R.id.tv_birth_type);
        tv_career = (TextView) findViewById(R.id.tv_career);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        tv_workplace = (TextView) findViewById(R.id.tv_workplace);
        tv_origo = (TextView) findViewById(R.id.tv_origo);
        tv_birthplace = (TextView) findViewById(R.id.tv_birthplace);
        tv_ill = (TextView) findViewById(R.id.tv_ill);
        tv_sex = (TextView) findViewById(R.id.tv_sex);

        ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
        ll_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the formatted text is kept. The millisecond value passed to the listener is
                // ignored here.
                showDatePickerDialog(PatientAddActivity.this, "选择出生日期", new PageViewFactory1.DateSelectedListener() {
                    @Override
                    public void onDateSelected(String content, long timeInMiles) {
                        mBirthTime = content;
                        tv_birth.setText(content);
                    }
                });
            }
        });
        ll_birth_type = (LinearLayout) findViewById(R.id.ll_birth_type);
        ll_birth_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthTypeListDialog();
            }
        });
        ll_ill = (LinearLayout) findViewById(R.id.ll_ill);
        ll_ill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientAddActivity.this, IllEditActivity.class);
                // Hands over the current entries so the edit screen can start from them. Its
                // result comes back through `IllListEvent`, not through an activity result.
                intent.putStringArrayListExtra("list", illAddList);
                startActivity(intent);
            }
        });
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens with index 0, whatever sex was picked before.
                int index = 0;
                showGenderSelectDialog(index);
            }
        });
        ll_career = (LinearLayout) findViewById(R.id.ll_career);
        ll_career.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `msg` tags the request with its list kind. The shared response handler reads it
                // back from `requestParams.configOption` to decide which picker to open, so it
                // must match the kind in the URL.
                ConfigOption configOption = new ConfigOption();
                configOption.msg = "ZY";
                mHttpExecutor.executeGetRequest("http://api.clinic-service.example:8080/pub/sylla/api/user/baseinfo?kind=ZY", UserBaseInfoSelectDetailListResponseBean.class, PatientAddActivity.this, configOption);
            }
        });
        ll_marriage = (LinearLayout) findViewById(R.id.ll_marriage);
        ll_marriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigOption configOption = new ConfigOption();
                configOption.msg = "HYQK";
                mHttpExecutor.executeGetRequest("http://api.clinic-service.example:8080/pub/sylla/api/user/baseinfo?kind=HYQK", UserBaseInfoSelectDetailListResponseBean.class, PatientAddActivity.this, configOption);
            }
        });
        ll_country = (LinearLayout) findViewById(R.id.ll_country);
        ll_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigOption configOption = new ConfigOption();
                configOption.msg = "GUOJI";
                mHttpExecutor.executeGetRequest("http://api.clinic-service.example:8080/pub/sylla/api/user/baseinfo?kind=GUOJI", UserBaseInfoSelectDetailListResponseBean.class, PatientAddActivity.this, configOption);
            }
        });
        ll_nation = (LinearLayout) findViewById(R.id.ll_nation);
        ll_nation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigOption configOption = new ConfigOption();
                configOption.msg = "MINZU";
                mHttpExecutor.executeGetRequest("http://api.clinic-service.example:8080/pub/sylla/api/user/baseinfo?kind=MINZU", UserBaseInfoSelectDetailListResponseBean.class, PatientAddActivity.this, configOption);
            }
        });
        ll_birthplace = (LinearLayout) findViewById(R.id.ll_birthplace);
        ll_birthplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PatientAddActivity.this, AddressAddActivity.class);
                // The "type" extra is echoed back in `AddressEditEvent.type`, which decides which
                // of the three address fields is filled.
                intent1.putExtra("type", "birthplace");
                startActivity(intent1);
            }
        });
        ll_origo = (LinearLayout) findViewById(R.id.ll_origo);
        ll_origo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PatientAddActivity.this, AddressAddActivity.class);
                intent1.putExtra("type", "origo");
                startActivity(intent1);
            }
        });
        ll_workplace = (LinearLayout) findViewById(R.id.ll_workplace);
        ll_workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PatientAddActivity.this, AddressAddActivity.class);
                intent1.putExtra("type", "workplace");
                startActivity(intent1);
            }
        });
    }

    /**
     * Applies a result from the address screen. The three checks are independent, and an unknown
     * type changes nothing.
     */
    public void onEventMainThread(AddressEditEvent event) {
        if ("birthplace".equals(event.type)) {
            tv_birthplace.setText(event.showText);
            mBirthPlaceSelectItem = event.addressSelectItem;
        }
        if ("origo".equals(event.type)) {
            tv_origo.setText(event.showText);
            mOrigoSelectItem = event.addressSelectItem;
        }
        if ("workplace".equals(event.type)) {
            tv_workplace.setText(event.showText);
            mWorkplaceSelectItem = event.addressSelectItem;
        }
    }

    public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean event) {
        // Ignores replies meant for other screens, failed replies (non-zero status) and empty
        // lists, so a picker never opens with nothing in it.
        if (event == null || event.requestParams.posterClass != this.getClass() || event.status != 0 || event.data == null || event.data.isEmpty()) {
            return ;
        }
        // The same response type serves all four lookups, so the echoed `msg` picks the dialog. A
        // reply with no config option is dropped.
        ConfigOption config = event.requestParams.configOption;
        if (config == null) return;
        if ("ZY".equals(config.msg)) {
            showCareerSelectDialog(event.data);
        }
        if ("HYQK".equals(config.msg)) {
            showMarriageSelectDialog(event.data);
        }
        if ("GUOJI".equals(config.msg)) {
            showCountrySelectDialog(event.data);
        }
        if ("MINZU".equals(config.msg)) {
            showNationSelectDialog(event.data);
        }
    }

    /**
     * Shows career names in server order. Picking an entry of type "OTHER" opens a free-text
     * editor instead of storing the entry, and that text returns through `EditContentEvent`.
     */
    private void showCareerSelectDialog(final List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> list) {
        int size = list.size();
        List<String> slist = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean t : list) {
            slist.add(t.name);
        }
        // The array keeps list order, so the dialog's `which` index maps straight back to
        // `list.get(which)` for the name and type.
        String[] stringArray = slist.toArray(new String[size]);
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(stringArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // "OTHER" entries are not stored yet. The editor gets the entry's name and id,
                    // and the career field is set only when `EditContentEvent` arrives.
                    if ("OTHER".equals(list.get(which).type)) {
                        Intent intent1 = new Intent(PatientAddActivity.this, ToutongOtherEditActivity.class);
                        intent1.putExtra("content", list.get(which).name);
                        intent1.putExtra("id", list.get(which).id);
                        startActivity(intent1);
                    } else {
                        tv_career.setText(list.get(which).name);
                        // Created on first pick and then overwritten in place, so a later choice
                        // replaces both name and type.
                        if (careerSelectItem == null) {
                            careerSelectItem = new SingleSelectItem();
                        }
                        careerSelectItem.name = list.get(which).name;
                        careerSelectItem.type = list.get(which).type;
                    }
                }
            });
            dialog.setTitle("请选择从事职业");
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as the career picker without the "OTHER" branch: the chosen entry's name and type
     * go straight into `marriageSelectItem`.
     */
    private void showMarriageSelectDialog(final List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> list) {
        int size = list.size();
        List<String> slist = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean t : list) {
            slist.add(t.name);
        }
        String[] stringArray = slist.toArray(new String[size]);
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(stringArray, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tv_marriage.setText(list.get(which).name);
                    if (marriageSelectItem == null) {
                        marriageSelectItem = new SingleSelectItem();
                    }
                    marriageSelectItem.name = list.get(which).name;
                    marriageSelectItem.type = list.get(which).type;
                }
            });
            dialog.setTitle("请选择婚姻情况");
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Same single-choice flow, storing the chosen entry's name and type into `guojiSelectItem`.
     */
    private void showCountrySelectDialog(final List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> list) {
        int size = list.size();
        List<String> slist = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean t : list) {
            slist.add(t.name);
        }
        String[] stringArray = slist.toArray(new String[size]);
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(stringArray, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tv_country.setText(list.get(which).name);
                    if (guojiSelectItem == null) {
                        guojiSelectItem = new SingleSelectItem();
                    }
                    guojiSelectItem.name = list.get(which).name;
                    guojiSelectItem.type = list.get(which).type;
                }
            });
            dialog.setTitle("请选择所属国籍");
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Same single-choice flow, storing the chosen entry's name and type into `minzuSelectItem`.
     */
    private void showNationSelectDialog(final List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> list) {
        int size = list.size();
        List<String> slist = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean t : list) {
            slist.add(t.name);
        }
        String[] stringArray = slist.toArray(new String[size]);
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(stringArray, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tv_nation.setText(list.get(which).name);
                    if (minzuSelectItem == null) {
                        minzuSelectItem = new SingleSelectItem();
                    }
                    minzuSelectItem.name = list.get(which).name;
                    minzuSelectItem.type = list.get(which).type;
                }
            });
            dialog.setTitle("请选择所属民族");
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Every `EditContentEvent` delivered here is treated as free-text career input. It shows the
     * text and stores it with type "OTHER", matching the branch that opened the editor.
     */
    public void onEventMainThread(final EditContentEvent event) {
        tv_career.setText(event.content);
        if (careerSelectItem == null) {
            careerSelectItem = new SingleSelectItem();
        }
        careerSelectItem.name = event.content;
        careerSelectItem.type = "OTHER";
    }

    /**
     * Success notifies other bus listeners with `AddPatientEvent`, shows a toast and closes the
     * screen. A failed or foreign reply leaves the form open with all entered data intact.
     */
    public void onEventMainThread(AddPatientSubmitResponseBean event) {
        if (event == null || event.requestParams.posterClass != this.getClass() || event.status != 0) {
            return;
        }
        EventBus.getDefault().post(new AddPatientEvent());
        ToastFactory.showToast(getApplicationContext(), "添加成功");
        finish();
    }

    /**
     * Stores "F" or "M" in `mSex` and the matching label in `tv_sex`, then closes the dialog.
     */
    private void showGenderSelectDialog(int index) {
        final SexSelectDialog dialog = new SexSelectDialog(this, index);
        dialog.show();
        // The buttons are wired after `show()`. Their labels and listeners are set on the dialog
        // that is already on screen.
        dialog.setNegativeButton("女", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                mSex = "F";
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("男", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                mSex = "M";
                dialog.dismiss();
            }
        });

    }

    /**
     * Replaces the whole list with the edited result, so removals made in the editor take effect
     * too. An empty result clears the label, and submit will then refuse.
     */
    public void onEventMainThread(IllListEvent event) {
        illAddList.clear();
        illAddList.addAll(event.list);
        if (!illAddList.isEmpty()) {
            //已经添加了, 设置.
            StringBuilder stringBuilder = new StringBuilder();
            // Each entry is followed by one space. For example, entries "a" and "b" show as "a b "
            // with a trailing space.
            for (String s : illAddList) {
                stringBuilder.append(s).append(" ");
            }
            tv_ill.setText(stringBuilder.toString());
        } else {
            tv_ill.setText("");
        }
    }

    /**
     * Shows a `DatePicker` in a holo-light dialog. On OK it builds a date string and calls the
     * listener only if that string parses.
     */
    private void showDatePickerDialog(Context context, String title, final PageViewFactory1.DateSelectedListener listener) {
        final DatePicker mDatePicker = new DatePicker(context);
        AlertDialog.Builder timeDialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT);
        timeDialog.setTitle(title);
        timeDialog.setIcon(null);
        timeDialog.setView(mDatePicker);
        timeDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int year = mDatePicker.getYear();
                // `DatePicker` months run from 0 to 11, so one is added to get a calendar month.
                int month = mDatePicker.getMonth() + 1;
                int day = mDatePicker.getDayOfMonth();
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The parts are not zero-padded. March 7 1990 gives "1990-3-7", which is also the
                // value stored in `mBirthTime`. `SimpleDateFormat` still parses it, because
                // numeric fields accept fewer digits than the pattern.
                String time = year + "-" + month + "-" + day;
                Date date = null;
                try {
                    date = mFormat.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If parsing fails, the stack trace is printed and nothing is reported, so the
                // birth date stays unset.
                if (date != null) {
                    listener.onDateSelected(time, date.getTime());
                }
            }
        });
        timeDialog.create();
        timeDialog.show();
    }

    /**
     * Fixed two-item picker, so no network call is needed. Index 0 stores "G" and index 1 stores
     * "N" in `mBirthType`, with the chosen label shown.
     */
    private void showBirthTypeListDialog() {

        String[] operateItems = new String[]{"公历（阳历）", "农历（阴历）"};
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(operateItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 0: //公历。
                            tv_birth_type.setText("公历（阳历）");
                            mBirthType = "G";
                            dialog.dismiss();
                            break;
                        case 1:
                            tv_birth_type.setText("农历（阴历）");
                            mBirthType = "N";
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.setTitle("日期类型选择");
            dialog.create().show();
        } catch (Exception e) {
        }
    }
}
