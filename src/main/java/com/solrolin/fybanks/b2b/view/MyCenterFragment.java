/*
 * Fills the account center with the signed-in user's name, account, avatar, per-status order
 * counters and a paged order list. Loading starts when the fragment becomes visible, or when it
 * resumes while visible, but only if there is a session id; both paths end in initData through the
 * handler. initData loads the avatar and the full order list with status 0. Tapping a status tile
 * reloads page one for that status, and the list's bottom trigger fetches later pages by reusing
 * orderPath and pageNo. The handler is also registered with the app object, so message 0 rebuilds
 * the views and reloads, and message 1 only reloads.
 */
package com.solrolin.fybanks.b2b.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.LoginActivity;
import com.solrolin.fybanks.b2b.adapter.MyOrderAdapter;
import com.solrolin.fybanks.b2b.util.CircleImageView;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.MallOrderInfo;
import com.solrolin.fybanks.b2b.vo.MallOrderResponse;
import com.solrolin.fybanks.b2b.vo.OrderStat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class MyCenterFragment extends Fragment {
	private B2BApp app = B2BApp.getInstance();
	/**
	 * Set by the one-argument constructor or by onAttach, and used as the context for the adapter,
	 * the login intent and finish().
	 */
	private Activity mcontext = null;
	// 登录
	private TextView loginBtn = null;
	private View view = null;

	// 返回
	private ImageView backImg = null;
	// 图片
	private CircleImageView masterImage = null;
	// 用户名
	private TextView usernameText = null;
	// 积分
	private TextView integralText = null;
	// 帐户
	private TextView accountText = null;
	// 订单名字
	private TextView orderNameText = null;
	// 最外部订单数据
	private MallOrderResponse mallOrder = null;
	// 订单数据
	private List<MallOrderInfo> data = null;
	// 订单详情
	private List<OrderStat> listStats = null;
	// listView显示
	private MyOrderAdapter orderAdapter = null;
	// 网络访问
	private FinalHttp http = null;
	// 分页访问
	private AjaxParams searchParams = null;
	// 分页页码
	private int pageNo = 1;
	/**
	 * Full URL of the last first-page request, including sid and status, so that moreOrder keeps
	 * asking for the status the user chose.
	 */
	private String orderPath = "";

	/**
	 * Local avatar file, shown only when the login user has no server head image and this file
	 * exists.
	 */
	private final String pathImage = CommonSdcardUtils.getImagePathHefa()
			+ "/headImg.jpg";

	/**
	 * onResume triggers a reload only while this is true; setUserVisibleHint sets it to true each
	 * time the fragment becomes visible.
	 */
	private boolean flag = true;

	/**
	 * ln_1->待支付订单:status:1<br>
	 * ln_2->待发货订单:status:2<br>
	 * ln_3->待收货订单:status:3<br>
	 * ln_4->退款中订单:status:6<br>
	 * ln_5->已完成订单:status:4<br>
	 */
	private LinearLayout ln_1, ln_2, ln_3, ln_4, ln_5;
	/**
	 * Count badges for the five tiles, hidden until order stats arrive with a total above zero.
	 */
	private TextView ln_text1, ln_text2, ln_text3, ln_text4, ln_text5;
	// 订单加载更多按钮
	private ImageView my_arrdown_btn;
	// 订单列表
	private DropDownListView my_listview;

	/**
	 * With the no-argument constructor, mcontext stays null until onAttach fills it.
	 */
	public MyCenterFragment(Activity context) {
		this.mcontext = context;
	}

	public MyCenterFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Taking the activity here means mcontext is set even when the fragment was built with the
		// no-argument constructor.
		this.mcontext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wode, null);
		FinalActivity.initInjectedView(this, view);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting message 1 from a worker thread hands the work back to the handler, which calls
		// initData on the thread the handler was created on.
		if (getUserVisibleHint()) {
			if (flag) {
				if (!StringUtils.isEmpty(app.getSid())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}).start();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// initView can run from setUserVisibleHint before onCreateView has assigned view, so it
		// inflates its own tree to make the lookups below work.
		if (view == null) {
			view = LayoutInflater.from(mcontext)
					.inflate(R.layout.fragment_wode, null);
		}

		// 返回
		backImg = (ImageView) view.findViewById(R.id.btn_previous);
		backImg.setOnClickListener(listener);
		// 登录
		loginBtn = (TextView) view.findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(listener);
		// The login button shows only when there is no session id; the click handler checks the
		// sid again before it opens LoginActivity.
		if (StringUtils.isEmpty(app.getSid())) {
			loginBtn.setVisibility(View.VISIBLE);
		} else {
			loginBtn.setVisibility(View.GONE);
		}

		// 图片
		masterImage = (CircleImageView) view.findViewById(R.id.people_image);
		// 用户名
		usernameText = (TextView) view.findViewById(R.id.my_username);
		// 积分
		integralText = (TextView) view.findViewById(R.id.my_integral);
		// 帐户
		accountText = (TextView) view.findViewById(R.id.my_name);
		// 订单名字
		orderNameText = (TextView) view.findViewById(R.id.my_order_name);
		orderNameText.setText("全部订单");

		// 订单
		ln_1 = (LinearLayout) view.findViewById(R.id.ln_1);
		ln_2 = (LinearLayout) view.findViewById(R.id.ln_2);
		ln_3 = (LinearLayout) view.findViewById(R.id.ln_3);
		ln_4 = (LinearLayout) view.findViewById(R.id.ln_4);
		ln_5 = (LinearLayout) view.findViewById(R.id.ln_5);
		ln_1.setOnClickListener(listener);
		ln_2.setOnClickListener(listener);
		ln_3.setOnClickListener(listener);
		ln_4.setOnClickListener(listener);
		ln_5.setOnClickListener(listener);

		ln_text1 = (TextView) view.findViewById(R.id.ln_text1);
		ln_text2 = (TextView) view.findViewById(R.id.ln_text2);
		ln_text3 = (TextView) view.findViewById(R.id.ln_text3);
		ln_text4 = (TextView) view.findViewById(R.id.ln_text4);
		ln_text5 = (TextView) view.findViewById(R.id.ln_text5);
		ln_text1.setVisibility(View.GONE);
		ln_text2.setVisibility(View.GONE);
		ln_text3.setVisibility(View.GONE);
		ln_text4.setVisibility(View.GONE);
		ln_text5.setVisibility(View.GONE);

		// 订单加载更多按钮
		my_arrdown_btn = (ImageView) view.findViewById(R.id.my_arrdown_btn);
		my_listview = (DropDownListView) view.findViewById(R.id.my_listview);
		my_listview.setDropDownStyle(false);

		// 网络访问
		http = new FinalHttp();
		// Registering the handler lets other code post message 0 or 1 to refresh this screen
		// after, for example, a login.
		app.setHandler(handler);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// 加载头像
		getImageHear();
		// 加载全部订单
		getOrderData(0);
	}

	/**
	 * 请求订单列表
	 */
	private void getOrderData(int status) {
		// 切换订单类型时从第一页重新分页
		pageNo = 1;
		// For status 2 this gives the list URL plus "?sid=<sid>&status=2"; status 0 is what
		// initData uses for all orders.
		orderPath = UriUtils.buildAPIUrl("mall/order/list") + "?sid="
				+ app.getSid() + "&status=" + status;
		http.get(orderPath, new BaseAjaxCallBack() {
			@SuppressWarnings("unchecked")
			public void onSuccess(String t) {
				super.onSuccess(t);
				mallOrder = JsonUtils.jsonToJava(MallOrderResponse.class, t);
				if (mallOrder != null) {
					data = mallOrder.getData();
					if (data != null && data.size() > 0) {
						// The first page is shown in reverse of the order it was received in;
						// later pages from moreOrder are appended unreversed.
						Collections.reverse(data);
					}
					// Every status switch builds a new adapter, so the previous list is replaced
					// rather than extended.
					orderAdapter = new MyOrderAdapter(mcontext, data, handler);
					my_listview.setAdapter(orderAdapter);
					
					listStats = mallOrder.getStats();
					intiDataOrder(listStats);
					// For example, totalSize 25 with 10 rows loaded gives setHasMore(true), so the
					// list keeps offering its bottom trigger that calls moreOrder.
					if (mallOrder.getTotalSize() > orderAdapter.getCount()) {
						my_listview.setHasMore(true);
					} else {
						my_listview.setHasMore(false);
					}
					my_listview.onBottomComplete();
				}
			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		// The bottom listener is set again on every call; each time it points to the same
		// moreOrder, which reads the current orderPath and pageNo.
		my_listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreOrder();
			}
		});
	}

	/**
	 * 获取更多订单
	 */
	private void moreOrder() {
		// One params object is kept and reused across calls, and pageNo is set on it again before
		// each request.
		if (searchParams == null) {
			searchParams = new AjaxParams();
		}
		// Pre-increment: after a first page (pageNo 1) the next request sends pageNo 2, then 3,
		// and so on until getOrderData resets it to 1.
		searchParams.put("pageNo", String.valueOf(++pageNo));
		http.get(orderPath, searchParams, new BaseAjaxCallBack() {
			@SuppressWarnings("unchecked")
			public void onSuccess(String t) {
				super.onSuccess(t);
				MallOrderResponse mallOrderMore = JsonUtils.jsonToJava(
						MallOrderResponse.class, t);
				if (mallOrderMore != null) {
					orderAdapter.addOrder(mallOrderMore.getData());

					if (mallOrderMore.getTotalSize() > orderAdapter.getCount()) {
						my_listview.setHasMore(true);
					} else {
						my_listview.setHasMore(false);
					}
					my_listview.onBottomComplete();
				}
			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Rolling the page back means the next bottom trigger asks for the same page again
				// instead of skipping it.
				pageNo--;
				my_listview.onBottomComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 加载头像
	 */
	private void getImageHear() {
		// Name and account are filled from the login user before the avatar is resolved.
		LoginBrokerUser user = app.getLoginUser();
		usernameText.setText(user.getName());
		accountText.setText(user.getUsername());
		// Without a server head image the local file or the default picture is shown at once;
		// otherwise the image is downloaded off the UI thread.
		if (user != null && user.getBrokerHeadImg() == null) {
			File file = new File(pathImage);
			if (file.exists()) {
				masterImage.setImageBitmap(BitmapFactory.decodeFile(pathImage));
			} else {
				masterImage.setImageResource(R.raw.nophoto);//加载默认头像
			}
		} else {
			// The URL is built from the image name, the broker id and size D03.
			final String imagePath = UriUtils.buildImageUrl(
					user.getBrokerHeadImg(), user.getBrokerId(),
					CommonEnum.ImageSize.D03);
			new Thread(new Runnable() {

				@Override
				public void run() {
					final byte[] data;
					try {
						data = getImage(imagePath);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					// Decoding and setting the bitmap go through post so the view is touched on
					// its UI thread.
					masterImage.post(new Runnable() {

						@Override
						public void run() {
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									data, 0, data.length);
							masterImage.setImageBitmap(bitmap);
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible the view fields are looked up again, and data
		// loads only when a session id exists.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			initView();
			if (!StringUtils.isEmpty(app.getSid())) {
				initData();
			}
			flag = true;
		}
	}

	private void intiDataOrder(List<OrderStat> listStats) {
		// A null or empty stats list leaves the badges as they were instead of hiding them.
		if (listStats == null || listStats.size() <= 0)
			return;
		ln_text1.setVisibility(View.GONE);
		ln_text2.setVisibility(View.GONE);
		ln_text3.setVisibility(View.GONE);
		ln_text4.setVisibility(View.GONE);
		ln_text5.setVisibility(View.GONE);
		// For example, a stat with status 6 and total 3 sets ln_text4 to "3" and shows it; status
		// values with no tile are ignored.
		for (OrderStat order : listStats) {
			int status = order.getStatus();
			int total = order.getTotal();
			System.out.println(status + ":::" + total);
			// Counters only become visible when their total is above zero. They are hidden first
			// whenever stats arrive.
			if (status == 1 && total > 0) {
				ln_text1.setText(total + "");
				ln_text1.setVisibility(View.VISIBLE);
			} else if (status == 2 && total > 0) {
				ln_text2.setText(total + "");
				ln_text2.setVisibility(View.VISIBLE);
			} else if (status == 3 && total > 0) {
				ln_text3.setText(total + "");
				ln_text3.setVisibility(View.VISIBLE);
			} else if (status == 6 && total > 0) {
				ln_text4.setText(total + "");
				ln_text4.setVisibility(View.VISIBLE);
			} else if (status == 4 && total > 0) {
				ln_text5.setText(total + "");
				ln_text5.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Message 0 rebinds the views and then reloads; message 1 only reloads; any other value is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				initData();
				break;
			case 1:
				initData();
				break;
			default:
				break;
			}
		}
	};

	/** 点击事件 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back closes the host activity, not just this fragment.
			case R.id.btn_previous: {
				mcontext.finish();
			}
				break;
			case R.id.btn_login: {
				if (StringUtils.isEmpty(app.getSid())) {
					Intent intent = new Intent(mcontext, LoginActivity.class);
					// The "mycenter" extra tells LoginActivity that it was opened from this
					// screen.
					intent.putExtra("mycenter", "mycenter");
					startActivity(intent);
				}
			}
				break;
			case R.id.ln_1: {
				// Each tile sets the list title and reloads page one with that tile's status code,
				// as listed for the ln_ fields.
				orderNameText.setText("待支付订单");
				getOrderData(1);
			}
				break;
			case R.id.ln_2: {
				orderNameText.setText("待发货订单");
				getOrderData(2);
			}
				break;
			case R.id.ln_3: {
				orderNameText.setText("待收货订单");
				getOrderData(3);
			}
				break;
			case R.id.ln_4: {
				orderNameText.setText("退款中订单");
				getOrderData(6);
			}
				break;
			case R.id.ln_5: {
				orderNameText.setText("已完成订单");
				getOrderData(4);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 
	 * @param path 图片链接
	 * @return 图片byte[]
	 * @throws IOException
	 */
	private byte[] getImage(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// Only a read timeout of 5000 ms is set on this GET; the whole body is then read into
		// memory.
		conn.setReadTimeout(5 * 1000);
		InputStream inputStream = conn.getInputStream();
		byte[] data = readInputStream(inputStream);
		return data;
	}

	/**
	 * 
	 * @param inputStream
	 * @return byte[]
	 * @throws IOException
	 */
	private byte[] readInputStream(InputStream inputStream) throws IOException {
		// Reads the stream in 1024-byte chunks until read returns -1, so the result holds every
		// byte received.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		return bos.toByteArray();
	}

}
