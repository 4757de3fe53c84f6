/*
 * Lets the user pick a start date and an end date. Confirm formats each picker as a year-month-day
 * string, posts both in TimeSelectEvent and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.TimeSelectEvent;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 就诊日期: 选开始、结束日期, 以 TimeSelectEvent 送回 (yyyy-MM-dd)
 */
public class DocVisitTimeSettingActivity extends BaseActivity {

	DatePicker mStartPicker;
	DatePicker mEndPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doc_visit_time_setting, "就诊日期");
		mStartPicker = (DatePicker) findViewById(R.id.start_datepicker);
		mEndPicker = (DatePicker) findViewById(R.id.end_datepicker);

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimeSelectEvent event = new TimeSelectEvent();
				event.stime = getDate(mStartPicker);
				event.etime = getDate(mEndPicker);
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}

	private String getDate(DatePicker picker) {
		// DatePicker months are zero-based, hence the +1, and %02d pads to two digits: month index
		// 0 becomes "01" and day 5 becomes "05".
		return String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
	}
}
