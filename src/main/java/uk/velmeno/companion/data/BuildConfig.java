package uk.velmeno.companion.data;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "uk.velmeno.companion.data";

  public static final String BUILD_TYPE = "release";

  public static final boolean RELEASE = true;

  public static final String API_BASE_URL = "https://api-host.example/";

  public static final String API_HOST = "api-host.example";

  public static final String CERT_PIN_SHA256 = "";
}
