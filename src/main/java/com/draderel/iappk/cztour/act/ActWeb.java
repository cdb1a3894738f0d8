/*
 * Shows one site page in a WebView and connects it to native login, push-alias registration and
 * payment. onCreate reads the "url" and "name" extras. The first load adds a device=android query
 * flag; later in-site links stay in the view with that flag and the previous page as Referer, and
 * other links go to an external app. Page script calls the "nativeBridge" object, which stores an
 * order id and calls loadData with a code. disposeMessage picks the reply by the tag given to
 * dataLoad and starts the WeChat or UnionPay payment.
 */
package com.draderel.iappk.cztour.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.draderel.iappk.cztour.F;
import com.draderel.iappk.cztour.R;
import com.draderel.iappk.cztour.alipay.MyPay;
import com.draderel.iappk.cztour.json.BaseBuilder;
import com.draderel.iappk.cztour.json.DeviceDto;
import com.draderel.iappk.cztour.json.OrderInfoBuilder;
import com.draderel.iappk.cztour.json.YLOrderInfoBuilder;
import com.draderel.iappk.cztour.widget.Mlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ActWeb extends ActBase {
	private WebView webView;
	/**
	 * Last URL loaded with the device flag already added; it is sent as the Referer on the next
	 * in-site navigation.
	 */
	private String lastUrl = "";
	/**
	 * Static, so it is shared by every instance; each getjswxpayparam reply replaces it.
	 */
	public static OrderInfoBuilder builder;
	 private static final String TAG = "ActWeb";
	private Mlayout mlayout;
	private String url;
	/**
	 * Holds the "name" extra; the value "homepage" makes goBack and goHomePage just finish instead
	 * of reopening the tab screen.
	 */
	private String parentName = "";
	private String orderId;//支付id
	private String orderSn;//支付宝支付所需参数
	private String totalFee;
	private String body;
	private String subject;

	private List<DeviceDto.PostData> postData = new ArrayList<DeviceDto.PostData>();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		// req is filled later by payWX; msgApi must be registered with F.APP_ID before any request
		// is sent.
		req = new PayReq();
		
		msgApi.registerApp(F.APP_ID);
	
		// TabhostActivity supplies both extras for its web tabs.
		url = getIntent().getStringExtra("url");
		parentName = getIntent().getStringExtra("name");

		initView();
		initWebView();
	}
	
	
	/**
	 * WeChat pay fields, copied from a successful getjswxpayparam reply and checked together in
	 * payWX.
	 */
	private String appId;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String nonceStr;
	private String timeStamp;
	private String sign;

	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		mlayout = (Mlayout) findViewById(R.id.scroll);
		// Pull-to-refresh: a finished pull reloads the current page, and tv_refresh shows only
		// while dragging down.
		mlayout.setOnDownRefreshListener(new Mlayout.OnDownRefreshListener() {
			@Override
			public void onRefresh() {
				webView.reload();
			}

			@Override
			public void onDown() {
				tv_refresh.setVisibility(View.VISIBLE);
			}

			@Override
			public void onUp() {
				tv_refresh.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onTouchUp() {
				tv_refresh.setVisibility(View.INVISIBLE);
			}
		});
	}

	private TextView tv_refresh;

	private void initWebView() {
        
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);//使能javascript的localstorage
		webView.getSettings().setGeolocationEnabled(true);//使能定位
		webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 当H5数据库存储超出配额时调用
			 */
			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				super.onExceededDatabaseQuota(url, databaseIdentifier,
						currentQuota, estimatedSize, totalUsedQuota,
						quotaUpdater);
			}

			

			/**
			 * 应用程序和H5已经用完分配的内存空间时候调用
			 */
			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota,
						quotaUpdater);
			}

			/**
			 * 调用定位
			 */
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location to the requesting origin for this request only (the last
				// argument false means it is not remembered), with no prompt to the user.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			
		});
		
		// Returns true for every link, so the WebView never navigates by itself; every load goes
		// through loadUrl, which lets the flag and Referer be added.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs with another host or no host at all (for example tel: or mailto:) go to
				// ACTION_VIEW; if no app can open them, only a warning is logged and the page
				// stays.
				if (!isSiteUrl(url)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w(TAG, "no app opens " + url);
					}

				} else {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", lastUrl);
					// 先判断包含不
					if (url.contains("device=android")) {
						view.loadUrl(url, extraHeaders);
						lastUrl = url;
					} else {
						// 判断有无问号
						if (url.contains("?")) {
							view.loadUrl(url + "&device=android", extraHeaders);
							lastUrl = url + "&device=android";
						} else {
							view.loadUrl(url + "?device=android", extraHeaders);
							lastUrl = url + "?device=android";
						}
					}
				}

				return true;
			}
		});

		// The first load follows the same flag rule but sends no Referer header.
		Log.i("load web", url);
		if (url.contains("?")) {
			webView.loadUrl(url + "&device=android");
			lastUrl = url + "&device=android";
		} else {
			webView.loadUrl(url + "?device=android");
			lastUrl = url + "?device=android";
		}
		webView.addJavascriptInterface(new Object() { 
			// When started from the home tab this only closes; otherwise it starts a fresh
			// TabhostActivity first, then closes.
			public void goBack() {
				if(parentName.equals("homepage")){
					Log.v(TAG,"homepage--back");
					 finish();
				}else{
					  Intent tabsIntent = new Intent(getBaseContext(),TabhostActivity.class);
					   startActivity(tabsIntent);
					  finish();
				}
			}
			public void goHomePage(){
				if(parentName.equals("homepage")){
					  finish();				 
				}else{
					Intent tabsIntent = new Intent(getBaseContext(),TabhostActivity.class);
					startActivity(tabsIntent);
					 finish();
				}
			}
			// res is applied only when no user is stored or res lacks the current user name, so
			// repeated reports for the same user do nothing; otherwise login is stored, the name
			// becomes the push alias, and the check-login request is sent.
			public void getLogin(String res) {
				if (F.user == null||!res.contains(F.user.getUserName() )) {
					Log.i("user", res);
					F.setLogin(getApplication(), res);
					JPushInterface.setAliasAndTags(getApplicationContext(), F.user.getUserName(), null, mAliasCallback);
					loadData(null);
				}
			}
			public void sendLogout() {
				Log.i("user", "loginout");
				// Clears the stored login with an empty string; no server request is made.
				F.setLogin(getApplication(), "");
				
			}
			public void gotoWXPay(String id){
				Log.v("web", "click is success!!!");
				
				// Payment continues after the reply, in disposeMessage and then payWX.
				orderId = id;
				loadData(new int[]{2});
			}
			/**
			 * 银联接口 获取orderId
			 * @param id
			 */
			public void gotoYinLian(String id){
				Log.v(TAG,"yl-click is success!!!");
				orderId = id;
				loadData(new int[]{3});
			}
		}, "nativeBridge");
	}

	/**
	 * Null URLs and URLs without a host return false. Otherwise the host is lower-cased and must
	 * end with the dotted suffix, so subdomains match but the bare domain does not.
	 */
	private static boolean isSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		return host.toLowerCase(Locale.US).endsWith(".travelsite.example");
	}

	// null：检查登录；1：注销；2：获取微信支付参数；3：获取银联支付参数
	@Override
	protected void loadData(int[] parameters) {
		// Null and code 1 share the "checklogin" tag, which disposeMessage does not handle; codes
		// other than 1 to 3 send nothing. Both login branches read F.user, so a stored user is
		// required.
		if(parameters == null){
			dataLoad("checklogin","https://www.travelsite.example//Home/CheckLogin.html?UserName="
					+ F.user.getUserName() + "&DeviceToken=&Alias=" + F.user.getUserName());
		}else if(parameters[0] == 1) {
			dataLoad("checklogin","https://www.travelsite.example//Home/NativeLogout.html?UserName="
					+ F.user.getUserName());
		}else if(parameters[0] == 2) {
			Log.v(TAG,"dataload getjspayparam");
			
			dataLoad("getjswxpayparam","https://www.travelsite.example/Mobile/UserCenter/Pay/getJSPayParam.html?orderId="+orderId+"&type=android");
		}else if(parameters[0] == 3){
			Log.v(TAG,"dataload getjsylpayparam");
			
			dataLoad("getjsylpayparam","https://www.travelsite.example/Mobile/UserCenter/Pay/appUnionPay.html?Oid="+orderId);
		}

	}  

	@Override
	protected void disposeMessage(BaseBuilder base) {
		super.disposeMessage(base);

		if (base.metod.equals("getjswxpayparam")) {
			Log.v(TAG,"basebuilder.data"+base.getData());
			//JSON -> OrderInfoBuilder
		   builder = (OrderInfoBuilder) base.build(OrderInfoBuilder.class);
		   // Replies with a non-zero error are not acted on here.
		   if(builder.error == 0){
			   appId = builder.getAppid();
			   partnerId = builder.getPartnerid();
			   prepayId = builder.getPrepayid();
			   packageValue = builder.getPackagevalue();
			   nonceStr = builder.getNoncestr();
			   timeStamp = builder.getTimestamp();
			   sign = builder.getSign();
			   
			   Log.v(TAG,"appid-partnerid----"+appId+"-"+partnerId+"-"+prepayId+"-"+packageValue+"-"+nonceStr+"-"+timeStamp+"-"+sign);
			   // With no WeChat client installed, only a long toast is shown and the fields stay
			   // set.
			   if(msgApi.isWXAppInstalled()){
				   payWX();
			   }else{
				   Toast.makeText(this, "您没有安装微信客户端，请安装", Toast.LENGTH_LONG).show();
			   }
		   }
		}else if(base.metod.equals("getjsylpayparam")){
			Log.v(TAG,"basebuilder.data"+base.getData());
			//JSON -> YLOrderInfoBuilder
		    YLOrderInfoBuilder mBuilder = (YLOrderInfoBuilder)base.build(YLOrderInfoBuilder.class);
		   if(mBuilder.error == 0){
			   // The data field is the UnionPay transaction number.
			   payYL(mBuilder.getData());
		   }
		}

	}
	
	private void payWX(){
		  // All seven values must be non-empty. packageValue is checked, but the request always
		  // sends the fixed "Sign=WXPay".
		  if(F.isEmpty(appId)||F.isEmpty(partnerId)||F.isEmpty(prepayId)||F.isEmpty(packageValue)||F.isEmpty(nonceStr)||F.isEmpty(timeStamp)||F.isEmpty(sign)){
			  Toast.makeText(this, "支付失败，缺少参数", Toast.LENGTH_SHORT).show();
			  return;
		  }else{
			  req.appId = appId;
			  req.partnerId = partnerId;
			  req.prepayId = prepayId;
			  req.nonceStr = nonceStr;
			  req.timeStamp = timeStamp;
			  req.packageValue = "Sign=WXPay";
			  req.sign = sign;
				// Sends after 5000 ms on a Handler of the calling thread, and registers the app id
				// again just before sending.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						msgApi.registerApp(F.APP_ID);
						Log.v(TAG,"req:"+req.toString());
						msgApi.sendReq(req);
					}
				}, 5000);
		  }
	   }

   PayReq req;
   /**
    * Created when the field is set up, with this activity as context and a null app id; the app id
    * is registered later in onCreate and payWX.
    */
   final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
   final Context myApp = this;
   
   public void goToPay(int which) {
	    switch (which) {
		case 0:
			// Only choice 0 (Alipay through MyPay) is handled, and only when all four order fields
			// are non-null; its result callback does nothing. Any other choice shows an error
			// toast.
			if(orderSn!=null & totalFee!= null & body != null && subject != null){
				MyPay pay = new MyPay(this);
				pay.setOnPayResult(new MyPay.OnPayResult() {
					@Override
					public void result() {
					}
				});
				pay.setOrderInfo(orderSn, totalFee, body, subject);
				pay.mMainPay();
			}
			break;
		default:
			Toast.makeText(this, "支付方式有误", Toast.LENGTH_SHORT).show();
			break;
		}
	}

