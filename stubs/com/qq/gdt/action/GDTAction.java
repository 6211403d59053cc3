// Stand-in for GDT ad action tracking (not served by any registry): it keeps what it is given and sends nothing.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
	public static Context context;
	public static final List<String> actions = new ArrayList<>();

	/**
	 * Drops both keys, which the real GDTAction.init uses.
	 */
	public static void init(Context context, String actionSetId, String secretKey) {
		GDTAction.context = context;
	}

	public static void logAction(String action) {
		actions.add(action);
	}
}
