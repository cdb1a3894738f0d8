package com.draderel.iappk.cztour.json;

/**
 * 自定义错误信息实体类
 * 
 */
public class ErrorBuilder {

	//错误编号
	public int error;
	
	{
		// The instance initializer sets error to 0 on every construction, whichever constructor is
		// used.
		this.error = 0;
	}
}
