package com.prirolix.app.login;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int img_cb_normal=0x7f080316;

    public static int img_cb_select=0x7f080317;

    public static int login_agree_privacy=0x7f0802C5;

    public static int login_bg_boot=0x7f0802C6;

    public static int login_bg_shape=0x7f0802C7;

    public static int login_disable_btn=0x7f0802C8;

    public static int login_enable_btn=0x7f0802C9;

    public static int login_password_set_success=0x7f0802CA;

    public static int login_phone_bg=0x7f0802CB;

    public static int login_title_back=0x7f0802CC;

    public static int login_un_agree_privacy=0x7f0802CD;

    public static int login_web_close=0x7f0802CE;

    public static int logo=0x7f0802CF;
  }

  public static final class font {
    private font() {}

    public static int inter_regular=0x7f090000;
  }

  public static final class id {
    private id() {}

    public static int check=0x7f0a00AE;

    public static int container=0x7f0a00D0;

    public static int div=0x7f0a0100;

    public static int feedback=0x7f0a0161;

    public static int login_id=0x7f0a023B;

    public static int login_pwd=0x7f0a023C;

    public static int logo=0x7f0a023D;

    public static int other=0x7f0a02D4;

    public static int phone=0x7f0a02F0;

    public static int phone_number=0x7f0a02F1;

    public static int phone_slog=0x7f0a02F2;

    public static int privacy_data=0x7f0a0306;

    public static int user=0x7f0a0471;

    public static int view=0x7f0a0484;
  }

  public static final class layout {
    private layout() {}

    public static int login_j_verify_view=0x7f0d0079;
  }

  public static final class string {
    private string() {}

    public static int login_agree=0x7f130590;

    public static int login_agree_1=0x7f130591;

    public static int login_agree_2=0x7f130592;

    public static int login_agree_3=0x7f130593;

    public static int login_agree_4=0x7f130594;

    public static int login_agree_5=0x7f130595;

    public static int login_app_name=0x7f130596;

    public static int login_auto_register_tips=0x7f130597;

    public static int login_btn=0x7f130598;

    public static int login_cancel_login=0x7f130599;

    public static int login_changed_password=0x7f13059A;

    public static int login_confirm_login=0x7f13059B;

    public static int login_confirm_tips=0x7f13059C;

    public static int login_feedback=0x7f13059D;

    public static int login_get_check_code=0x7f13059E;

    public static int login_id=0x7f13059F;

    public static int login_id_input_tips=0x7f1305A0;

    public static int login_id_input_tips_error=0x7f1305A1;

    public static int login_input_check_number_hint=0x7f1305A2;

    public static int login_input_password_hint=0x7f1305A3;

    public static int login_input_phone_hint=0x7f1305A4;

    public static int login_key_login=0x7f1305A5;

    public static int login_login_success=0x7f1305A6;

    public static int login_modify_confirm=0x7f1305A7;

    public static int login_modify_pwd_btn=0x7f1305A8;

    public static int login_other_login=0x7f1305A9;

    public static int login_password=0x7f1305AA;

    public static int login_password_hint=0x7f1305AB;

    public static int login_password_input_tips=0x7f1305AC;

    public static int login_password_input_tips_error=0x7f1305AD;

    public static int login_phone_forget_password=0x7f1305AE;

    public static int login_phone_input_hint=0x7f1305AF;

    public static int login_phone_prefix=0x7f1305B0;

    public static int login_please_input_phone_number=0x7f1305B1;

    public static int login_re_get_code=0x7f1305B2;

    public static int login_reset_password_back=0x7f1305B3;

    public static int login_reset_password_title=0x7f1305B4;

    public static int login_sms_check_success=0x7f1305B5;

    public static int login_un_agree=0x7f1305B6;

    public static int text_privacy_agreement_content=0x7f130628;
  }
}
