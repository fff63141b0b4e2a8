/*
 * Shows the user's mobile shop link, built from the login username, draws it as a QR code bitmap,
 * and offers to open it in the in-app web view or share it through the ShareSDK one-key share
 * panel. onCreate computes address once, and the web view and the share click both read that
 * field, so it has to be set before shareHouse wires the share button.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.QqShortUrlInfo;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyShopCodeActivity extends BaseActivity {

    @ViewInject(click = "onButtonClick", id = R.id.btn_my_mini_shop)
    private ImageView btnPersonPrevious;

    @ViewInject(click = "onGoShop", id = R.id.btnGoShop)
    private Button
            btnGoShop;

    @ViewInject(click = "onGoShop", id = R.id.myShopAddress)
    private TextView myShopAddress;

    @ViewInject(id = R.id.myShopCode)
    private ImageView myShopCode;
    
    @ViewInject(id=R.id.btn_share1)
    private ImageView btnShare1;

    private QqShortUrlInfo urlInfo;
    private ProgressDialog pd = null;
    /**
     * Shop link computed in onCreate from the login username and read by onGoShop and the share
     * click.
     */
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micromall);
        // Requires a logged-in user, since getLoginUser() is dereferenced at once.
        address = "http://m.housing.example/"+app.getLoginUser().getUsername();
        myShopAddress.setText(address);
        // If encoding fails the exception is only printed, and the screen carries on with no QR
        // image.
        try {
        	myShopCode.setImageBitmap(CreateDimCode(address));
		} catch (WriterException e) {
			e.printStackTrace();
		}
        shareHouse();        
    }


    /**
     * Both the button and the address text route here; the extras carry the link, the page title
     * and a share title built from the user's name.
     */
    public void onGoShop(View v) {
    	Intent intent=new Intent(this,BaseWebViewActivity.class);
    	intent.putExtra("url",address);
    	intent.putExtra("title","我的微商城");
		intent.putExtra("artivle_title","【"+app.getLoginUser().getName()+"】的房产门店开张啦，速来围观！");
		startActivity(intent);
    }
    //生成二维码
    public Bitmap CreateDimCode(String str) throws WriterException{
	    // Asks for a 300×300 QR matrix; the real size is then read from the matrix rather than
	    // assumed.
	    BitMatrix bitMatrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300);
	    int width = bitMatrix.getWidth();
	    int height = bitMatrix.getHeight();    	    
	    // New int arrays are zero, which is fully transparent, so only set modules are painted
	    // opaque black (0xff000000); cells are row-major, e.g. x=5, y=2 at width 300 goes to index
	    // 605.
	    int[] pixels = new int[width * height];
	 
	    for (int y = 0; y < height; y++) {
	        for (int x = 0; x < width; x++) {
	            if (bitMatrix.get(x, y)) {
	                pixels[y * width + x] = 0xff000000;
	            }    
	        }    
	    }                    
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    // The stride equals width because pixels holds the rows back to back.
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	    return bitmap;
	}

    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_mini_shop:
                this.finish();
                break;
        }
    }
    
    public void shareHouse(){
    	// The share button always shares the address computed in onCreate.
    	btnShare1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare(address);
			}
		});
    }
  //分享微商城
    public void showShare(String urlInfo) {	
    	// The SDK is initialised on every share, before the panel is built.
    	ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权 
		oks.disableSSOWhenAuthorize(); 	
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo, getString(R.string.app_name));

		// title标题，在印象笔记、邮箱、信息、微信、人人网和QQ等使用
		oks.setTitle("【"+app.getLoginUser().getName()+"】的房产门店开张啦，速来围观！");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(urlInfo);

		// text是分享文本，所有平台都需要这个字段(印象笔记是内容)
		oks.setText("99%购房者都在使用，最热卖楼盘，最给力折扣，尽在安居房网，详情点击"+urlInfo);
		
		// The shared image is a QR image fetched from an external service for the same
		// username-based path, not the bitmap drawn on this screen.
		String mobile=app.getLoginUser().getUsername();
		
		oks.setImageUrl("http://qr.liantu.com/api.php?text=m.housing.example/"+mobile);
		
		oks.setUrl(urlInfo);
				
		oks.setComment("中国首家和唯一的MLS平台，房地产经纪人专业真实房源共享库");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.housing.example");
		// 启动分享GUI
		
		oks.setSilent(false);
		// setSilent(false) makes the panel show the editing step before sending.
		oks.show(this);
    }
 }
