/*
 * Scrapes torrent search pages with Jsoup and handles launching external players, plus a few small
 * app helpers. load_data builds a query URL with getUrl from the website table, then parses the
 * page with a branch per BT* channel into SearchResultItem objects. loadDetail does the same for
 * one result's file list, producing FileItem objects. Both return a count or the
 * DISCONNECT/NO_RESULT/COMPLETE codes, not exceptions. The result lists are passed in by the
 * caller, so items are appended to whatever the list already holds. Every network method here
 * blocks, so callers must run them off the UI thread.
 */
package com.pritezo.software.p2psearcher.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.pritezo.software.p2psearcher.History;
import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultItem;
import com.pritezo.software.p2psearcher.detail.FileItem;
import com.pritezo.software.p2psearcher.hot_search_list.HotSearchListItem;
import com.pritezo.software.xsdk.ad.gdt.GDTAdvertisement;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.ScreenInfo;
import com.pritezo.software.xsdk.download.DownloadActivity;
import com.pritezo.software.xsdk.download.DownloadManager;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.update.UpdateUtils;
import com.pritezo.software.xsdk.utils.ApplicationUtils;
import com.pritezo.software.xsdk.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Stateless helper holder with only static members; the two mutable statics, background and
 * transfer_tmp, are shared by whoever writes them.
 */
