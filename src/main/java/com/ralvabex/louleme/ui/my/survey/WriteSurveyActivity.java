/*
 * Screen where the user records one survey item for an order: a leak position, a leak problem, and
 * a far and a near photo. On creation it loads the position and problem options from the server.
 * The position and problem rows open pick-lists built from those options, with problems filtered
 * by the chosen position, and picking the last position switches both fields to typed input.
 * Pressing add checks all four inputs, uploads both photos through ImageUploader, then sends the
 * returned image values with the order id to OrderApi. After a successful send it asks whether to
 * add another item, and either clears the form or leaves with RESULT_OK.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.OrderStatus;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.SurveyOptionsEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.ui.image.ImagePickerActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.image.ImageUploader;
import com.ralvabex.louleme.utils.image.UploadImageListener;
import com.ralvabex.louleme.view.AlertDialog;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class WriteSurveyActivity extends ImagePickerActivity {

	@BindView(R.id.tv_write_survey_position)
	TextView tvWriteSurveyPosition;
	@BindView(R.id.tv_write_survey_problem)
	TextView tvWriteSurveyProblem;
	@BindView(R.id.iv_write_survey_far)
	ImageView ivWriteSurveyFar;
	@BindView(R.id.iv_write_survey_near)
	ImageView ivWriteSurveyNear;
	@BindView(R.id.tv_write_survey_position_title)
	TextView tvWriteSurveyPositionTitle;
	@BindView(R.id.tv_write_survey_problem_title)
	TextView tvWriteSurveyProblemTitle;
	@BindView(R.id.tv_write_survey_photo_title)
	TextView tvWriteSurveyPhotoTitle;

	/**
	 * Set once a send succeeds; from then on onBackPressed finishes with RESULT_OK instead of the
	 * default back handling.
	 */
	private boolean isResultOk;

	/**
	 * Local file paths of the chosen photos. Both must be non-empty before sending, and reset()
	 * clears them.
	 */
	private String mNearPath, mFarPath;

	/**
	 * Downscaled previews shown in the image views; the previous bitmap is released when a new one
	 * replaces it.
	 */
	private Bitmap mFarBmp, mNearBmp;

	/**
	 * Created on the first send and reused after that; destroyed in onDestroy.
	 */
	private ImageUploader mUploader;

	/**
	 * Options loaded by load(). While this is null, the position and problem rows do nothing when
	 * tapped.
	 */
	private SurveyOptionsEntity mEntity;

	/**
	 * Order status from the caller. CONSTRUCT maps to order_type 1 on send, and any other value
	 * maps to 0.
	 */
	private int mOrderStatus;

	private boolean isFromSurvey;

	private int ro_id;

	/**
	 * True when the last, free-text position was picked. The problem row then asks for typed text
	 * instead of showing a list, and the missing-problem toast changes wording.
	 */
	private boolean isPositionOtherType;

	/**
	 * isMessageType only changes the title. isFromsurvey decides whether finishing after a send
	 * returns directly or first opens SurveyActivity.
	 */
	public static void startForResult(Activity context, int ro_id, int order_status, boolean isFromsurvey, boolean isMessageType, int requestCode) {
		Intent intent = new Intent(context, WriteSurveyActivity.class);
		intent.putExtra("INTENT_EXTRA_ID", ro_id);
		intent.putExtra("INTENT_EXTRA_TYPE", isFromsurvey);
		intent.putExtra("INTENT_EXTRA_MESSAGE", isMessageType);
		intent.putExtra("INTENT_EXTRA_DATA", order_status);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_survey);
		if(getIntent().getBooleanExtra("INTENT_EXTRA_MESSAGE",false)){
			setTitle("添加增补项目");
		}else
			setTitle("填写勘察单");
		setDisplayHomeAsUp("返回");
		// Becomes -1 when the caller passed no id.
		ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
		mOrderStatus = getIntent().getIntExtra("INTENT_EXTRA_DATA", OrderStatus.VISIT.getValue());
		isFromSurvey = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", false);

		// The title strings are parsed as HTML, so any markup in the resources is rendered.
		tvWriteSurveyPhotoTitle.setText(Html.fromHtml(getResources().getString(R.string.kanchazhaopian)));
		tvWriteSurveyPositionTitle.setText(Html.fromHtml(getResources().getString(R.string.loushuiweizhi)));
		tvWriteSurveyProblemTitle.setText(Html.fromHtml(getResources().getString(R.string.loushuiwenti)));
		performLoad();
	}

	@Override
	protected Subscription load() {
		return RestClient.create(OrderApi.class).getSurveySetting()
				.compose(SchedulersCompat.<SurveyOptionsEntity>applyAsySchedulers(this))
				.subscribe(new ObjectSubscriber<SurveyOptionsEntity>(this) {

					@Override
					protected void onSuccess(SurveyOptionsEntity entity) {
						// Stored before the null check, so a null response leaves mEntity null and
						// the pick rows inactive.
						mEntity = entity;
						if (mEntity == null) {
							return;
						}
						List<String> positions = mEntity.getPosition();
						if (positions == null) {
							return;
						}
						// Appends the free-text entry to the end of the position list. The
						// position dialog treats the last index as that entry, so it must stay the
						// final element.
						positions.add("其他类型");
					}
				}
		);
	}

	@Override
	protected boolean getOnlyTakeType() {
		return true;
	}

	@OnClick({R.id.rl_write_survey_position, R.id.rl_write_survey_problem, R.id.ll_write_survey_photo_far, R.id.ll_write_survey_photo_near, R.id.tv_write_survey_sample, R.id.btn_write_survey_add,
			R.id.tv_write_survey_near_sample
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_write_survey_photo_far:
				// 1: far photo
				picker(1);
				break;
			case R.id.ll_write_survey_photo_near:
				// 2: near photo
				picker(2);
				break;
			case R.id.tv_write_survey_sample:
				// Opens the sample far photo from the app config; nothing happens while the config
				// is not loaded.
				AppConfigEntity entity = LoulemeApplication.getInstance().getAppConfig();
				if (entity != null) {
					ImageActivity.start(this, entity.getTpl_img().getImg_far());
				}
				break;

			case R.id.rl_write_survey_position:
				if (mEntity == null) {
					return;
				}
				final AlertDialog dialog = new AlertDialog(this);
				dialog.setTitle("漏水位置");

				dialog.setCurrentSelected(tvWriteSurveyPosition.getText().toString());
				dialog.setItems(mEntity.getPosition());

				dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialog.dismiss();
						String item = (String) parent.getAdapter().getItem(position);
						// Another position's problems don't apply, so the problem goes back to the
						// placeholder.
						if (!item.equals(tvWriteSurveyPosition.getText().toString())) {
							tvWriteSurveyProblem.setText("添加");
						}
						tvWriteSurveyPosition.setText(item);
						// The last index is the appended free-text entry. For example, with 4
						// loaded positions the list has 5 items, and index 4 opens the input
						// dialog. Until the user confirms, the entry's own text stays shown;
						// cancelling keeps it.
						if (position == mEntity.getPosition().size() - 1) {
							isPositionOtherType = true;
							final InputDialog positionInputDialog = new InputDialog(WriteSurveyActivity.this);
							positionInputDialog.setTitle("漏水位置");
							positionInputDialog.setGrayButtonListener("取消", null);
							positionInputDialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Typed text replaces the position. The problem goes back to
									// the placeholder because it must now be typed too.
									tvWriteSurveyPosition.setText(positionInputDialog.getInput());
									tvWriteSurveyProblem.setText("添加");
								}
							});
							positionInputDialog.show();
						} else {
							isPositionOtherType = false;
						}
					}
				});
				dialog.setPositiveButton("取消", null);
				dialog.show();
				break;
			case R.id.rl_write_survey_problem:
				if (mEntity == null) {
					return;
				}

				// A typed position has no options in the problem list, so the problem is typed as
				// well.
				if (isPositionOtherType) {
					final InputDialog inputDialog = new InputDialog(this);
					inputDialog.setTitle("漏水问题");
					inputDialog.setGrayButtonListener("取消", null);
					inputDialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvWriteSurveyProblem.setText(inputDialog.getInput());
						}
					});
					inputDialog.show();
					return;
				}

				String currentPosition = tvWriteSurveyPosition.getText().toString();
				// Placeholder or empty text means no position has been chosen yet.
				if ("添加".equalsIgnoreCase(currentPosition) || TextUtils.isEmpty(currentPosition)) {
					ToastHelper.showToast("请先选择漏水位置!");
					return;
				}

				final AlertDialog problemDialog = new AlertDialog(this);
				problemDialog.setTitle("漏水问题");

				problemDialog.setCurrentSelected(tvWriteSurveyProblem.getText().toString());
				List<SurveyOptionsEntity.SurveyOptionProblemEntity> problems = mEntity.getProblem();
				List<String> names = new ArrayList<>();
				// Keeps only problems whose pname equals the shown position, ignoring case. For
				// example, position "Roof" would also keep a problem whose pname is "roof".
				for (SurveyOptionsEntity.SurveyOptionProblemEntity problem : problems
						) {
					if (currentPosition.equalsIgnoreCase(problem.getPname())) {
						names.add(problem.getName());
					}
				}
				if (names == null || names.size() == 0) {
					ToastHelper.showToast("没有符合“" + currentPosition + "”位置的漏水问题选项~");
					return;
				}

				// Copies the filtered names into an array for setItems.
				String[] result = new String[names.size()];
				int i = 0;
				for (String name : names) {
					result[i] = name;
					i++;
				}

				problemDialog.setItems(result);
				problemDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						problemDialog.dismiss();
						String item = (String) parent.getAdapter().getItem(position);
						tvWriteSurveyProblem.setText(item);

					}
				});
				problemDialog.setPositiveButton("取消", null);
				problemDialog.show();
				break;
			case R.id.tv_write_survey_near_sample:
				AppConfigEntity entity2 = LoulemeApplication.getInstance().getAppConfig();
				if (entity2 != null) {
					ImageActivity.start(this, entity2.getTpl_img().getImg_near());
				}
				break;
			case R.id.btn_write_survey_add:
				final String position = tvWriteSurveyPosition.getText().toString();
				// Placeholder or empty text blocks the send, as in the problem row.
				if (TextUtils.isEmpty(position) || position.equalsIgnoreCase("添加")) {
					ToastHelper.showToast("请选择漏水位置");
					return;
				}
				String problemName = tvWriteSurveyProblem.getText().toString();
				// The placeholder counts as no problem, so the empty check below catches it as
				// well.
				if (problemName.equalsIgnoreCase("添加")) {
					problemName = null;
				}
				if (TextUtils.isEmpty(problemName)) {
					ToastHelper.showToast(isPositionOtherType ? "请填写漏水问题" : "请选择漏水问题");
					return;
				}
				// Looks up the problem id by exact name, and the first match wins. A typed problem
				// that matches no option leaves the id at 0.
				int id = 0;
				for (SurveyOptionsEntity.SurveyOptionProblemEntity problem : mEntity.getProblem()
						) {
					if (problemName.equals(problem.getName())) {
						id = problem.getId();
						break;
					}
				}
				final String problem = problemName;
				final int problemId = id;

				// The photos are checked only after the position and problem checks have passed.
				if (TextUtils.isEmpty(mFarPath)) {
					ToastHelper.showToast("请选择远照");
					return;
				}
				if (TextUtils.isEmpty(mNearPath)) {
					ToastHelper.showToast("请选择近照");
					return;
				}

				// The keys near and far tag the two paths, and the upload result is read back with
				// the same keys.
				HashMap<String, String> files = new HashMap<>();
				files.put("near", mNearPath);
				files.put("far", mFarPath);
				showProgress();
				if (mUploader == null) {
					mUploader = new ImageUploader(this);
				}
				mUploader.upload(files, new UploadImageListener() {
					@Override
					public void onSuccess(Map<String, String> result) {
						super.onSuccess(result);
						// CONSTRUCT status sends order_type 1; any other status sends 0.
						final int order_type = (mOrderStatus == OrderStatus.CONSTRUCT.getValue()) ? 1 : 0;
						String imgNear = result.get("near"), imgFar = result.get("far");
						Subscription subscription = RestClient.create(OrderApi.class).addSurveyForm(ro_id, position, problem, imgFar, imgNear, order_type, problemId)
								.compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(WriteSurveyActivity.this))
								.subscribe(new ObjectSubscriber<BaseEntity>(WriteSurveyActivity.this) {

									@Override
									protected void onSuccess(BaseEntity entity) {
										// The flag and the result are set before the dialog, so
										// leaving with the back button still reports RESULT_OK.
										isResultOk = true;
										setResult(RESULT_OK);
										final AlertDialog confirmDialog = new AlertDialog(WriteSurveyActivity.this);
										confirmDialog.setMessage("是否继续添加项目");
										confirmDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												reset();
												// When opened from the survey list, it just returns.
												// Otherwise it opens SurveyActivity with request
												// code 1 before finishing.
												if (isFromSurvey) {
													setResult(RESULT_OK);
												} else
													SurveyActivity.startForResult(WriteSurveyActivity.this, ro_id, mOrderStatus, SurveyActivity.SurveyPageType.WRITE_SURVEY, null, 1);
												finish();
											}
										});
										confirmDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Continue: clear the form and stay on the screen.
												// The result stays RESULT_OK.
												reset();
											}
										});
										confirmDialog.show();
									}
								});
						performRxRequest(subscription);
					}

					@Override
					public void onFailure(String message) {
						// Hides the progress indicator on the UI thread; no message is shown on
						// failure.
						WriteSurveyActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
							}
						});
					}
				});

				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the SurveyActivity launch in the send flow. Its success also
		// closes this screen with RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (isResultOk) {
			setResult(RESULT_OK);
			finish();
		} else
			super.onBackPressed();
	}

	/**
	 * Returns both fields to the placeholder and both images to the take-photo icon, and releases
	 * both preview bitmaps. The bitmap fields still hold their references afterwards.
	 */
	private void reset() {
		tvWriteSurveyPosition.setText("添加");
		tvWriteSurveyProblem.setText("添加");
		mNearPath = null;
		mFarPath = null;
		ivWriteSurveyFar.setImageResource(R.mipmap.ic_take_photo);
		ivWriteSurveyNear.setImageResource(R.mipmap.ic_take_photo);
		BitmapUtils.release(mNearBmp);
		BitmapUtils.release(mFarBmp);
	}

	@Override
	protected void onPickerComplete(int type, String filePath) {
		// Decodes a downsampled preview at the requested 160x160 instead of the full photo. A
		// failed decode leaves the previous photo and path unchanged.
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(filePath, 160, 160);
		if (bitmap == null) {
			return;
		}
		// 1: far photo, 2: near photo
		switch (type) {
			case 1:
				// Releases the previous preview before replacing it.
				if (BitmapUtils.isAvailableBitmap(mFarBmp)) {
					BitmapUtils.release(mFarBmp);
				}
				mFarBmp = bitmap;
				mFarPath = filePath;
				ivWriteSurveyFar.setImageBitmap(mFarBmp);
				break;
			case 2:
				if (BitmapUtils.isAvailableBitmap(mNearBmp)) {
					BitmapUtils.release(mNearBmp);
				}
				mNearBmp = bitmap;
				mNearPath = filePath;
				ivWriteSurveyNear.setImageBitmap(mNearBmp);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The uploader exists only if a send was attempted.
		if (mUploader != null) {
			mUploader.destroy();
		}
	}

}
