// Stand-in for the YSDK sign-in and billing service (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.pay;

/** ret 0 with payState 0 is paid; otherwise flag says why not (4001 cancelled). */
public class PayRet {
	public int ret;
	public int flag;
	public int payState;
	public int realSaveNum;
	public int payChannel;
	public int provideState;
	public String extendInfo;
}
