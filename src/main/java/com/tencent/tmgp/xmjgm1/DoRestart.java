/*
 * Restart callback; OverSeaGameActivity implements it by reloading the game page.
 */
package com.tencent.tmgp.xmjgm1;

/**
 * Restarts the game, from CustomProgressDialog's restart action.
 */
public interface DoRestart {
	void doRes();
}
