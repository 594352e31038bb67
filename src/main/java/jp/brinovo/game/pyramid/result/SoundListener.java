/*
 * Callback that ResultActivity.onCreate calls so each result screen starts its own sound.
 */
package jp.brinovo.game.pyramid.result;

/**
 * 画面表示時にサウンド再生
 */
interface SoundListener {
	public void onPlay();
}
