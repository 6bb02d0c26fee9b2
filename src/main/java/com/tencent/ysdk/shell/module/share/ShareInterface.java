package com.tencent.ysdk.shell.module.share;

import com.tencent.ysdk.module.share.IShareApi;

/**
 * Contract for the "share" module. ShareApiImpl gets the module from ModuleManager, casts it to
 * this type and hands it each call of the share API.
 */
public interface ShareInterface extends IShareApi {
}
