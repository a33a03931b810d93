package com.ns;


public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int menuColor=0x7f060000;
    }
    public static final class drawable {
        public static final int ad1=0x7f020000;
        public static final int ad2=0x7f020001;
        public static final int adhider=0x7f020002;
        public static final int backgroundairport=0x7f020003;
        public static final int backgroundbinladen=0x7f020004;
        public static final int backgroundcamp=0x7f020005;
        public static final int backgroundcave=0x7f020006;
        public static final int backgroundcompound=0x7f020007;
        public static final int backgrounddiner=0x7f020008;
        public static final int backgroundpostoffice=0x7f020009;
        public static final int backgroundsubway=0x7f02000a;
        public static final int btn=0x7f02000b;
        public static final int btn_custom=0x7f02000c;
        public static final int btnenabled=0x7f02000d;
        public static final int btnpressed=0x7f02000e;
        public static final int buttonenabled=0x7f02000f;
        public static final int buttonpressed=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int navysealmain=0x7f020012;
        public static final int newbtn=0x7f020013;
        public static final int newbtnpressed=0x7f020014;
        public static final int scoreb=0x7f020015;
        public static final int target01a=0x7f020016;
        public static final int target01b=0x7f020017;
        public static final int target02a=0x7f020018;
        public static final int target02b=0x7f020019;
        public static final int target03a=0x7f02001a;
        public static final int target03b=0x7f02001b;
        public static final int target04a=0x7f02001c;
        public static final int target04b=0x7f02001d;
        public static final int target05a=0x7f02001e;
        public static final int target05b=0x7f02001f;
        public static final int target06a=0x7f020020;
        public static final int target06b=0x7f020021;
        public static final int target07a=0x7f020022;
        public static final int target07b=0x7f020023;
        public static final int target08a=0x7f020024;
        public static final int target08b=0x7f020025;
        public static final int target09a=0x7f020026;
        public static final int target09b=0x7f020027;
        public static final int target10a=0x7f020028;
        public static final int target10b=0x7f020029;
        public static final int target11a=0x7f02002a;
        public static final int target11b=0x7f02002b;
        public static final int target12a=0x7f02002c;
    }
    public static final class id {
        public static final int Button01=0x7f07000b;
        public static final int Button02=0x7f07000c;
        public static final int Button03=0x7f07000d;
        public static final int Button04=0x7f07000e;
        public static final int Button05=0x7f07000f;
        public static final int EditText01=0x7f07001a;
        public static final int Garage=0x7f07000a;
        public static final int LinearLayout01=0x7f070012;
        public static final int PlayerName=0x7f070009;
        public static final int ProgressBar01=0x7f070013;
        public static final int Speed=0x7f070011;
        public static final int SurfaceView01=0x7f07001e;
        public static final int Survivor=0x7f070010;
        public static final int TableLayout01=0x7f070015;
        public static final int TextView01=0x7f070014;
        public static final int TextView02=0x7f070016;
        public static final int TextView03=0x7f070017;
        public static final int TextView04=0x7f070018;
        public static final int TextView05=0x7f070019;
        public static final int TextView07=0x7f07001b;
        public static final int btnCancel=0x7f070007;
        public static final int btnOk=0x7f070006;
        public static final int campaignLayout=0x7f07001d;
        public static final int contest=0x7f070020;
        public static final int email=0x7f070002;
        public static final int launch=0x7f070008;
        public static final int linearLayout1=0x7f070005;
        public static final int main_purchase_yes=0x7f07001c;
        public static final int name=0x7f070004;
        public static final int nameT=0x7f070003;
        public static final int score1=0x7f070022;
        public static final int score2=0x7f070024;
        public static final int scrollView1=0x7f070023;
        public static final int scrollView2=0x7f070021;
        public static final int speedLayout=0x7f070025;
        public static final int status=0x7f07001f;
        public static final int survivorLayout=0x7f070026;
        public static final int textView1=0x7f070000;
        public static final int textView4=0x7f070001;
    }
    public static final class layout {
        public static final int input=0x7f030000;
        public static final int launchpad=0x7f030001;
        public static final int loading=0x7f030002;
        public static final int main=0x7f030003;
        public static final int payment=0x7f030004;
        public static final int payment2=0x7f030005;
        public static final int room=0x7f030006;
        public static final int scores=0x7f030007;
        public static final int speed=0x7f030008;
        public static final int survivor=0x7f030009;
    }
    public static final class raw {
        public static final int clenchedteeth=0x7f040000;
        public static final int dangerous=0x7f040001;
        public static final int firesong=0x7f040002;
        public static final int forthefallen=0x7f040003;
        public static final int ibnalnoor=0x7f040004;
        public static final int ignosi=0x7f040005;
        public static final int m16burst=0x7f040006;
        public static final int risinggame=0x7f040007;
        public static final int tabuk=0x7f040008;
        public static final int taps=0x7f040009;
        public static final int thefaceoff=0x7f04000a;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int b1=0x7f050002;
        public static final int b2=0x7f050003;
        public static final int b3=0x7f050004;
        public static final int beach_endText=0x7f05001e;
        public static final int beach_text=0x7f05000e;
        public static final int beach_title=0x7f05000d;
        public static final int cave_endText=0x7f05001f;
        public static final int cave_text=0x7f050010;
        public static final int cave_title=0x7f05000f;
        public static final int citystreet_endText=0x7f050020;
        public static final int citystreet_text=0x7f050012;
        public static final int citystreet_title=0x7f050011;
        public static final int crash_toast_text=0x7f05002b;
        public static final int demoEnd=0x7f05002a;
        public static final int desert_endText=0x7f050021;
        public static final int desert_text=0x7f050014;
        public static final int desert_title=0x7f050013;
        public static final int game_end=0x7f050027;
        public static final int garage_endText=0x7f050022;
        public static final int garage_text=0x7f05000a;
        public static final int garage_title=0x7f050009;
        public static final int go_to_lobby=0x7f050006;
        public static final int hello=0x7f050000;
        public static final int hint_title=0x7f050007;
        public static final int jungle_endText=0x7f050023;
        public static final int jungle_text=0x7f05001c;
        public static final int jungle_title=0x7f05001b;
        public static final int library_endText=0x7f050024;
        public static final int library_journal=0x7f050028;
        public static final int library_text=0x7f05000c;
        public static final int library_title=0x7f05000b;
        public static final int mainPlayer=0x7f050008;
        public static final int museum_endText=0x7f050025;
        public static final int museum_text=0x7f050016;
        public static final int museum_title=0x7f050015;
        public static final int ocean_endText=0x7f050026;
        public static final int ocean_text=0x7f05001a;
        public static final int ocean_title=0x7f050019;
        public static final int study_endText=0x7f05001d;
        public static final int study_journal=0x7f050029;
        public static final int study_text=0x7f050018;
        public static final int study_title=0x7f050017;
        public static final int switch_profile=0x7f050005;
    }
}
