package tornelio.fingerprint.blood.sugar.checker.prank;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
