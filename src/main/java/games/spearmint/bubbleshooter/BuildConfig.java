package games.spearmint.bubbleshooter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "games.spearmint.bubbleshooter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10102;
  public static final String VERSION_NAME = "1.1.2";
}
