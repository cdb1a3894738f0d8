/*
 * Base activity for screens that load through LoadTask. dataLoad starts a task and passes its
 * result to disposeMessage, which subclasses override, and loadData is where subclasses choose
 * what to fetch. Every started task is kept so that onPause can cancel them all.
 */
package com.draderel.iappk.cztour.act;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.jpush.android.api.InstrumentedActivity;

import com.draderel.iappk.cztour.bean.LoadTask;
import com.draderel.iappk.cztour.dialog.LoadingDialog;
import com.draderel.iappk.cztour.json.BaseBuilder;

import java.util.ArrayList;
import java.util.List;

public class ActBase extends InstrumentedActivity{
	//只需要用到正常的加载框
	private LoadingDialog loadDialog;
	protected boolean showLoading;
	/**
	 * Holds the tasks started since the last pause; destroyTask clears it.
	 */
	private List<AsyncTask> tasks;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tasks=new ArrayList<AsyncTask>();
		loadDialog= new LoadingDialog(this, "页面加载中...");
		showLoading = true;
	}

	protected void loadData(int[] parameters) {

	}

	/**
	 * Shows the dialog unless hideLoadDialog was called first. Any exception from disposeMessage,
	 * including a failed cast when the result is not a BaseBuilder, is printed and dropped.
	 */
	protected void dataLoad(String metod, String[][] params) {
		if (showLoading) {
			loadDialog.show();
		}
		LoadTask loadTask = new LoadTask(metod, params);
		loadTask.setOnRefreshListening(new LoadTask.OnRefreshListening() {
			@Override
			public void referesh(Object obj) {
				try {
					disposeMessage((BaseBuilder) obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		 });
		tasks.add(loadTask);
		loadTask.execute();
	}

	/**
	 * Unlike the parameter form, this form never shows the loading dialog.
	 */
	protected void dataLoad(String metod, String url) {
		LoadTask loadTask = new LoadTask(metod, url);
		loadTask.setOnRefreshListening(new LoadTask.OnRefreshListening() {
			@Override
			public void referesh(Object obj) {
				try {
					disposeMessage((BaseBuilder) obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tasks.add(loadTask);
		loadTask.execute();
	}

	protected void disposeMessage(BaseBuilder base) {

	}


	/**
	 * Affects only later dataLoad calls with parameters; a dialog that is already showing is not
	 * dismissed here.
	 */
	protected void hideLoadDialog() {
		showLoading = false;
	}

	/**
	 * cancel(true) may interrupt a task that is running. The list is then emptied, so cancelled
	 * tasks are not kept.
	 */
	private void destroyTask() {
		if (tasks != null) {
			for (AsyncTask task : tasks) {
				if (task != null) {
					try {
						task.cancel(true);
					} catch (Exception e) {

					}
				}
			}
		}
		tasks.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		destroyTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
