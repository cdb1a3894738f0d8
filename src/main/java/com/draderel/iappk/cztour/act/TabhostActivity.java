/*
 * Builds a bottom-tab screen with three tabs (home in ActNagivation, shopping cart and personal in
 * ActWeb) and switches between them with three radio buttons instead of the tab widget. onCreate
 * wires the radio listeners, then adds the tabs; a checked radio selects the tab with the matching
 * tag. Each tab intent carries a "name" extra, which ActWeb uses to decide whether its back action
 * returns here.
 */
package com.draderel.iappk.cztour.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.draderel.iappk.cztour.F;
import com.draderel.iappk.cztour.R;

public class TabhostActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	
	private TabHost tabHost;
	private Intent hpIntent,personIntent,shopCartIntent;
	private RadioButton rbtn_homepage,rbtn_shopcart,rbtn_person;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tabhost);
		tabHost = getTabHost();
		initRadios();
		addTabSpec();

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this listener, so only the newly checked button switches
		// tabs. The tags must match those used in addTabSpec.
		if(isChecked){ 
			switch (buttonView.getId()) {
			case R.id.rbtn_homepage:
				tabHost.setCurrentTabByTag("homepage");
				break;
			case R.id.rbtn_shopcart:
				tabHost.setCurrentTabByTag("shopcart");
				break;
			case R.id.rbtn_person:
				tabHost.setCurrentTabByTag("person");
				break;

			default:
				break;
			}
		}
		
	}
	private void initRadios(){
		rbtn_homepage = (RadioButton) findViewById(R.id.rbtn_homepage);
		rbtn_shopcart = (RadioButton) findViewById(R.id.rbtn_shopcart);
		rbtn_person = (RadioButton) findViewById(R.id.rbtn_person);
		rbtn_homepage.setOnCheckedChangeListener(this);
		rbtn_shopcart.setOnCheckedChangeListener(this);
		rbtn_person.setOnCheckedChangeListener(this);
		
	}
	
	private void addTabSpec(){
		tabHost = getTabHost();
		
		//首页
		TabHost.TabSpec tabSpec_homepage = tabHost.newTabSpec("homepage");
		// Null icon; the visible switching is done by the radio buttons.
		tabSpec_homepage.setIndicator("homepage", null);
		hpIntent = new Intent();
		hpIntent.putExtra("name", "homepage");
		hpIntent.setClass(this, ActNagivation.class);
		tabSpec_homepage.setContent(hpIntent);
		
		//把首页 的TabHost添加到 TabWidget容器中。
		tabHost.addTab(tabSpec_homepage);
		
		//购物车
		TabHost.TabSpec tabSpec_shopcart = tabHost.newTabSpec("shopcart");
		tabSpec_shopcart.setIndicator("shopcart", null);
		shopCartIntent = new Intent();
		shopCartIntent.putExtra("name", "shopcart");
		shopCartIntent.setClass(this, ActWeb.class);
		// ActWeb adds the device flag to this URL on load.
		shopCartIntent.putExtra("url", "http://www.travelsite.example/Mobile/ShoppingCart/");
		tabSpec_shopcart.setContent(shopCartIntent);
		tabHost.addTab(tabSpec_shopcart);
		
		//个人
		TabHost.TabSpec tabSpec_person = tabHost.newTabSpec("person");
		tabSpec_person.setIndicator("person", null);
		personIntent = new Intent();
		personIntent.putExtra("name", "person");
		personIntent.setClass(this, ActWeb.class);
		// The login or user-center page is chosen once, when the tab is built, and does not follow
		// later login changes while this activity lives.
		if(F.user==null){
			personIntent.putExtra("url", "https://www.travelsite.example//Mobile/Member/Login.html");
		}else{
			personIntent.putExtra("url", "https://www.travelsite.example//Mobile/UserCenter/Home/Index.html");
		}
		tabSpec_person.setContent(personIntent);
		tabHost.addTab(tabSpec_person);
	
	}


}
