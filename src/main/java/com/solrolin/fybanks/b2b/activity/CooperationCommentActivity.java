/*
 * Shows a cooperation's broker, time, house and status, lets the user give the house and the
 * partner broker one to five stars each plus a text comment, and submits that rating to the
 * server. onCreate fills the screen from the launching Intent's extras. The two star rows keep
 * their choice in selectScoreNum and selectServiceNum, which onBtnCommentClick checks before it
 * sends anything. Submission first asks the comment endpoint with a GET whether a comment exists,
 * and POSTs the same parameters only when the answer is 0. A successful post and the back button
 * both end in goCooperDetail, which reopens the detail screen with the same extras and finishes
 * this one.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 外部合作评定Activity
 */
public class CooperationCommentActivity extends BaseActivity {

	/**
	 * Free-text comment; its text is read only when the submit button is tapped and must be
	 * non-blank and at most 199 characters.
	 */
	@ViewInject(id = R.id.txt_coop_comment)
	private TextView txtComment;
	/**
	 * Avatar of the partner broker, loaded from brokerImg or replaced by a placeholder when that
	 * extra is absent.
	 */
	@ViewInject(id = R.id.ivbroker_coopertion_image)
	private ImageView brokerCoopertionImage;

	// --------------为房源打分 开始
	@ViewInject(click = "onScoreClick", id = R.id.btn_score_house1)
	private ImageView btnScoreHouse1;
	@ViewInject(click = "onScoreClick", id = R.id.btn_score_house2)
	private ImageView btnScoreHouse2;
	@ViewInject(click = "onScoreClick", id = R.id.btn_score_house3)
	private ImageView btnScoreHouse3;
	@ViewInject(click = "onScoreClick", id = R.id.btn_score_house4)
	private ImageView btnScoreHouse4;
	@ViewInject(click = "onScoreClick", id = R.id.btn_score_house5)
	private ImageView btnScoreHouse5;
	/**
	 * Chosen house rating: 0 means nothing picked yet and blocks submission, 1 to 5 are set by
	 * onScoreClick, and a successful post puts the stars back to their default look.
	 */
	private int selectScoreNum = 0;

	// --------------为房源打分 结束

	// --------------为合作经纪人服务打分 开始
	@ViewInject(click = "onServiceClick", id = R.id.btn_service_house1)
	private ImageView btnServiceHouse1;
	@ViewInject(click = "onServiceClick", id = R.id.btn_service_house2)
	private ImageView btnServiceHouse2;
	@ViewInject(click = "onServiceClick", id = R.id.btn_service_house3)
	private ImageView btnServiceHouse3;
	@ViewInject(click = "onServiceClick", id = R.id.btn_service_house4)
	private ImageView btnServiceHouse4;
	@ViewInject(click = "onServiceClick", id = R.id.btn_service_house5)
	private ImageView btnServiceHouse5;
	/**
	 * Chosen service rating for the partner broker, same 0-to-5 rules as selectScoreNum but set by
	 * onServiceClick.
	 */
	private int selectServiceNum = 0;

	// --------------为合作经纪人服务打分 结束

	@ViewInject(click = "onBtnCommentClick", id = R.id.btnCommentSub)
	private Button btnComment;

	/**
	 * The back button leads to the detail screen through goCooperDetail rather than a plain
	 * finish.
	 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_cooperation_comment_previous)
	private ImageView btnCooperationPrevious;

	@ViewInject(id = R.id.txt_house_cooper_user)
	private TextView txtCooperUser;
	@ViewInject(id = R.id.txt_house_coop_date)
	private TextView txtCoopDate;
	@ViewInject(id = R.id.txt_house_adv_title)
	private TextView txtHouseTitle;
	@ViewInject(id = R.id.house_comment_status)
	private TextView houseCommentStatus;

	/**
	 * One of the two brokers in the cooperation; onBtnCommentClick sends it as the rated broker
	 * only when the logged-in user is brokerId.
	 */
	private int targetBrokerId = 0;
	private int cooperationId = 0;

	/**
	 * onCreate always overwrites this from the extras, and Bundle.getInt returns 0 for a missing
	 * key, so the initial 2 is never kept.
	 */
	private int object = 2;// 从哪里跳转0表示从合作列表，1表示从合作录入，2表示从自己的点评列表

	/**
	 * The other broker of the cooperation, compared with the logged-in user to decide who is being
	 * rated.
	 */
	private int brokerId = 0;
	private int houseId = 0;
	private String brokerImg = "";
	private String brokerInfo = "";
	/**
	 * Name line shown instead of brokerInfo when object is 2.
	 */
	private String brokerInfoTow = "";
	private String coopTime = "";
	private String houseInfo = "";
	private int cooperStatus = 0;
	private String storeNameOne = "";
	private String storeNameTow = "";

