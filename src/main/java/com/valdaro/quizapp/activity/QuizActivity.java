/*
 * Runs one timed quiz round for the category passed in the launching intent. It reads that
 * category's Quiz once from the Firebase Realtime Database, shows questions one at a time, scores
 * taps on four options and hands the results to ResultActivity. The arrival of the data drives the
 * rest: the first question is shown, a single countdown for the whole round starts and a small
 * native ad is requested. Each answer locks the options, updates the right and wrong counters, and
 * shows the next question 500 ms later; currantQuestion, the counters and total are shared by the
 * tap handler, the question display and finishQuiz. When time runs out, a dialog offers a rewarded
 * video that can extend the round by 40 seconds; otherwise, or after the exit dialog, finishQuiz
 * credits any positive score as coins and closes the screen.
 */
package com.valdaro.quizapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.admethod.FullScreenMethod;
import com.valdaro.quizapp.admethod.NativeAdMethod;
import com.valdaro.quizapp.model.CategoryModel;
import com.valdaro.quizapp.model.CoinModel;
import com.valdaro.quizapp.model.Questions;
import com.valdaro.quizapp.model.Quiz;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuizActivity extends AppCompatActivity implements View.OnClickListener {
	public ImageView imgBack;
	private CategoryModel category;

	public TextView txtIndex;
	public TextView txtTime;
	public TextView txtScore;
	public TextView txtQuestion;
	public TextView txtOption1;
	public TextView txtOption2;
	public TextView txtOption3;
	public TextView txtOption4;

	private TextView txtCoin;

	private ScrollView layoutMain;
	public Quiz quiz;

	public CountDownTimer countDownTimer;

	/**
	 * Remaining time from the latest tick; startCountDownTimer uses it in place of
	 * timeCountInMilliSeconds when isPause is set.
	 */
	public long millisecondsleft;

	/**
	 * One-based position of the next question to show; setNewQuestionUI reads index
	 * currantQuestion - 1 and then increments it, so it is 2 once the first question is on screen.
	 */
	public int currantQuestion = 1;
	/**
	 * Length of the next countdown in milliseconds: 60 seconds for the whole round at the start,
	 * set to 40 seconds after a rewarded video.
	 */
	public long timeCountInMilliSeconds = 1000 * 60;

	private ProgressBar progressBar;
	/**
	 * True from an answer until the next question is shown 500 ms later; answer taps are ignored
	 * in that window.
	 */
	private boolean isLocked;
	/**
	 * The question currently on screen; it is null until the first load, which keeps the option
	 * handlers from reading an answer.
	 */
	private Questions questions;


	/**
	 * Set on the first zero tick so the time-over dialog appears only once; a later zero tick,
	 * after the 40-second extension, ends the quiz instead.
	 */
	private boolean isTimeOver =false;


	public NativeAd nativeAd1;

	/**
	 * Score shown on screen and passed to ResultActivity; setNewQuestionUI recomputes it from the
	 * two counters.
	 */
	private int total;

	private DatabaseReference mDatabase;
	/**
	 * Time-over dialog, kept as a field so the rewarded-video callback can dismiss it.
	 */
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);

		imgBack = findViewById(R.id.imgBack);
		txtCoin = findViewById(R.id.txtCoin);

		imgBack.setOnClickListener(this);

		getIntentData();
		findViewById();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the coin balance on each resume, so coins credited while away show up when the
		// user returns.
		txtCoin.setText(String.format("%d %s",Prefs.getInt("_coin"),getString(R.string.lbl_coin)));
	}


	private void findViewById() {

		// Root reference; getQuestionList reads the child named after the category from here.
		mDatabase = FirebaseDatabase.getInstance().getReference();


		txtWrongAnswer = findViewById(R.id.txtWrongAnswer);
		txtRightAnswer = findViewById(R.id.txtRightAnswer);

		progressBar = findViewById(R.id.progressBar);
		layoutMain = findViewById(R.id.layoutMain);
		txtTime = findViewById(R.id.txtTime);
		txtScore = findViewById(R.id.txtScore);
		txtIndex = findViewById(R.id.txtIndex);
		txtQuestion = findViewById(R.id.txtQuestion);
		txtOption1 = findViewById(R.id.txtOption1);
		txtOption2 = findViewById(R.id.txtOption2);
		txtOption3 = findViewById(R.id.txtOption3);
		txtOption4 = findViewById(R.id.txtOption4);



		txtOption1.setOnClickListener(this);
		txtOption2.setOnClickListener(this);
		txtOption3.setOnClickListener(this);
		txtOption4.setOnClickListener(this);



		// Runs last, after every view it touches is bound, including progressBar, layoutMain and
		// the option views.
		getQuestionList();
	}

	private void getIntentData() {
		// Category chosen on the previous screen; its name selects the database node and its
		// titles label the coin history entry.
		category = (CategoryModel) getIntent().getSerializableExtra("category");
	}


	private void startCountDownTimer() {
		try {
			// Cancel any running timer first, so a restart after a rewarded video does not leave
			// two timers updating txtTime and reaching zero.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			if (isPause) {
				timeCountInMilliSeconds = millisecondsleft;
			}

			countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					try {
						millisecondsleft = millisUntilFinished;
						// Integer division truncates, so a tick with 999 ms left shows 0 and
						// triggers the zero-time handling below.
						int seconds = (int) (millisUntilFinished / 1000);
						txtTime.setText(String.format("%d", seconds));
						if (seconds == 0) {
							if (!isTimeOver) {
								isTimeOver = true;
								showTimeOverDailog();
							} else {
								finishQuiz();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					try {
						// onFinish itself neither shows the dialog nor ends the quiz; both are
						// handled by the zero-second tick in onTick.
						isFinish = true;
						countDownTimer.cancel();
						QuizActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int noOfQuestion = 0;

	public int noOfRightQuestion = 0;

	public int noOfWrongQuestion = 0;

	private TextView txtRightAnswer;
	private TextView txtWrongAnswer;

	public boolean isFinish = false;
	public boolean isPause = false;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (nativeAd1 != null) {
			nativeAd1.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// The four option handlers differ only in the option number compared with getAnswer and
		// the view they color.
		switch (v.getId()) {
			case R.id.imgBack:
				onBackPressed();
				break;

			case R.id.txtOption1:
				// Answers are ignored until a question has been loaded, and while the last answer is
				// shown.
				if(questions!=null && !isLocked) {
					// getAnswer is a one-based option number matching txtOption1 to txtOption4. A
					// right answer turns the tapped option green; a wrong one turns it red and
					// shakes it. Both count the answer and schedule the next question.
					if (questions.getAnswer() == 1) {
						noOfRightQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_green, txtOption1);
						fetchNewQue();
					} else {
						noOfWrongQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_red, txtOption1);
						fetchNewQue();
						startAnimation(txtOption1);
					}
				}
				break;


			case R.id.txtOption2:
				if(questions!=null && !isLocked) {
					if (questions.getAnswer() == 2) {
						noOfRightQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_green, txtOption2);
						fetchNewQue();
					} else {
						noOfWrongQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_red, txtOption2);
						fetchNewQue();
						startAnimation(txtOption2);
					}
				}
				break;
			case R.id.txtOption3:
				if(questions!=null && !isLocked) {
					if (questions.getAnswer() == 3) {
						noOfRightQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_green, txtOption3);
						fetchNewQue();
					} else {
						noOfWrongQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_red, txtOption3);
						fetchNewQue();
						startAnimation(txtOption3);
					}
				}
				break;
			case R.id.txtOption4:
				if(questions!=null && !isLocked) {
					if (questions.getAnswer() == 4) {
						noOfRightQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_green, txtOption4);
						fetchNewQue();
					} else {
						noOfWrongQuestion += 1;
						setTextViewBackground(R.drawable.shap_edit_round_corner_red, txtOption4);
						fetchNewQue();
						startAnimation(txtOption4);
					}
				}
				break;

		}
	}


	private void getQuestionList() {
		// When isConnected returns 0, no read is attempted and a retry snackbar is shown instead.
		if (ConstantAppValues.isConnected(QuizActivity.this) != 0) {
			// A single-value read, so later database changes do not reshow questions or restart
			// the timer.
			mDatabase.child(category.getName()).addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					layoutMain.setVisibility(View.VISIBLE);
					// The whole category node is deserialized into one Quiz, and the first
					// question is shown before the timer starts.
					quiz = dataSnapshot.getValue(Quiz.class);
					setNewQuestionUI();
					startCountDownTimer();
					showSmallNativeAd(QuizActivity.this,findViewById(R.id.frameLayoutAd), ConstantAppValues.getNativeId(QuizActivity.this));
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					progressBar.setVisibility(View.GONE);
					layoutMain.setVisibility(View.GONE);
					// The indefinite snackbar stays until Retry is tapped, which repeats the whole
					// load, including the connection check.
					final Snackbar snackbar = Snackbar.make(txtOption1, getString(R.string.something_goes_wrong), Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.retry, new View.OnClickListener() {
								@Override
								public void onClick(final View view) {
									getQuestionList();
								}
							});

					View sbView = snackbar.getView();
					TextView textView = sbView.findViewById(R.id.snackbar_text);
					textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					textView.setTextColor(ContextCompat.getColor(QuizActivity.this, R.color.colorAccent));
					sbView.setBackgroundColor(ContextCompat.getColor(QuizActivity.this, R.color.white));
					snackbar.show();
				}
			});
		} else {
			progressBar.setVisibility(View.GONE);
			layoutMain.setVisibility(View.GONE);
			// Same retry snackbar as the read-failure case, with an offline message.
			final Snackbar snackbar = Snackbar.make(txtOption1, getString(R.string.please_turn_on_internet_connection), Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.retry, new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							getQuestionList();
						}
					});

			View sbView = snackbar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			textView.setTextColor(ContextCompat.getColor(QuizActivity.this, R.color.colorAccent));
			sbView.setBackgroundColor(ContextCompat.getColor(QuizActivity.this, R.color.white));
			snackbar.show();
		}
	}


	public void setTextViewBackground(int background, TextView txt) {
		if (txt != null) {
			try {
				// Any failure to load the drawable is swallowed, leaving the previous background
				// in place.
				txt.setBackground(getResources().getDrawable(background, getTheme()));
			} catch (Exception ignored) {
			}
		}
	}

	private void startAnimation(final View view) {
		// Shake played once for 500 ms on a wrongly answered option, the same length as the delay
		// before the next question.
		YoYo.with(Techniques.Shake)
				.duration(500)
				.repeat(0)
				.playOn(view);
	}

	private void fetchNewQue() {
		// While isLocked is true, further calls are ignored, so only one advance is scheduled per
		// answered question.
		if (!isLocked) {
			// Lock before posting, so a second tap within the delay cannot count another answer
			// for the same question.
			isLocked = true;
			// The counters on screen update at once, while the score text updates only when the
			// next question is shown.
			txtWrongAnswer.setText(String.valueOf(noOfWrongQuestion));
			txtRightAnswer.setText(String.valueOf(noOfRightQuestion));
			// After 500 ms the next question is shown and all four options return to gray before
			// unlocking, so the green or red color stays visible until then.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					setNewQuestionUI();
					setTextViewBackground(R.drawable.shap_edit_round_corner_gray, txtOption1);
					setTextViewBackground(R.drawable.shap_edit_round_corner_gray, txtOption2);
					setTextViewBackground(R.drawable.shap_edit_round_corner_gray, txtOption3);
					setTextViewBackground(R.drawable.shap_edit_round_corner_gray, txtOption4);
					isLocked = false;
				}
			}, 500);


		}
	}

	public void setNewQuestionUI() {
		progressBar.setVisibility(View.GONE);
		noOfQuestion = quiz.getQuestions().size();
		// Score is 25 per right answer minus 10 per wrong one; for example, 3 right and 2 wrong
		// give 75 - 20 = 55, and the score can go negative.
		int mark = 25 * noOfRightQuestion;
		int minus = 10 * noOfWrongQuestion;
		total = mark - minus;
		txtScore.setText(String.format(getString(R.string.d_score), total));
		// Past the last question the round ends; with 10 questions this happens when
		// currantQuestion reaches 11.
		if (currantQuestion > noOfQuestion) {
			finishQuiz();
		} else {

			questions = quiz.getQuestions().get(currantQuestion - 1);
			if(questions!=null) {

				List<String> options;
				// isTh selects the text from getOptions and getQuestion, otherwise from the _en
				// variants; each option list needs at least four entries.
				if (ConstantAppValues.isTh()) {
					options = questions.getOptions();
					txtQuestion.setText(questions.getQuestion());
				} else {
					options = questions.getOptions_en();
					txtQuestion.setText(questions.getQuestion_en());
				}
				txtOption1.setText(options.get(0));
				txtOption2.setText(options.get(1));
				txtOption3.setText(options.get(2));
				txtOption4.setText(options.get(3));
				txtIndex.setText(String.format("%d/%d", currantQuestion,noOfQuestion));

			}

		}
		// Incremented in every case, so it points one past the question just shown.
		currantQuestion += 1;

	}

	public void finishQuiz() {


		// Only a positive score is credited: it is added to the stored _coin balance and recorded
		// as a dated Reward entry in the coin list, while a zero or negative score adds nothing.
		if(total>0){
			Prefs.putInt("_coin",Prefs.getInt("_coin")+total);
			//save history
			CoinModel coinModel = new CoinModel();
			coinModel.setAmount(total);
			if(ConstantAppValues.isTh()){
				coinModel.setName(category.getTitle());
			}else{
				coinModel.setName(category.getTitle_en());
			}


			// The date is stored as text in day-month-year order with a four-digit year.
			@SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date today = new Date();

			coinModel.setDate(formatter.format(today));
			coinModel.setType("Reward");
			ArrayList<CoinModel> coinlist = ConstantAppValues.getCoinList();
			coinlist.add(coinModel);
			ConstantAppValues.setCoin(coinlist);
		}


		// Results are passed as strings, and finish removes this screen so back from the result
		// screen does not return to a finished quiz.
		Intent nextIntent = new Intent(QuizActivity.this, ResultActivity.class);
		nextIntent.putExtra("score", "" + total);
		nextIntent.putExtra("correct", "" + noOfRightQuestion);
		nextIntent.putExtra("wrong", "" + noOfWrongQuestion);
		nextIntent.putExtra("total", "" + noOfQuestion);
		startActivity(nextIntent);
		finish();
	}




	public void showSmallNativeAd(final Activity context, final FrameLayout frameLayoutNativeView, String nativeId) {
		try {
			AdLoader.Builder builder = new AdLoader.Builder(context, nativeId);
			AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
				@Override
				public void onNativeAdLoaded(NativeAd ad) {

					// Destroy the previous ad before keeping the new one, so only one NativeAd is
					// held and onDestroy can release it.
					if (nativeAd1 != null) {
						nativeAd1.destroy();
					}

					nativeAd1 = ad;

					NativeAdView adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.ad_small_native, null);
					NativeAdMethod.getInstance().populateUnifiedNativeAdViewSmall(frameLayoutNativeView,nativeAd1 , adView);
					frameLayoutNativeView.setVisibility(View.VISIBLE);
					// Clearing the frame before adding the new view keeps a single ad view in it.
					frameLayoutNativeView.removeAllViews();
					frameLayoutNativeView.addView(adView);

				}
			}).withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError errorCode) {
					// A failed load hides the ad area rather than leaving empty space.
					frameLayoutNativeView.setVisibility(View.GONE);
				}
			}).build();

			adLoader.loadAd(new AdRequest.Builder().build());
		} catch (Exception ignored) {
		}
	}



	public  void showTimeOverDailog() {
		LayoutInflater inflater = getLayoutInflater();
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_timeover_dialog, null);
		// Stored in the field so showRewardedVideo can dismiss it. Back presses and outside
		// touches do not cancel it, so the user must choose continue or close.
		dialog = new Dialog(QuizActivity.this, R.style.MaterialDialogSheet);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		LinearLayout btnContinue = view.findViewById(R.id.btnContinue);
		ImageView imgClose = view.findViewById(R.id.imgClose);

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continue plays a rewarded video, and its outcome decides whether the round
				// resumes.
				showRewardedVideo();
			}
		});

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing ends the round with the score earned so far.
				finishQuiz();
			}
		});
	}


	public   void showExiDialog() {
		LayoutInflater inflater = getLayoutInflater();
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_exit_dialog, null);
		final Dialog dialog = new Dialog(QuizActivity.this, R.style.MaterialDialogSheet);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Button btnNo = view.findViewById(R.id.btnNo);
		Button btnYes = view.findViewById(R.id.btnYes);
		Button btnRate = view.findViewById(R.id.btnRate);
		btnRate.setVisibility(View.GONE);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes shows an interstitial and ends the round only after it closes, through
				// finishQuiz, so the score earned so far is still credited.
				FullScreenMethod.getInstance().showInterstitialAd(QuizActivity.this, new FullScreenMethod.AdCloseListenerInterstitial() {
					@Override
					public void onAdClosed(int success) {
						ConstantAppValues.EXIT_AD_SHOW = true;
						dialog.dismiss();
						finishQuiz();
					}
				});

			}
		});

		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back, whether from the system or from imgBack, asks for confirmation instead of leaving
		// directly.
		showExiDialog();
	}



	public boolean isRewarded =false;
	public  void showRewardedVideo() {
		FullScreenMethod.getInstance().showRewardVideoAd(QuizActivity.this, new FullScreenMethod.AdCloseListenerRewardVideoAd() {
			@Override
			public void onAdClosed(int success) {
				// A reward resumes the round with a fresh 40-second timer, and a failed ad ends
				// it. isTimeOver stays true, so the next time the timer reaches zero the quiz ends
				// without another offer.
				if(success == ConstantAppValues.AD_REWARDED){
					isRewarded = true;
					dialog.dismiss();
					timeCountInMilliSeconds = 40*1000;
					startCountDownTimer();
				}else if (success == ConstantAppValues.AD_FAILED){
					dialog.dismiss();
					finishQuiz();
				}else if (success == ConstantAppValues.AD_CLOSED){
					// Closing after a reward only dismisses the dialog, since the timer has
					// already restarted; closing without one ends the round.
					if(isRewarded){
						dialog.dismiss();
					}else{
						dialog.dismiss();
						finishQuiz();
					}
				}
			}
		});
	}
}
