/*
 * Collects a 1-to-5 star score and a text comment for the rating model passed in through the
 * launching intent, then submits it. Tapping the title-bar button fills the model, serializes it
 * to JSON with Gson, Base64-encodes that string and posts it inside a request bean. The reply
 * arrives on the main thread through onEventMainThread, which shows a success toast, broadcasts a
 * FinishEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.FinishEvent;
import com.rennevan.visit.http.requestBean.ChatRatingRequestBean;
import com.rennevan.visit.http.requestBean.ChatRatingSubmitModel;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class ChatRatingActivity extends BaseActivity {

	EditText mEditText;
	RatingBar mRatingBar;
	ImageView star1, star2, star3, star4, star5;
	/**
	 * Model supplied by the caller under the "rating" extra; its score and comment fields are
	 * overwritten on every submit, so only the latest values are sent.
	 */
	ChatRatingSubmitModel crs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat_rating, "评价");
		// The launching intent must carry this extra, because the submit handler writes into crs
		// without checking it.
		crs = (ChatRatingSubmitModel) getIntent().getSerializableExtra(
				"rating");
		mEditText = (EditText) findViewById(R.id.comment_et);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("发表");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentProgress is still 0 when no star has been tapped, so submitting without a
				// selection sends a score of 0.
				crs.score = currentProgress;
				crs.comment = mEditText.getText().toString().trim();
				Gson gson = new Gson();
				String jsonStr = gson.toJson(crs);
				// The whole JSON object travels as one Base64 string in the request's comment
				// field; Base64.DEFAULT also breaks long output into lines.
				jsonStr = Base64.encodeToString(
						jsonStr.getBytes(), Base64.DEFAULT);
				ChatRatingRequestBean c = new ChatRatingRequestBean();
				c.comment = jsonStr;
				// Passing this activity as the poster is what lets onEventMainThread recognise the
				// reply to this request.
				mHttpExecutor
						.executePostRequest(APIProtocol.EVALUATION_ADD_URL,
								c, NewBaseResponseBean.class,
								ChatRatingActivity.this, null);
			}
		});

		star1 = (ImageView) findViewById(R.id.star_1);
		star2 = (ImageView) findViewById(R.id.star_2);
		star3 = (ImageView) findViewById(R.id.star_3);
		star4 = (ImageView) findViewById(R.id.star_4);
		star5 = (ImageView) findViewById(R.id.star_5);
		// Each star handler sets the score to its own position and shows every star up to that
		// position as selected and the rest as normal; tapping star 3, for example, gives
		// currentProgress 3 with stars 1 to 3 filled.
		star1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentProgress = 1;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_normal);
				star3.setImageResource(R.drawable.star_normal);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});
		star2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentProgress = 2;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_normal);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);

			}
		});
		star3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentProgress = 3;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});
		star4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentProgress = 4;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_normal);

			}
		});
		star5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentProgress = 5;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_selected);

			}
		});
	}

	/**
	 * Score chosen through the star images, 0 before any tap and 1 to 5 after one.
	 */
	private int currentProgress;

	public void onEventMainThread(NewBaseResponseBean event) {
		// All the checks must pass: the reply came from a request posted by this class, reported
		// status 0, and targeted the evaluation URL; any other NewBaseResponseBean on the bus is
		// ignored.
		if (event != null && event.requestParams.posterClass == getClass()
				&& event.status == 0
				&& APIProtocol.EVALUATION_ADD_URL
						.equals(event.requestParams.url)) {
			ToastFactory.showToast(getApplicationContext(), "评价成功");
			// FinishEvent is posted before finish so subscribers elsewhere can react to the
			// completed rating.
			EventBus.getDefault().post(new FinishEvent());
			finish();
		}
	}
}
