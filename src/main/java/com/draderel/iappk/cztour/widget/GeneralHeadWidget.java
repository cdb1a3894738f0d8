package com.draderel.iappk.cztour.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.iappk.cztour.R;

/**
 * @ClassName: GeneralHeadWidget.java
 * @Description: 显示统一头部信息
 * 
 */
public class GeneralHeadWidget extends LinearLayout implements View.OnClickListener{
	private LayoutInflater inflater;
	
	private TextView tv_left_back,mtitle_center;

	private Button btn_right_function,btn_right_text_function;
	
	private Activity callActivityContext;
	
	/**
	 * Both constructors inflate head_common into this layout before mFinder runs; the order
	 * matters because findViewById only sees the child views after inflation.
	 */
	public GeneralHeadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.head_common, this);
		this.mFinder();
	}
	
	public GeneralHeadWidget(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.head_common, this);
		this.mFinder();
	}
	
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 初始化经配资源
	 */
	private void mFinder(){
		// The four header views are looked up once here, and every show and hide method below
		// assumes they are non-null.
		tv_left_back = (TextView) this.findViewById(R.id.tv_left_back);
		btn_right_function = (Button)this.findViewById(R.id.btn_right_function);
		btn_right_text_function = (Button)this.findViewById(R.id.btn_right_text_function);
		mtitle_center = (TextView) this.findViewById(R.id.tv_title_center);
	}
	
	
	/**
	 * 默认显示Title只
	 * @Title: GeneralHeadWidget.java
	 * @param title
	 * @param act
	 */
	public void showTitle(String title,Activity act){
		// Nothing here sets a click listener, so callActivityContext is kept but never used to
		// finish the activity.
		this.callActivityContext = act;
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
	}
	
	/**
	 * 默认显示tv_left_back只
	 * @Title: GeneralHeadWidget.java
	 * @param title
	 * @param act
	 */
	public void showLeftTitle(String title,Activity act){
		this.callActivityContext = act;
		tv_left_back.setVisibility(View.VISIBLE);
		// Removing the compound drawables drops the back icon the layout gives tv_left_back,
		// leaving plain text.
		tv_left_back.setCompoundDrawables(null, null, null, null);
		tv_left_back.setText(title);
	}
	
	/**
	 * 显示返回按钮与Title头部显示（头部功能按钮：返回）
	 * @Title: GeneralHeadWidget.java
	 * @param backtoDesc 返回说明 
	 * @param isShowBackDrawble 是否显示返回图片 true:显示  false:不显示
	 * @param title 标题信息
	 * @param act 点击返回触发事件
	 */
	public void showBackButtonAndTitle(String backtoDesc,boolean isShowBackDrawble,String title,Activity act){
		// Every show method stores the activity because onClick finishes it when the back text is
		// tapped. No method hides views shown by an earlier call.
		this.callActivityContext = act;
		
		tv_left_back.setVisibility(View.VISIBLE);
		
		// The drawable is only cleared, never restored, so a false here stays in effect for later
		// calls on the same widget.
		if(!isShowBackDrawble){
			tv_left_back.setCompoundDrawables(null, null, null, null);
		}
		tv_left_back.setText(backtoDesc);
		// Back clicks go to this widget's own onClick, not to a caller listener.
		tv_left_back.setOnClickListener(this);
		
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
	}
	
	/**
	 * 现实所有功能（即返回，头部、右侧头部文字功能说明）
	 * @Title: GeneralHeadWidget.java
	 * @param backtoDesc
	 * @param isShowBackDrawble
	 * @param title
	 * @param rightFunctionDesc 右侧头部文字功能说明
	 * @param headFunctionCallBack 右侧头部文字功能点击触发事件
	 * @param act
	 */
	public void showAllWithRightFunctionText(String backtoDesc,boolean isShowBackDrawble,String title,String rightFunctionDesc,View.OnClickListener headFunctionCallBack,Activity act){
		this.callActivityContext = act;
		
		tv_left_back.setVisibility(View.VISIBLE);
		
		if(!isShowBackDrawble){
			tv_left_back.setCompoundDrawables(null, null, null, null);
		}
		tv_left_back.setText(backtoDesc);
		tv_left_back.setOnClickListener(this);
		
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
		
		btn_right_function.setVisibility(View.VISIBLE);
		btn_right_function.setText(rightFunctionDesc);
		// The right button takes the caller's listener, so its clicks never reach this widget's
		// onClick.
		btn_right_function.setOnClickListener(headFunctionCallBack);
	}
	
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 现实返回按钮，头部title，右侧备用功能按钮（图片形式）
	 * @param backtoDesc 返回按钮说明
	 * @param isShowBackDrawble 是否显示返回按钮图片（true：显示；false：不显示）
	 * @param title 头部标题
	 * @param rightFunctionDrable 右侧备用功能按钮图片资源文件
	 * @param headFunctionCallBack 右侧备用触发事件
	 * @param act Activity 上下文
	 */
	public void showAllWithRightFunctionDrable(String backtoDesc,boolean isShowBackDrawble,String title,int rightFunctionDrable,View.OnClickListener headFunctionCallBack,Activity act){
		this.callActivityContext = act;
		
		tv_left_back.setVisibility(View.VISIBLE);
		
		if(!isShowBackDrawble){
			tv_left_back.setCompoundDrawables(null, null, null, null);
		}
		tv_left_back.setText(backtoDesc);
		tv_left_back.setOnClickListener(this);
		
		
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
		
		btn_right_function.setVisibility(View.VISIBLE);
		// The resource id replaces the button background, not its text, so a drawable-only button
		// shows whatever text it already had.
		btn_right_function.setBackgroundResource(rightFunctionDrable);
		btn_right_function.setOnClickListener(headFunctionCallBack);
	}
	
	
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 显示返回按钮，头部标题，头部备用功能按钮（既有文字说明，又有报错功能点击图片）
	 * @param backtoDesc 返回文字描述
	 * @param isShowBackDrawble 是否显示返回按钮图片（true：显示；false：不显示）
	 * @param title 头部标题
	 * @param rightFunctionDesc 头部功能文字
	 * @param rightFunctionDrable 头部功能按钮操作图片(如果需要显示：则需要先导入正常与点击两组图，设置selector)
	 * @param headFunctionCallBack 功能按钮触发事件（返回是acti，不需要这里添加监听）
	 * @param act Activity 上下文对象
	 */
	public void showAllWithRightFunctionDrableAndText(String backtoDesc,boolean isShowBackDrawble,String title,String rightFunctionDesc,int rightFunctionDrable,View.OnClickListener headFunctionCallBack,Activity act){
		this.callActivityContext = act;

		tv_left_back.setVisibility(View.VISIBLE);
		
		if(!isShowBackDrawble){
			tv_left_back.setCompoundDrawables(null, null, null, null);
		}
		tv_left_back.setText(backtoDesc);
		tv_left_back.setOnClickListener(this);
		
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
		
		btn_right_function.setVisibility(View.VISIBLE);
		btn_right_function.setText(rightFunctionDesc);
		// The text is forced to white here; the overload with isChangeColor makes this optional.
		btn_right_function.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		btn_right_function.setBackgroundResource(rightFunctionDrable);
		btn_right_function.setOnClickListener(headFunctionCallBack);
	}
	
	
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 显示返回按钮，头部标题，头部备用功能按钮（既有文字说明，又有报错功能点击图片）
	 * @param backtoDesc 返回文字描述
	 * @param isShowBackDrawble 是否显示返回按钮图片（true：显示；false：不显示）
	 * @param title 头部标题
	 * @param rightFunctionDesc 头部功能文字
	 * @param rightFunctionDrable 头部功能按钮操作图片(如果需要显示：则需要先导入正常与点击两组图，设置selector)
	 * @param isChangeColor 是否将功能文字设为白色
	 * @param headFunctionCallBack 功能按钮触发事件（返回是acti，不需要这里添加监听）
	 * @param act Activity 上下文对象
	 */
	public void showAllWithRightFunctionDrableAndText(String backtoDesc,boolean isShowBackDrawble,String title,String rightFunctionDesc,int rightFunctionDrable,boolean isChangeColor,View.OnClickListener headFunctionCallBack,Activity act){
		this.callActivityContext = act;

		tv_left_back.setVisibility(View.VISIBLE);
		
		if(!isShowBackDrawble){
			tv_left_back.setCompoundDrawables(null, null, null, null);
		}
		tv_left_back.setText(backtoDesc);
		tv_left_back.setOnClickListener(this);
		
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
		
		// GONE frees btn_right_function's space so btn_right_text_function takes the right slot
		// without both showing.
		btn_right_function.setVisibility(View.GONE);
		
		btn_right_text_function.setVisibility(View.VISIBLE);
		btn_right_text_function.setText(rightFunctionDesc);
		btn_right_text_function.setBackgroundResource(rightFunctionDrable);
		// With isChangeColor false the button keeps the text color from the layout or from an
		// earlier call.
		if(isChangeColor){
			btn_right_text_function.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		}
		
		btn_right_text_function.setOnClickListener(headFunctionCallBack);
	}
	
	
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 显示文字标题与右侧功能按钮（只有文字）(标题居中对齐)
	 * @param title 头部标题
	 * @param rightFunctionDesc 右侧功能描述
	 * @param titleFunctionCallBack 右侧功能点击添加监听事件
	 * @param act 上下文对象
	 */
	public void showTitleAndTextFunction(String title,String rightFunctionDesc,View.OnClickListener titleFunctionCallBack,Activity act){
		// The back text is neither shown nor given a listener here, so this header has no way
		// back.
		this.callActivityContext = act;
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
		
		btn_right_function.setVisibility(View.VISIBLE);
		btn_right_function.setText(rightFunctionDesc);
		btn_right_function.setOnClickListener(titleFunctionCallBack);
	}

	
	
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 显示文字标题与右侧功能按钮（有图片资源功能按钮）(标题居中对齐)
	 * @param title 头部标题文字描述
	 * @param rightFunctionDrawable 右侧功能图片（图片操作满足：选择器selector）
	 * @param titleFunctionCallBack 
	 * @param act
	 */
	public void showTitleAndDrawFunction(String title,int rightFunctionDrawable,View.OnClickListener titleFunctionCallBack,Activity act){
		this.callActivityContext = act;
		mtitle_center.setVisibility(View.VISIBLE);
		mtitle_center.setText(title);
		
		btn_right_function.setVisibility(View.VISIBLE);
		btn_right_function.setBackgroundResource(rightFunctionDrawable);
		btn_right_function.setOnClickListener(titleFunctionCallBack);
	}
	
	
	/**
	 * 显示右侧功能按钮对外接口
	 * @Title: GeneralHeadWidget.java
	 */
	public void showRightFunction(){
		btn_right_function.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏右侧功能按钮对外接口
	 * @Title: GeneralHeadWidget.java
	 */
	public void hideRightFunction(){
		// INVISIBLE keeps the button's space, so the header layout does not shift.
		// showRightFunction reverses this.
		btn_right_function.setVisibility(View.INVISIBLE);
	}
	/**
	 * @Title: GeneralHeadWidget.java
	 * @Description: 设置返回字体大小
	 * @param textSize
	 */
	public void setBackTextSize(float textSize){
		// The size is read in scaled sp units, as TextView.setTextSize(float) does.
		tv_left_back.setTextSize(textSize);
	}
	@Override
	public void onClick(View view) {
		 // Only the back text is handled; any other view passed in falls through without effect.
		 switch (view.getId()) {
		case R.id.tv_left_back:	
			this.callActivityContext.finish();
			
			break;
		default:
			break;
		}
		
	}

}