public void clearCookies(){
   // Creates the CookieSyncManager instance first, because older platform versions need it before
   // CookieManager is used; then removes every cookie.
   CookieSyncManager.createInstance(this);
   CookieManager.getInstance().removeAllCookie();
}

   /**
    * 银联
    * @param tn
    */
private void payYL(String tn){
	    // An empty tn asks the user to fetch payment info again. Otherwise the UnionPay plugin
	    // starts with F.YLPAY_STATE as its mode, and any exception is only logged.
	    if(F.isEmpty(tn)){
	    	Toast.makeText(this, "请重新获取支付信息", Toast.LENGTH_SHORT).show();	    	
	    }else{
	    	try {
	    		Log.v(TAG,"payyl");
	    		  
	    		  UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, F.YLPAY_STATE);
	    		  
	    		} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG,"yl exception:"+e.getMessage());
			}
	    }
	    
    }

//h5调用的JS提示

final class MyWebChromeClient extends WebChromeClient {

/**
 * Shows a script confirm() as a native dialog: OK confirms and Cancel cancels. Returning true
 * tells the WebView the dialog is handled.
 */
@Override
public boolean onJsConfirm(WebView  view,
            String  url,
            String  message,
            final JsResult result) {

   new AlertDialog.Builder(myApp).setTitle("App Titler")
           .setMessage(message)
           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                   result.confirm();
               }
           })
           .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                   result.cancel();
               }
           })
           .create()
           .show();
   return true;
}}
  
/**
 * Receives the result of the alias registration made in getLogin: 0 is success, 6002 is a timeout,
 * and any other code is logged as an error. Each result is also shown as a toast.
 */
private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs ;
        switch (code) {
        case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;
        case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                break;
        default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
        }
        Toast.makeText(getApplication(), logs, Toast.LENGTH_SHORT).show();
	}
};

}