	/**
	 * Image loader created in onCreate and used once for the avatar.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Existing-comment count from the GET check; set to 1 after a successful post or a failed
	 * check.
	 */
	private int commentCount = 0;
	/**
	 * Built once per submit and reused for both the GET check and the POST, so both requests carry
	 * identical fields.
	 */
	private AjaxParams params = null;
	/**
	 * Endpoint shared by the GET check and the POST.
	 */
	private String commentUrl = null;

	/**
	 * Spinner shown while requests run; every response path that ends the submit dismisses it.
	 */
	ProgressDialog pd = null;

	/**
	 * Reads the extras into fields before any view is filled, since the displayed name, avatar and
	 * status all depend on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_comment);
		finalBitmap = FinalBitmap.create(this);
		// Expects extras to be present; the ints default to 0 and the strings to null when a key
		// is missing.
		Bundle bundle = this.getIntent().getExtras();
		cooperationId = bundle.getInt("cooperationId");
		targetBrokerId = bundle.getInt("targetBrokerId");
		brokerId = bundle.getInt("brokerId");
		houseId = bundle.getInt("houseId");
		brokerImg = bundle.getString("targetBrokerImg");
		// 声明接收到的信息
		storeNameOne = bundle.getString("storeNameOne");
		storeNameTow = bundle.getString("storeNameTow");
		object = bundle.getInt("object");
		brokerInfo = bundle.getString("brokerInfo");
		coopTime = bundle.getString("coopTime");
		houseInfo = bundle.getString("houseInfo");
		cooperStatus = bundle.getInt("cooperStatus");
		brokerInfoTow = bundle.getString("brokerInfoTow");
		// Coming from the user's own comment list (object 2) shows brokerInfoTow, every other
		// origin shows brokerInfo.
		if (object == 2) {
			txtCooperUser.setText(brokerInfoTow);
		} else {
			txtCooperUser.setText(brokerInfo);
		}
		txtCoopDate.setText(coopTime);
		// Same value as the houseInfo field, read again from the bundle.
		txtHouseTitle.setText(bundle.getString("houseInfo"));
		// The numeric status is turned into a label by CommonEnum before display.
		houseCommentStatus.setText("状态："
				+ CommonEnum.CoopertionStatus.findLabel(cooperStatus));
		// A null image name shows the bundled placeholder instead of requesting a URL built for
		// size D03.
		if (brokerImg != null) {
			String imageUrl = UriUtils.buildImageUrl(brokerImg, targetBrokerId,
					CommonEnum.ImageSize.D03);
			finalBitmap.display(brokerCoopertionImage, imageUrl);
		} else {
			brokerCoopertionImage.setImageResource(R.raw.noimg);
		}

	}

	/**
	 * Maps the tapped star in the house row to its position, e.g. the third star gives 3; an
	 * unknown id keeps the previous value, which is then redrawn unchanged.
	 */
	public void onScoreClick(View v) {
		switch (v.getId()) {
		case R.id.btn_score_house1:
			selectScoreNum = 1;
			break;
		case R.id.btn_score_house2:
			selectScoreNum = 2;
			break;
		case R.id.btn_score_house3:
			selectScoreNum = 3;
			break;
		case R.id.btn_score_house4:
			selectScoreNum = 4;
			break;
		case R.id.btn_score_house5:
			selectScoreNum = 5;
			break;
		default:
			break;
		}
		selectScoreShow(selectScoreNum);
	}

	/**
	 * Same as onScoreClick for the service row.
	 */
	public void onServiceClick(View v) {
		switch (v.getId()) {
		case R.id.btn_service_house1:
			selectServiceNum = 1;
			break;
		case R.id.btn_service_house2:
			selectServiceNum = 2;
			break;
		case R.id.btn_service_house3:
			selectServiceNum = 3;
			break;
		case R.id.btn_service_house4:
			selectServiceNum = 4;
			break;
		case R.id.btn_service_house5:
			selectServiceNum = 5;
			break;
		default:
			break;
		}
		selectServiceShow(selectServiceNum);
	}

