/*
 * Stand-in for the platform SDK's public API, not the real SDK: the answer to a query of the
 * user's relations. See README.md.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    // -1 until an answer fills it; 0 is a success
    public int ret = -1;
    public int flag;
    public String msg = "";
    public int platform;
    // 1: the persons are the user's own info
    public int info_type;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
