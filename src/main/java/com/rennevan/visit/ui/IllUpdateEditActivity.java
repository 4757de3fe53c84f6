/*
 * Extends the symptom editor so that confirm saves to the server first. The list is wrapped in
 * AddDiseaseModel, turned into JSON, Base64 encoded and posted with the patient uid and bdocuid.
 * Only a successful reply for this class and URL calls the parent onConfirm, which posts
 * IllListEvent and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.rennevan.visit.bean.AddDiseaseModel;
import com.rennevan.visit.http.requestBean.PatientSymptomUpdateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 类描述： 修改病人病症标签: 先保存到服务器, 成功后再送回 IllListEvent
 */
public class IllUpdateEditActivity extends IllEditActivity {

	String uid;
	String bdocuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the title that the parent's setContentView set.
		title_name.setText("病症标签");
		uid = getIntent().getStringExtra("uid");
		bdocuid = getIntent().getStringExtra("bdocuid");
	}

	@Override
	protected void onConfirm() {
		AddDiseaseModel model = new AddDiseaseModel();
		model.disease.addAll(list);
		String jsonStr = new Gson().toJson(model);
		PatientSymptomUpdateRequestBean p = new PatientSymptomUpdateRequestBean();
		// getBytes uses the platform default charset, which is UTF-8 on Android, and
		// Base64.DEFAULT wraps long output with line breaks.
		p.symptoms = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT);
		p.patuid = uid;
		p.bdocuid = bdocuid;
		mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL, p,
				NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0
				&& APIProtocol.TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL.equals(event.requestParams.url)) {
			// Calls the base version rather than this override, so a successful save posts the
			// list instead of sending the request again.
			super.onConfirm();
		}
	}
}
