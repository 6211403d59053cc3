// Stand-in for the YSDK sign-in and billing service (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.AntiAddiction.model;

/** An anti-addiction instruction: type 1/2 an alert, 3 a web page; modal 1 ends the game. */
public class AntiAddictRet {
	public int ret;
	public int type;
	public int modal;
	public String ruleFamily = "";
	public String title;
	public String content;
	public String url;
}