	/**
	 * Checks run in order: house rating, service rating, non-blank text, length; only when all
	 * pass does it show the spinner, build params and start the GET check.
	 */
	public void onBtnCommentClick(View v) {

		// String.valueOf turns the CharSequence into a String, so content is never null here.
		String content = String.valueOf(txtComment.getText());
		if (selectScoreNum == 0) {
			Toast.makeText(CooperationCommentActivity.this,
					"请为房源与描述相符打分", Toast.LENGTH_SHORT).show();
		} else if (selectServiceNum == 0) {
			Toast.makeText(CooperationCommentActivity.this,
					"请为合作经纪人打分", Toast.LENGTH_SHORT).show();
		} else {
			// Blankness is judged on the trimmed text, but the untrimmed text is what gets sent.
			if (content != null && !"".equals(content.trim())) {
				// 199 characters pass; 200 or more are rejected without any request.
				if (content.length() > 199) {
					Toast.makeText(CooperationCommentActivity.this, "评论内容过长",
							Toast.LENGTH_SHORT).show();
				} else {
					String sid = app.getSid();

					pd = new ProgressDialog(this);
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 进度条无刻度
					pd.setMessage("正在连接...");
					pd.show();

					params = new AjaxParams();

					params.put("cooperationId", String.valueOf(cooperationId));
					params.put("content", content);
					params.put("scoreHouseTruth",
							String.valueOf(selectScoreNum));
					params.put("scoreService",
							String.valueOf(selectServiceNum));
					// Rates whichever broker is not the logged-in user: with login 7, brokerId 7
					// and targetBrokerId 9 the target is 9; with login 9 it is 7.
					if (app.getLoginUser().getBrokerId() != brokerId) {
						params.put("targetBrokerId", String.valueOf(brokerId));
					} else {
						params.put("targetBrokerId",
								String.valueOf(targetBrokerId));
					}

					params.put("sid", sid);

					// The GET and POST go to this same path; the HTTP method decides whether it
					// checks or creates.
					commentUrl = UriUtils.buildAPIUrl("cooperation/comment");
					FinalHttp http = new FinalHttp();
					// The response arrives asynchronously on the callback; the code after this
					// call runs before it does.
					http.get(commentUrl, params, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							// A reply that is not a plain integer makes Integer.valueOf throw
							// NumberFormatException here.
							commentCount = Integer.valueOf(data);
							// Only a count of 0 leads on to the POST; any other count dismisses
							// the spinner and reports that a comment already exists.
							if (commentCount == 0) {
								// Posts with the same params object, so the values match what was
								// checked.
								http.post(commentUrl, params,
										new BaseAjaxCallBack() {
											@Override
											public void onSuccess(String data) {
												pd.dismiss();
												int result = Integer
														.valueOf(data);
												// The server's 0 means success here; any other
												// integer is reported as a failed submission and
												// leaves the form as filled.
												if (result == 0) {
													Toast.makeText(
															CooperationCommentActivity.this,
															"点评提交成功",
															Toast.LENGTH_SHORT)
															.show();
													// Marks the comment as done, then clears stars and
													// text before leaving.
													commentCount = 1;
													selectScoreShow(0);
													selectServiceShow(0);

													txtComment.setText("");
													// Detaches the submit handler before navigating, so
													// a second tap during the transition sends nothing.
													setBtnComment();
													goCooperDetail();
												} else {
													Toast.makeText(
															CooperationCommentActivity.this,
															"点评提交失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											}

											@Override
											public void onFailure(Throwable t,
													int errorNo, String strMsg) {
												// Dismisses the spinner and leaves error handling to
												// BaseAjaxCallBack.
												pd.dismiss();
												super.onFailure(t, errorNo,
														strMsg);
											}
										});
							} else {
								pd.dismiss();
								Toast.makeText(
										CooperationCommentActivity.this,
										"您已经评价过，不能够再次评价！",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// A failed check counts as already commented and shows the error
							// message.
							commentCount = 1;
							pd.dismiss();
							Toast.makeText(
									CooperationCommentActivity.this,
									"获取网络数据失败！" + t.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					});
					if (commentCount != 0) {
						Toast.makeText(CooperationCommentActivity.this,
								"只能评价一次", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(CooperationCommentActivity.this, "评论内容不能为空",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the back button is routed here; it returns to the detail screen.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cooperation_comment_previous:
			goCooperDetail();
			break;

		}
	}

	/**
	 * Removes the click handler set up for btnComment, so later taps no longer reach
	 * onBtnCommentClick.
	 */
	public void setBtnComment() {
		btnComment.setOnClickListener(null);
	}

	/**
	 * Passes back every extra this screen received so the detail screen can rebuild itself, then
	 * finishes this activity so it is not returned to via Back.
	 */
	public void goCooperDetail() {
		Intent intent = new Intent(this, CooperationHouseDetailActivity.class);
		intent.putExtra("cooperationId", cooperationId);
		intent.putExtra("coopTime", coopTime);
		intent.putExtra("houseId", houseId);
		intent.putExtra("houseInfo", houseInfo);
		intent.putExtra("brokerInfoTow", brokerInfoTow);
		intent.putExtra("brokerInfo", brokerInfo);
		intent.putExtra("object", object);
		intent.putExtra("targetBrokerImg", brokerImg);
		intent.putExtra("brokerId", brokerId);
		intent.putExtra("targetBrokerId", targetBrokerId);
		intent.putExtra("storeNameOne", storeNameOne);
		intent.putExtra("storeNameTow", storeNameTow);
		intent.putExtra("object", object);
		intent.putExtra("cooperStatus", cooperStatus);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 选择服务
	 */
	public void selectServiceShow(int num) {

		// Values 1 and 2 fill that many stars with the bad icon, 3 to 5 fill them with the good
		// icon, and each of these shows a toast explaining the rating; any other value, such as
		// the 0 used after submission, resets all five stars with no toast.
		if (num == 1) {
			btnServiceHouse1.setImageResource(R.drawable.ic_botton_star_bad);
			btnServiceHouse2
					.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse3
					.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse4
					.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse5
					.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"1分 很不满意    完全不配合，态度恶劣", Toast.LENGTH_SHORT).show();
		} else if (num == 2) {
			btnServiceHouse1.setImageResource(R.drawable.ic_botton_star_bad);
			btnServiceHouse2.setImageResource(R.drawable.ic_botton_star_bad);
			btnServiceHouse3
					.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse4
					.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse5
					.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"2分 不满意      反馈很慢，态度散漫", Toast.LENGTH_SHORT).show();
		} else if (num == 3) {
			btnServiceHouse1.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse2.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse3.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse4
					.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse5
					.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"3分  一般       沟通基本顺畅，态度一般", Toast.LENGTH_SHORT).show();
		} else if (num == 4) {
			btnServiceHouse1.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse2.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse3.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse4.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse5
					.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"4分  满意       按约定配合，态度很好", Toast.LENGTH_SHORT).show();
		} else if (num == 5) {
			btnServiceHouse1.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse2.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse3.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse4.setImageResource(R.drawable.ic_botton_star_good);
			btnServiceHouse5.setImageResource(R.drawable.ic_botton_star_good);
			Toast.makeText(CooperationCommentActivity.this,
					"5分  非常满意   积极主动配合，态度专业", Toast.LENGTH_SHORT).show();
		} else {
			btnServiceHouse1.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse2.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse3.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse4.setImageResource(R.drawable.ic_botton_star_default);
			btnServiceHouse5.setImageResource(R.drawable.ic_botton_star_default);
		}
	}

	/**
	 * 选择评分
	 */
	public void selectScoreShow(int num) {

		// Same drawing rules as selectServiceShow, applied to the house-match row with its own
		// explanation texts.
		if (num == 1) {
			btnScoreHouse1.setImageResource(R.drawable.ic_botton_star_bad);
			btnScoreHouse2.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse3.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse4.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse5.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"1分 非常不符    与描述严重不符，非常不满", Toast.LENGTH_SHORT).show();
		} else if (num == 2) {
			btnScoreHouse1.setImageResource(R.drawable.ic_botton_star_bad);
			btnScoreHouse2.setImageResource(R.drawable.ic_botton_star_bad);
			btnScoreHouse3.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse4.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse5.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"2分 不相符      与描述的大部分不符，不满意", Toast.LENGTH_SHORT).show();
		} else if (num == 3) {
			btnScoreHouse1.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse2.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse3.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse4.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse5.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"3分  相符       与描述的基本相符，一般", Toast.LENGTH_SHORT).show();
		} else if (num == 4) {
			btnScoreHouse1.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse2.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse3.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse4.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse5.setImageResource(R.drawable.ic_botton_star_default);
			Toast.makeText(CooperationCommentActivity.this,
					"4分  整体相符   与描述的整体相符，满意", Toast.LENGTH_SHORT).show();
		} else if (num == 5) {
			btnScoreHouse1.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse2.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse3.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse4.setImageResource(R.drawable.ic_botton_star_good);
			btnScoreHouse5.setImageResource(R.drawable.ic_botton_star_good);
			Toast.makeText(CooperationCommentActivity.this,
					"5分  非常相符   与描述的完全一致，非常满意", Toast.LENGTH_SHORT).show();
		} else {
			btnScoreHouse1.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse2.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse3.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse4.setImageResource(R.drawable.ic_botton_star_default);
			btnScoreHouse5.setImageResource(R.drawable.ic_botton_star_default);
		}
	}
}
