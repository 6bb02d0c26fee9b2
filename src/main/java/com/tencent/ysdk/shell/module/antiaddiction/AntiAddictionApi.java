/*
 * Forwards each anti-addiction call from the game to a module that is looked up by the name
 * "antiAddiction" in ModuleManager the first time it is needed and cached once found. Every public
 * method except antiAddictionInstruct resolves the module through getOrLoadAntiAddictionInterface
 * first, so the first call of any kind does the lookup. When no module is available the calls do
 * nothing: boolean queries return false and getGameDuration returns -1. A caller therefore cannot
 * tell a failed operation from an absent module.
 */
package com.tencent.ysdk.shell.module.antiaddiction;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

import org.json.JSONObject;

public class AntiAddictionApi {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a reference
	 * before its construction is visible to other threads.
	 */
	private static volatile AntiAddictionApi instance = null;
	/**
	 * Holds the resolved module, or null until a lookup succeeds. Once it is set it is never
	 * cleared, so a module found once serves every later call.
	 */
	private AntiAddictionInterface antiAddictionImpl = null;
	public static final String LOG_TAG = "AntiAddiction";

	/**
	 * The outer null check skips locking once the instance exists. The inner check stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static AntiAddictionApi getInstance() {
		if (instance == null) {
			synchronized (AntiAddictionApi.class) {
				if (instance == null) {
					instance = new AntiAddictionApi();
				}
			}
		}
		return instance;
	}

	/**
	 * 登录防沉迷规则校验
	 */
	public boolean checkAntiAddictionLoginRules(JSONObject loginRet, JSONObject unifyPlatformUserLoginRet,
												LoginAntiAddictCallBack loginAntiAddictCallBack, boolean needRegisterRealName) {
		// Returns false when the module cannot be found, which a caller sees the same as the rules
		// rejecting the login.
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			return antiAddictionInterface.checkAntiAddictionLoginRules(loginRet, unifyPlatformUserLoginRet, loginAntiAddictCallBack, needRegisterRealName);
		} else {
			Logger.d(LOG_TAG, "checkAntiAddictionLoginRules bad");
			return false;
		}
	}

	// 注册界面关闭时调用
	public void onRegisterWindowClose() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.onRegisterWindowClose();
		} else {
			Logger.d(LOG_TAG, "onRegisterWindowClose bad");
		}
	}

	// 开始上报游戏时长 true:成功 false:失败
	public boolean setGameStart() {
		// Both setGameStart and setGameEnd return false either when the module reports failure or
		// when no module is loaded.
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			return antiAddictionInterface.setGameStart();
		}
		return false;
	}

	// 结束上报游戏时长 true:成功 false:失败
	public boolean setGameEnd() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			return antiAddictionInterface.setGameEnd();
		}
		return false;
	}

	// 防沉迷指令执行上报
	public void reportExecuteInstruction(AntiAddictRet result, long instructionSN) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.reportExecute(result, instructionSN);
		}
	}

	// 防沉迷监听器
	public void setAntiAddictListener(AntiAddictListener listener) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.setAntiAddictionListener(listener);
		}
	}

	// 实名注册关闭监听器
	public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.setRegisterWindowClose(listener);
		}
	}

	public void resetGameStartFromBackground() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.resetGameStartFromBackground();
		}
	}

	public void setGameBackground() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.setGameBackground();
		}
	}

	public void setLogEnable(boolean enable) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.setLogEnable(enable);
		}
	}

	// 能否使用游客模式
	public boolean isVisitorState() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			return antiAddictionInterface.isVisitorState();
		}
		return false;
	}

	public void setVisitorState(boolean bOpen) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.setVisitorState(bOpen);
		}
	}

	public void visitorLogin() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.visitorLogin();
		}
	}

	// 打开实名注册
	public void registerRealName() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.registerRealName();
		}
	}

	/**
	 * 查询实名状态
	 *
	 * @param callback 查询结果回调
	 */
	public void queryCertification(QueryCertificationCallback callback) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.queryCertification(callback);
		}
	}

	/**
	 * 获取游戏时长
	 *
	 * @return 游戏时长，模块未加载时返回 -1
	 */
	public int getGameDuration() {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			return antiAddictionInterface.getGameDuration();
		}
		// -1 marks "module not loaded", so it cannot be confused with a real duration of 0.
		return -1;
	}

	// 开发者向日志输入打印信息
	public void printLogInDebug(String msg) {
		AntiAddictionInterface antiAddictionInterface = getOrLoadAntiAddictionInterface();
		if (antiAddictionInterface != null) {
			antiAddictionInterface.printLogInDebug(msg);
		}
	}

	/**
	 * 处理指令，仅在模块已加载时生效
	 *
	 * @param type          指令处理方式
	 * @param antiAddictRet 指令结构体
	 */
	public void antiAddictionInstruct(int type, AntiAddictRet antiAddictRet) {
		// Reads the cached field directly instead of calling getOrLoadAntiAddictionInterface, so
		// an instruction that arrives before any other call has loaded the module is dropped.
		if (antiAddictionImpl != null) {
			antiAddictionImpl.antiAddictionInstruct(type, antiAddictRet);
		}
	}

	/**
	 * If the manager is null, or the named module is missing or does not implement
	 * AntiAddictionInterface, it returns null and leaves the field unset. The lookup is then
	 * retried on the next call instead of the failure being remembered.
	 */
	private AntiAddictionInterface getOrLoadAntiAddictionInterface() {
		if (antiAddictionImpl != null) {
			return antiAddictionImpl;
		}

		ModuleManager manager = ModuleManager.getInstance();
		if (manager != null) {
			Module module = manager.getModuleByName("antiAddiction");
			if (module instanceof AntiAddictionInterface) {
				antiAddictionImpl = (AntiAddictionInterface) module;
			}
		}
		return antiAddictionImpl;
	}
}
