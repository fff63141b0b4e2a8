/*
 * Loads, edits and saves the user's property subscription for one trade type, either sale or rent.
 * getSubData fetches the saved subscription from the "subscription" API and fills the labels and
 * the shared fields personGroupId, blockId and price and area bounds. The list dialogs change
 * those same fields, and subSubscription posts them back. Price and area choices come from paired
 * title and value string arrays, where each value is either empty, a single number or "from-to".
 * onCreate loads those arrays before the first fetch, because the fetch callback and the dialogs
 * read them.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RegionInfo;
import com.solrolin.fybanks.b2b.vo.SubscriptionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * <p>
 * 房源订阅 Activity
 * </p>
 * 
 */
public class SubscriptionCenterActivity extends BaseActivity {
	/**
	 * Views are bound by id through afinal's ViewInject annotation. Views given a click name send
	 * their clicks to onTxtClick, which switches on the view id.
	 */
	@ViewInject(id = R.id.btn_previous, click = "onTxtClick")
	private ImageView btnPrevious;
	@ViewInject(id = R.id.btn_sale_subscription, click = "onTxtClick")
	private Button btnSaleSubscription;
	@ViewInject(id = R.id.btn_rent_subscription, click = "onTxtClick")
	private Button btnRentSubscription;
	@ViewInject(id = R.id.txt_person_group, click = "onTxtClick")
	private RelativeLayout txtPersonGroup;
	@ViewInject(id = R.id.txt_person_group_value)
	private TextView txtPersonGroupValue;
	@ViewInject(id = R.id.txt_broker_region, click = "onTxtClick")
	private RelativeLayout txtBrokerRegion;

	@ViewInject(id = R.id.rl_price, click = "onTxtClick")
	private RelativeLayout rlPrice;
	@ViewInject(id = R.id.rl_area, click = "onTxtClick")
	private RelativeLayout rlArea;

	/**
	 * Each title array is index-aligned with its value array: the dialog shows titles[i] and the
	 * code parses values[i]. Index 0 is shown with the all label, whatever its title is.
	 */
	String[] salePriceTitles;
	String[] salePriceValues;
	String[] rentPriceTitles;
	String[] rentPriceValues;
	String[] areaTitles;
	String[] areaValues;

	@ViewInject(id = R.id.txt_broker_region_value)
	private TextView txtBrokerRegionValue;
	@ViewInject(id = R.id.tv_price_title)
	private TextView tvPriceTitle;
	@ViewInject(id = R.id.tv_price_value)
	private TextView tvPriceValue;
	@ViewInject(id = R.id.tv_area_value)
	private TextView tvAreaValue;

	@ViewInject(id = R.id.btn_subscription_sub, click = "onTxtClick")
	private Button btnSubscription;
	@ViewInject(id = R.id.btn_subscription_house, click = "onTxtClick")
	private ImageView btnSubscriptionHouse;

	private String title = "";
	/**
	 * Index of the chosen group item. It is sent as "target", and getSubData maps a saved target
	 * of 1 to the second label.
	 */
	private int personGroupId = 0; // 订阅人群Id
	/**
	 * Used only to build the region cascade, never sent.
	 */
	private int cityId = 0; // 所选城市Id
	private int regionId = 0; // 所选区县Id
	/**
	 * The deepest region level picked (city, region or block), or the saved value; it is sent as
	 * the server's regionId.
	 */
	private int blockId = 0; // 所选板块Id
	private int tradeType = 0; // 交易类型
	/**
	 * A value of 0 means an open bound. For example, a value string "150" gives from 150 and to 0.
	 */
	private int priceFrom = 0; // 价格起始
	private int priceTo = 0; // 价格结束
	private int areaFrom = 0; // 面积起始
	private int areaTo = 0; // 面积结束

	/**
	 * Shared by the group, area and price dialogs. Each click handler dismisses this field, so it
	 * must still hold the dialog that was clicked.
	 */
	private AlertDialog alert = null;
	private AlertDialog alertCity = null;
	private AlertDialog alertRegion = null;
	private AlertDialog alertBlock = null;

	/**
	 * Replaced on every request. Callbacks dismiss whichever dialog the field holds when they run.
	 */
	ProgressDialog pd = null;
	// 已经订阅信息
	private SubscriptionInfo info = null;

