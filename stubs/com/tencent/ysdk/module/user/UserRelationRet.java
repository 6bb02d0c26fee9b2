/*
 * Stand-in for the platform SDK's public API, not the real SDK: the answer to a query of the
 * user's relations. See README.md.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg = "";
    public int platform;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
