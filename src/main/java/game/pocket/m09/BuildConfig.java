package game.pocket.m09;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
