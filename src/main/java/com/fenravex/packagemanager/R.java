package com.fenravex.packagemanager;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f0600ff;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_add = 0x7f080160;
        public static int ic_apks = 0x7f080167;
        public static int ic_apps = 0x7f080169;
        public static int ic_back = 0x7f08016e;
        public static int ic_background_circle = 0x7f08016f;
        public static int ic_batch = 0x7f080170;
        public static int ic_book = 0x7f080172;
        public static int ic_bundle = 0x7f080176;
        public static int ic_cancel = 0x7f08017e;
        public static int ic_change_logs = 0x7f080181;
        public static int ic_circle = 0x7f080188;
        public static int ic_coffee = 0x7f08018f;
        public static int ic_delete = 0x7f080199;
        public static int ic_dinner = 0x7f08019b;
        public static int ic_disable = 0x7f08019c;
        public static int ic_donate = 0x7f08019d;
        public static int ic_donation_app = 0x7f08019e;
        public static int ic_dots = 0x7f08019f;
        public static int ic_doubledots = 0x7f0801a0;
        public static int ic_exit = 0x7f0801aa;
        public static int ic_explore = 0x7f0801ab;
        public static int ic_export = 0x7f0801ac;
        public static int ic_file = 0x7f0801ae;
        public static int ic_folder = 0x7f0801b0;
        public static int ic_github = 0x7f0801b1;
        public static int ic_heart = 0x7f0801b2;
        public static int ic_install = 0x7f0801b8;
        public static int ic_issue = 0x7f0801b9;
        public static int ic_language = 0x7f0801bb;
        public static int ic_meal = 0x7f0801c9;
        public static int ic_open = 0x7f0801dc;
        public static int ic_pencil = 0x7f0801e2;
        public static int ic_playstore = 0x7f0801e4;
        public static int ic_rate = 0x7f0801e9;
        public static int ic_reset = 0x7f0801ec;
        public static int ic_search = 0x7f0801ef;
        public static int ic_select = 0x7f0801f1;
        public static int ic_settings = 0x7f0801f2;
        public static int ic_share = 0x7f0801f3;
        public static int ic_sort = 0x7f0801f6;
        public static int ic_support = 0x7f0801fe;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_icon = 0x7f090081;
        public static int action_layout = 0x7f090083;
        public static int action_text = 0x7f09008a;
        public static int adb_command = 0x7f0900a6;
        public static int add_button = 0x7f0900aa;
        public static int app_image = 0x7f09010f;
        public static int app_info = 0x7f090111;
        public static int app_title = 0x7f090116;
        public static int back = 0x7f090192;
        public static int batch_option_title = 0x7f0901c6;
        public static int batch_options = 0x7f0901c7;
        public static int bottom_navigation = 0x7f090256;
        public static int cancel = 0x7f0902f1;
        public static int checkbox = 0x7f09036b;
        public static int close = 0x7f0903c2;
        public static int close_card = 0x7f0903c7;
        public static int copyright = 0x7f09044e;
        public static int description = 0x7f0904d5;
        public static int description_one = 0x7f0904d6;
        public static int description_two = 0x7f0904d7;
        public static int divider = 0x7f090511;
        public static int documentation = 0x7f090527;
        public static int documentation_card = 0x7f090528;
        public static int error_status = 0x7f0905a0;
        public static int export = 0x7f0905b7;
        public static int fab = 0x7f0905c2;
        public static int fragment_container = 0x7f0906a9;
        public static int got_it = 0x7f090726;
        public static int grant_card = 0x7f090729;
        public static int hide_switch = 0x7f090768;
        public static int icon = 0x7f0907b1;
        public static int icons_layout = 0x7f0907b7;
        public static int image = 0x7f0907bd;
        public static int install = 0x7f0907fa;
        public static int install_title = 0x7f0907fc;
        public static int layout_bottom = 0x7f09089f;
        public static int main_layout = 0x7f090930;
        public static int main_text = 0x7f090933;
        public static int name = 0x7f090a12;
        public static int number = 0x7f090a85;
        public static int open = 0x7f090abf;
        public static int package_id = 0x7f090ae8;
        public static int package_options = 0x7f090ae9;
        public static int package_title = 0x7f090aea;
        public static int permission_layout = 0x7f090b30;
        public static int permission_text = 0x7f090b32;
        public static int progress = 0x7f090be0;
        public static int progress_layout = 0x7f090be9;
        public static int progress_message = 0x7f090bea;
        public static int reload_icon = 0x7f090c68;
        public static int restore = 0x7f090c88;
        public static int result_text = 0x7f090c89;
        public static int scroll_view = 0x7f090d22;
        public static int search_icon = 0x7f090d33;
        public static int search_word = 0x7f090d3b;
        public static int select = 0x7f090d4d;
        public static int size = 0x7f090db3;
        public static int sort = 0x7f090de5;
        public static int sort_icon = 0x7f090de9;
        public static int start_card = 0x7f090e3b;
        public static int status = 0x7f090e44;
        public static int supporter_button = 0x7f090e71;
        public static int supporter_message = 0x7f090e72;
        public static int tab_Layout = 0x7f090e8e;
        public static int tab_layout = 0x7f090e90;
        public static int text = 0x7f090ee0;
        public static int title = 0x7f090f21;
        public static int toolbar = 0x7f090f3d;
        public static int uninstall = 0x7f09104a;
        public static int uninstall_button = 0x7f09104b;
        public static int uninstall_message = 0x7f09104c;
        public static int uninstall_updates = 0x7f09104d;
        public static int version_text = 0x7f09108b;
        public static int view_pager = 0x7f0910ba;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_adb_uninstall = 0x7f0c002e;
        public static int activity_apkpicker = 0x7f0c0033;
        public static int activity_billing = 0x7f0c003c;
        public static int activity_filepicker = 0x7f0c0060;
        public static int activity_imageview = 0x7f0c006a;
        public static int activity_installer = 0x7f0c006b;
        public static int activity_installer_instructions = 0x7f0c006c;
        public static int activity_main = 0x7f0c0076;
        public static int activity_packagedetails = 0x7f0c0081;
        public static int activity_packageexplorer = 0x7f0c0082;
        public static int activity_packagetasks = 0x7f0c0083;
        public static int activity_start = 0x7f0c00a0;
        public static int activity_textview = 0x7f0c00a4;
        public static int fragment_certificate = 0x7f0c0125;
        public static int fragment_exported_apps = 0x7f0c0127;
        public static int fragment_manifest = 0x7f0c012f;
        public static int fragment_packageinfo = 0x7f0c0132;
        public static int fragment_packagetasks = 0x7f0c0133;
        public static int fragment_settings = 0x7f0c0139;
        public static int fragment_uninstalled_apps = 0x7f0c014b;
        public static int permission_view_layout = 0x7f0c01f7;
        public static int progress_view_layout = 0x7f0c0215;
        public static int recycle_view = 0x7f0c0230;
        public static int recycle_view_activities = 0x7f0c0231;
        public static int recycle_view_apkdetails = 0x7f0c0232;
        public static int recycle_view_apks = 0x7f0c0233;
        public static int recycle_view_appops = 0x7f0c0234;
        public static int recycle_view_donate = 0x7f0c0236;
        public static int recycle_view_filepicker = 0x7f0c0237;
        public static int recycle_view_packageexplorer = 0x7f0c0238;
        public static int recycle_view_packageinfo = 0x7f0c0239;
        public static int recycle_view_packageoptions = 0x7f0c023a;
        public static int recycle_view_settings = 0x7f0c023b;
        public static int recycle_view_textview = 0x7f0c023c;
        public static int recycle_view_uninstlled_apps = 0x7f0c023d;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f000e;

        private mipmap() {
        }
    }

    public static final class string {
        public static int activities = 0x7f13001c;
        public static int android_version = 0x7f130023;
        public static int apk_installer_description = 0x7f130025;
        public static int apk_path = 0x7f130026;
        public static int apks = 0x7f130027;
        public static int app_info = 0x7f130028;
        public static int app_name = 0x7f130029;
        public static int batch_list_added = 0x7f130032;
        public static int batch_list_clear = 0x7f130033;
        public static int batch_list_disable = 0x7f130034;
        public static int batch_list_export = 0x7f130035;
        public static int batch_list_remove = 0x7f130036;
        public static int batch_list_removed = 0x7f130037;
        public static int batch_list_reset = 0x7f130038;
        public static int batch_list_summary = 0x7f130039;
        public static int batch_options = 0x7f13003a;
        public static int batch_processing = 0x7f13003b;
        public static int batch_processing_finished = 0x7f13003c;
        public static int batch_processing_initialized = 0x7f13003d;
        public static int batch_warning = 0x7f13003e;
        public static int billing_client_disconnected = 0x7f13003f;
        public static int bundle_install_apks = 0x7f130047;
        public static int bundle_install_question = 0x7f130048;
        public static int bundle_installer_description = 0x7f130049;
        public static int bundle_path = 0x7f13004a;
        public static int bundles = 0x7f13004b;
        public static int certificate = 0x7f130077;
        public static int change_logs = 0x7f130078;
        public static int close = 0x7f13007e;
        public static int copyright = 0x7f13008f;
        public static int data_dir = 0x7f130096;
        public static int date_installation = 0x7f130097;
        public static int date_installed = 0x7f130098;
        public static int date_updated = 0x7f130099;
        public static int delete = 0x7f13009c;
        public static int delete_question = 0x7f13009e;
        public static int disable = 0x7f1300a4;
        public static int disable_failed_message = 0x7f1300a5;
        public static int disable_message = 0x7f1300a6;
        public static int disabled = 0x7f1300a7;
        public static int disabling = 0x7f1300a8;
        public static int documentation = 0x7f1300aa;
        public static int documentation_summary = 0x7f1300ab;
        public static int done = 0x7f1300ac;
        public static int enable = 0x7f1300b4;
        public static int enabled = 0x7f1300b5;
        public static int enabling = 0x7f1300b6;
        public static int everything_done = 0x7f1300bc;
        public static int exit_confirmation = 0x7f1300bd;
        public static int exit_simple = 0x7f1300be;
        public static int exiting_app = 0x7f1300bf;
        public static int explore = 0x7f1300c2;
        public static int explore_error_status = 0x7f1300c3;
        public static int export = 0x7f1300c4;
        public static int export_apk_summary = 0x7f1300c5;
        public static int export_bundle_summary = 0x7f1300c6;
        public static int export_details = 0x7f1300c7;
        public static int export_details_message = 0x7f1300c8;
        public static int export_file_message = 0x7f1300c9;
        public static int export_storage_message = 0x7f1300ca;
        public static int exported_apps = 0x7f1300cb;
        public static int exported_apps_name = 0x7f1300cc;
        public static int exporting = 0x7f1300cd;
        public static int exporting_bundle = 0x7f1300ce;
        public static int failed = 0x7f1300d3;
        public static int failed_decode_xml = 0x7f1300d4;
        public static int fdroid = 0x7f1300d5;
        public static int feature_unavailable_message = 0x7f1300d6;
        public static int file_permission_request_message = 0x7f1300d9;
        public static int file_picker_message = 0x7f1300da;
        public static int general = 0x7f1300ec;
        public static int got_it = 0x7f1300ed;
        public static int grant = 0x7f1300ee;
        public static int initializing = 0x7f1300fd;
        public static int install = 0x7f1300ff;
        public static int install_question = 0x7f130100;
        public static int installation_cancel_message = 0x7f130101;
        public static int installer = 0x7f13010a;
        public static int installer_clicking = 0x7f13010b;
        public static int installer_file_picker = 0x7f13010c;
        public static int installer_instructions = 0x7f13010d;
        public static int installer_summary = 0x7f13010e;
        public static int installing_bundle = 0x7f13010f;
        public static int language = 0x7f130112;
        public static int language_default = 0x7f130117;
        public static int manifest = 0x7f13014a;
        public static int more = 0x7f13017b;
        public static int more_apps = 0x7f13017c;
        public static int more_apps_summary = 0x7f13017d;
        public static int name = 0x7f1301c4;
        public static int native_lib = 0x7f1301c5;
        public static int never_show = 0x7f1301ca;
        public static int never_show_page = 0x7f1301cb;
        public static int open = 0x7f1301d7;
        public static int open_failed = 0x7f1301d8;
        public static int open_failed_export_message = 0x7f1301d9;
        public static int open_message = 0x7f1301da;
        public static int operations = 0x7f1301dc;
        public static int operations_warning = 0x7f1301dd;
        public static int other = 0x7f1301de;
        public static int package_id = 0x7f1301df;
        public static int package_removed = 0x7f1301e0;
        public static int permission_denied_write_storage = 0x7f1301f6;
        public static int permissions = 0x7f130221;
        public static int playstore = 0x7f130229;
        public static int preparing_message = 0x7f13022d;
        public static int press_back = 0x7f13022e;
        public static int rate_us = 0x7f130283;
        public static int rate_us_Summary = 0x7f130284;
        public static int reload = 0x7f130292;
        public static int report_issue = 0x7f130294;
        public static int report_issue_summary = 0x7f130295;
        public static int request = 0x7f130296;
        public static int reset = 0x7f130297;
        public static int reset_message = 0x7f130298;
        public static int reset_summary = 0x7f130299;
        public static int restore = 0x7f13029a;
        public static int restore_message = 0x7f13029b;
        public static int restore_message_batch = 0x7f13029c;
        public static int restore_success_message = 0x7f13029d;
        public static int result = 0x7f13029e;
        public static int reverse_order = 0x7f13029f;
        public static int save_to_downloads = 0x7f1302a7;
        public static int sdcard = 0x7f1302a9;
        public static int sdk_compile = 0x7f1302aa;
        public static int sdk_minimum = 0x7f1302ab;
        public static int search = 0x7f1302ac;
        public static int search_market_message = 0x7f1302ad;
        public static int select = 0x7f1302b4;
        public static int select_all = 0x7f1302b5;
        public static int select_all_summary = 0x7f1302b6;
        public static int settings = 0x7f1302d6;
        public static int share = 0x7f1302e4;
        public static int share_app = 0x7f1302e5;
        public static int share_app_Summary = 0x7f1302e6;
        public static int share_message = 0x7f1302e7;
        public static int share_with = 0x7f1302e8;
        public static int shared_by = 0x7f1302e9;
        public static int shizuku_integration_message = 0x7f1302ea;
        public static int show_apps_all = 0x7f1302ec;
        public static int show_apps_system = 0x7f1302ed;
        public static int show_apps_user = 0x7f1302ee;
        public static int size = 0x7f1302f2;
        public static int size_apk = 0x7f1302f3;
        public static int size_bundle = 0x7f1302f4;
        public static int sort_by = 0x7f1302f7;
        public static int source_code = 0x7f1302f8;
        public static int source_code_summary = 0x7f1302f9;
        public static int split_apk = 0x7f1302fa;
        public static int split_apk_installer = 0x7f1302fb;
        public static int split_apk_installer_description = 0x7f1302fc;
        public static int start = 0x7f13030e;
        public static int support = 0x7f13032b;
        public static int support_acknowledged = 0x7f13032c;
        public static int support_already_received_message = 0x7f13032d;
        public static int support_app = 0x7f13032e;
        public static int support_coffee = 0x7f13032f;
        public static int support_development = 0x7f130330;
        public static int support_development_summary = 0x7f130331;
        public static int support_dinner = 0x7f130332;
        public static int support_meal = 0x7f130333;
        public static int support_received_message = 0x7f130334;
        public static int support_retry_message = 0x7f130335;
        public static int support_status_message = 0x7f130336;
        public static int support_summary = 0x7f130337;
        public static int sure_question = 0x7f130338;
        public static int time_installed = 0x7f130354;
        public static int time_updated = 0x7f130355;
        public static int turn_on_off = 0x7f130462;
        public static int uninstall = 0x7f130475;
        public static int uninstall_adb = 0x7f130476;
        public static int uninstall_adb_summary = 0x7f130477;
        public static int uninstall_nope = 0x7f130478;
        public static int uninstall_status_failed = 0x7f130479;
        public static int uninstall_summary = 0x7f13047a;
        public static int uninstall_title = 0x7f13047b;
        public static int uninstall_updates_message = 0x7f13047c;
        public static int uninstall_warning = 0x7f13047d;
        public static int uninstalled_apps = 0x7f13047e;
        public static int update = 0x7f130481;
        public static int user_interface = 0x7f130483;
        public static int version = 0x7f130486;
        public static int warning = 0x7f130494;
        public static int welcome_message = 0x7f130495;
        public static int wrong_extension = 0x7f130496;
        public static int yes = 0x7f13049d;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f14000c;
        public static int Divider = 0x7f14014e;

        private style() {
        }
    }

    public static final class xml {
        public static int provider_paths = 0x7f160007;

        private xml() {
        }
    }
}
