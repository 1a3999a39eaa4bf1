/*
 * Receives the result of a client-id request through a binder callback stub. On success it sends
 * two broadcasts, each limited to this app's own package and carrying the id under the same extra
 * key. The first uses the package name as action and the second uses the version string. It then
 * asks GtcManager to load a module built from the constructor values plus the id. A failed request
 * does nothing.
 */
package com.getui.gtc.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.util.log.LogHelper;

/**
 * 获取cid后发送广播并加载SDK
 */
public final class IdCallbackListener extends GtcIdCallback.Stub {

	/**
	 * All four fields are set once in the constructor and read on every onSuccess.
	 */
	public final Context context;
	public final String version;
	public final int moduleNumber;
	public final String appId;

	public IdCallbackListener(
			final Context context,
			final String version,
			final int moduleNumber,
			final String appId) {
		this.context = context;
		this.version = version;
		this.moduleNumber = moduleNumber;
		this.appId = appId;
	}

	@Override
	public void onSuccess(final String cid) {
		String key = StringDecoder._se_v1("").intern();
		broadcastCid(context, key, cid);
		broadcastVersion(context, version, key, cid);
		// The module name is a fixed prefix with moduleNumber appended, so a module number of 3
		// appends "3". The load runs even when cid is empty, although both broadcasts are skipped
		// in that case.
		GtcManager.getInstance().loadSdk(new SdkInfo.Builder()
				.moduleName(StringDecoder._se_v1("").intern() + moduleNumber)
				.appid(appId)
				.version(version)
				.cid(cid)
				.build());
	}

	@Override
	public void onFailure(final String message) {

	}

	/**
	 * 发送通知，传递clientId
	 */
	private static void broadcastCid(
			final Context context,
			final String key,
			final String cid) {
		try {
			// A null or empty cid is only logged. Exceptions from sending are logged and
			// swallowed, so onSuccess always goes on to the next broadcast and the load.
			if (!TextUtils.isEmpty(cid)) {
				Intent i = new Intent();
				// setPackage restricts delivery to receivers inside this same app.
				i.setPackage(context.getPackageName());
				i.setAction(context.getPackageName());
				i.putExtra(key, cid);
				context.sendBroadcast(i);
			} else {
				LogHelper.logMessage(StringDecoder._se_v1("").intern());
			}
		} catch (Exception e) {
			LogHelper.logException(e);
		}
	}

	/**
	 * 向本应用发送指定action的广播，传递clientId
	 */
	private static void broadcastVersion(final Context context,
										 final String action,
										 final String key,
										 final String cid) {
		try {
			if (!TextUtils.isEmpty(cid)) {
				Intent i = new Intent();
				i.setPackage(context.getPackageName());
				// The action is the version string given to the constructor, so receivers must
				// register for that exact version.
				i.setAction(action);
				i.putExtra(key, cid);
				context.sendBroadcast(i);
			} else {
				LogHelper.logMessage(StringDecoder._se_v1("").intern());
			}
		} catch (Exception e) {
			LogHelper.logException(e);
		}
	}
}
