package com.prirolix.bis.me;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int bigSize=0x7f040080;

    public static int circleColorOne=0x7f040101;

    public static int circleRadius=0x7f040102;

    public static int defaultPosition=0x7f0401C8;

    public static int lineColor=0x7f040332;

    public static int lineWidth=0x7f040335;

    public static int smallSize=0x7f040496;

    public static int standerSize=0x7f0404AC;

    public static int textFontColor=0x7f04052E;

    public static int totalCount=0x7f04057C;
  }

  public static final class dimen {
    private dimen() {}

    public static int sp_stander=0x7f070399;
  }

  public static final class drawable {
    private drawable() {}

    public static int logo=0x7f0802CF;

    public static int me_add=0x7f0802E5;

    public static int me_auto_replay=0x7f0802E6;

    public static int me_banner_pwd=0x7f0802E7;

    public static int me_bg=0x7f0802E8;

    public static int me_clear=0x7f0802E9;

    public static int me_collcation_icon=0x7f0802EA;

    public static int me_collecation_forward=0x7f0802EB;

    public static int me_collection_del=0x7f0802EC;

    public static int me_delete_account_bg=0x7f0802ED;

    public static int me_edit_add=0x7f0802EE;

    public static int me_edit_b=0x7f0802EF;

    public static int me_edit_b_sel=0x7f0802F0;

    public static int me_edit_back=0x7f0802F1;

    public static int me_edit_back_sel=0x7f0802F2;

    public static int me_edit_del=0x7f0802F3;

    public static int me_edit_del_sel=0x7f0802F4;

    public static int me_edit_go=0x7f0802F5;

    public static int me_edit_go_sel=0x7f0802F6;

    public static int me_edit_italic=0x7f0802F7;

    public static int me_edit_italic_sel=0x7f0802F8;

    public static int me_edit_order_list=0x7f0802F9;

    public static int me_edit_order_list_sel=0x7f0802FA;

    public static int me_edit_task=0x7f0802FB;

    public static int me_edit_un_order_list=0x7f0802FC;

    public static int me_edit_un_order_list_sel=0x7f0802FD;

    public static int me_edit_undeline=0x7f0802FE;

    public static int me_edit_undeline_sel=0x7f0802FF;

    public static int me_file=0x7f080300;

    public static int me_gree=0x7f080301;

    public static int me_head_bg=0x7f080302;

    public static int me_head_t=0x7f080303;

    public static int me_help_q=0x7f080304;

    public static int me_item_conact=0x7f080305;

    public static int me_item_fold=0x7f080306;

    public static int me_item_help=0x7f080307;

    public static int me_item_level=0x7f080308;

    public static int me_item_setting=0x7f080309;

    public static int me_item_vip=0x7f08030A;

    public static int me_order_list=0x7f08030B;

    public static int me_out_success=0x7f08030C;

    public static int me_pwd=0x7f08030D;

    public static int me_qr=0x7f08030E;

    public static int me_qr_bg=0x7f08030F;

    public static int me_title_bg=0x7f080310;

    public static int me_title_head=0x7f080311;

    public static int me_version_title=0x7f080312;

    public static int me_video=0x7f080313;

    public static int me_vip=0x7f080314;

    public static int me_warn=0x7f080315;
  }

  public static final class id {
    private id() {}

    public static int fsv_font_size=0x7f0a0192;

    public static int ll_font_size_1=0x7f0a022E;

    public static int tv_font_size1=0x7f0a044D;

    public static int tv_font_size2=0x7f0a044E;

    public static int tv_font_size3=0x7f0a044F;
  }

  public static final class layout {
    private layout() {}

    public static int activity_setting_text_size=0x7f0d0020;
  }

  public static final class string {
    private string() {}

    public static int me_account_change_bind=0x7f13061A;

    public static int me_account_check_title=0x7f13061B;

    public static int me_btn_edit_text=0x7f13061C;

    public static int me_chat_id=0x7f13061D;

    public static int me_get_check_code=0x7f13061F;

    public static int me_get_re_get_code=0x7f130620;

    public static int me_id=0x7f130621;

    public static int me_phone_tips=0x7f130622;

    public static int me_plase_input=0x7f130623;

    public static int me_please_input_code=0x7f130624;

    public static int me_setting=0x7f130625;

    public static int me_setting_pwd=0x7f130626;

    public static int me_setting_security=0x7f130627;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] FontSizeView={
      0x7f040080, 0x7f040101, 0x7f040102, 0x7f0401C8,
      0x7f040332, 0x7f040335, 0x7f040496, 0x7f0404AC,
      0x7f04052E, 0x7f04057C
    };

    public static int FontSizeView_bigSize=0;

    public static int FontSizeView_circleColorOne=1;

    public static int FontSizeView_circleRadius=2;

    public static int FontSizeView_defaultPosition=3;

    public static int FontSizeView_lineColor=4;

    public static int FontSizeView_lineWidth=5;

    public static int FontSizeView_smallSize=6;

    public static int FontSizeView_standerSize=7;

    public static int FontSizeView_textFontColor=8;

    public static int FontSizeView_totalCount=9;
  }
}
