// Stand-in for the YSDK sign-in and billing service (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public String pay_token;
	public String access_token;

	public String getPayToken() {
		return pay_token;
	}

	public String getAccessToken() {
		return access_token;
	}
}
