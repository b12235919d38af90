package app.config;

/**
 * Build configuration constants.
 */
public final class BuildInfo {
  /**
   * The Application ID.
   */
  public static final String APPLICATION_ID = "com.shuyu.gsy.base";
  /**
   * The Build Type.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * The version name.
   */
  public static final String VERSION_NAME = "8.1.2";


  /**
   * Whether is debug mode
   */

  public static final boolean DEBUG = false;

}
