package uk.velmeno.companion;

public final class R {
  private R() {}

  public static final class color {
    public static int airframe_brand = 2131099675;

    public static int airframe_canvas = 2131099676;

    public static int airframe_canvas_dark = 2131099677;

    public static int airframe_on_brand = 2131099678;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 2131230838;

    public static int ic_splash_canvas = 2131230839;

    public static int ic_splash_mark = 2131230840;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;

    private mipmap() {}
  }

  public static final class raw {
    public static int isrg_root_yr = 2131689473;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 2131755038;

    private string() {}
  }

  public static final class style {
    public static int Theme_Airframe = 2131820799;

    public static int Theme_Airframe_Splash = 2131820800;

    private style() {}
  }

  public static final class xml {
    public static int airframe_file_paths = 2131951616;

    public static int network_security_config = 2131951617;

    private xml() {}
  }
}
