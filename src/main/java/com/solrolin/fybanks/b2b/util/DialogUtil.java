/*
 * Shows a login-required prompt. Choosing login opens LoginActivity with the blocked intent
 * attached as "origin_intent"; choosing cancel only closes the dialog.
 */
package com.solrolin.fybanks.b2b.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solrolin.fybanks.b2b.activity.LoginActivity;

public class DialogUtil {
	public static void needLogin(final Activity activity,final Intent intent){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity); 
		builder.setMessage("该功能需要先登录才能使用,您是否需要登录"); 
		builder.setTitle("提醒"); 
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// The positive slot holds the cancel action and the negative slot holds the login action,
		// so the buttons' on-screen positions follow those slots.
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss(); 				
			} 
		}); 
		builder.setNegativeButton("登录", new android.content.DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				Intent intentLogin = new Intent(activity,LoginActivity.class);
				intentLogin.putExtra("origin_intent", intent);
				dialog.dismiss();
				activity.startActivity(intentLogin);		
			} 
		}); 
		builder.create().show();
	}
}