	Resources appResources = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_center);
		Bundle bundle = getIntent().getExtras();

		// When extras exist but lack the key, Bundle.getInt returns 0.
		tradeType = bundle != null && !bundle.isEmpty() ? bundle.getInt("tradeType") : CommonEnum.TradeType.SALE.getValue();
		initValues();
		// Besides updating the tabs, this normalises tradeType: any value other than RENT becomes
		// SALE.
		changeBtnSelected(tradeType);
		getSubData();
	}

	/**
	 * 初始化房源变量
	 */
	private void initValues() {
		appResources = getResources();
		salePriceTitles = appResources.getStringArray(R.array.fc_price_title);
		salePriceValues = appResources.getStringArray(R.array.fc_price_value);

		rentPriceTitles = appResources.getStringArray(R.array.fc_rent_price_title);
		rentPriceValues = appResources.getStringArray(R.array.fc_rent_price_value);

		areaTitles = appResources.getStringArray(R.array.fc_area_title);
		areaValues = appResources.getStringArray(R.array.fc_area_value);
	}

	/**
	 * 修改按钮选中状态
	 */
	private void changeBtnSelected(int tt) {
		if (tt == CommonEnum.TradeType.RENT.getValue()) {
			btnRentSubscription.setBackgroundResource(R.drawable.bg_tab_click);
			btnSaleSubscription.setBackgroundResource(R.color.bg_select_01);
			tvPriceTitle.setText("租金");
			tradeType = CommonEnum.TradeType.RENT.getValue();
		} else {
			btnRentSubscription.setBackgroundResource(R.color.bg_select_01);
			btnSaleSubscription.setBackgroundResource(R.drawable.bg_tab_click);
			tvPriceTitle.setText("售价");
			tradeType = CommonEnum.TradeType.SALE.getValue();
		}
	}

	public void onTxtClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous: // 返回
			finish();
			break;
		case R.id.btn_subscription_house: // 我的订阅
			gotoSubscriptionHouseActivity();
			break;
		// Switching tabs refetches the saved subscription for that trade type. That overwrites
		// group, block, price and area with the values saved for the new type.
		case R.id.btn_sale_subscription: // 出售
			changeBtnSelected(CommonEnum.TradeType.SALE.getValue());
			getSubData();
			break;
		case R.id.btn_rent_subscription: // 出租
			changeBtnSelected(CommonEnum.TradeType.RENT.getValue());
			getSubData();
			break;
		case R.id.txt_person_group: // 订阅人群
			String[] arrGroup = new String[] { "所有经纪人", "朋友" };
			title = "订阅人群";
			groupDialog(arrGroup);
			break;
		case R.id.txt_broker_region: // 订阅区域
			// The index picked here is later used on getCityRegionList, so both lists must have
			// the same order.
			int size = app.getCityNameList().size();
			String[] arrRegion = app.getCityNameList().toArray(new String[size]);
			title = "订阅区域";
			regionDialog(arrRegion);
			break;
		case R.id.rl_area: // 面积
			title = "订阅面积";
			areaDialog(areaTitles);
			break;
		case R.id.rl_price: // 价格
			title = "订阅价格";
			priceDialog();
			break;
		case R.id.btn_subscription_sub: // 确定订制
			subSubscription();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择订阅人群
	 */
	private void groupDialog(final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The item index becomes the id directly: 0 for the first label, 1 for the second.
				personGroupId = item;
				String value = items[item];
				txtPersonGroupValue.setText(value);
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * 设定区域
	 */
	private void regionDialog(final String[] items) {
		// Runs a cascade of up to three dialogs: city, then region, then block. Each level opens
		// only if the one above has sub-regions; otherwise the chain stops and blockId takes the
		// last id picked.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订阅城市");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int item) {
				// 城市ID
				List<RegionInfo> cities = app.getCityRegionList();
				// This local variable hides the info field, so the saved subscription is
				// untouched.
				RegionInfo info = cities.get(item);
				cityId = info.getId();
				
				// The city dialog is closed before the region dialog is built. If the city has no
				// sub-regions, the label shows the city alone and blockId is set to the city.
				alertCity.dismiss();
				
				final String cityName = items[item];
				
				// 获取区县
				final List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();

				List<String> regionList = new ArrayList<String>();
				if (regions != null && regions.size() > 0) {
					for (RegionInfo region : regions) {
						regionList.add(region.getName());
					}
				} else {
					// 如果城市信息不存在区域/板块下级数据, 则不需要选择下级信息
					txtBrokerRegionValue.setText(cityName);
					blockId = cityId;
					return;
				}
				final int regionSize = regionList.size();
				// regionNames keeps the same order as regions, so the index clicked in the next
				// dialog selects the matching RegionInfo.
				final String[] regionNames = regionList.toArray(new String[regionSize]);

				AlertDialog.Builder builderBlock = new AlertDialog.Builder(SubscriptionCenterActivity.this);
				builderBlock.setTitle("订阅区域");
				builderBlock.setItems(regionNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Sets the regionId field that the nested handler reads.
						RegionInfo info = regions.get(item);
						regionId = info.getId();
						final String regionName = regionNames[item];

						// If the region has no blocks, the chain stops here. The label shows city
						// and region, and blockId is set to the region.
						alertRegion.dismiss();

						// 获取区域对应信息
						final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();

						List<String> blockList = new ArrayList<String>();
						if (blocks != null && blocks.size() > 0) {
							for (RegionInfo block : blocks) {
								blockList.add(block.getName());
							}
						} else {
							// 如果不存在区域/板块下级数据, 则不需要选择下级信息
							txtBrokerRegionValue.setText(cityName + " " + regionName);
							blockId = regionId;
							return;
						}

						// List.toArray fills this array in place because it has exactly the list's
						// size. That is why blockItems holds the block names the handler reads
						// below.
						final String[] blockItems = new String[blockList.size()];

						// 选择板块信息
						AlertDialog.Builder builderBlock = new AlertDialog.Builder(SubscriptionCenterActivity.this);
						builderBlock.setTitle("订阅板块");
						builderBlock.setItems(blockList.toArray(blockItems), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								alertBlock.dismiss();
								String blockName = blockItems[item];
								// blocks and blockItems share the same order, so the index picks
								// both the id and the name.
								blockId = blocks.get(item).getId();
								String value = cityName + " " + regionName + " " + blockName;
								txtBrokerRegionValue.setText(value);
							}
						});

						alertBlock = builderBlock.create();
						alertBlock.show();
					}
				});
				// The region handler dismisses alertRegion, so the field must be assigned before
				// the user can click. Creating and assigning it here, right after building, keeps
				// that order.
				alertRegion = builderBlock.create();
				alertRegion.show();

			}
		});
		// The same holds for alertCity, which the city handler dismisses.
		alertCity = builder.create();
		alertCity.show();
	}

	/**
	 * 面积信息
	 */
	private void areaDialog(final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The bounds are parsed before the label is set. An index beyond areaValues leaves
				// areaFrom and areaTo unchanged.
				intToArea(item);
				String s = "全部";
				if (item > 0)
					s = items[item];
				tvAreaValue.setText(s);
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * 面积
	 */
	private void intToArea(int arrIndex) {
		// Out-of-range indexes and missing arrays leave the fields as they were.
		if (areaValues == null || areaValues.length - 1 < arrIndex)
			return;
		String priceStr = areaValues[arrIndex];
		if (priceStr.length() > 0) {
			// "50-90" gives 50 and 90, "150" gives 150 and 0, and "" gives 0 and 0. "150-" also
			// gives 150 and 0, because split drops trailing empty strings. A value that isn't a
			// number makes parseInt throw NumberFormatException.
			String[] priceArr = priceStr.split("-");
			if (priceArr.length == 2) {
				areaFrom = Integer.parseInt(priceArr[0]);
				areaTo = Integer.parseInt(priceArr[1]);
			} else {
				areaFrom = Integer.parseInt(priceArr[0]);
				areaTo = 0;
			}
		} else {
			areaFrom = 0;
			areaTo = 0;
		}
	}

	/**
	 * 价格对话框
	 */
	private void priceDialog() {
		String[] priceTitles = null;
		// The titles follow the current tradeType, and intToPrice reads tradeType again to pick
		// the matching value array.
		if (tradeType == CommonEnum.TradeType.RENT.getValue())
			priceTitles = rentPriceTitles;
		else
			priceTitles = salePriceTitles;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		final String[] items = priceTitles;
		builder.setItems(priceTitles, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				intToPrice(item);
				String s = "全部";
				if (item > 0)
					s = items[item];
				tvPriceValue.setText(s);
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * 价格
	 */
	private void intToPrice(int arrIndex) {
		// Parses the same way as intToArea, but from the rent or sale value array, and writes
		// priceFrom and priceTo.
		if (tradeType == CommonEnum.TradeType.RENT.getValue()) {
			if (rentPriceValues == null || rentPriceValues.length - 1 < arrIndex)
				return;
			String priceStr = rentPriceValues[arrIndex];
			if (priceStr.length() > 0) {
				String[] priceArr = priceStr.split("-");
				if (priceArr.length == 2) {
					priceFrom = Integer.parseInt(priceArr[0]);
					priceTo = Integer.parseInt(priceArr[1]);
				} else {
					priceFrom = Integer.parseInt(priceArr[0]);
					priceTo = 0;
				}
			} else {
				priceFrom = 0;
				priceTo = 0;
			}
		} else {
			if (salePriceValues == null || salePriceValues.length - 1 < arrIndex)
				return;
			String priceStr = salePriceValues[arrIndex];
			if (priceStr.length() > 0) {
				String[] priceArr = priceStr.split("-");
				if (priceArr.length == 2) {
					priceFrom = Integer.parseInt(priceArr[0]);
					priceTo = Integer.parseInt(priceArr[1]);
				} else {
					priceFrom = Integer.parseInt(priceArr[0]);
					priceTo = 0;
				}
			} else {
				priceFrom = 0;
				priceTo = 0;
			}
		}
	}

	/**
	 * 点击我的订阅查看订阅数据
	 */
	private void gotoSubscriptionHouseActivity() {
		Intent intent = null;
		// The list screen opened depends on the trade type currently selected.
		if (tradeType == CommonEnum.TradeType.RENT.getValue())
			intent = new Intent(this, SubscriptionRentHouseActivity.class);
		else
			intent = new Intent(this, SubscriptionHouseActivity.class);
		startActivity(intent);
	}

	/**
	 * 提交订阅信息
	 */
	private void subSubscription() {
		// Sends whatever the shared fields hold at this moment, whether they came from getSubData
		// or from the dialogs.
		String sid = app.getSid();

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();

		AjaxParams params = new AjaxParams();
		params.put("contentType", String.valueOf(1));
		params.put("target", String.valueOf(personGroupId));
		// The server's regionId is the deepest level picked (city, region or block, or the value loaded in
		// getSubData). cityId and regionId only drive the dialogs and are never sent.
		params.put("regionId", String.valueOf(blockId));
		params.put("purpose", String.valueOf(1));

		params.put("tradeType", String.valueOf(tradeType));
		params.put("priceFrom", String.valueOf(priceFrom));
		params.put("priceTo", String.valueOf(priceTo));
		params.put("areaFrom", String.valueOf(areaFrom));
		params.put("areaTo", String.valueOf(areaTo));
		params.put("sid", sid);

		String url = UriUtils.buildAPIUrl("subscription");
		FinalHttp http = new FinalHttp();
		http.post(url, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				// The response body must be an integer: 0 means success and any other value means
				// failure. A non-numeric body makes Integer.valueOf throw NumberFormatException
				// before any toast appears.
				int result = Integer.valueOf(data);
				if (result == 0) {
					Toast.makeText(SubscriptionCenterActivity.this, "订阅提交成功", Toast.LENGTH_SHORT).show();
					// After a successful save, the screen opens the subscription list for the same
					// trade type.
					gotoSubscriptionHouseActivity();
				} else {
					Toast.makeText(SubscriptionCenterActivity.this, "订阅提交失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				// The spinner is dismissed first, and the base callback then handles the failure.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 读取已经订阅的信息
	 */
	public void getSubData() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();

		// Uses the same endpoint as subSubscription, but as a GET with only contentType, tradeType
		// and sid.
		String sid = app.getSid();

		AjaxParams params = new AjaxParams();
		params.put("contentType", String.valueOf(1));
		params.put("tradeType", String.valueOf(tradeType));
		params.put("sid", sid);

		String url = UriUtils.buildAPIUrl("subscription");
		FinalHttp http = new FinalHttp();
		http.get(url, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				// 默认为 所有经纪人 ,预算价格范围和面积
				info = JsonUtils.jsonToJava(SubscriptionInfo.class, data);
				// When parsing yields null, every field is reset from the logged-in user's region
				// and block, with the first group label and open price and area bounds.
				if (info != null) {
					// 城市ID
					int cityId = info.getRegionId()/10000;
					if (app.getRegionInfo(cityId) != null) {
						// 订阅城市
						txtBrokerRegionValue.setText(app.getRegionInfo(cityId).getName() + " " + info.getRegion());
					}
					// 订阅区域
					blockId = info.getRegionId();
					// 订阅人群
					txtPersonGroupValue.setText(info.getTarget() == 1 ? "朋友" : "所有经纪人");
					personGroupId = info.getTarget();
					// 订阅售价或租金
					setPriceValue(info.getPriceFrom(), info.getPriceTo());
					// 订阅房源面积
					setAreaValue(info.getAreaFrom(), info.getAreaTo());
				} else {
					String region = app.getLoginUser().getRegion();
					// 城市ID
					int cityId = app.getLoginUser().getRegionId()/10000;
					if (app.getRegionInfo(cityId) != null) {
						// 订阅城市
						txtBrokerRegionValue.setText(app.getRegionInfo(cityId).getName() + " " + region);
					}
					txtPersonGroupValue.setText("所有经纪人");
					personGroupId = 0;
					// 订阅区域
					blockId = app.getLoginUser().getBlockId();
					// 订阅价格
					setPriceValue(0, 0);
					// 订阅面积
					setAreaValue(0, 0);
				}
				// Runs only after the labels are updated. If a step above throws, the spinner
				// stays on screen.
				pd.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}
		});
	}

	/**
	 * 设置出售和出租 价格范围
	 */
	private void setPriceValue(int priceBegin, int priceEnd) {
		// This reverses intToPrice: it finds the first value string matching the pair, such as
		// (150, 0) for "150" or (0, 0) for "". When nothing matches, arrIndex stays 0 and the all
		// label is shown, but priceFrom and priceTo still take the given numbers. When the array
		// is null, nothing changes.
		int arrIndex = 0;
		// 出租和出售的价格范围设置
		if (tradeType == CommonEnum.TradeType.RENT.getValue()) {
			if (rentPriceValues != null) {
				for (int i = 0; i < rentPriceValues.length; i++) {
					String rp = rentPriceValues[i];
					String[] priceArr = rp.split("-");

					// The third test has no length check, because an empty string splits to one
					// element and so never reaches it.
					if ((rp.length() == 0 && priceBegin == 0 && priceEnd == 0) 
							|| (rp.length() > 0 && priceArr.length == 1 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == 0)
							|| (priceArr.length == 2 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == Integer.parseInt(priceArr[1]))) {
						arrIndex = i;
						break;
					}
				}
				
				priceFrom = priceBegin;
				priceTo = priceEnd;
				if (arrIndex == 0)
					tvPriceValue.setText("全部");
				else
					tvPriceValue.setText(rentPriceTitles[arrIndex]);
			}
		} else {
			if (salePriceValues != null) {
				for (int i = 0; i < salePriceValues.length; i++) {
					String sp = salePriceValues[i];
					String[] priceArr = sp.split("-");

					if ((sp.length() == 0 && priceBegin == 0 && priceEnd == 0)
							|| (sp.length() > 0 && priceArr.length == 1
									&& priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == 0)
							|| (priceArr.length == 2 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == Integer
									.parseInt(priceArr[1]))) {
						arrIndex = i;
						break;
					}
				}
				priceFrom = priceBegin;
				priceTo = priceEnd;
				if (arrIndex == 0)
					tvPriceValue.setText("全部");
				else
					tvPriceValue.setText(salePriceTitles[arrIndex]);
			}
		}

		
	}

	/**
	 * 设置面积UI
	 */
	private void setAreaValue(int areaBegin, int areaEnd) {
		// This uses the same matching as setPriceValue, applied to areaValues, areaFrom and
		// areaTo. When areaValues is null, no field or label changes.
		if (areaValues != null) {
			int arrIndex = 0;
			for (int i = 0; i < areaValues.length; i++) {
				String av = areaValues[i];
				String[] areaArr = av.split("-");

				if ((av.length() == 0 && areaBegin == 0 && areaEnd == 0)
						|| (av.length() > 0 && areaArr.length == 1 && areaBegin == Integer.parseInt(areaArr[0]) && areaEnd == 0)
						|| (areaArr.length == 2 && areaBegin == Integer.parseInt(areaArr[0]) && areaEnd == Integer.parseInt(areaArr[1]))) {
					arrIndex = i;
					break;
				}
			}
			areaFrom = areaBegin;
			areaTo = areaEnd;
			if (arrIndex == 0)
				tvAreaValue.setText("全部");
			else
				tvAreaValue.setText(areaTitles[arrIndex]);
		}
	}
}
