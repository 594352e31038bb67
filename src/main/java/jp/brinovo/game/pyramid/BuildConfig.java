package jp.brinovo.game.pyramid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
