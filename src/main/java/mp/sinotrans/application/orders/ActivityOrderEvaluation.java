/*
 * Screen that lets a user rate a finished order from 1 to 5 stars, tick up to four comment tags
 * and add text. It reads a parcelable order from the intent and fills the summary views. If the
 * order is already rated, the controls are locked and the saved rating is fetched. Otherwise the
 * rating bar listener records the star count and requests that level's tags. Every server reply
 * comes back through `requestSuccess` with an event code, and a confirmed submit sends
 * `mOrderRating` and closes the screen with RESULT_OK.
 */
package mp.sinotrans.application.orders;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.base.ActivityWithRetrofit;
import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.OrderRating;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespCommentTag;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespRating;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * 类别说明: 订单评价界面
 */
public class ActivityOrderEvaluation extends ActivityWithRetrofit<RespBase> {
	
	@Bind(R.id.rb_order_evaluate)
	RatingBar rbOrderEvaluate;
	@Bind(R.id.et_order_evaluate)
	EditText etOrderEvaluate;
	@Bind(R.id.btn_evaluate_submit)
	TextView btnEvaluateSubmit;
	@Bind({R.id.cb_content_one, R.id.cb_content_two, R.id.cb_content_three, R.id.cb_content_four})
	List<CheckBox> cbEvaluateList;
	@Bind(R.id.tv_order_manager_type)
	TextView tvOrderManagerType;
	@Bind(R.id.tv_order_manager_order_number)
	TextView tvOrderManagerOrderNumber;
	@Bind(R.id.tv_order_manager_start_region)
	TextView tvOrderManagerStartRegion;
	@Bind(R.id.tv_order_manager_end_region)
	TextView tvOrderManagerEndRegion;
	@Bind(R.id.tv_order_manager_arrival_time)
	TextView tvOrderManagerArrivalTime;
	@Bind(R.id.tv_order_manager_container_type)
	TextView tvOrderManagerContainerType;
	@Bind(R.id.layout_evaluate_group)
	LinearLayout layoutEvaluateGroup;
	/**
	 * Order passed in through the intent; when the extra is absent this stays null and no view is
	 * filled.
	 */
	private RespOrderInfo.ResultEntity mResultEntity;
	/**
	 * Set only when a saved rating is loaded; being non-null switches tag display to locked mode
	 * with saved tags checked.
	 */
	private RespRating.ResultEntity mRatingResult;

	/**
	 * One slot per star level, index level - 1, where a null slot means that level's tags are not
	 * loaded yet.
	 */
	private List<List<RespCommentTag.ResultEntity>> mCommentTagList = new ArrayList<>();
	/**
	 * 提交数据
	 */
	private OrderRating mOrderRating = new OrderRating();
	/**
	 * 用户星级评分 1~5
	 */
	private int mRatingValue = 0;
	
	@Override
	protected int getContentLayoutResId() {
		return R.layout.activity_order_evaluation;
	}

	@Override
	protected void onCreateContentView() {
		// Views must be bound before `initContentView` writes to them.
		ButterKnife.bind(this);
		super.buildCustomToolbar()
			 .setTitle(R.string.order_manager_evaluate_factory)
			 .showNavigationMenu(true);
		// Five null slots are added up front so that `get` and `set` at index 0 to 4 work; `set`
		// on an empty list would throw.
		mCommentTagList.add(null);
		mCommentTagList.add(null);
		mCommentTagList.add(null);
		mCommentTagList.add(null);
		mCommentTagList.add(null);
		mResultEntity = getIntent().getParcelableExtra("key_order_info_detail");
		if (mResultEntity != null) {
			initContentView(mResultEntity);
		}
	}

