/*
 * Builds command URLs for the cloud-game endpoints, choosing the test base when YSDKSystem reports
 * test-and-debug mode. It also computes a non-negative int hash from the decimal digits of a
 * number.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin.request;

import com.tencent.ysdk.shell.framework.YSDKSystem;

import java.util.ArrayList;

public class CloudGameRequestHelper {

    private static final String BASE_URL = "https://ysdk.qq.com/cmd/%s?";
    private static final String TEST_BASE_URL = "http://cloudgame-test.example/cmd/%s?";

    public static String genReqUrl(String cmd) {
        String requestUrl = "";

        if (YSDKSystem.getInstance().isTestAndDebug()) {
            requestUrl = TEST_BASE_URL;
        } else {
            requestUrl = BASE_URL;
        }

        // The command replaces %s, so the result ends with '?' and query params can follow
        // directly.
        return String.format(requestUrl, cmd);

    }

    public static int getHashTokenValue(long input) {
        int hash = 5381;

        ArrayList<Short> digits = new ArrayList<>();
        // Collects decimal digits most significant first; zero or a negative input collects none,
        // and the method returns 5381.
        while (input > 0) {
            digits.add(0, (short)(input % 10));
            input = input / 10;
        }

        for (int i = 0; i < digits.size(); ++i) {
            // Each step is hash*33 + digit - 48. For input 12: 5381*33 + 1 - 48 = 177526, then
            // 177526*33 + 2 - 48 = 5858312.
            hash += (hash << 5) + digits.get(i) - '0';
        }


        // Overflow can make hash negative; clearing the sign bit keeps the result in
        // 0..Integer.MAX_VALUE.
        return hash & 0x7FFFFFFF;
    }
}
