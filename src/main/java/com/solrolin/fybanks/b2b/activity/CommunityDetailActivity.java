/*
 * Shows one community's detail screen. It takes a CommunityInfo from the launching intent or, if
 * none was passed, fetches it by id, then fills the text fields, an image pager with indicator
 * dots and a static map preview. onCreate leads to showDetail, which runs initData before
 * showView, because showView relies on the imageList, imageCount and imageViews that initData sets
 * up. The pager adapter, the dot click listeners and the page-change listener share currImageIndex
 * and prevImageIndex through setCurrentNavDot. Tapping the map preview or its button passes the
 * position as JSON to CommunityMapActivity.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum.CommunityMoreInfo;
import com.solrolin.fybanks.b2b.CommonEnum.ImageSize;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunityImage;
import com.solrolin.fybanks.b2b.vo.CommunityInfo;
import com.solrolin.fybanks.b2b.vo.PositionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class CommunityDetailActivity extends BaseActivity {
	/**
	 * Read from the intent extras and used only to build the API URL when no CommunityInfo was
	 * passed in.
	 */
	private int communityId;
	/**
	 * Cache of pager views with one slot per entry in imageList, filled lazily by getImageView so
	 * each image is loaded once and reused when the pager re-adds a page.
	 */
	private ImageView[] imageViews = null;
	private List<View> navDots = new ArrayList<View>();
	private ViewPager viewPager;
	private ImageView noImageView;
	/**
	 * Page whose dot is white; prevImageIndex holds the dot to grey out on the next change.
	 */
	private int currImageIndex = 0;
	private int prevImageIndex = 0;
	private int imageCount = 0;
	private List<CommunityImage> imageList = new ArrayList<CommunityImage>();
	/**
	 * Either passed in through the intent or parsed from the API response; initData,
	 * showCommunityMap and the map click all read this field.
	 */
	private CommunityInfo communityInfo;
	private FinalBitmap finalBitmap;
	@ViewInject(id = R.id.txt_community_name)
	private TextView txtCommunityName;
	@ViewInject(id = R.id.txt_community_address)
	private TextView txtCommunityAddress;
	@ViewInject(id = R.id.txt_avg_price)
	private TextView txtAvgPrice;
	@ViewInject(id = R.id.txt_completion_date)
	private TextView txtCompletionDate;
	@ViewInject(id = R.id.txt_developer_corp)
	private TextView txtDeveloperCorp;
	@ViewInject(id = R.id.txt_property_corp)
	private TextView txtPropertyCorp;
	@ViewInject(id = R.id.txt_property_type)
	private TextView txtPropertyType;
	@ViewInject(id = R.id.txt_community_desc)
	private TextView txtCommunityDesc;
	@ViewInject(id = R.id.txt_house_num)
	private TextView txtHouseNum;
	@ViewInject(id = R.id.txt_bus)
	private TextView txtBus;
	@ViewInject(id = R.id.txt_subway)
	private TextView txtSubway;
	@ViewInject(id = R.id.txt_supported_01)
	private TextView txtSupported01;
	@ViewInject(id = R.id.txt_supported_02)
	private TextView txtSupported02;
	@ViewInject(id = R.id.txt_supported_03)
	private TextView txtSupported03;
	@ViewInject(id = R.id.txt_supported_04)
	private TextView txtSupported04;
	@ViewInject(id = R.id.txt_supported_05)
	private TextView txtSupported05;
	@ViewInject(id = R.id.txt_supported_06)
	private TextView txtSupported06;
	@ViewInject(id = R.id.txt_supported_07)
	private TextView txtSupported07;
	@ViewInject(id = R.id.txt_supported_08)
	private TextView txtSupported08;
	@ViewInject(id = R.id.txt_supported_09)
	private TextView txtSupported09;
	
	/**
	 * The click attribute routes taps on these views to onButtonClick by method name.
	 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;
	
	@ViewInject(click = "onButtonClick", id = R.id.btn_big_map)
	private TextView btnBigMap;
	
	@ViewInject(click = "onButtonClick", id = R.id.iv_community_position)
	private ImageView ivCommunityPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_detail);
		
		finalBitmap = FinalBitmap.create(this);
		
		Bundle bundle = this.getIntent().getExtras();
		communityId = bundle.getInt("communityId");
		// When the caller already has the record, it is shown at once, with no request and no
		// progress dialog.
		communityInfo = (CommunityInfo) bundle.getSerializable("communityInfo");
		if (communityInfo == null) {
			// The spinner covers the screen until the request ends; both callbacks dismiss it, so
			// it closes on success, on a null parse result and on failure.
			pd=new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("数据载入中...");
			pd.show();
			String detailUrl = UriUtils.buildAPIUrl("community", communityId);
			FinalHttp http = new FinalHttp();
			http.get(detailUrl, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					communityInfo = JsonUtils.jsonToJava(CommunityInfo.class, data);
					// If the response cannot be parsed to a CommunityInfo, the screen keeps its
					// empty layout and nothing further is set up.
					if (communityInfo != null) {
						showDetail(communityInfo);
					}
					pd.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					pd.dismiss();
				}
			});
		} else {
			showDetail(communityInfo);
		}
	}
	
	/**
	 * Shared with the anonymous callback in onCreate, which dismisses it.
	 */
	ProgressDialog pd = null;
	
	/**
	 * initData reads the communityInfo field rather than this argument, so the argument must be
	 * that same object; both callers pass the field.
	 */
	protected void showDetail(CommunityInfo communityInfo) {
		initData();
		showView();
	}

	private void initData() {
		// Each image is copied into a new CommunityImage whose path is replaced by a full URL
		// built for size D01, so imageList holds ready-to-load URLs while the source list is left
		// as it was.
		List<CommunityImage> images = communityInfo.getImages();
		if (images != null) {
			for (CommunityImage image : images) {
				CommunityImage newImage = new CommunityImage();
				newImage.setImageId(image.getImageId());
				newImage.setDefaulted(image.isDefaulted());
				String imageUrl = UriUtils.buildImageUrl(image.getImagePath(), image.getImageId(), ImageSize.D01);
				newImage.setImagePath(imageUrl);
				imageList.add(newImage);
			}
		}
		// Placeholder page that getImageView returns for any position outside imageViews; with
		// zero images this is the single page the adapter reports.
		this.noImageView = new ImageView(this);
		noImageView.setScaleType(ScaleType.CENTER_CROP);
		noImageView.setImageResource(R.raw.noimg);
		this.imageCount = imageList.size();
		// Sized here so that getImageView sees a non-null array matching imageCount.
		this.imageViews = new ImageView[imageCount];
		
		txtCommunityName.setText(communityInfo.getCommunity());
		txtCommunityAddress.setText(communityInfo.getAddress());
		// Price and house count get their units appended, e.g. a price of 12000 shows as
		// "12000元/㎡".
		txtAvgPrice.setText(communityInfo.getPrice() + "元/㎡");
		txtCompletionDate.setText(communityInfo.getCompletionDate());
		txtDeveloperCorp.setText(communityInfo.getDeveloperCorp());
		txtPropertyCorp.setText(communityInfo.getPropertyCorp());
		txtPropertyType.setText(communityInfo.getPropertyType());
		// The description entry is shown here and skipped in the loop below.
		txtCommunityDesc.setText(communityInfo.getMoreInfos().get(CommunityMoreInfo.DESCRIPTION.getValue()));
		txtHouseNum.setText(String.valueOf(communityInfo.getHouseNum()) + "套");
		
		// Stays true unless some entry has content; if it is still true at the end, the whole
		// living-facilities heading and list are hidden.
		Boolean hidePart = true;
		StringBuilder schools = new StringBuilder();
		for (Integer key : communityInfo.getMoreInfos().keySet()) {
			if (CommunityMoreInfo.DESCRIPTION.getValue().intValue() == key) {
				continue;
			}
			
			String title = CommunityMoreInfo.findLabel(key);
			// Entry values are HTML; converting them to plain text first lets a value made only of
			// tags count as empty, which hides its label and field.
			String content = Html.fromHtml(communityInfo.getMoreInfos().get(key)).toString();
			
			if (CommunityMoreInfo.BUS.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					// Hides both the text and its label so that no empty row is left.
					txtBus.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_bus).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtBus.setText(content);
				}
			} else if (CommunityMoreInfo.METRO.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSubway.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_subway).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSubway.setText(content);
				}
			} else if (CommunityMoreInfo.SHOPPING.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported02.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_02).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported02.setText(content);
				}
			} else if (CommunityMoreInfo.BANK.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported03.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_03).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported03.setText(content);
				}
			} else if (CommunityMoreInfo.HOSPITAL.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported04.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_04).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported04.setText(content);
				}
			} else if (CommunityMoreInfo.CATERING.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported05.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_05).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported05.setText(content);
				}
			} else if (CommunityMoreInfo.RECREATION.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported06.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_06).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported06.setText(content);
				}
			} else if (CommunityMoreInfo.INTERNALSUPPORTING.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported07.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_07).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported07.setText(content);
				}
			} else if (CommunityMoreInfo.CVS.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported08.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_08).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported08.setText(content);
				}
			} else if (CommunityMoreInfo.OTHERS.getValue().intValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported09.setVisibility(View.GONE);
					this.findViewById(R.id.lbl_supported_09).setVisibility(View.GONE);
				} else {
					hidePart = false;
					txtSupported09.setText(content);
				}
			} else if (CommunityMoreInfo.SCHOOL.getValue().intValue() == key) {
				// Once the builder holds text, each later school entry is put in front of it. For
				// school A, then an unlabelled entry X, then school B, the builder becomes
				// "B<br/>A<br/>X<br/><br/>".
				if (!StringUtils.isEmpty(content)) {
					if (schools.length() > 0) {
						schools.insert(0, content + "<br/>");
					} else {
						schools.append(content).append("<br/>");
					}
				}
			} else {
				// Entries whose key has no label from findLabel, and that have content, join the
				// same text; runs of spaces and non-breaking spaces become the "、" separator, and
				// each entry ends with a double break.
				if (!StringUtils.isEmpty(content) && StringUtils.isEmpty(title)) {
					content = content.replace(" \u00a0 \u00a0 ", "、");
					schools.append(content);
					schools.append("<br/><br/>");
				}
			}
		}
		
		if (StringUtils.isEmpty(schools.toString())) {
			this.txtSupported01.setVisibility(View.GONE);
			this.findViewById(R.id.lbl_supported_01).setVisibility(View.GONE);
		} else {
			hidePart = false;
			// strip the trailing separator, which is single after school entries and double after others
			String schoolText = schools.toString();
			// The double-break check must come first, because text ending in "<br/><br/>" also
			// ends in "<br/>" and would otherwise keep one break.
			if (schoolText.endsWith("<br/><br/>")) {
				schoolText = schoolText.substring(0, schoolText.length() - "<br/><br/>".length());
			} else if (schoolText.endsWith("<br/>")) {
				schoolText = schoolText.substring(0, schoolText.length() - "<br/>".length());
			}
			// The text is parsed as HTML again so that the <br/> tags become line breaks.
			this.txtSupported01.setText(Html.fromHtml(schoolText));
		}
		
		if (hidePart) {
			this.findViewById(R.id.lbl_live_supported).setVisibility(View.GONE);
			this.findViewById(R.id.rl_supported_list).setVisibility(View.GONE);
		}
	}

	private void showView() {
		showImageViewPager();
		showNavDots();
		showCommunityMap();
	}
	
	private void showCommunityMap() {
		// Both coordinates must exceed 0.01. Otherwise, e.g. for 0,0, the map preview and the
		// big-map button are hidden, which removes both routes to CommunityMapActivity.
		if (communityInfo.getLongitude() > 0.01 && communityInfo.getLatitude() > 0.01) {
			// The center is passed as "longitude,latitude" in that order, with an empty second
			// argument.
			String imageUrl = UriUtils.buildCommunityMapStaticImageUrl(communityInfo.getLongitude()+","+communityInfo.getLatitude(),"");
			finalBitmap.display(ivCommunityPosition, imageUrl);
		} else {
			btnBigMap.setVisibility(View.GONE);
			ivCommunityPosition.setVisibility(View.GONE);
		}
	}

	private void showNavDots() {
		LinearLayout rl = (LinearLayout) findViewById(R.id.layout_nav_dots);
		// Dots appear only for two or more images; INVISIBLE hides the strip but keeps its space
		// in the layout.
		if (imageCount > 1) {
			for (int i = 0; i < imageCount; i++) {
				View vDot = new View(this);
				vDot.setBackgroundColor(Color.GRAY);
				// Each dot is an 8 by 8 pixel square with 2 pixels on either side; its index is
				// stored as the tag so the shared click logic knows which page to open.
				LayoutParams lps = new LayoutParams(8, 8);
				lps.setMargins(2, 0, 2, 0);
				rl.addView(vDot, lps);
				vDot.setTag(i);
				vDot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer pos = (Integer) v.getTag();
						viewPager.setCurrentItem(pos);
						setCurrentNavDot(pos);
					}
				});
				navDots.add(vDot);
			}
			// Whitens the first dot; prevImageIndex is also 0 at this point, so greying it first
			// has no effect.
			setCurrentNavDot(currImageIndex);
		} else {
			rl.setVisibility(View.INVISIBLE);
		}
	}

	private void showImageViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_community_image);
		// Keeps one page on each side of the current one attached, so neighbours are built before
		// a swipe reaches them.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; it stays in imageViews and is added back by
				// instantiateItem.
				container.removeView(imageViews[position]);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = getImageView(position);
				container.addView(v);
				return v;
			}

			@Override
			public int getCount() {
				// Reports at least one page so that the placeholder still shows when there are no
				// images.
				return imageCount > 0 ? imageCount : 1;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so an identity
				// comparison is enough.
				return arg0 == arg1;
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				// Keeps the dots in step when the user swipes, matching what the dot click
				// listeners do for taps.
				setCurrentNavDot(pos);
			}
		});
	}

	/**
	 * Greys the dot recorded in prevImageIndex, whitens the new one and then records it. For
	 * example, going from page 0 to 2 greys dot 0, whitens dot 2 and sets both indexes to 2. With
	 * fewer than two images there are no dots, so only the indexes change.
	 */
	private void setCurrentNavDot(int position) {
		currImageIndex = position;
		if (imageCount > 1) {
			this.navDots.get(prevImageIndex).setBackgroundColor(Color.GRAY);
			this.navDots.get(position).setBackgroundColor(Color.WHITE);
		}
		prevImageIndex = position;
	}

	private ImageView getImageView(int position) {
		// Guards against a call made before initData has set the array.
		if (imageViews == null) {
			imageViews = new ImageView[imageCount];
		}
		ImageView view;
		if (position >= 0 && position < imageViews.length) {
			view = imageViews[position];
			if (view == null) {
				String imageUrl = this.imageList.get(position).getImagePath();
				view = new ImageView(this);
				view.setScaleType(ScaleType.CENTER_CROP);
				finalBitmap.display(view, imageUrl);
				imageViews[position] = view;
			}
		} else {
			view = noImageView;
		}
		return view;
	}
	
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btn_big_map:
		case R.id.iv_community_position:
			Intent intent = new Intent(this, CommunityMapActivity.class);
			PositionInfo pInfo = new PositionInfo();
			pInfo.setLatitude(communityInfo.getLatitude());
			pInfo.setLongitude(communityInfo.getLongitude());
			pInfo.setTitle(communityInfo.getCommunity());
			// Sent as a one-element JSON array under "positionInfos", the form
			// CommunityMapActivity parses back into PositionInfo[].
			intent.putExtra("positionInfos", JsonUtils.javaToJson(new PositionInfo[]{pInfo}));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
