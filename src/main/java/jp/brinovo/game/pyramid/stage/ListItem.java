/*
 * One stage row's unlock flag, medal flags and best time for display.
 */
package jp.brinovo.game.pyramid.stage;

public class ListItem {
	public Boolean canStart;
	public Boolean hasGold;
	public Boolean hasSilver;
	public float bestTime;
}
