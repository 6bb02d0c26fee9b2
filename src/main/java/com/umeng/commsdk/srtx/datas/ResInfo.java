/*
 * Translates small integer or string selectors into the app's generated Android resource ints, so
 * callers can pick a layout, view id or drawable by code. Each method is a chain of equality
 * checks that returns on the first hit, and the codes are arbitrary per method. One method may
 * return layouts, view ids and drawables alike, so the caller must use each result as the kind its
 * code maps to. Unknown codes return either -1 or a fixed fallback resource, depending on the
 * method.
 */
package com.umeng.commsdk.srtx.datas;

import com.ameng.autolayout.library.R;

public class ResInfo {
    /**
     * Codes 1 to 6 give drawables, but code 0 gives a layout. Any other code falls back to
     * close_icon1, the same result as code 1, so an unknown code cannot be told apart from 1.
     */
    public static int GetBannerTopCloseIcon(int iconid){
         if(iconid==2)return R.drawable.ameng_close_icon2;
         if(iconid==3)return R.drawable.ameng_close_icon3;
         if(iconid==0)return R.layout.ameng_innertop_layout;
        if(iconid==1)return R.drawable.ameng_close_icon1;

        if(iconid==4)return R.drawable.ameng_gdt_advance_native_close_bn_bg_img1;
        if(iconid==5)return R.drawable.ameng_gdt_advance_native_close_bn_bg_img5;
        if(iconid==6)return R.drawable.ameng_fsguid_tipbg;


        return R.drawable.ameng_close_icon1;


    }


    /**
     * Codes are grouped by number range: 110–112 go with background 1100, 120–122 go with 1200 and
     * logo 1221, and 4000–4005 cover the free reward view. Codes 1700, 300 and 400 return layouts,
     * 1705 and 1800–1803 return drawables, and the rest return view ids. An unknown code returns
     * the global container id, the same as code 0.
     */
    public static int GetFslaylayoutRid(int id){
        if(id==0)return R.id.ameng_common_fslayout_global;
        if(id==2000)return R.id.ameng_common_fslayout_topframe;

        if(id==101)return R.id.ameng_common_fslayout_hlist1;
        if(id==102)return R.id.ameng_common_fslayout_hlist2;

        if(id==110)return R.id.ameng_common_fslayout_smid0;
        if(id==1100)return R.id.ameng_common_fslayout_smidbg;

        if(id==111)return R.id.ameng_common_fslayout_smid1;
        if(id==112)return R.id.ameng_common_fslayout_smid2;


        if(id==120)return R.id.ameng_common_fslayout_mid0;
        if(id==1200)return R.id.ameng_common_fslayout_midbg;
        if(id==121)return R.id.ameng_common_fslayout_mid1;
        if(id==122)return R.id.ameng_common_fslayout_mid2;

        if(id==1221)return R.id.ameng_common_fslayout_midlogo;  // adlogo


        if(id==131)return R.id.ameng_common_fslayout_tid1;
        if(id==132)return R.id.ameng_common_fslayout_tid2;

        if(id==140)return R.id.ameng_common_fslayout_top;
        if(id==1400)return R.id.ameng_common_fslayout_topimg;
        if(id==1401)return R.id.ameng_common_fslayout_topbtn;


        if(id==1700)return R.layout.ameng_fslayout_fsguid;
        if(id==1701)return R.id.ameng_common_fslayout_fsguidtop;
        if(id==1703)return R.id.ameng_common_fslayout_fsguid_text;
        if(id==1704)return R.id.ameng_common_fslayout_fsguid_btn;
        if(id==1705)return R.drawable.ameng_fsguid_tipbg;


        if(id==1800)return R.drawable.ameng_fsguid_freeu;
        if(id==1801)return R.drawable.ameng_fsguid_freee;
        if(id==1802)return R.drawable.ameng_fsguid_videobg;
        if(id==1803)return R.drawable.ameng_fsguid_buy;

        if(id==300)return R.layout.ameng_fslayout_topsingle;
        if(id==400)return R.layout.ameng_fslayout_topfreereward;

        if(id==4000)return R.id.ameng_common_fslayout_freeglobal;
        if(id==4001)return R.id.ameng_common_freerewardbg;
        if(id==4002)return R.id.ameng_common_freerewardtitle;
        if(id==4003)return R.id.ameng_common_freeprogress;
        if(id==4004)return R.id.ameng_common_freerewardbtn;
        if(id==4005)return R.id.ameng_common_freerewardfs;





        return R.id.ameng_common_fslayout_global;
    }

    public static int GetFslaylayout(){
        return R.layout.ameng_fslayout_common;
    }

    public static int GetFslayBannerlayout(){
        return R.layout.ameng_fslayout_banner;
    }

