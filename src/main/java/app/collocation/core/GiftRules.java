/*
 * Keeps gift rules in a static map of comma-separated strings and decides, from them and from
 * purchase and claim histories, whether a gift may be bought or has met its condition. The
 * histories are #-joined id lists stored in preferences. An id must be registered through putRule
 * or addRule first; for an unregistered id, kind, limit and mode all read as -1. recordPurchase
 * and recordClaim append to the "psnum" and "prnum" lists that countPurchases and canPurchase
 * count.
 */
package app.collocation.core;

import com.ameng.autolayout.RewardLayout.init.Lays;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class GiftRules {
	/**
	 * Returns false for any kind other than 0, 1 or 2, including unregistered ids. Kind 0 cases
	 * that pass every check reach the final return true.
	 */
	public static boolean canPurchase(int idm) {
		int kind = getRuleKind(idm);
		int time = getRuleLimit(idm);
		int times = getRuleMode(idm);
		int psnum = countPurchases(idm);
		String memprs = AutoLayoutHelper.readPref(Lays.container, "prnum");
		int prs = 0;
		String mem[] = memprs.split("\\#");
		for (int u = 0; u < mem.length; u++) {
			if(mem[u].length()>0){
			int d = Integer.valueOf(mem[u]);
			if (d == idm) {
				prs++;
			}
	}
		}
		if (kind == 0) {
			int canmins = 9999;
			// Limits 1 to 99 read the last four digits of "cgin" as minute and second. Stamp 1230
			// checked at minute 15, second 10 gives (15-12)*60 + (10-30) = 160 seconds, which is 2
			// minutes. A "cgin" of two characters or fewer returns false; a stored 0 counts as
			// 9999 seconds.
			if (time > 0 && time < 100) {
				String psgin = AutoLayoutHelper.readPref(Lays.container, "cgin");
				int puseteds = 0;
				if (psgin.length() > 2) {
					int gin = Integer.valueOf(psgin);
					if (gin == 0) {

					} else {
						 int psh =  AutoLayoutHelper.extractDigits(gin,4, 2);
						 int psm =  AutoLayoutHelper.extractDigits(gin,2, 2);
						 int nin = Calendar.getInstance().get(Calendar.MINUTE);
						 int nis = Calendar.getInstance().get(Calendar.SECOND);
						 int mind = nin-psh;
						 if(mind < 0){
								mind = 60+mind;
						 }
						 int secc = nis-psm;
						 canmins = (mind * 60) + (secc);
					}
					// 秒数按整数除法换算为分钟
					puseteds = Math.round(canmins / 60);
				}
				if (puseteds >= time) {

				} else {
					return false;
				}
			} else {
				// Only a limit of 0 or above 1439 continues here. The first call stores the
				// current time code in "fgin" and counts 0 elapsed; later calls use the
				// day-of-year difference, adding 365 when it is negative.
				if (time == 0 || time > 1439) {
				} else {
					return false;
				}
				String fin = AutoLayoutHelper.readPref(Lays.container, "fgin");

				if (fin.length() < 2) {
					AutoLayoutHelper.writePref(Lays.container, "fgin", String.valueOf(AutoLayoutHelper.currentTimeCode()));
					canmins = 0;
				} else {
					int fi = Integer.valueOf(fin);
					if (fi == 0) {
					} else {
						int lc = AutoLayoutHelper.currentTimeCode();
						int psgin = lc;
						int gin = fi;
						int lns = AutoLayoutHelper.extractDigits(psgin, 8, 4);
						int psns = AutoLayoutHelper.extractDigits(gin, 8, 4);
						canmins = lns - psns;
						int psh = AutoLayoutHelper.extractDigits(psgin, 4, 2);
						int srh = AutoLayoutHelper.extractDigits(gin, 4, 2);
						if (canmins < 0) {// 转换天

							canmins = 365 + canmins;
						}
						int psm = AutoLayoutHelper.extractDigits(psgin, 2, 2);
						int srm = AutoLayoutHelper.extractDigits(gin, 2, 2);

					}
				}
				if (canmins >= time && psnum < 1) {

				} else {
					return false;
				}
			}
		} else if (kind == 1) {
			// Blocks only a one-time rule (mode 1) whose positive limit has been reached by
			// purchases.
			if (time > 0 && psnum >= time && times == 1) {
				return false;
			} else {
				return true;
			}
		} else if (kind == 2) {

			if(idm==99){// 礼包99单独按次数限制
				if(psnum >=1 || prs >= 2){
					return false;
				}
				return true;
			}


			if (times == 1 && psnum > 0) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Only kind 1 uses its limit as the step; other kinds use 1. The result is true when purchases
	 * are a positive multiple of the step, and in mode 1 only at the first multiple: limit 3 is
	 * true at 3, 6 and 9 in mode 0 but only at 3 in mode 1. A limit of 0 never satisfies, which
	 * also keeps the modulo off zero.
	 */
	public static boolean isRuleSatisfied(int idm) {
		int time = 1;
		int kind = getRuleKind(idm);
		if (kind != 1) {

		} else {
			time = getRuleLimit(idm);
		}
		int times = getRuleMode(idm);
		int psnum = countPurchases(idm);
		boolean canget = false;
		if (psnum > 0 && time > 0) {
			if (psnum % time == 0) {
				canget = true;
			}
		}
		if (canget&& times == 1 && (psnum/time) > 1) {
			canget = false;
		}
		return canget;
	}

	/**
	 * Counts how often idm appears in "psnum": "5#7#5" gives 2 for id 5. An empty value splits
	 * into one empty part, which is skipped.
	 */
	public static int countPurchases(int idm) {

		String memprs = AutoLayoutHelper.readPref(Lays.container, "psnum");
		int prs = 0;
		String mem[] = memprs.split("\\#");
		for (int u = 0; u < mem.length; u++) {
			if(mem[u].length()>0){
			int d = Integer.valueOf(mem[u]);
			if (d == idm) {
				prs++;
			}
			}
		}
		return prs;
	}
	public static LinkedHashMap<Integer, String> ruleMap = new LinkedHashMap<>();

	/**
	 * Stores "rule,kind,limit,option,sort#checks". The first registration of an id wins, a
	 * negative option or sort is refused, and a sort above 9 becomes 0. The rule text must contain
	 * no comma, because the getters read fields by position.
	 */
	public static void putRule(int id, String rule, String checks, int setlimit,
			int setoption, int sort, int kind) {
		if (ruleMap.containsKey(id)) {
			return;
		}
		if(setoption<0 || sort < 0){
			return;
		}
		if(sort>9)sort=0;
		ruleMap.put(id, rule + "," + kind + "," + setlimit + "," + setoption + "," + sort +
				"#" + checks);
	}

	/**
	 * Takes the first free id of 101, 102 and 103, with sort 0, 1 or 2 and kind 1. Once all three
	 * exist, the call does nothing.
	 */
	public static void addRule(String rule, String checks) {
		int id = 101;
		int sort = 0;
		if(!ruleMap.containsKey(101)){
			id = 101;sort = 0;
		}else if (!ruleMap.containsKey(102)) {
			id = 102;sort = 1;
		} else if (!ruleMap.containsKey(103)) {
			id = 103;sort = 2;
		}else {
			return;
		}
		putRule(id, rule, checks, 0, 0, sort, 1);
	}
	public static void recordClaim(int ids) {
		String memprs = AutoLayoutHelper.readPref(Lays.container, "prnum");
		memprs = memprs + (memprs.length() < 1 ? "" : "#") + ids;
		AutoLayoutHelper.writePref(Lays.container, "prnum", memprs);
	}
	public static void recordPurchase(int ids) {
		String memprs = AutoLayoutHelper.readPref(Lays.container, "psnum");
		memprs = memprs + (memprs.length() < 1 ? "" : "#") + ids;
		AutoLayoutHelper.writePref(Lays.container, "psnum", memprs);
	}
	// 参数1:次数模式,1:一次,0:多次(有上限)
	public static int getRuleMode(int id) {
		return ruleMap.containsKey(id) ? Integer.valueOf(ruleMap.get(id).split(
				"\\,")[3].trim()) : -1;
	}
	// 领取模式,0:按时间,1:按购买(或兑换)次数,2:按次数模式
	public static int getRuleKind(int code) {
		return ruleMap.containsKey(code) ? Integer.valueOf(ruleMap.get(code)
				.split("\\,")[1].trim()) : -1;
	}
	public static int getRuleLimit(int code) {
		return ruleMap.containsKey(code) ? Integer.valueOf(ruleMap.get(code)
				.split("\\,")[2].trim()) : -1;
	}

}
