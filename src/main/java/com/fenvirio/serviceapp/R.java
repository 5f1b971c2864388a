package com.fenvirio.serviceapp;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int slide_in_right=0x7f010030;

    public static int slide_out_left=0x7f010031;
  }

  public static final class color {
    private color() {}

    public static int accent=0x7f050019;

    public static int background=0x7f05001e;

    public static int error=0x7f05005b;

    public static int ic_launcher_background=0x7f050062;

    public static int primary=0x7f0502f3;

    public static int primary_dark=0x7f0502f4;

    public static int success=0x7f050303;

    public static int text_primary=0x7f05030a;

    public static int text_secondary=0x7f05030b;

    public static int white=0x7f05030e;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher=0x7f070090;

    public static int ic_launcher_background=0x7f070091;

    public static int ic_launcher_foreground=0x7f070092;

    public static int splash_background=0x7f0700e4;

    public static int splash_logo=0x7f0700e5;

    public static int splash_logo_img=0x7f0700e6;
  }

  public static final class id {
    private id() {}

    public static int action_credentials_to_printer=0x7f08003c;

    public static int action_printer_to_testprint=0x7f080044;

    public static int action_testprint_to_complete=0x7f080045;

    public static int btnConfirm=0x7f080066;

    public static int btnPrint=0x7f080067;

    public static int btnSave=0x7f080068;

    public static int btnSkip=0x7f080069;

    public static int btnStart=0x7f08006a;

    public static int btnTest=0x7f08006b;

    public static int credentialsSetupFragment=0x7f08008f;

    public static int etPassword=0x7f0800bf;

    public static int etPrinterIp=0x7f0800c0;

    public static int etShorttag=0x7f0800c2;

    public static int etUsername=0x7f0800c1;

    public static int layoutTcp=0x7f0800f7;

    public static int nav_host_fragment=0x7f08013f;

    public static int onboardingCompleteFragment=0x7f080156;

    public static int onboarding_nav=0x7f080157;

    public static int printerSetupFragment=0x7f080178;

    public static int progressBar=0x7f080179;

    public static int rbBuiltIn=0x7f08017e;

    public static int rbNetwork=0x7f08017f;

    public static int rgPrinterType=0x7f080183;

    public static int testPrintFragment=0x7f0801d8;

    public static int tvPendingJobs=0x7f0801fc;

    public static int tvStatus=0x7f0801fd;

    public static int webView=0x7f08020c;
  }

  public static final class layout {
    private layout() {}

    public static int activity_kiosk=0x7f0b001c;

    public static int activity_onboarding=0x7f0b001d;

    public static int fragment_credentials_setup=0x7f0b002e;

    public static int fragment_onboarding_complete=0x7f0b002f;

    public static int fragment_printer_setup=0x7f0b0030;

    public static int fragment_test_print=0x7f0b0031;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0d0000;

    public static int ic_launcher_round=0x7f0d0001;
  }

  public static final class navigation {
    private navigation() {}

    public static int onboarding_nav=0x7f0e0000;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f10001c;

    public static int btn_next=0x7f100024;

    public static int btn_skip=0x7f100025;

    public static int btn_start_kiosk=0x7f100026;

    public static int btn_test_connection=0x7f100027;

    public static int btn_test_print=0x7f100028;

    public static int complete_message=0x7f100034;

    public static int complete_title=0x7f100035;

    public static int device_admin_description=0x7f100037;

    public static int device_admin_label=0x7f100038;

    public static int hint_printer_ip=0x7f10003f;

    public static int hint_service_password=0x7f100040;

    public static int hint_shorttag=0x7f100041;

    public static int hint_username=0x7f100042;

    public static int label_printer_hint=0x7f100045;

    public static int label_shorttag_preview=0x7f100046;

    public static int onboarding_step_complete=0x7f1000ad;

    public static int onboarding_step_credentials=0x7f1000ae;

    public static int onboarding_step_printer=0x7f1000af;

    public static int onboarding_step_testprint=0x7f1000b0;

    public static int status_checking_url=0x7f1000bd;

    public static int status_printer_connecting=0x7f1000be;

    public static int status_wifi_connecting=0x7f1000bf;
  }

  public static final class style {
    private style() {}

    public static int OnboardingInput=0x7f110136;

    public static int Theme_LiefernServiceApp=0x7f110228;

    public static int Theme_LiefernServiceApp_Splash=0x7f110229;
  }

  public static final class xml {
    private xml() {}

    public static int device_admin=0x7f130000;

    public static int network_security_config=0x7f130001;
  }
}
