/*
 * Home navigation screen. On resume it plays the enter animations and fetches the banner and
 * navigation list if none is cached; pulling down the Mlayout fetches again. The "homeimg" reply
 * fills the static builder and an auto-scrolling banner. A button tap plays the exit animations,
 * and 150 ms later the handler matches the button's tag against builder's nav entries and opens
 * ActWeb. A "getjswxpayparam" reply is copied into a WeChat PayReq and sent.
 */
package com.draderel.iappk.cztour.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.viewpagerindicator.CirclePageIndicator;
import com.draderel.iappk.cztour.F;
import com.draderel.iappk.cztour.R;
import com.draderel.iappk.cztour.json.BaseBuilder;
import com.draderel.iappk.cztour.json.HomeImgListBuilder;
import com.draderel.iappk.cztour.json.OrderInfoBuilder;
import com.draderel.iappk.cztour.widget.Mlayout;
import com.draderel.iappk.cztour.widget.viewpager.AdaBanner;
import com.draderel.iappk.cztour.widget.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActNagivation extends ActBase implements  View.OnClickListener {
	/**
	 * Each button's tag (10 to 120 in steps of 10) is matched against the seq of a navigation
	 * entry, so changing a tag changes which entry the button opens.
	 */
	private Button btn_line, btn_taocan,btn_menpiao,  btn_travelinfo,btn_hotel,btn_food,btn_about,btn_tuangou,btn_gonglue,btn_tuijian,btn_newproduct,btn_countrytravel; 
	private Animation animation_left_in,animation_left_out,animation_right_in,animation_right_out,animation_top_out,animation_top_in,
				animation_bottom_in,animation_bottom_out,animation_middle_in,animation_middle_out;
	private AutoScrollViewPager view_pager;
	private CirclePageIndicator indicator;
   private 	RelativeLayout drag_container;
   private Mlayout mlayout;
   private LinearLayout mCompany,linear_center,linear_bottom;
   /**
    * builder is static, so navigation data outlives this activity instance; onResume refetches
    * only while it, or its navs list, is null.
    */
   public static HomeImgListBuilder builder;
   public static OrderInfoBuilder orderBuilder;
  // IWXAPI是第三方app和微信通信的openapi接口
 	final IWXAPI api = WXAPIFactory.createWXAPI(this, null);  
   /**
    * Payment fields copied from the last successful payment reply; payWX sends nothing if any of
    * them is null or empty.
    */
   private String appId,partnerId,prepayId,packageValue,nonceStr,timeStamp,sign,orderId;
   private  TextView  tv_refresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nagivation);
		initView();
	}

	private void initView() {
		mlayout = (Mlayout) findViewById(R.id.scroll);
		// The hint text shows while the list is pulled down and hides when it is released or moved
		// back up. onRefresh passes null parameters, the only case loadData handles.
		mlayout.setOnDownRefreshListener(new Mlayout.OnDownRefreshListener() {

			@Override
			public void onUp() {	
				tv_refresh.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onTouchUp() { 
				tv_refresh.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onRefresh() {
				loadData(null);
			}

			@Override
			public void onDown() {
				tv_refresh.setVisibility(View.VISIBLE);
			}
		});
		tv_refresh=(TextView) findViewById(R.id.tv_refresh);
		view_pager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		btn_line = (Button) findViewById(R.id.btn_line);
		btn_travelinfo = (Button) findViewById(R.id.btn_travelinfo);

		btn_food = (Button) findViewById(R.id.btn_food);
		btn_hotel = (Button) findViewById(R.id.btn_hotel);
		
		btn_countrytravel = (Button) findViewById(R.id.btn_countrytravel);
		btn_taocan = (Button) findViewById(R.id.btn_taocan);
		btn_menpiao = (Button) findViewById(R.id.btn_menpiao);
		btn_gonglue = (Button) findViewById(R.id.btn_gonglue);
		
		btn_about = (Button) findViewById(R.id.btn_about);
		btn_tuangou = (Button) findViewById(R.id.btn_tuangou);
		btn_tuijian = (Button) findViewById(R.id.btn_tuijian);
		btn_newproduct = (Button) findViewById(R.id.btn_newproduct);
		
		linear_center = (LinearLayout) findViewById(R.id.linear_center);
		linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
		mCompany = (LinearLayout) findViewById(R.id.company);

		drag_container = (RelativeLayout) findViewById(R.id.drag_container);
		
		// Tags are Integers that the handler reads back; a tag of zero or less is ignored there.
		btn_line.setOnClickListener(this);
		btn_line.setTag(10);
		btn_travelinfo.setOnClickListener(this);
		btn_travelinfo.setTag(20);
		btn_food.setOnClickListener(this);
		btn_food.setTag(30);
		btn_hotel.setOnClickListener(this);		
		btn_hotel.setTag(40);
		
		btn_tuijian.setOnClickListener(this);
		btn_tuijian.setTag(50);
		btn_newproduct.setOnClickListener(this);		
		btn_newproduct.setTag(60);
		btn_taocan.setOnClickListener(this);	
		btn_taocan.setTag(70);
		btn_menpiao.setOnClickListener(this);	
		btn_menpiao.setTag(80);
		btn_countrytravel.setOnClickListener(this);	
		btn_countrytravel.setTag(90);
		btn_gonglue.setOnClickListener(this);	
		btn_gonglue.setTag(100);
		btn_tuangou.setOnClickListener(this);	
		btn_tuangou.setTag(110);
		btn_about.setOnClickListener(this);	
		btn_about.setTag(120);

		animation_left_in=AnimationUtils.loadAnimation(this,R.anim.navi_translate_left_in);
		animation_left_out=AnimationUtils.loadAnimation(this,R.anim.navi_translate_left_out);
		// Only the out animations keep their final frame, so the views stay off screen until
		// startAnimIn runs again.
		animation_left_out.setFillAfter(true);
		animation_right_in=AnimationUtils.loadAnimation(this,R.anim.navi_translate_right_in);
		animation_right_out=AnimationUtils.loadAnimation(this,R.anim.navi_translate_right_out);
		animation_right_out.setFillAfter(true);
		animation_top_in=AnimationUtils.loadAnimation(this,R.anim.navi_translate_top_in);
		animation_top_out=AnimationUtils.loadAnimation(this,R.anim.navi_translate_top_out);
		animation_top_out.setFillAfter(true);
		animation_bottom_in=AnimationUtils.loadAnimation(this,R.anim.navi_translate_bottom_in);
		animation_bottom_out=AnimationUtils.loadAnimation(this,R.anim.navi_translate_bottom_out);
		animation_bottom_out.setFillAfter(true);
		animation_middle_in=AnimationUtils.loadAnimation(this,R.anim.navi_scale_middle_in);
		animation_middle_out=AnimationUtils.loadAnimation(this,R.anim.navi_scale_middle_out);
		animation_middle_out.setFillAfter(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void loadData(int[] parameters) { 
		 // A non-null parameters array does nothing. This uses the URL form of dataLoad, which
		 // never shows the loading dialog.
		 if (parameters==null) {
			dataLoad("homeimg", F.HOST+"Home/Navigation.html?device=android");
		}
	  
	}

	@Override
	protected void disposeMessage(BaseBuilder basebuilder) {
		super.disposeMessage(basebuilder);
		// The pull hint is hidden for every reply, not only the banner reply.
		tv_refresh.setVisibility(View.INVISIBLE);
		if(basebuilder.metod.equals("homeimg")){ 
		  // The static builder is replaced on every homeimg reply, including error replies.
		  builder=(HomeImgListBuilder) basebuilder.build(HomeImgListBuilder.class);
		  if (builder.error==0) { 
			  // Auto-scroll is set to a 2000 ms interval and started before the adapter is
			  // attached.
			  view_pager.setSlideBorderMode(2);
				view_pager.setInterval(2000);
				view_pager.startAutoScroll();	
				view_pager.setAdapter(new AdaBanner(this,builder.getAds()));
				indicator.setViewPager(view_pager);  
		}else{
			// For any non-zero error, a one-item list holding the local no-network drawable keeps
			// the banner and indicator working.
			Toast.makeText(getApplication(), "网络不给力", Toast.LENGTH_SHORT).show();
			HomeImgListBuilder.HomeImg homeImg=new HomeImgListBuilder.HomeImg();
			homeImg.setImgid(R.drawable.ic_nonet); 
			List<HomeImgListBuilder.HomeImg> imgs=new ArrayList<HomeImgListBuilder.HomeImg>();
			imgs.add(homeImg);
			view_pager.setSlideBorderMode(2);
			view_pager.setInterval(2000);
			view_pager.startAutoScroll();	
			view_pager.setAdapter(new AdaBanner(this, imgs));
			indicator.setViewPager(view_pager);  
		}	
		}
		//如果是微信支付，返回的参数
		if(basebuilder.metod.equals("getjswxpayparam")){
		    Log.v("ActWeb","basebuilder.data"+basebuilder.getData());
			orderBuilder=(OrderInfoBuilder) basebuilder.build(OrderInfoBuilder.class);
			// Fields are copied only when error is 0; any other code is ignored without a message.
			if(orderBuilder.error==0){
			   appId=orderBuilder.getAppid();
			   partnerId=orderBuilder.getPartnerid();
			   prepayId=orderBuilder.getPrepayid();
			   packageValue=orderBuilder.getPackagevalue();
			   nonceStr=orderBuilder.getNoncestr();
			   timeStamp=orderBuilder.getTimestamp();
			   sign=orderBuilder.getSign();
			   Log.v("ActWeb", "appid-partnerid----"+ appId+"-"+partnerId+"-"+prepayId+"-"+packageValue+"-"+nonceStr+"-"+timeStamp+"-"+sign);
			   if(api.isWXAppInstalled()){
				   payWX();  
				}else{
					Toast.makeText(ActNagivation.this, "您没有安装微信客户端，请安装", Toast.LENGTH_LONG).show();
				}
			}
		
		}
	}
	 private void payWX(){
		  // If any field is missing, a failure toast shows and no request is sent.
		  if(F.isEmpty(appId) || F.isEmpty(partnerId) || F.isEmpty(prepayId)|| F.isEmpty(packageValue)
					|| F.isEmpty(nonceStr)  || F.isEmpty(timeStamp) ||F.isEmpty(sign)){
				Toast.makeText(this, "支付失败，缺少参数", Toast.LENGTH_SHORT).show();
			}
			else{
				PayReq req = new PayReq(); 
				req.appId =appId;
				req.partnerId=partnerId;
				req.prepayId=prepayId;
				req.nonceStr=nonceStr;
				req.timeStamp=timeStamp;
				req.packageValue=packageValue;
				req.sign=sign;
				// The app is registered with F.WX_KEY right before each send.
				api.registerApp(F.WX_KEY);
				api.sendReq(req); 
			}
	  }
	@Override
	public void onClick(View v) { 
		// The exit animations start at once; a new thread posts the clicked view's id to nhandler
		// with a 150 ms delay, so navigation follows the animation.
		startAnimOut();
		new Thread(new Runnable() {
			@Override
			public void run() { 
				nhandler.sendEmptyMessageDelayed(v.getId(),150);
			}
		}).start();
	  }
   
	@SuppressLint("HandlerLeak")
	private Handler nhandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the clicked view's id, and the view is looked up again so its tag can be
			// read.
			View sender = findViewById(msg.what);
			if (sender != null&&sender.getTag()!=null) {
				Intent intent = new Intent(ActNagivation.this,
						ActWeb.class);
				int seq = (Integer) sender.getTag();
				// Example: tapping btn_food reads tag 30, and the first nav entry with seq 30 and
				// a non-empty URL opens ActWeb with HOST plus that URL and name "homepage".
				if (seq > 0) {
					boolean notFound= true;
					if (builder != null && builder.getNavs() != null)
					for (HomeImgListBuilder.HomeUrl nav : builder.getNavs()) {
						if (nav.getSeq() == seq&&nav.getUrl() != null
								&& !"".equals(nav.getUrl())) {
							notFound= false;
							intent.putExtra("url", F.HOST
									+ nav.getUrl());
							intent.putExtra("name", "homepage");
							startActivity(intent);
							break;
						}
					}
					// If no entry matches, or the navigation data has not loaded, a notice appears
					// and the in animations bring back the views the out animations left hidden.
					if (notFound) {
						Toast.makeText(getApplication(), "本栏目尚在建设中", Toast.LENGTH_SHORT).show();
						startAnimIn(); 
					}
				}
			}else{
				// A view with no tag only plays the in animations back.
				startAnimIn();
			
			}
			
		};
		
	};
	
	/**
	 * Animates the same views as startAnimOut, so every view the out set hides is brought back.
	 */
	private void  startAnimIn( ){
		btn_hotel.startAnimation(animation_left_in);
		btn_line.startAnimation(animation_left_in);
		btn_menpiao.startAnimation(animation_left_in);
		btn_food.startAnimation(animation_right_in);
		btn_taocan.startAnimation(animation_right_in);
		mCompany.startAnimation(animation_right_in);
		drag_container.startAnimation(animation_top_in);
		linear_bottom.startAnimation(animation_bottom_in);
		btn_travelinfo.startAnimation(animation_middle_in);
		linear_center.startAnimation(animation_middle_in);
	}
	private void  startAnimOut( ){
		btn_hotel.startAnimation(animation_left_out);
		btn_line.startAnimation(animation_left_out);
		btn_menpiao.startAnimation(animation_left_out);
		btn_food.startAnimation(animation_right_out);
		btn_taocan.startAnimation(animation_right_out);
		mCompany.startAnimation(animation_right_out);
		drag_container.startAnimation(animation_top_out);
		linear_bottom.startAnimation(animation_bottom_out);
		btn_travelinfo.startAnimation(animation_middle_out);
		linear_center.startAnimation(animation_middle_out);
	}
	@Override
	protected void onResume() {
		super.onResume(); 
		// Runs on every resume, which also restores the buttons after returning from ActWeb.
		startAnimIn();
		if (builder==null||builder.getNavs()==null) {
			loadData(null);
		}
		
	}
}
