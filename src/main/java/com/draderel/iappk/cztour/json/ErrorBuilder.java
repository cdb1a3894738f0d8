package com.draderel.iappk.cztour.json;

/**
 * 自定义错误信息实体类
 * 
 */
public class ErrorBuilder {

	//错误编号
	public int error = 0;
}
