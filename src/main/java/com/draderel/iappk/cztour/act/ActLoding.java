/*
 * Launch screen. It restores the saved login, initialises F, and asks the server for the current
 * app version with LoadShow off. A reply with error code 1 shows a forced-update dialog whose exit
 * closes this screen. Code 4 shows an optional-update dialog whose cancel goes on to the tab
 * screen. Any other code, a null reply or a load error moves to the tab screen after one second.
 */
package com.draderel.iappk.cztour.act;

import android.content.Intent;
import android.os.Bundle;

import com.mdx.mobile.activity.MActivity;
import com.mdx.mobile.commons.MException;
import com.mdx.mobile.manage.Updateone;
import com.mdx.mobile.server.Son;
import com.draderel.iappk.cztour.F;
import com.draderel.iappk.cztour.R;
import com.draderel.iappk.cztour.dialog.DialogChooseUpdate;
import com.draderel.iappk.cztour.dialog.DialogForceUpdate;
import com.xcecs.wifi.version.protobuf.AppVersion;

import java.util.Timer;
import java.util.TimerTask;

public class ActLoding extends MActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.act_loading);
		F.getLogin(this);
		F.init(getApplication());
		LoadShow = false;
		dataLoad(null);
		 
	}

	@Override
	public void dataLoad(int[] parameters) {	 
		// The version parameter comes from F.version, so F.init must already have run; create
		// calls it just before.
		loadData(new Updateone[] { 
				new Updateone("MBAppVersoin", new String[][] { 
						{ "appid", "cztour" },
						{ "deviceid", "" },
						{ "type", "1" },
						{ "version", F.version + "" } }, 0,
						AppVersion.Msg_App_Version.newBuilder())
		});
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		// Replies for any other method are ignored and leave the screen waiting.
		if (son != null && son.mgetmethod.equals("MBAppVersoin")) {
			AppVersion.Msg_App_Version.Builder version = (AppVersion.Msg_App_Version.Builder) son.build;
			if (version == null) {
				toNext();
			}else{
			// With a forced update there is no path onward; the only exit is finish.
			if(version.getErrorCode()==1){//强制升级
				DialogForceUpdate forceUpdate=new DialogForceUpdate(this, version.build());
				forceUpdate.setOnExitListener(new DialogForceUpdate.OnExitListener() {
					@Override
					public void onExit() {
						finish();
					
					}
				});
			 	forceUpdate.show();
			 
			}else
			if (version.getErrorCode()==4) {
				DialogChooseUpdate chooseUpdate = new DialogChooseUpdate(this, version.build());
				chooseUpdate.show();
				chooseUpdate.setOnCancleUpdataListener(new DialogChooseUpdate.OnCancleUpdataListener() {
					@Override
					public void onCancle() {
						toNext();
					}
				});
			 	 
			}else{
				toNext();
			}
		}
		}
	}

	@Override
	public void showError(MException e) { 
		toNext();
	}
	 
	/**
	 * A Timer thread waits 1000 ms, cancels itself, starts TabhostActivity and finishes this
	 * screen. Each call schedules its own timer.
	 */
	public void toNext(){
		final Intent intent = new Intent(ActLoding.this,TabhostActivity.class);
		final Timer timer = new Timer(); 
		TimerTask task = new TimerTask() { 
			@Override 
			public void run() {
				timer.cancel();
				startActivity(intent); 
				   finish();
				}
		};
		timer.schedule(task, 1000);// 1秒後
	}
}