    /**
     * Code 3 wins over the flag, so GetBgtypeBgid(3, false) still returns bgbanner. Any other code
     * picks bg1 when bbanner is true and bg2 when it is false.
     */
    public static int GetBgtypeBgid(int id,boolean bbanner){
        if(id==3)return R.drawable.ameng_fslayout_bgbanner;  // 这种对banner来说不要做特化

        if(bbanner)return R.drawable.ameng_fslayout_bg1;
        else  return R.drawable.ameng_fslayout_bg2;

    }

    public static int GetTopBgid(){
        return R.drawable.ameng_fslayout_bgtop;
    }



    /**
     * Code 0 is the container layout and codes 1–7 are its child view ids. Anything else returns
     * -1, which is not a usable resource id and must be checked before use.
     */
    public static int GetUcNativeResid(int id){
        if(id==0)return R.layout.ameng_uc_native_ad_contaner;
        if(id==1)return R.id.ucnative_iv_app_icon;//应用 logo
        if(id==2)return  R.id.ucnative_tv_app_title;//应用 标题
        if(id==3)return R.id.ucnative_tv_app_desc;//应用 描述
        if(id==4)return R.id.ucnative_tv_app_score;//应用 评分
        if(id==5)return R.id.ucnative_iv_app_img;//应用 首图
        if(id==6)return R.id.ucnative_btn_app_click;//点击区域
        if(id==7)return R.id.ucnative_iv_ad_logo;//广告 logo
        return -1;

    }

    public static int GetFsFreeMain(){

        return   R.layout.ameng_fsfree_main;

    }

    /**
     * The tens digit picks the item (1–3) and the units digit picks the view, 0 for price and 1
     * for button, so 21 is the second item's button. Codes 0–2 are page-level views, and every
     * other code gives -1.
     */
    public static int GetFsFreeKeyid(int id){
        if(id==0)return R.id.ameng_fsfree_back;
        if(id==1)return R.id.ameng_fsfree_score;
        if(id==2)return R.id.ameng_fsfree_root;
        if(id==10)return R.id.ameng_fsfree01_price;
        if(id==20)return R.id.ameng_fsfree02_price;
        if(id==30)return R.id.ameng_fsfree03_price;
        if(id==11)return R.id.ameng_fsfree01_btn;
        if(id==21)return R.id.ameng_fsfree02_btn;
        if(id==31)return R.id.ameng_fsfree03_btn;
        return   -1;
    }

    /**
     * Unknown codes return the click button id, the same as code 7, rather than -1.
     */
    public static int GetNativeLargeImageResIdOfGdt(int id){
        if(id==0)return R.layout.ameng_gdt_native_big_layerout;
        if(id==1)return R.id.ameng_gdt_adnative_mainimg;//应用 首图
        if(id==2)return  R.id.ameng_gdt_adnative_adlogoimg;//应用 logo
        if(id==3)return R.id.ameng_gdt_adnative_titletext;//应用 标题
        if(id==4)return R.id.ameng_gdt_adnative_desctext;//应用 描述
        if(id==5)return R.id.ameng_gdt_adnative_adcloseimg;//关闭按钮
        if(id==6)return R.id.ameng_gdt_avnative_native_container;//native_container
        if(id==7)return R.id.ameng_gdt_adnative_clickbtn;//下载区域
        if(id==10)return R.id.ameng_gdt_adnative_mainmedia_container;//主媒体容器
        if(id==11)return R.id.ameng_gdt_media_view;//媒体视图


        return  R.id.ameng_gdt_adnative_clickbtn;
    }

    public static int GetSkiptext_bgcycle(){
        return   R.layout.ameng_fslayout_splash_skiptext_bgcycle;
    }

    /**
     * Compares with equals on type, so a null type throws NullPointerException. An unmatched
     * string returns logo9.
     */
    public static int GetSplashlogoid(String type){
        if(type.equals("oppo"))return R.drawable.ameng_fslayout_splash_logo1;
        if(type.equals("vivo"))return R.drawable.ameng_fslayout_splash_logo2;
        if(type.equals("bg"))return R.drawable.ameng_fslayout_splash_logo_bg;
        return R.drawable.ameng_fslayout_splash_logo9;
    }

    public static int GetOppoResid(int id){
        if(id==0)return R.layout.ameng_fsoppo_splash_activity;
        if(id==1)return R.layout.ameng_fsoppo_splash_bottom_area;
        return -1;
    }

    /**
     * Only code 0 returns a layout; any code other than 0 or 2 returns the image view id.
     */
    public static int GetFsgdtLayoutId(int id){
        if(id==0)return R.layout.ameng_fsgdt_native_layerout;

        if(id==1)return R.id.ameng_fsgdt_native_image;
        if(id==2)return R.id.ameng_fsgdt_native_closeimg;

        return  R.id.ameng_fsgdt_native_image;
    }



    public static int GetNofsBannerLayout() {
        return   R.layout.ameng_fslayout_nofsbanner;
    }



}