	/**
	 * 初始化数据
	 * @param resultEntity
	 */
	private void initContentView(RespOrderInfo.ResultEntity resultEntity) {
		// `orderType` indexes the name array and both `STConstant` arrays, so it must be in range
		// for all three.
		int orderType = resultEntity.getOrder_type();
		String[] orderTypeArray = getResources().getStringArray(R.array.order_type_name_array);
		tvOrderManagerType.setText(orderTypeArray[orderType]);
		tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
		tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));
		String itemCode = resultEntity.getItem_code();
		tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));
		tvOrderManagerStartRegion.setText(resultEntity.getS_region());
		tvOrderManagerEndRegion.setText(resultEntity.getE_region());
		// 到达工厂的时间
		String time = "";
		// Type 1 shows the end time and type 2 the start time; any other type leaves `time` as an
		// empty string.
		if (orderType == 1) {
			time = resultEntity.getE_datetime();
			time = Utility.utcTimeFormat(time);
		} else if (orderType == 2) {
			time = resultEntity.getS_datetime();
			time = Utility.utcTimeFormat(time);
		}
		tvOrderManagerArrivalTime.setText(getString(R.string.grab_order_arrival_factory, time));
		// 集装箱类型
		int boxSize = resultEntity.getContainer_size();
		int boxShape = resultEntity.getContainer_shape();
		int boxCount = resultEntity.getContainer_count();
		// Size text and shape text are joined directly, then `*` and the count, so a count of 3
		// ends the string with `*3`.
		String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize],
				STConstant.sContainerShape[boxShape], boxCount);
		// 超载
		int overLoad = resultEntity.getOver_load();
		int doubleLoad = resultEntity.getDouble_load();
		// Overload is added after two spaces; double load follows with one space when overload is
		// present, otherwise with two spaces.
		if (overLoad > 0) {
			containerType = String.format("%s  %s", containerType, getString(R.string.container_overload));
			if(doubleLoad > 0) {
				containerType = String.format("%s %s", containerType, getString(R.string.container_double_load));
			}
		} else {
			if(doubleLoad > 0) {
				containerType = String.format("%s  %s", containerType, getString(R.string.container_double_load));
			}
		}
		tvOrderManagerContainerType.setText(getString(R.string.grab_order_box_type_colon_format, containerType));
		// 获取当前用户评星评分
		int ratingStatus = mResultEntity.getRating_status();
		// An already rated order becomes read-only: no rating listener is set, and the submit
		// button is removed.
		if (ratingStatus > 0) {
			rbOrderEvaluate.setEnabled(false);
			etOrderEvaluate.setEnabled(false);
			btnEvaluateSubmit.setVisibility(View.GONE);
			getDriverEvaluate();
		} else {
			rbOrderEvaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					showLog("onRatingChanged rating: " + rating + " fromUser: " + fromUser);
					// The float rating is truncated, so 3.5 stars counts as 3.
					mRatingValue = (int) rating;
					// 根据评分获取评价标签列表
					if (mRatingValue > 0) {
						layoutEvaluateGroup.setVisibility(View.VISIBLE);
						getRatingCommentTags(mRatingValue);
					} else {
						layoutEvaluateGroup.setVisibility(View.GONE);
					}
					// Exactly one level flag is set to 1, the one matching the star count; 0 stars
					// clears all five.
					switch (mRatingValue) {
						case 0:
							mOrderRating.setLevel1(0);
							mOrderRating.setLevel2(0);
							mOrderRating.setLevel3(0);
							mOrderRating.setLevel4(0);
							mOrderRating.setLevel5(0);
							break;
						case 1:
							mOrderRating.setLevel1(1);
							mOrderRating.setLevel2(0);
							mOrderRating.setLevel3(0);
							mOrderRating.setLevel4(0);
							mOrderRating.setLevel5(0);
							break;
						case 2:
							mOrderRating.setLevel1(0);
							mOrderRating.setLevel2(1);
							mOrderRating.setLevel3(0);
							mOrderRating.setLevel4(0);
							mOrderRating.setLevel5(0);
							break;
						case 3:
							mOrderRating.setLevel1(0);
							mOrderRating.setLevel2(0);
							mOrderRating.setLevel3(1);
							mOrderRating.setLevel4(0);
							mOrderRating.setLevel5(0);
							break;
						case 4:
							mOrderRating.setLevel1(0);
							mOrderRating.setLevel2(0);
							mOrderRating.setLevel3(0);
							mOrderRating.setLevel4(1);
							mOrderRating.setLevel5(0);
							break;
						case 5:
							mOrderRating.setLevel1(0);
							mOrderRating.setLevel2(0);
							mOrderRating.setLevel3(0);
							mOrderRating.setLevel4(0);
							mOrderRating.setLevel5(1);
							break;
					}
				}
			});
		}
	}

	/**
	 * 根据评分获取评价标签数据
	 * @param rating
	 */
	private void getRatingCommentTags(int rating) {
		// rating must be 1 to 5. An empty cached list counts as a miss and is requested again. The
		// reply comes back as event 10 + rating in requestSuccess.
		List<RespCommentTag.ResultEntity> entityList = mCommentTagList.get(rating - 1);
		if (entityList == null || entityList.isEmpty()) {
			Map<String, Object> options = new HashMap<>();
			// Query parameters sent to the tag endpoint: the star level plus a fixed `type` of 2.
			options.put("level", rating);
			options.put("type", 2);
			Call<RespCommentTag> commentTagCall = RtfUtils.instanceCore().getRatingCommentTags(options);
			commentTagCall.enqueue(new ClientCallback<>(this, 10 + rating, this));
		} else {
			// A cached list is shown at once with every box unchecked.
			updateEvaluateContent(entityList);
		}
	}

	/**
	 * 获取用户评价数据
	 */
	private void getDriverEvaluate() {
		Map<String, Object> options = new HashMap<>();
		options.put("itemCode", mResultEntity.getItem_code());
		Call<RespRating> userEvaluateCall = RtfUtils.instanceCore().getUserEvaluate(options);
		// The saved rating comes back as event 1 in `requestSuccess`.
		userEvaluateCall.enqueue(new ClientCallback<>(this, 1, this));
	}

	@Override
	protected void onContentDestroy() {
		// Releases the bound views when the content is destroyed.
		ButterKnife.unbind(this);
	}

	/**
	 * 显示用户评价数据
	 * @param commentList
	 * @param tagArray
     */
	private void showEvaluateContent(List<RespCommentTag.ResultEntity> commentList, String[] tagArray) {
		// Labels are applied only when the tag list has exactly as many entries as there are
		// checkboxes; any other size leaves the boxes unchanged.
		if (cbEvaluateList.size() == commentList.size()) {
			for (int i = 0; i < cbEvaluateList.size(); i++) {
				RespCommentTag.ResultEntity resultEntity = commentList.get(i);
				CheckBox checkBox = cbEvaluateList.get(i);
				checkBox.setText(resultEntity.getName());
				for (String tagValue : tagArray) {
					// Each saved tag must parse as an int, or `parseInt` throws; for tags "3,7"
					// the boxes whose tag ids are 3 or 7 get checked.
					if (resultEntity.getId() == Integer.parseInt(tagValue)) {
						checkBox.setChecked(true);
					}
				}
				// Boxes are locked so saved tags cannot be changed.
				checkBox.setEnabled(false);
			}
		}
	}
	@Override
	public void requestFailure(int event) {
	}

	@Override
	public void requestSuccess(int event, RespBase data) {
		// Event codes: 0 is the submit, 1 is the saved rating, 11 to 15 is the tag list for level event - 10.
		switch (event) {
			case 0:
				showToast(getString(R.string.order_manager_evaluate_success));
				setResult(RESULT_OK);
				finish();
				break;
			case 1:
				RespRating respRating = (RespRating) data;
				List<RespRating.ResultEntity> resultEntityList = respRating.getResult();
				if (!resultEntityList.isEmpty()) {
					mRatingResult = resultEntityList.get(0);
					String evaluateComment = mRatingResult.getComment();
					etOrderEvaluate.setText(evaluateComment);
					// The levels are checked in order and a later one overrides an earlier one:
					// with level_2 and level_4 both above 0, the rating becomes 4.
					int level1 = mRatingResult.getLevel_1();
					if (level1 > 0) {
						mRatingValue = 1;
						rbOrderEvaluate.setRating(1);
					}
					int level2 = mRatingResult.getLevel_2();
					if (level2 > 0) {
						mRatingValue = 2;
						rbOrderEvaluate.setRating(2);
					}
					int level3 = mRatingResult.getLevel_3();
					if (level3 > 0) {
						mRatingValue = 3;
						rbOrderEvaluate.setRating(3);
					}
					int level4 = mRatingResult.getLevel_4();
					if (level4 > 0) {
						mRatingValue = 4;
						rbOrderEvaluate.setRating(4);
					}
					int level5 = mRatingResult.getLevel_5();
					if (level5 > 0) {
						mRatingValue = 5;
						rbOrderEvaluate.setRating(5);
					}
					// `mRatingResult` is already set, so the tag reply for this level takes the
					// locked display branch.
					if (mRatingValue > 0) {
						layoutEvaluateGroup.setVisibility(View.VISIBLE);
						getRatingCommentTags(mRatingValue);
					}
				}
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				int level = event - 10;
				RespCommentTag respCommentTag = (RespCommentTag) data;
				List<RespCommentTag.ResultEntity> entityList = respCommentTag.getResult();
				// The cache slot comes from the level that was requested. The list is shown only
				// if that level is still the current rating.
				mCommentTagList.set(level - 1, entityList);
				// A reply for a level the user has since moved away from is cached but not shown.
				if (level == mRatingValue) {
					// 显示评价标签数据
					if (mRatingResult != null) {
						if (!TextUtils.isEmpty(mRatingResult.getTags())) {
							String tags = mRatingResult.getTags();
							showEvaluateContent(entityList, tags.split(","));
						} else {
							showEvaluateContent(entityList, new String[0]);
						}
					} else {
						// In editable mode a fresh tag list clears any earlier checks.
						updateEvaluateContent(entityList);
					}
				}
				break;
		}
	}

	/**
	 * 更新用户评价内容
	 * @param commentList
     */
	private void updateEvaluateContent(List<RespCommentTag.ResultEntity> commentList) {
		// Same size rule as `showEvaluateContent`; also unchecks every box, so changing the star
		// level resets the selection.
		if (cbEvaluateList.size() == commentList.size()) {
			for (int i = 0; i < cbEvaluateList.size(); i++) {
				CheckBox checkBox = cbEvaluateList.get(i);
				RespCommentTag.ResultEntity resultEntity = commentList.get(i);
				checkBox.setText(resultEntity.getName());
				checkBox.setChecked(false);
			}
		}
	}

	/**
	 * 提交司机评论
	 */
	private void submitDriverEvaluate() {
		// Order identifiers are copied from the intent's order at submit time.
		mOrderRating.setOrderId(mResultEntity.getOrder_id());
		mOrderRating.setItemId(mResultEntity.getItem_id());
		mOrderRating.setItemCode(mResultEntity.getItem_code());
		mOrderRating.setFacName(mResultEntity.getFac_name());
		// mRatingValue must be at least 1. If the tag list for that level is not loaded yet, the
		// slot is null and no tags are sent.
		mOrderRating.setTags(null);
		// `onClick` only leads here when `mRatingValue` is above 0, so the index is 0 to 4.
		List<RespCommentTag.ResultEntity> entityList = mCommentTagList.get(mRatingValue - 1);
		if (entityList != null && cbEvaluateList.size() == entityList.size()) {
			StringBuilder stringBuilder = new StringBuilder();
			// 拼接选中的评价标签ID
			for (int i = 0; i < cbEvaluateList.size(); i++) {
				CheckBox checkBox = cbEvaluateList.get(i);
				if (checkBox.isChecked()) {
					RespCommentTag.ResultEntity resultEntity = entityList.get(i);
					int commentId = resultEntity.getId();
					stringBuilder.append(commentId);
					stringBuilder.append(",");
				}
			}
			// The trailing comma is removed, so checked ids 3 and 7 become "3,7". When nothing is
			// checked, tags stay unset.
			if (stringBuilder.length() > 0 && stringBuilder.toString().endsWith(",")) {
				// Drops the trailing comma from the joined ids.
				stringBuilder = stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
				if (stringBuilder.toString().length() > 0) {
					mOrderRating.setTags(stringBuilder.toString());
				}
			}
		}
		// 评论
		String driverEvaluate = etOrderEvaluate.getText().toString().trim();
		// A blank or whitespace-only comment is not sent.
		if (!TextUtils.isEmpty(driverEvaluate)) {
			mOrderRating.setComment(driverEvaluate);
		}
		Call<RespBase> respBaseCall = RtfUtils.instanceCore().submitUserEvaluate(mOrderRating);
		// Success comes back as event 0, which shows a toast and finishes the screen.
		respBaseCall.enqueue(new ClientCallback<RespBase>(this, 0, this));
	}

	@OnClick(R.id.btn_evaluate_submit)
	public void onClick() {
		// Submitting needs a star rating, and the request is sent only after the user confirms the
		// dialog.
		if (mRatingValue > 0) {
			DialogAlert dialogAlert = new DialogAlert.Builder(this)
					 .setTitle(getString(R.string.order_manager_evaluate_submit_tip))
					 .setTitleSize(16f)
					 .setConfirmButton(getString(android.R.string.ok))
					 .setConfirmClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {
							submitDriverEvaluate();
						 }
					 })
					 .setCancelButton(getString(android.R.string.cancel))
					 .create();
			dialogAlert.show();
		} else {
			showToast(getString(R.string.order_manager_no_evaluate_tip));
		}
	}
}
