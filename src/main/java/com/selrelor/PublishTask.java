package com.selrelor;

import android.app.Activity;
import android.content.Intent;

import com.selrovia.core.AsyncDialogTask;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

// 发布约会标签，成功后把它交回打开者（str1 = 名称，tag = 标签id）
final class PublishTask extends AsyncDialogTask {
	private final NewDate date;
	private final String name;
	private final String tagId;

	PublishTask(NewDate date, String name, String tagId) {
		super(date, "发布中...", null);
		this.date = date;
		this.name = name;
		this.tagId = tagId;
	}

	@Override
	protected final Object runTask() throws ApiException {
		return ServiceClient.createActiveTag(name, tagId);
	}

	@Override
	protected final void onResult(Object result) {
		if (error == null) {
			Intent data = new Intent();
			data.putExtra("str1", name);
			data.putExtra("tag", tagId);
			date.setResult(Activity.RESULT_OK, data);
			date.finish();
		}
	}
}
