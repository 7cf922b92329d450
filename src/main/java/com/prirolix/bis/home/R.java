package com.prirolix.bis.home;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=0x7f060021;

    public static int purple_200=0x7f0603DC;

    public static int purple_500=0x7f0603DD;

    public static int purple_700=0x7f0603DE;

    public static int teal_200=0x7f0603F4;

    public static int teal_700=0x7f0603F5;

    public static int white=0x7f06042F;
  }

  public static final class drawable {
    private drawable() {}

    public static int home_add=0x7f080257;

    public static int home_add_friend=0x7f080258;

    public static int home_add_group=0x7f080259;

    public static int home_bg=0x7f08025A;

    public static int home_contcat=0x7f08025B;

    public static int home_disable_contcat=0x7f08025C;

    public static int home_disable_friend_circle=0x7f08025D;

    public static int home_disable_me=0x7f08025E;

    public static int home_disable_msg=0x7f08025F;

    public static int home_friend_circle=0x7f080260;

    public static int home_me=0x7f080261;

    public static int home_menu=0x7f080262;

    public static int home_menu_msg=0x7f080263;

    public static int home_msg=0x7f080264;

    public static int home_qy=0x7f080265;

    public static int home_scan=0x7f080266;

    public static int home_search=0x7f080267;
  }

  public static final class string {
    private string() {}

    public static int account_scan_other=0x7f13027C;

    public static int app_agree=0x7f130307;

    public static int app_name=0x7f130308;

    public static int app_privacy_disagree=0x7f130309;

    public static int app_privacy_license=0x7f13030A;

    public static int app_user_license=0x7f13030B;

    public static int home_app_name=0x7f13054C;

    public static int home_boot_privacy_content_1=0x7f13054D;

    public static int home_boot_privacy_content_2=0x7f13054E;

    public static int home_boot_privacy_content_3=0x7f13054F;

    public static int home_boot_privacy_title=0x7f130550;

    public static int home_connect=0x7f130551;

    public static int home_contacts=0x7f130552;

    public static int home_friend_circle=0x7f130553;

    public static int home_me=0x7f130554;

    public static int home_message=0x7f130555;
  }

  public static final class style {
    private style() {}

    public static int Theme_txzy=0x7f1402C1;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f160000;

    public static int data_extraction_rules=0x7f160001;
  }
}
