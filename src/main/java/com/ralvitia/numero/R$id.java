package com.ralvitia.numero;

/**
 * View and menu item IDs, type byte 0x08, so 0x7f080048 is entry 72. findViewById returns null
 * when the current hierarchy has no view with the ID, so a constant valid in one layout can still
 * fail in another.
 */
public final class R$id {
    /**
     * IDs are case-sensitive, so loadingProgressBar would name nothing; the capital letter stays.
     */
    public static final int LoadingProgressBar=0x7f080048;
    public static final int TextViewNumero01=0x7f080123;
    public static final int action_settings=0x7f080130;
    public static final int add=0x7f08009b;
    public static final int add_page=0x7f080132;
    /**
     * alignBounds through underline hold the lowest entries, 0x02 to 0x14. As IDs they are plain
     * integers; matching names elsewhere give them no layout meaning.
     */
    public static final int alignBounds=0x7f080002;
    public static final int alignMargins=0x7f080003;
    public static final int answer=0x7f080095;
    public static final int app_icon=0x7f08001b;
    public static final int babynapper=0x7f080022;
    public static final int babynapper_text=0x7f080025;
    public static final int babynapper_title=0x7f080024;
    public static final int babynapperbutton=0x7f080023;
    public static final int bottom=0x7f080005;
    public static final int bottomChoiceText=0x7f0800bd;
    public static final int bottomnumber=0x7f080093;
    public static final int bottomrow=0x7f0800e2;
    public static final int button=0x7f08010d;
    /**
     * button0 is 0x10a, after button9 at 0x107, and button4 is 0x101 because tableRow2 holds
     * 0x100. A digit cannot be turned into its button ID by adding it to button0 or button1; map
     * each digit by name.
     */
    public static final int button0=0x7f08010a;
    public static final int button1=0x7f0800fd;
    public static final int button2=0x7f0800fe;
    public static final int button3=0x7f0800ff;
    public static final int button4=0x7f080101;
    public static final int button5=0x7f080102;
    public static final int button6=0x7f080103;
    public static final int button7=0x7f080105;
    public static final int button8=0x7f080106;
    public static final int button9=0x7f080107;
    public static final int center=0x7f08000c;
    public static final int center_horizontal=0x7f08000a;
    public static final int center_vertical=0x7f080008;
    public static final int centercontainer=0x7f080099;
    public static final int centeredtextview=0x7f080125;
    public static final int checkbox=0x7f08011a;
    public static final int chosenleveltitle=0x7f08002f;
    public static final int clip_horizontal=0x7f08000f;
    public static final int clip_vertical=0x7f08000e;
    public static final int countdowntext=0x7f0800e1;
    public static final int countdowntitle=0x7f0800e0;
    public static final int counter=0x7f08012a;
    public static final int creditapptitle=0x7f080019;
    public static final int creditby=0x7f08001c;
    public static final int creditsbutton=0x7f0800b7;
    public static final int creditsotherappstitle=0x7f080021;
    public static final int creditssettingstitle=0x7f0800b8;
    public static final int credittext=0x7f08001d;
    public static final int date=0x7f08012b;
    public static final int div=0x7f08009e;
    /**
     * ec1 to ec3, er1 to er3 and esumsum interleave with the tv entries: er1 is 0xce, between tv13
     * at 0xcd and tv21 at 0xcf. Step through the tv cells by name, not by incrementing an ID.
     */
    public static final int ec1=0x7f0800d7;
    public static final int ec2=0x7f0800d8;
    public static final int ec3=0x7f0800d9;
    public static final int end=0x7f080011;
    /**
     * The ten equation rows each use six consecutive entries in the order row, leftoperand,
     * operator, rightoperand, equalssign, ui. So row1 is 0x4f + 6 = 0x55 and ui9 is 0x8a. The
     * spacing follows entry order and moves when any entry is added, so computing row n from row0
     * breaks without warning.
     */
    public static final int equalssign0=0x7f080053;
    public static final int equalssign1=0x7f080059;
    public static final int equalssign2=0x7f08005f;
    public static final int equalssign3=0x7f080065;
    public static final int equalssign4=0x7f08006b;
    public static final int equalssign5=0x7f080071;
    public static final int equalssign6=0x7f080077;
    public static final int equalssign7=0x7f08007d;
    public static final int equalssign8=0x7f080083;
    public static final int equalssign9=0x7f080089;
    public static final int equationcombo=0x7f080096;
    public static final int er1=0x7f0800ce;
    public static final int er2=0x7f0800d2;
    public static final int er3=0x7f0800d6;
    public static final int erase=0x7f080109;
    public static final int esumsum=0x7f0800da;
    public static final int expressionlist=0x7f08004e;
    public static final int expressionlistholder=0x7f08004d;
    public static final int facebook=0x7f08001e;
    public static final int fb_likebutton=0x7f08001f;
    public static final int fb_likebutton_text=0x7f080020;
    public static final int fill=0x7f08000d;
    public static final int fill_horizontal=0x7f08000b;
    public static final int fill_vertical=0x7f080009;
    public static final int footer=0x7f080042;
    public static final int fourways=0x7f080038;
    public static final int fractionbox=0x7f08008f;
    public static final int fractiondivider=0x7f080092;
    public static final int framelayout=0x7f080116;
    public static final int framelayoutforcenteredtext=0x7f080124;
    public static final int gamedescriptiontext=0x7f08011d;
    public static final int gamesbutton=0x7f08011b;
    public static final int gametitle=0x7f080037;
    public static final int gametitletext=0x7f08011c;
    public static final int graphicsrow=0x7f0800e4;
    public static final int gridlayout=0x7f0800ed;
    public static final int gridview=0x7f080115;
    public static final int head=0x7f08001a;
    public static final int helptext=0x7f0800f5;
    public static final int helptitle=0x7f0800f4;
    public static final int helpwindowtitle=0x7f0800f3;
    public static final int hinttitle=0x7f0800f1;
    public static final int hintwrapper=0x7f0800ef;
    public static final int horizontal=0x7f080000;
    public static final int horizontal_bar=0x7f0800a4;
    public static final int imageView1=0x7f0800dc;
    public static final int imagetitle=0x7f0800dd;
    public static final int imgv=0x7f080117;
    public static final int imreadytext=0x7f080049;
    public static final int indicator=0x7f0800c3;
    public static final int info=0x7f0800de;
    public static final int inordermatrix=0x7f08002d;
    public static final int inordermatrixholder=0x7f08002a;
    public static final int keypad=0x7f08004b;
    public static final int lastentry=0x7f08012d;
    public static final int layout=0x7f08010c;
    public static final int left=0x7f080006;
    public static final int leftChoiceText=0x7f0800bb;
    public static final int leftholder=0x7f08004a;
    /**
     * Each numbered family runs 0 to 9 only; an index of 10 or above has no constant here and
     * needs its own check before it is mapped to an ID.
     */
    public static final int leftoperand0=0x7f080050;
    public static final int leftoperand1=0x7f080056;
    public static final int leftoperand2=0x7f08005c;
    public static final int leftoperand3=0x7f080062;
    public static final int leftoperand4=0x7f080068;
    public static final int leftoperand5=0x7f08006e;
    public static final int leftoperand6=0x7f080074;
    public static final int leftoperand7=0x7f08007a;
    public static final int leftoperand8=0x7f080080;
    public static final int leftoperand9=0x7f080086;
    public static final int level=0x7f080119;
    public static final int levelButton=0x7f0800eb;
    public static final int levelbutton_max=0x7f080033;
    public static final int levelbutton_mid=0x7f080032;
    public static final int levelbutton_min=0x7f080031;
    public static final int levelbutton_supermax=0x7f080034;
    public static final int levelbuttonslayout=0x7f080030;
    public static final int leveldescriptiontext=0x7f080035;
    public static final int levelhint=0x7f08002c;
    public static final int leveltitlenumber=0x7f08004c;
    public static final int linearlayout=0x7f080114;
    public static final int matrix=0x7f0800ca;
    public static final int matrixholder=0x7f080090;
    public static final int memoryrow=0x7f080047;
    public static final int memoryrowwrapper=0x7f080045;
    public static final int minigames=0x7f080040;
    public static final int minigamesholder=0x7f08003f;
    public static final int mixbutton=0x7f08009d;
    public static final int mult=0x7f08009f;
    public static final int musicrunner=0x7f080026;
    public static final int musicrunner_text=0x7f080029;
    public static final int musicrunner_title=0x7f080028;
    public static final int musicrunnerbutton=0x7f080027;
    public static final int negation=0x7f0800db;
    public static final int next=0x7f08008e;
    public static final int nextPuzzleTitle=0x7f0800e7;
    public static final int nextpuzzlerow=0x7f0800e6;
    public static final int none=0x7f080012;
    public static final int numberTextView=0x7f0800be;
    public static final int numberofproblemsplayedtext=0x7f0800e5;
    /**
     * Differs from numberofproblemsplayedtext at 0xe5. If two views in one hierarchy shared an ID,
     * findViewById would return only the first one it reached.
     */
    public static final int numberofproblemsplayedtext_inminigame=0x7f08011f;
    public static final int numberofproblemstext=0x7f08011e;
    public static final int numeroroot=0x7f08010f;
    public static final int okdialogmessage=0x7f0800f9;
    public static final int operator0=0x7f080051;
    public static final int operator1=0x7f080057;
    public static final int operator2=0x7f08005d;
    public static final int operator3=0x7f080063;
    public static final int operator4=0x7f080069;
    public static final int operator5=0x7f08006f;
    public static final int operator6=0x7f080075;
    public static final int operator7=0x7f08007b;
    public static final int operator8=0x7f080081;
    public static final int operator9=0x7f080087;
    public static final int pager=0x7f0800c4;
    public static final int percentagematrix=0x7f080094;
    public static final int photographer=0x7f0800df;
    public static final int pickerrow=0x7f080046;
    public static final int popupholder=0x7f080111;
    public static final int popupimage=0x7f080112;
    public static final int popupmessage=0x7f080122;
    public static final int popuptitle=0x7f080113;
    public static final int practiceholder=0x7f08003c;
    public static final int practicemodelayout=0x7f080036;
    public static final int practicetitle=0x7f08003d;
    public static final int prev=0x7f08008c;
    public static final int problemarea=0x7f0800bc;
    public static final int problemsplayedpergametext=0x7f080110;
    public static final int profileSwitcher=0x7f0800c1;
    public static final int progress=0x7f08002b;
    public static final int progressText=0x7f0800e8;
    public static final int puzzlegame=0x7f0800ec;
    public static final int puzzleholder=0x7f080039;
    public static final int puzzletitle=0x7f08003a;
    public static final int random=0x7f080131;
    public static final int ratingbuttonsholder=0x7f0800ab;
    /**
     * The rating reminder entries are not contiguous: later, never and yes are 0xa2, 0xa6 and
     * 0xa9, with the bar and text entries between them.
     */
    public static final int ratingreminder_later=0x7f0800a2;
    public static final int ratingreminder_never=0x7f0800a6;
    public static final int ratingreminder_yes=0x7f0800a9;
    public static final int ratingremindertext_never=0x7f0800a7;
    public static final int ratingremindertext_no=0x7f0800a3;
    public static final int ratingremindertext_yes=0x7f0800aa;
    public static final int ratingstarslogo=0x7f0800a0;
    public static final int refresh=0x7f080097;
    public static final int refreshtext=0x7f080098;
    public static final int relLayout=0x7f080044;
    public static final int remaindertext=0x7f0800c9;
    public static final int remove_page=0x7f080133;
    public static final int resetbutton=0x7f0800b1;
    public static final int resetdemo=0x7f0800b5;
    public static final int resetdemotitle=0x7f0800b6;
    public static final int resetsettingstitle=0x7f0800b2;
    public static final int right=0x7f080007;
    public static final int rightChoiceText=0x7f0800bf;
    public static final int rightoperand0=0x7f080052;
    public static final int rightoperand1=0x7f080058;
    public static final int rightoperand2=0x7f08005e;
    public static final int rightoperand3=0x7f080064;
    public static final int rightoperand4=0x7f08006a;
    public static final int rightoperand5=0x7f080070;
    public static final int rightoperand6=0x7f080076;
    public static final int rightoperand7=0x7f08007c;
    public static final int rightoperand8=0x7f080082;
    public static final int rightoperand9=0x7f080088;
    public static final int root=0x7f0800c0;
    public static final int row0=0x7f08004f;
    public static final int row1=0x7f080055;
    public static final int row2=0x7f08005b;
    public static final int row3=0x7f080061;
    public static final int row4=0x7f080067;
    public static final int row5=0x7f08006d;
    public static final int row6=0x7f080073;
    public static final int row7=0x7f080079;
    public static final int row8=0x7f08007f;
    public static final int row9=0x7f080085;
    public static final int scramblepuzzlebutton=0x7f0800b3;
    public static final int scramblepuzzletitle=0x7f0800b4;
    public static final int scrollView1=0x7f080018;
    public static final int seekbar=0x7f0800ea;
    public static final int settingsButton=0x7f0800e9;
    public static final int settingsbuttons=0x7f0800ac;
    public static final int settingslayout=0x7f0800a1;
    /**
     * showcase_button, showcase_sub_text and showcase_title_text take 0x15 to 0x17, while
     * showcase_puzzle_game is 0xee; the shared prefix says nothing about placement.
     */
    public static final int showcase_button=0x7f080015;
    public static final int showcase_puzzle_game=0x7f0800ee;
    public static final int showcase_sub_text=0x7f080016;
    public static final int showcase_title_text=0x7f080017;
    public static final int showhint=0x7f0800f0;
    public static final int solve=0x7f0800f2;
    public static final int sortactivitylayout=0x7f0800b9;
    public static final int soundbutton=0x7f0800ad;
    public static final int soundsettingstitle=0x7f0800ae;
    public static final int splashText=0x7f080121;
    public static final int splashbg=0x7f080120;
    public static final int start=0x7f080010;
    public static final int startminigamesbutton=0x7f080041;
    public static final int startpracticebutton=0x7f08003e;
    public static final int startpuzzlesbutton=0x7f08003b;
    public static final int stats=0x7f080043;
    public static final int sub=0x7f08009c;
    public static final int submit=0x7f08010b;
    public static final int sumdownhinttext=0x7f0800c7;
    public static final int sumdownmatrix=0x7f0800c8;
    public static final int summationrow=0x7f0800c5;
    public static final int sumtext=0x7f0800c6;
    /**
     * tableRow1 to tableRow4 sit at 0xfc, 0x100, 0x104 and 0x108, each just before the buttons of
     * its row. That is why button4 and button7 skip one entry and button0 comes after both
     * tableRow4 and erase.
     */
    public static final int tableRow1=0x7f0800fc;
    public static final int tableRow2=0x7f080100;
    public static final int tableRow3=0x7f080104;
    public static final int tableRow4=0x7f080108;
    public static final int text=0x7f08010e;
    public static final int time=0x7f08012c;
    public static final int timedgameslayout=0x7f0800c2;
    public static final int timelistrowview=0x7f080129;
    public static final int timelisttitle=0x7f080128;
    public static final int timelistview=0x7f080126;
    public static final int timelistviewinner=0x7f080127;
    public static final int timermodebutton=0x7f0800af;
    public static final int timersettingstitle=0x7f0800b0;
    public static final int timertext=0x7f08002e;
    public static final int toolbar=0x7f08008b;
    public static final int top=0x7f080004;
    public static final int topChoiceText=0x7f0800ba;
    public static final int topnumber=0x7f080091;
    public static final int toprow=0x7f08009a;
    public static final int topstreaktext=0x7f0800e3;
    public static final int triangle=0x7f080013;
    public static final int tryagain=0x7f08008d;
    /**
     * Names read as row then column, tv11 to tv33, a 3 by 3 set spread over 0xcb to 0xd5 with er1
     * and er2 breaking the run.
     */
    public static final int tv11=0x7f0800cb;
    public static final int tv12=0x7f0800cc;
    public static final int tv13=0x7f0800cd;
    public static final int tv21=0x7f0800cf;
    public static final int tv22=0x7f0800d0;
    public static final int tv23=0x7f0800d1;
    public static final int tv31=0x7f0800d3;
    public static final int tv32=0x7f0800d4;
    public static final int tv33=0x7f0800d5;
    public static final int ui0=0x7f080054;
    public static final int ui1=0x7f08005a;
    public static final int ui2=0x7f080060;
    public static final int ui3=0x7f080066;
    public static final int ui4=0x7f08006c;
    public static final int ui5=0x7f080072;
    public static final int ui6=0x7f080078;
    public static final int ui7=0x7f08007e;
    public static final int ui8=0x7f080084;
    public static final int ui9=0x7f08008a;
    public static final int underline=0x7f080014;
    public static final int unlocked=0x7f080118;
    public static final int vertical=0x7f080001;
    public static final int vertical_bar_1=0x7f0800a5;
    public static final int vertical_bar_2=0x7f0800a8;
    /**
     * yesnodialogno and yesnodialognotext are 0x12e and 0x12f, far from yesnodialogyes at 0xfa.
     * Each lookup returns null unless the inflated dialog declares that ID.
     */
    public static final int yesnodialoglogo=0x7f0800f6;
    public static final int yesnodialogno=0x7f08012e;
    public static final int yesnodialognotext=0x7f08012f;
    public static final int yesnodialogtitle=0x7f0800f7;
    public static final int yesnodialogyes=0x7f0800fa;
    public static final int yesnodialogyestext=0x7f0800fb;
    public static final int yesnoextramessage=0x7f0800f8;
}
