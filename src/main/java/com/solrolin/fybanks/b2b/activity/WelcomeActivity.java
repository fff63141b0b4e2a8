/*
 * Splash screen that waits two seconds after each onStart and then routes the user on. A boolean
 * in the "isFirstInstal" preferences, read as true when the key is absent, picks the route. On
 * first install it requests a launcher shortcut, clears the app's session id and opens the guide
 * screen; otherwise it opens the home screen. The splash activity finishes in both cases.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.solrolin.fybanks.b2b.R;

/**
 * Title: WelcomeActivity<br>
 * Description: 启动界面<br>
 */
public class WelcomeActivity extends OldBaseActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_welcome);
		}

		@Override
		protected void onStart() {
			super.onStart();

	        // Created on the UI thread, so the Runnable also runs there, 2000 ms after this
	        // onStart.
	        Handler x = new Handler();
	        x.postDelayed(new splashhandler(), 2000);
		}
		
		
	    class splashhandler implements Runnable {
	        public void run() {
	            gotoActivity();// 打开活动1
	            // gotoActivity's branches already call finish; a second finish on the same
	            // activity has no further effect.
	            WelcomeActivity.this.finish();// 结束掉当前的activity
	        }

	    }
	    
	    private void gotoActivity(){
			boolean isFirstInstall = getSharedPreferences(
					"isFirstInstal", MODE_PRIVATE).getBoolean(
							"is_first_install_app", true);
	    	if(isFirstInstall){
	    		createShortCut1();
	    		// Empties the session id on the shared app object before the guide is shown.
	    		app.setSid("");
	    		Intent intent = new Intent();
				intent.setClass(this, GuideActivity1.class);
				startActivity(intent);
				finish();
	    	}else{
	    		gotoHomeActivity();
	    	}
			
	    }
	    
	    private void gotoHomeActivity(){
	    		Intent intent = new Intent();
	    		intent.setClass(this, Home2Activity.class);
				startActivity(intent);
				finish();
	    }
	    
	    /**
	     * Broadcasts the launcher's install-shortcut action with the LAUNCHER category. The
	     * shortcut starts WelcomeActivity and has no "duplicate" extra.
	     */
	    public void createShortCut(){
	    		   Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	    		   shortcutintent.addCategory("android.intent.category.LAUNCHER");
	    		   // 快捷方式的名称   
	    		   shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "易居通");
	    		   // 快捷方式的图标   
	    		   Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.logo);   
	    		   shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);   
	    		   // 快捷方式的动作   
	    		   shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,new Intent(getApplicationContext(), WelcomeActivity.class));
	    		   sendBroadcast(shortcutintent);   
	    }   
	    
	    /**
	     * Requests the same kind of shortcut as createShortCut, but sets "duplicate" to false and
	     * gives the launch intent the MAIN action and LAUNCHER category.
	     */
	    private void createShortCut1(){  
	        //快捷方式启动的Intent  
	        Intent shortcutIntent = new Intent("android.intent.action.MAIN"); 
	        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
	        shortcutIntent.setClass(this, WelcomeActivity.class);  
	        
	        //创建快捷方式的广播Intent  
	        Intent addShortcutIntent = new Intent();  
	        //添加快捷方式重复时,是否有提示  
	        addShortcutIntent.putExtra("duplicate", false);  
	        //快捷方式启动的Intent及名称  
	        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);  
	        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "易居通");  
	        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.logo);   
	        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
	        //添加快捷方式的类型  
	        addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");           
	        sendBroadcast(addShortcutIntent); 
	    }

}
