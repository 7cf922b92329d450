package com.prirolix.bis.contacts;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int account_select=0x7f080081;

    public static int account_un_select=0x7f080090;

    public static int contacts_check=0x7f0801A8;

    public static int contacts_dis_send_img=0x7f0801A9;

    public static int contacts_dis_send_msg=0x7f0801AA;

    public static int contacts_en_send_img=0x7f0801AB;

    public static int contacts_en_send_msg=0x7f0801AC;

    public static int contacts_fold=0x7f0801AD;

    public static int contacts_list_add_friend=0x7f0801AE;

    public static int contacts_list_group=0x7f0801AF;

    public static int contacts_list_group_notice=0x7f0801B0;

    public static int contacts_list_send_group_msg=0x7f0801B1;

    public static int contacts_list_tag=0x7f0801B2;

    public static int contacts_msg=0x7f0801B3;

    public static int contacts_qr_icon=0x7f0801B4;

    public static int contacts_req_friend_del=0x7f0801B5;

    public static int contacts_search=0x7f0801B6;

    public static int contacts_search_btn=0x7f0801B7;

    public static int contacts_send_check=0x7f0801B8;

    public static int contacts_tag=0x7f0801B9;

    public static int contacts_un_agree_privacy=0x7f0801BA;

    public static int contacts_uncheck=0x7f0801BB;

    public static int contcats_add_friend=0x7f0801BC;
  }

  public static final class string {
    private string() {}

    public static int contacts_add=0x7f130446;

    public static int contacts_apply=0x7f130447;

    public static int contacts_apply_added=0x7f130448;

    public static int contacts_create_group=0x7f130449;

    public static int contacts_create_group_create=0x7f13044A;

    public static int contacts_create_group_info=0x7f13044B;

    public static int contacts_create_group_info_create=0x7f13044C;

    public static int contacts_create_group_info_group_name=0x7f13044D;

    public static int contacts_create_group_info_group_name_hint=0x7f13044E;

    public static int contacts_create_group_info_group_notice=0x7f13044F;

    public static int contacts_create_group_info_group_notice_hint=0x7f130450;

    public static int contacts_create_group_next_step=0x7f130451;

    public static int contacts_delete_num_tips=0x7f130452;

    public static int contacts_delete_tips=0x7f130453;

    public static int contacts_friend_already_expired=0x7f130454;

    public static int contacts_friend_check=0x7f130455;

    public static int contacts_friend_ok=0x7f130456;

    public static int contacts_friend_req_btn=0x7f130457;

    public static int contacts_group_apply=0x7f130458;

    public static int contacts_group_apply_added=0x7f130459;

    public static int contacts_group_at_member_select_title=0x7f13045A;

    public static int contacts_group_remove_member=0x7f13045B;

    public static int contacts_home_add=0x7f13045C;

    public static int contacts_id=0x7f13045D;

    public static int contacts_input_hint=0x7f13045E;

    public static int contacts_invitation_group=0x7f13045F;

    public static int contacts_list_group=0x7f130460;

    public static int contacts_new_fried=0x7f130461;

    public static int contacts_qy_ids=0x7f130462;

    public static int contacts_request_cancel_btn=0x7f130463;

    public static int contacts_request_del_btn=0x7f130464;

    public static int contacts_search=0x7f130465;

    public static int contacts_search_hint=0x7f130466;

    public static int contacts_send_group_msg=0x7f130467;

    public static int contacts_send_group_notice=0x7f130468;

    public static int contacts_tag=0x7f130469;

    public static int contacts_title=0x7f13046A;
  }
}
