/*
 * Exposes the share API as one process-wide instance that forwards every call to the module
 * registered under the name "share" in ModuleManager. The module is looked up lazily on the first
 * call and cached once a ShareInterface is found. Until then, each method logs an error tip naming
 * itself and does nothing else. In that case checkWXCallBack returns false.
 */
package com.tencent.ysdk.shell.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.CommonUtils;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;

public class ShareApiImpl implements IShareApi {
	
	/**
	 * Cached share module. It stays null until getOrLoadShareInterface finds a ShareInterface,
	 * after which it is reused and never cleared.
	 */
	private ShareInterface shareInterface = null;
	
	/**
	 * Volatile so the unsynchronized first null check in getInstance sees a fully built object
	 * once another thread has published it.
	 */
	private static volatile ShareApiImpl instance = null;
	
	/**
	 * Private so the only instance comes from getInstance.
	 */
	private ShareApiImpl(){
		
	}
	
	public static ShareApiImpl getInstance(){
		// Double-checked locking: the outer check avoids taking the lock once the instance exists,
		// and the inner check stops two threads that both saw null from each building one.
		if(instance == null){
			synchronized (ShareApiImpl.class) {
				if(instance == null){
					instance = new ShareApiImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void share(Bitmap bmp, String platform, String dialogTitle, String extInfo){
		// This local shadows the field. It holds the cached module, or null while no share module
		// is registered.
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.share(bmp, platform, dialogTitle, extInfo);
		}else{
			// The tip is built from the method name so the log shows which call was dropped. No
			// share happens and no registered callback fires.
			String tips = CommonUtils.getCommonNotifyMsg("share");
			Logger.e("YSDK", tips);
		}
	}
	
	@Override
	public void shareToQQFriend(Bitmap bitmap, String summary, String title, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareToQQFriend(bitmap, summary, title, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareToQQFriend");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareURLToQQFriend(thumbURL, pageURL, title, description, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareURLToQQFriend");
			Logger.e("YSDK", tips);
		}
	}
 
	@Override
	public void shareToQZone(Bitmap bitmap, String summary, String title, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareToQZone(bitmap, summary, title, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareToQZone");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareURLToQZone(thumbURL, pageURL, title, description, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareURLToQZone");
			Logger.e("YSDK", tips);
		}
	}
		
	@Override
	public void shareToWXFriend(Bitmap bitmap, String summary, String title, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareToWXFriend(bitmap, summary, title, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareToWXFriend");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareURLToWXFriend(thumbURL, pageURL, title, description, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareURLToWXFriend");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public void shareToWXTimeline(Bitmap bitmap, String summary, String title, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareToWXTimeline(bitmap, summary, title, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareToWXTimeline");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.shareURLToWXTimeline(thumbURL, pageURL, title, description, extInfo);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("shareURLToWXTimeline");
			Logger.e("YSDK", tips);
		}
	}


	 

	@Override
	public void captureScreen() {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.captureScreen();
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("captureScreen");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public boolean checkWXCallBack(Intent data) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			return shareInterface.checkWXCallBack(data);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("checkWXCallBack");
			Logger.e("YSDK", tips);
		}
		// Without a share module the WeChat result is reported as not handled.
		return false;
	}

	@Override
	public void setScreenCapturer(IScreenImageCapturer screenCapturer) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.setScreenCapturer(screenCapturer);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("setScreenCapturer");
			Logger.e("YSDK", tips);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.onActivityResult(requestCode, resultCode, data);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("onActivityResult");
			Logger.e("YSDK", tips);
		}
	}
	
	/**
	 * With no module loaded the callback is never registered anywhere, so results of later shares
	 * cannot reach it even after the module appears.
	 */
	@Override
	public void regShareCallBack(ShareCallBack shareCallback) {
		ShareInterface shareInterface = getOrLoadShareInterface();
		if (shareInterface != null){
			shareInterface.regShareCallBack(shareCallback);
		}else{
			String tips = CommonUtils.getCommonNotifyMsg("regShareCallBack");
			Logger.e("YSDK", tips);
		}
	}
	
	/**
	 * Returns the cached module, or asks ModuleManager for the module named "share" and caches it
	 * only if it implements ShareInterface. A missing or differently typed module yields null and
	 * leaves the cache empty, so the lookup runs again on the next call and a module registered
	 * later is still picked up.
	 */
	private ShareInterface getOrLoadShareInterface(){
		if(shareInterface != null){
			return shareInterface;
		}
		ModuleManager moduleManager = ModuleManager.getInstance();
		// The manager can be null here; that case is treated the same as an absent module.
		if (moduleManager != null){
			Module module = moduleManager.getModuleByName("share");
			// A module of another type under the same name counts as no module and is never
			// cached.
			if (module != null && module instanceof ShareInterface) {
				shareInterface = (ShareInterface) module;
			}
		}
		return shareInterface;
	}
	
	
}