public class Utils
    {
    //渠道
    public static final int CHANNEL=0;
    //广播Intent
    public static final String broadcast_action = "com.pritezo.software.p2psearcher.broadcast";
    /**
     * Codes that a receiver of broadcast_action can read to tell the finish request from the
     * restart request.
     */
    public static final int broadcast_intent_finish=1;
    public static final int broadcast_intent_restart=2;
    //version键值
    public static final String VERSION="version";
    //搜索结果
    public static final int DISCONNECT=-1;
    /**
     * Status codes shared by the loaders. load_data returns its item count, so a count of zero has
     * the same value as NO_RESULT.
     */
    public static final int NO_RESULT=0;
    public static final int COMPLETE=1;
    //BT连接数组
    public static final String[][] website={{"http://www.breadsearch.com","/search/","/",""},
                                            {"http://www.btyunsou.com","/search/","_ctime_",".html"},
                                            {"http://www.btks.me","/word/","_",".html"},
                                            {"http://www.btmayi.me","/search/","-hot-desc-",""},
                                            {"http://www.btsearchs.com","/search/","-","-d.html"}};
    //bt源代号
    public static final int BTBREAD=0;
    /**
     * Each BT* code is a row index into website. A row holds the host, the path before the query,
     * the separator before the page number and the suffix. getUrl concatenates them in that order.
     */
    public static final int BTSOSO=1;
    public static final int BTKUAISO=2;
    public static final int BTANTS=3;
    public static final int BTSEARCHS=4;
    //当前背景
    public static final String BACKGROUND = "BACKGROUND";
    /**
     * Mutable and shared by every caller; only the BACKGROUND key above is tied to it by name.
     */
    public static int background;
    /**
     * Static holder for a History instance that is shared across callers; it stays null until some
     * code assigns it.
     */
    public static History transfer_tmp=null;
    //资源下载路径
    public static final String DOWNLOAD_FILE_PATH = ".download_cache";
    //各个支持的云播软件
public static final String[] YUNBO_APP={"com.makerx.toy","com.UCMobile","com.xfplay.play","com.xunlei.cloud"};
/**
 * YUNBO_APP, YUNBO_APP_VERSION and YUNBO_URL are parallel arrays indexed by the YUNBO_* codes
 * below. Entry i gives a package name, the lowest accepted versionCode passed to isApkInstalled,
 * and the installer download address.
 */
public static final int[] YUNBO_APP_VERSION={29,606,497,35};
public static final String[] YUNBO_URL={"http://file.bmob.cn/M02/51/FC/oYYBAFad6QKAMe4BAO5sLsQRau8203.apk","http://file.bmob.cn/M02/51/FE/oYYBAFad7CGAIc9rATISRPGlrGc623.apk",
                                "http://file.bmob.cn/M02/53/B6/oYYBAFae-n2AFsSmANPEejHL5l0457.apk","http://file.bmob.cn/M02/BA/67/oYYBAFZVZJeAbMv5AKCzDm2HNhU956.apk"};
/**
 * Indices into the three YUNBO arrays, and the player selector accepted by yunboPlay and
 * downloadYunboApk.
 */
public static final int YUNBO_YOUPIN=0;
public static final int YUNBO_UCMOBILE=1;
public static final int YUNBO_XFPLAY=2;
public static final int YUNBO_XUNLEI=3;
//链接头部
private static final String link_head="http://yun.yisoupan.com/index.php#!u=";
//热门搜索网页
public static final String WEBSET_HOT_SEARCH = "http://top.baidu.com/m/#buzz/1465/36";
//发布渠道
public static final String[] PUBLISH_CHANNELS = {"baidu","tencent"};
    /**
     * 初始化工具相关内容
     */
    public static void createInstance(Activity context)
        {
        // Passes the activity to ScreenInfo so it can set up its screen data; nothing else is
        // initialised here.
        ScreenInfo.createInstance(context);
        }
    /**
     *显示广告
     **/
    public static void showInterstitialAd(Activity context){
        // This method only reads the stored launch count and treats a missing key as 0. The
        // interstitial appears only once the count reaches 3, so the first three counts (0, 1 and
        // 2) never show one.
        int open_times=Cache.read_int("open_times",0);
        Log.d("Inters","open_times:"+open_times);
        if(open_times>=3){
            GDTAdvertisement.showInterstitialAd(context);
         }
    }    
    //搜索URL
    public static String getUrl(String input,int page,int channel)
        {
        // Builds the search address for one channel and page. For example, with channel BTSOSO,
        // page 2 and E the encoded input, the result is the host followed by "/search/" + E +
        // "_ctime_2.html". The channel must be a valid website row index, or the array access
        // throws.
        String encoded_url="";
        //对内容进行编码
        if(channel==BTSEARCHS){
            // BTSEARCHS expects the query as hex from UrlUtils.str2Hex; every other channel gets
            // UrlUtils.encodeUrl.
            encoded_url=UrlUtils.str2Hex(input);
        }
        else{
            encoded_url=UrlUtils.encodeUrl(input);
         }
        String url=website[channel][0]+website[channel][1]+encoded_url+website[channel][2]+page+website[channel][3];
        return url;
        
        }
    public static String getUrlFromSoSo(String link){
        // Fetches the page and returns the text of the element with id magnetLink. Any failure,
        // including an element that is absent (which makes ee null), is caught and returns null.
        String s=null;
        try{
            Document doc = Jsoup.connect(link).get();
            Element ee=doc.getElementById("magnetLink");
            s=ee.text();
        }catch(IOException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return s;
    }
    public static int load_data(ArrayList<SearchResultItem> result,String input,int page,int channel)
        {
        // Fetches one result page and appends parsed items to result, returning how many were
        // added. Returns DISCONNECT (-1) for any exception, including parse errors caused by
        // missing elements. Items appended before such an exception stay in result even though the
        // return value is DISCONNECT.
        long start=System.currentTimeMillis();
        
        String url=getUrl(input,page,channel);
        Log.i("getUrl",url);
        int find_sum=0;
        try
            {
            Document doc = Jsoup.connect(url).get();
            // Each branch is tied to that site's page markup. A missing container element throws,
            // and the catch at the end turns that into DISCONNECT.
            if(channel==BTBREAD){
                Element content = doc.getElementsByClass("items-container").first();
                Elements es=content.getElementsByClass("search-item");
                if(es==null||es.size()<=0){
                    // An empty list returns NO_RESULT. Only the first three channels make this
                    // check; the last two just return a count of 0, which has the same value.
                    return NO_RESULT;
                    }
                for(Element e:es)
                    {
                    SearchResultItem item=new SearchResultItem();
                    Element element_title=e.getElementsByClass("list-title").first();
                    try{
                        // A failure to read the detail link is only logged, so the item is still
                        // kept with website unset. Relative links starting with "/" are made
                        // absolute with the channel's host.
                        item.website=element_title.getElementsByTag("a").first().attr("href");
                        if(item.website.startsWith("/"))
                            item.website=website[channel][0]+item.website;
                    }catch(Exception website_e){
                        website_e.printStackTrace();
                    }
                    item.title=element_title.text();
                    Elements element_info=e.getElementsByClass("list-value");
                    try{
                        // list-value cells are read by position as date, size and file count.
                        // Fewer cells leaves the later fields unset but keeps the item.
                        item.date=element_info.get(0).text();
                        item.size=element_info.get(1).text();
                        item.file_sum=element_info.get(2).text();
                        }catch(Exception info_e){
                            info_e.printStackTrace();
                        }
                    //取最后一个标签中的链接
                    Element element_link=e.getElementsByClass("list-label").last();
                    // The link is not wrapped in a try, so an entry without a list-label anchor
                    // aborts the whole page as DISCONNECT.
                    item.link=element_link.getElementsByTag("a").first().attr("href");
                    Log.d("link",item.link);
                    item.channel=channel;
                    item.setType();
                    Log.i("xqq",item.toString());
                    result.add(item);
                    find_sum++;
                    }
                }
                else if(channel==BTSOSO){
                Element content = doc.getElementsByClass("media-list-set").first();
                Elements es=content.getElementsByClass("media-body");
                if(es==null||es.size()<=0){
                    return NO_RESULT;
                    }
                for(Element e:es)
                    {
                    SearchResultItem item=new SearchResultItem();
                    Element element_website=e.getElementsByClass("title").first();
                    item.title=element_website.text();
                    Element element_div=e.getElementsByClass("media-more").first();
                    // The three label classes supply date, size and download count. Any one
                    // missing throws and ends the whole call as DISCONNECT.
                    item.date=element_div.getElementsByClass("label-success").first().text();
                    item.size=element_div.getElementsByClass("label-warning").first().text();
                    item.downloads=element_div.getElementsByClass("label-primary").first().text();
                    Element element_link=element_div.getElementsByTag("a").first();
                    item.website=element_link.attr("href");
                    if(item.website.startsWith("/"))
                            item.website=website[channel][0]+item.website;
                    // This site's list gives no magnet link, so it is derived from the absolute
                    // detail URL by UrlUtils.getMagnetFromUrl. That is why website must be made
                    // absolute first.
                    item.link=UrlUtils.getMagnetFromUrl(item.website);
                    item.channel=channel;
                    Log.d("link",item.link);
                    item.setType();
                    Log.i("xqq",item.toString());
                    result.add(item);
                    find_sum++;
                    }
                }
                else if(channel==BTKUAISO){
                    Element content=doc.getElementById("container");
                    Element element_main=content.getElementsByClass("main").first();
                    Element element_list=element_main.getElementsByClass("mlist").first();
                    Elements es=element_list.getElementsByTag("li");
                    if(es==null||es.size()<=0){
                        return NO_RESULT;
                        }
                    for(Element e:es)
                        {
                        SearchResultItem item=new SearchResultItem();
                        Element element_T1=e.getElementsByClass("T1").first();
                        Element element_title=element_T1.getElementsByTag("a").first();
                        item.title=element_title.text();
                        String link=element_title.attr("href");
                        try{
                            item.website=link;
                            if(item.website.startsWith("/"))
                            item.website=website[channel][0]+item.website;
                            Log.d("item.website",item.website);
                            }catch(Exception info_e){
                                info_e.printStackTrace();
                            }
                        // The info hash is taken from the detail href itself. For example,
                        // "/read/abcdef.html" is stripped to "abcdef", and link becomes
                        // "magnet:?xt=urn:btih:ABCDEF".
                        if(link.startsWith("/read/"))
                            link=link.substring("/read/".length());
                        if(link.endsWith(".html"))
                            link=link.substring(0,link.length()-".html".length());
                        item.link="magnet:?xt=urn:btih:"+link.toUpperCase();
                        Log.d("link",item.link);
                        try{
                            Element element_BotInfo=e.getElementsByClass("BotInfo").first();
                            Elements element_span=element_BotInfo.getElementsByTag("span");
                            // The first span of BotInfo is kept as one detail string. Several
                            // label variants are rewritten to common labels, the full-width colon
                            // becomes ASCII and the text is uppercased. Any failure gives a fixed
                            // fallback text instead of dropping the item.
                            String detail=element_span.get(0).text();
                            detail=detail.replace("程序创建时间","发布时间");
                            detail=detail.replace("视频创建时间","发布时间");
                            detail=detail.replace("压缩包创建时间","发布时间");
                            detail=detail.replace("文档创建时间","发布时间");
                            detail=detail.replace("文件大小","大小");
                            detail=detail.replace("下载热度","下载量");
                            detail=detail.replace("：",":").toUpperCase();
                            item.detail=detail;
                        }catch(Exception detail_e){
                                detail_e.printStackTrace();
                                item.detail="未知";
                        }
                        
                        item.channel=channel;
                        item.setType();
                        Log.i("xqq",item.toString());
                        result.add(item);
                        find_sum++;
                        }
                }
                else if(channel==BTANTS){
                        // No empty check here, so zero matches returns 0.
                        Element wall=doc.getElementById("wall");
                        Elements es=wall.getElementsByClass("search-item");
                        for(Element e:es)
                            {
                            SearchResultItem item=new SearchResultItem();
                            Element elements_title=e.getElementsByClass("item-title").first();
                            item.title=elements_title.text().trim();
                            try{
                                Element element_website=elements_title.getElementsByTag("a").first();
                                item.website=element_website.attr("href");
                                if(item.website.startsWith("/"))
                                        item.website=website[channel][0]+item.website;
                            }catch(Exception info_e){
                                info_e.printStackTrace();
                            }
                            Element elements_info=e.getElementsByClass("item-bar").first();
                            Elements bs=elements_info.getElementsByTag("b");
                            try{
                            // bold cells are read by position: index 1 downloads, 2 date, 3 size.
                            // An entry with too few cells is skipped by continue rather than
                            // failing the page.
                            item.downloads=bs.get(1).text();
                            item.date=bs.get(2).text();
                            item.size=bs.get(3).text();
                            }catch(Exception exception){
                                exception.printStackTrace();
                                continue;
                            }
                            Elements elements_downloads=elements_info.getElementsByClass("download");
                            //直接获取下载链接
                            item.link=elements_downloads.get(0).attr("href");
                            item.channel=channel;
                            item.setType();
                            Log.i("xqq",item.toString());
                            result.add(item);
                            find_sum++;
                            }
                        
                }
                else if(channel==BTSEARCHS){
                    Element wall=doc.getElementById("wall");
                    Elements es=wall.getElementsByClass("search-item");
                    for(Element e:es)
                        {
                        SearchResultItem item=new SearchResultItem();
                        Element elements_title=e.getElementsByClass("item-title").first();
                        item.title=elements_title.text().trim();
                        try{
                            Element element_website=elements_title.getElementsByTag("a").first();
                            item.website=element_website.attr("href");
                            if(item.website.startsWith("/"))
                            item.website=website[channel][0]+item.website;
                        }catch(Exception info_e){
                                info_e.printStackTrace();
                            }
                        // Like BTSOSO, the magnet is derived from the detail URL. This happens
                        // before the bold cells are checked, so it runs even for entries later
                        // skipped.
                        item.link=UrlUtils.getMagnetFromUrl(item.website);
                        Element elements_info=e.getElementsByClass("item-bar").first();
                        Elements bs=elements_info.getElementsByTag("b");
                        try{
                            // Same markup as BTANTS but different cell order: index 0 is the date,
                            // 1 the size and 2 the downloads.
                            item.downloads=bs.get(2).text();
                            item.date=bs.get(0).text();
                            item.size=bs.get(1).text();
                        }catch(Exception exception){
                            exception.printStackTrace();
                            continue;
                        }
                        item.channel=channel;
                        item.setType();
                        Log.i("xqq",item.toString());
                        result.add(item);
                        find_sum++;
                    }
                }
        }
        catch(IOException e)
            {
            e.printStackTrace();
            return Utils.DISCONNECT;
            }
        catch(Exception e)
            {
            e.printStackTrace();
            return Utils.DISCONNECT;
            }
        // Elapsed time is logged per channel only on the normal path; exception returns skip this.
        long end=System.currentTimeMillis();
        Log.d("time","用时："+channel+":"+(end-start));
        return find_sum;
        }
        /**
         * Number of entries generated per list by loadHotSearchList.
         */
        private static final int HOT_LIST_SUM=10;
    public static int loadHotSearchList(ArrayList<HotSearchListItem>[] result,Context context)
        {
        // Builds offline hot lists from HOT_WORDS instead of fetching them. The only network use
        // is the connectivity check: with no active network it returns DISCONNECT and leaves
        // result untouched. The result array must have at least four slots.
        ConnectivityManager connectMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=connectMgr.getActiveNetworkInfo();
        if(info!=null)
            {
            // One upper bound per list for the random search count. List i shows counts from 0 up
            // to hot_search_max[i] - 1.
            int[] hot_search_max={100000,10000,10000,50000};
            for(int i=0;i<4;i++){
                result[i]=new ArrayList<HotSearchListItem>();
                Random random=new Random();
                //为了一次不产生重复，将上次产生的保存
                List<Integer> tmp_list=new ArrayList<Integer>();
                for(int j=0;j<HOT_LIST_SUM;j++)
                    {
                    //计算几率产生不会重复的随机数
                    boolean is_exist=false;
                    int ran;
                    // Redraws until it finds an index not yet used in this list, so the ten titles
                    // within one list are distinct. This needs HOT_WORDS to hold at least
                    // HOT_LIST_SUM entries or the loop cannot finish. Different lists may repeat
                    // titles, since tmp_list is new per list.
                    do{
                        ran=random.nextInt(HOT_WORDS.length);
                        if(tmp_list.contains(ran))
                            is_exist=true;
                        else
                            is_exist=false;
                        }while(is_exist);
                    //加入列表等待下次判断
                    tmp_list.add(ran);
                    //生成热门搜索列表项
                    HotSearchListItem item=new HotSearchListItem();
                    item.title=HOT_WORDS[ran];
                    item.searchs="搜索次数："+random.nextInt(hot_search_max[i])+"次";
                    Log.i("xqq",item.toString());
                    result[i].add(item);
                    }
                tmp_list.clear();
                }
            

            return Utils.COMPLETE;
            }
        else
            return Utils.DISCONNECT;
        }
    public static int loadHotSearchListFromSite(ArrayList<HotSearchListItem>[] result)
        {
        int status=Utils.COMPLETE;
        // Fetches hot lists from a fixed page instead. Each table under topright fills
        // result[table_index], so result must have a slot for every table, or the index error is
        // caught and reported as DISCONNECT.
        String url="http://www.btkuaisou.com/Index/new.html";
        Document doc=null;
        try
            {
            doc=Jsoup.connect(url).get();
            Element top_right=doc.getElementsByClass("topright").first();
            Elements tables=top_right.getElementsByTag("table");
            if(tables!=null&&tables.size()>0)
                {
                Log.i("xqq",tables.size()+"");
                //遍历所有表格
                for(int table_index=0;table_index<tables.size();table_index++)
                    {
                    //每个表格中的tr
                    Elements total_trs=tables.get(table_index).getElementsByTag("tr");
                    // The first two rows of each table are dropped before parsing. A table with
                    // exactly one row makes the second remove throw, which ends the call as
                    // DISCONNECT.
                    if(total_trs.size()>0){
                        total_trs.remove(0);
                        total_trs.remove(0);
                        }
                    Log.i("total_trs",total_trs.size()+"");
                    //新建表
                    result[table_index]=new ArrayList<HotSearchListItem>();
                    for(Element e:total_trs)
                        {
                        HotSearchListItem item=new HotSearchListItem();
                        // Each row's second cell is the title and its third the search count, both
                        // kept as page text.
                        Element element_title=e.getElementsByTag("td").get(1);
                        item.title=element_title.text();
                        Element element_searchs=e.getElementsByTag("td").get(2);
                        item.searchs=element_searchs.text();
                        Log.i("xqq",item.toString());
                        result[table_index].add(item);
                        }//遍历tr
                    }
                }
            else
                status=Utils.NO_RESULT;
        
            }
        catch(IOException e)
            {
            e.printStackTrace();
            status=Utils.DISCONNECT;
            }
          catch(Exception e)
            {
            e.printStackTrace();
            status=Utils.DISCONNECT;
            }

        return status;
        }

    public static int loadDetail(ArrayList<FileItem> result,int channel,String website)
        {
        // Fetches a result's detail page and appends one FileItem per listed file. It returns
        // COMPLETE, or DISCONNECT on any exception. website must already be absolute, which
        // load_data ensures for relative links.
        int status=Utils.COMPLETE;
        Document doc=null;
        try
            {
            doc=Jsoup.connect(website).get();
            if(channel==BTBREAD){
                Element e_prop_list=doc.getElementsByClass("prop-list").first();
                Element e_file_list=e_prop_list.getElementsByClass("file-list").first();
                Elements es=e_file_list.getElementsByTag("li");
                for(Element e:es)
                    {
                    Elements spans=e.getElementsByTag("span");
                    FileItem item=new FileItem();
                    // The first span is the file name and the second its size, uppercased.
                    item.title=spans.get(0).text().trim();
                    item.size=spans.get(1).text().toUpperCase().trim();
                    item.setType();
                    result.add(item);
                    }
            }
            else if(channel==BTSOSO){
                Element e_wall=doc.getElementById("main");
                // The last row-fluid block holds the file table; each row's first cell is the name
                // and second the size.
                Element e_row=e_wall.getElementsByClass("row-fluid").last();
                Element e_table=e_row.getElementsByClass("table").first();
                Element e_tbody=e_table.getElementsByTag("tbody").first();
                Elements es=e_tbody.getElementsByTag("tr");
                for(Element e:es)
                    {
                    Elements tds=e.getElementsByTag("td");
                    FileItem item=new FileItem();
                    item.title=tds.get(0).text().trim();
                    item.size=tds.get(1).text().toUpperCase().trim();
                    item.setType();
                    result.add(item);
                    }
            }
            else if(channel==BTKUAISO){
                Element e_container=doc.getElementById("container");
                Element e_main=e_container.getElementsByClass("main").first();
                // This site has no per-file markup, so the raw HTML between the empty flist list
                // and the BotInfo block is cut out. It is split into lines, each holding a name
                // followed by a size. indexOf returning -1 makes substring throw, which ends the
                // call as DISCONNECT.
                String html=e_main.html();
                String str_start="<ol class=\"flist\"></ol>";
                String str_end="<dl class=\"BotInfo\">";
                int index_start=html.indexOf(str_start);
                
                String info=html.substring(index_start+str_start.length(),html.indexOf(str_end,index_start));
                info=info.replace("<br></br>","");
                info=info.replace("<br />","");
                Log.d("info",info);
                String[] lines=info.split("\n");
                 for(String str:lines)
                    {
                    //处理单行字符串
                    str=str.trim();
                    if(!TextUtils.isEmpty(str))
                        {
                        Log.d("str",str);
                        boolean found=false;
                        try{
                            //特殊格式
                            String[] spe={".mp4",".mp3"};
                            for(String suffix:spe){
                                int index=str.indexOf(suffix);
                                if (index==-1)
                                    continue;
                                int suffix_length=suffix.length();
                                FileItem item=new FileItem();
                                item.title=str.substring(0,index+suffix_length).trim();
                                item.size=str.substring(index+suffix_length,str.length()).toUpperCase().trim();
                                item.setType();
                                result.add(item);
                                found=true;
                                break;
                                }
                            if(!found)
                            {
                            //非特殊格式
                            //从末尾开始，找到数字到非数字的分隔点
                            int split_index=str.length()-2;
                            while(split_index>0&&(str.charAt(split_index)>='0'&&str.charAt(split_index)<='9'||str.charAt(split_index)=='.'||(str.charAt(split_index+1)<'0'||str.charAt(split_index+1)>'9')))
                                split_index--;
                            //处理没有文件大小的情况
                            FileItem item=new FileItem();
                            if(split_index==0){
                                item.title=str.trim();
                                // Without a size the whole line is the title, and a placeholder
                                // size is shown.
                                item.size="---";
                            }else{
                                    item.title=str.substring(0,split_index+1).trim();
                                    item.size=str.substring(split_index+1,str.length()).toUpperCase().trim();
                                }
                            item.setType();
                            result.add(item);
                        }  
                    }catch(Exception e)
                    {
                    // A failing line is logged and skipped, so one bad line does not lose the
                    // rest.
                    e.printStackTrace();
                    }
                    
                    }
                }
            }
            else if(channel==BTANTS||channel==BTSEARCHS){
                Element e_wall=doc.getElementById("wall");
                Element e_ol=e_wall.getElementsByTag("ol").first();
                Elements es=e_ol.getElementsByTag("li");
                for(Element e:es)
                    {
                    Element e_span=e.getElementsByTag("span").first();
                    FileItem item=new FileItem();
                    // Both sites put the size in a span inside the li. The full li text ends with
                    // that size, so its length is cut from the end. For example, "name 1.2 GB"
                    // with span "1.2 GB" gives title "name".
                    item.title=e.text().trim();
                    item.size=e_span.text().toUpperCase().trim();
                    item.title=item.title.substring(0,item.title.length()-item.size.length()).trim();
                    item.setType();
                    result.add(item);
                }
            }
        }
        catch(IOException e)
            {
            e.printStackTrace();
            status=Utils.DISCONNECT;
            }
          catch(Exception e)
            {
            e.printStackTrace();
            status=Utils.DISCONNECT;
            }

        return status;
        }
    /**检查屏蔽相关关键字*/
    public static boolean checkShield(String text){
        // Returns true as soon as the text contains any of the fixed keywords, or false if none
        // match. Lowercasing only affects Latin letters, so it does not change how these keywords
        // match. A null text throws.
        String lowerCase=text.toLowerCase();
        String[] shields={"习近平","李克强","胡锦涛","温家宝","毛泽东","江泽民","邓小平","周恩来","薄熙来","共产党"};
        for(String shield:shields){
            if(lowerCase.contains(shield))
                return true;
            }
        return false;
    }

    /**
     * 修复字符串
     * 已知问题：哆啦A梦中的a全为大写。
     */
    public static String repairString(String input){
        // Only this one substring is replaced; the rest of the input is returned unchanged.
        String result=input;
        result=result.replace("哆啦A", "哆啦a");
        return result;
        
        }



    public static int getVersionCode(Context context)
        {
        // Returns this app's own versionCode, or 0 if the package lookup fails.
        int versionCode=0;
        PackageInfo pi;
        try
            {
            pi=context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionCode=pi.versionCode;
            }
        catch(PackageManager.NameNotFoundException e)
            {
            e.printStackTrace();
            }
        return versionCode;
        }

    //检查有无网络连接
    public static boolean isConnected(Context context)
        {
        ConnectivityManager connectMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=connectMgr.getActiveNetworkInfo();
        // True whenever an active network entry exists; its connected state is not checked.
        return info!=null;
        }
  //检查是否安装了应用
    public static boolean isApkInstalled(Context context,String pkg_name,int version)
        {
        // Returns true only if pkg_name is installed with a versionCode of at least version. For
        // example, a required 29 and an installed 28 gives false. A missing package is caught and
        // also gives false.
        PackageInfo packageInfo=null;
        try
            {
            packageInfo=context.getPackageManager().getPackageInfo(pkg_name,0);
            Log.d("versionCode",packageInfo.versionCode+"");
            }
        catch(PackageManager.NameNotFoundException e)
            {
            e.printStackTrace();
            }
        if(packageInfo==null||version>packageInfo.versionCode)
            {
            return false;
            }
        else
            {
            return true;
            }
        }
    //下载云播软件
    public static void downloadYunboApk(final Context context, final int app)
        {
        // The prompt defaults to the YUNBO_XUNLEI text, so that code and any unmatched value share
        // it. app must still be a valid index into YUNBO_URL and YUNBO_APP.
        int prompt=R.string.yunbo_no_xunlei_prompt;
        if(app==YUNBO_YOUPIN)
            prompt=R.string.yunbo_no_youpin_prompt;
        else if(app==YUNBO_XFPLAY)
            prompt=R.string.yunbo_no_xfplay_prompt;
        else if(app==YUNBO_UCMOBILE)
            prompt=R.string.yunbo_no_ucmobile_prompt;
        CustomDialog.Builder customBuilder=new CustomDialog.Builder(context);
        customBuilder.setTitle(context.getResources().getString(R.string.yunbo))
                .setMessage(context.getResources().getString(prompt)).setPositiveButton(context.getResources().getString(R.string.yes),new DialogInterface.OnClickListener()
            {
            @Override
                public void onClick(DialogInterface dialog, int id)
                    {
                    // DownloadManager runs one download at a time. With none running, it fetches
                    // the installer into DOWNLOAD_FILE_PATH as the package name plus ".apk",
                    // tagged with the package name.
                    if(!DownloadManager.isRunning)
                        {
                        DownloadManager.startDownload(context,YUNBO_URL[app],DOWNLOAD_FILE_PATH  ,YUNBO_APP[app]+".apk",new Runnable(){
                            @Override
                            public void run(){
                                Log.d("DownloadManager","finish");
                                Intent intent=new Intent(Intent.ACTION_VIEW);
                                // When the download finishes, the installer is opened from the
                                // path under Cache.rootName. That path must match the folder and
                                // file name passed to startDownload above.
                                intent.setDataAndType(Uri.fromFile(new File(Cache.rootName+"/"+DOWNLOAD_FILE_PATH+"/"+YUNBO_APP[app]+".apk")),"application/vnd.android.package-archive");
                                context.startActivity(intent);
                                }
                       
                            },YUNBO_APP[app],5);
                        }
                    else
                        {
                        // If the running download is this same installer, matched by its tag, the
                        // download screen is opened. A different download only shows a wait
                        // message.
                        if(DownloadManager.isRunning&&Utils.YUNBO_APP[app].equals(DownloadManager.tag))
                            {
                            Intent intent=new Intent(context,DownloadActivity.class);
                            context.startActivity(intent);
                            }
                        else
                            {
                            Toast.makeText(context,context.getResources().getString(R.string.download_wait),Toast.LENGTH_SHORT).show();
                            }
                        
                        }
                    dialog.cancel();
                    }
            }).setNegativeButton(context.getResources().getString(R.string.no), null).create().show();
        }
    //云播
    public static boolean yunboPlay(Context context,SearchResultItem item,int player){
    // Builds an intent aimed at the chosen player's package and returns false only when
    // startActivity throws, after showing an error dialog. Callers can check isApkInstalled first
    // and use downloadYunboApk if the player is missing.
    boolean flag=true;
    Intent intent=null;
    //调用迅雷看看播放
    if(player==YUNBO_XUNLEI)
        {
        // This player receives the title and a one-element list of links through a Bundle under
        // fixed keys.
        intent=new Intent("com.xunlei.cloudplay.videoreceiver.action");
        Bundle bundle=new Bundle();
        bundle.putString("receive_title",item.title);
        ArrayList<String> as=new ArrayList<String>();
        as.add(item.link);
        bundle.putStringArrayList("receive_url_list",as);
        intent.putExtras(bundle);
        }
    //资源云播播放
    else if(player==YUNBO_YOUPIN)
        {
        intent=new Intent(Intent.ACTION_MAIN);
        // Targets a named activity in the YUNBO_YOUPIN package and passes the link as an extra.
        ComponentName cn=new ComponentName(YUNBO_APP[YUNBO_YOUPIN],"com.makerx.toy.activity.ReceiveTaskUrlActivity");
        intent.setComponent(cn);
        intent.putExtra("extra_task_url",item.link);
        }
    //xfplay播放
    else if(player==YUNBO_XFPLAY){
        // The magnet itself is the intent data, sent to a named activity in the YUNBO_XFPLAY
        // package.
        intent=new Intent(Intent.ACTION_VIEW,Uri.parse(item.link));
        ComponentName cn=new ComponentName(Utils.YUNBO_APP[YUNBO_XFPLAY],"com.xfplay.play.gui.MainActivity");
        intent.setComponent(cn);
        intent.addCategory("android.intent.category.DEFAULT");
    }
    //UC手机浏览器
    else if(player==YUNBO_UCMOBILE){
        Log.d("magnet",item.link);
        // This player is given the link after conversion by UrlUtils.magnet2thunder, not the
        // magnet. A hint toast is shown before launch.
        String thunder=UrlUtils.magnet2thunder(item.link);
        Log.d("thunder",thunder);
        intent=new Intent(Intent.ACTION_VIEW,Uri.parse(thunder));
        ComponentName cn=new ComponentName(Utils.YUNBO_APP[YUNBO_UCMOBILE],"com.UCMobile.main.UCMobile");
        intent.setComponent(cn);
        intent.addCategory("android.intent.category.DEFAULT");
        Toast.makeText(context,context.getResources().getString(R.string.yunbo_use_ucmobile_prompt),Toast.LENGTH_SHORT).show();
    }
    try
            {
            context.startActivity(intent);
            }
        catch(Exception e)
            {
            e.printStackTrace();
            CustomDialog.Builder customBuilder=new CustomDialog.Builder(context);
                    customBuilder.setTitle(context.getResources().getString(R.string.prompt))
                                    .setMessage(context.getResources().getString(R.string.unknow_error))
                                    .setPositiveButton(context.getResources().getString(R.string.yes),null)
                                    .setNegativeButton(null,null).create().show();
                    flag=false;
                }
    return flag;
    }
    public static void getChannelEnable(final Context context, final Runnable r, final Runnable rError){
        // Asks the Bmob backend for a Channel row whose name is the first PUBLISH_CHANNELS entry
        // and whose versionName is this app's version. The callback runs later, so this method
        // returns before r or rError runs.
        BmobQuery<Channel> bmobQuery = new BmobQuery<Channel>();
        bmobQuery.addWhereEqualTo("name",PUBLISH_CHANNELS[0]);
        bmobQuery.addWhereEqualTo("versionName",ApplicationUtils.getVersionName(context));
        bmobQuery.findObjects(new FindListener<Channel>() {
            @Override
            public void done(List<Channel> object, BmobException e) {
                // r runs only on success when the first matching row is enabled, after caching
                // true under KEY_CHANNEL_ENABLE. No rows, a disabled row, or a query error all
                // fall through to rError. An error is also passed to UpdateUtils.onError, and
                // nothing writes false to the cache here.
                if(e==null){
                    Logger.d("query items:" + object.size());
                    //渠道信息缓存
                    if(object.size()>0&&object.get(0).getEnable()){
                        Cache.write_Boolean(SharedPreferencesKey.KEY_CHANNEL_ENABLE,true);
                        r.run();
                        return;
                        }
                } else{
                    UpdateUtils.onError("query", e);
                }
                rError.run();
            }
        });
    }

    /**
     * Fixed title pool sampled by loadHotSearchList; it must hold at least HOT_LIST_SUM entries.
     */
    public static final String[] HOT_WORDS=new String[] {
            "西部世界",
            "微微一笑很倾城",
            "从你的全世界路过",
            "大话西游3",
            "爵迹",
            "外公芳龄",
            "使徒行者",
            "花房乱爱",
            "圆梦巨人",
            "湄公河行动",
            "勇士",
            "黑处有什么",
            "火锅英雄",
            "我的特工爷爷",
            "荒野猎人",
            "女汉子真爱公式",
            "疯狂动物城",
            "叶问3",
            "地心营救",
            "床下有人3",
            "高跟鞋先生",
            "九条命",
            "盗墓笔记",
            "侏罗纪世界",
            "花千骨",
            "蜘蛛侠3",
            "爸爸去哪儿",
            "天将雄师",
            "生死狙击",
            "灰姑娘",
            "杀破狼",
            "千与千寻",
            "龙猫",
            "熊出没",
            "小时代",
            "步步惊心",
            "大话西游",
            "同桌的妳",
            "枪王之王",
            "复仇者联盟",
            "武林外传",
            "完美的世界",
            "何以笙箫默",
            "一路惊喜",
            "破风",
            "重返20岁",
            "破坏者",
            "暴疯语",
            "匆匆那年",
            "一万年以后",
            "栀子花开",
            "万物生长",
            "西游记之大圣归来",
            "轩辕剑",
            "道士下山",
            "煎饼侠",
            "封门诡影",
            "澳门风云",
            "捉妖记",
            "速度与激情7",
            "复仇者联盟2",
            "五十度灰",
            "国家地理",
            "探索频道",
            "明日世界",
            "我的个神啊",
            "屠魔战士",
            "左耳",
            "贵族大盗",
            "咱们结婚吧",
            "王牌特工",
            "鸟人",
            "失孤",
            "星际穿越",
            "冰雪奇缘",
            "微爱之渐入佳境",
            "一个人的武林",
            "心花路放",
            "赌神",
            "末日崩塌",
            "十万个冷笑话",
            "十二公民",
            "赤道",
            "哆啦a梦",
            "战狼",
            "超能陆战队",
            "鸭王",
            "盗梦空间",
            "记忆裂痕",
            "生死停留",
            "死亡幻觉",
            "禁闭岛",
            "穆赫兰道",
            "蝴蝶效应",
            "恐怖游轮",
            "伤城",
            "盗走达芬奇",
            "88分钟",
            "万能钥匙",
            "决胜21点",
            "沉默的羔羊",
            "搏击俱乐部",
            "迷雾",
            "心理游戏",
            "第六感",
            "电锯惊魂",
            "赛末点",
            "非常嫌疑犯",
            "魔术师",
            "小岛惊魂",
            "火柴人",
            "七宗罪",
            "魔鬼代言人",
            "孤儿",
            "八面埋伏 ",
            "香水",
            "偷拐抢骗",
            "狂野飙车",
            "实况足球",
            "NBA",
            "仙剑",
            "世界杯",
            "耶鲁大学开放课程",
            "传智播客",
            "\ufeff夏洛特烦恼",
            "港囧",
            "第三种爱情",
            "琅琊榜",
            "九层妖塔",
            "碟中谍",
            "神偷奶爸",
            "鬼吹灯",
            "蚁人",
            "山炮进城",
            "我是证人",
            "小王子",
            "秦时明月",
            "亲爱的",
            "烈日灼心",
            "念念",
            "逆战",
            "海贼王",
            "头脑特工队",
            "挑战者联盟",
            "新娘大作战",
            "像素大战",
            "百团大战",
            "海绵宝宝历险记",
            "哈尔的移动城堡",
            "斗鱼",
            "笑傲江湖",
            "可爱的你",
            "十七岁",
            "喜马拉雅天梯",
            "非诚勿扰",
            "我的少女时代",
            "火星救援",
            "坏蛋必须死",
            "年少轻狂",
            "极限挑战",
            "老炮儿",
            "神探夏洛克",
            "恶人报喜",
            "极盗者",
            "恶棍天使",
            "唐人街探案",
            "怦然星动",
            "万万没想到",
            "星球大战",
            "我的世界",
            "心迷宫",
            "小黄人大眼萌",
            "猫和老鼠",
            "三国演义",
            "水浒传",
            "西游记",
            "陆小凤",
            "一念天堂",
            "生化危机",
            "寻龙诀",
            "猩球崛起"
            };




}
