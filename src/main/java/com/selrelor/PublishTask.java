package com.selrelor;

import android.app.Activity;
import android.content.Intent;

import com.selrovia.core.AsyncDialogTask;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

// 发布约会标签，成功后把它交回打开者（str1 = 名称，tag = 服务器给的约会id）；被拒时提示服务器的消息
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
		try {
			// Only responseData is passed on; malformed JSON becomes an ApiException, so the base
			// class reports it as error.
			return new JSONObject(ServiceClient.createActiveTag(name, tagId)).getJSONObject("responseData");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	@Override
	protected final void onResult(Object result) {
		if (error == null) {
			JSONObject answer = (JSONObject) result;
			// A missing success flag counts as refusal; the server's message is shown and the
			// screen stays open.
			if (!answer.optBoolean("success")) {
				NewDate.showDialog(date, answer.optString("message"));
				return;
			}
			Intent data = new Intent();
			data.putExtra("str1", name);
			// actlogid becomes an empty string when the server leaves it out.
			data.putExtra("tag", answer.optString("actlogid"));
			date.setResult(Activity.RESULT_OK, data);
			date.finish();
		}
	}
}
