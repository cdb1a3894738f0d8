/*
 * Screen shown after an online payment, with a shared header and a submit button. create reads the
 * order values from the launching intent's extras. When the server reply for MERenTouRecord comes
 * back without error, the home page handler gets message 2 and the other screens, except AgFrame,
 * are closed.
 */
package com.draderel.iappk.cztour.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mdx.mobile.Frame;
import com.mdx.mobile.activity.MActivity;
import com.mdx.mobile.server.Son;
import com.draderel.iappk.cztour.R;
import com.draderel.iappk.cztour.widget.GeneralHeadWidget;

public class PayOnLineSuccessAct extends MActivity {
	@ViewInject(R.id.ghw_head)
	private GeneralHeadWidget general_head;
	@ViewInject(R.id.tv_pay_info)
	private TextView tv_pay_info;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	private String fenshu;
	private String allaccount;
	private String recid;
	private String rpuid;
	private String projectid;
	private String price;

	/**
	 * 初始化
	 */
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.act_pay_offline);
		setId("PayOffLineAct");
		ViewUtils.inject(this);
		// Passing this activity lets the header's back text finish it when tapped.
		general_head.showBackButtonAndTitle("", true, "线上支付", this);
		// The launching intent must carry extras, since getExtras returns null otherwise.
		fenshu = getIntent().getExtras().getString("fenshu");
		allaccount = getIntent().getExtras().getString("allaccount");
		recid = getIntent().getExtras().getString("recid");
		rpuid = getIntent().getExtras().getString("rpuid");
		projectid = getIntent().getExtras().getString("projectid");

		tv_pay_info.setText("");
	}

	/**
	 * 获取数据与监听
	 */
	@Override
	public void disposeMessage(Son son) throws Exception {
		// Only an error-free reply to this one method triggers the return to the home page.
		if (son.getError() == 0 && "MERenTouRecord".equals(son.getMetod())) {
			Frame.HANDLES.get("HomePageAct").get(0).sent(2, "");
			Frame.HANDLES.closeWidthOut("AgFrame");
		}

	}

	@Override
	public void dataLoad(int[] indexes) {

	}

	@OnClick({ R.id.btn_submit })
	public void onClick(View view) {
		// Both branches call dataLoad(), so any click handled here starts a load.
		switch (view.getId()) {
		case R.id.btn_submit:
			dataLoad();
			break;

		default:
			dataLoad();
			break;
		}
	}
}
