/*
 * Sends named analytics events, each with one string parameter, to the logger from
 * AppSettings.getEventLogger(). The parameter is built by joining versions, ids and positions with
 * separators. Most methods send at once and drop the event when no logger is set. The content
 * show, module show and search events go through recordEvent instead, which queues them until
 * logPageShow calls flushPending; after that they are sent directly. The key builders produce
 * "row_position_id" strings shared by the content show and click events.
 */
package app.explore;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppSettings;

/**
 *--PV统计，分为page show,交互show，交互点击。
 *
 */
public class ExploreAnalytics{
    /**
     * Starts false and is set true only in flushPending and never reset, so after the first page
     * show every recordEvent call goes straight to the logger. Until then, events wait in
     * pendingEvents as "name%param". It is a CopyOnWriteArrayList, so flushPending iterates over a
     * snapshot and events added during the replay do not throw ConcurrentModificationException.
     */
    private static boolean analyticsReady=false;
    // 统计未就绪前缓存的事件，格式为 事件名%参数
    private static List<String> pendingEvents=new CopyOnWriteArrayList<String>();

    /**
     * The parameter is "ver_updateStatus", for example ver 12 and status 3 give "12_3"; the other
     * update start, success and create-success events use the same format.
     */
    public static void logServerUpdateSuccess(int ver,int updateStatus){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_server_update_success",ver+"_"+updateStatus);
        }
    }

    /**
     * A double underscore separates the error text from the version pair: ver 12, status 3 and
     * "timeout" give "12_3__timeout".
     */
    public static void logUpdateError(int ver,int updateStatus,String errorInfo){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_update_error",ver+"_"+updateStatus+"__"+errorInfo);
        }
    }

    public static void logUpdateStart(int ver,int updateStatus){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_update_start",ver+"_"+updateStatus);
        }
    }

    public static void logUpdateSuccess(int ver,int updateStatus){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_update_success",ver+"_"+updateStatus);
        }
    }

    /**
     * Before the page is ready, the event is stored as one string with '%' between name and
     * parameter. flushPending splits at the first '%' only, so percent signs inside the parameter
     * stay in the parameter. A null parameter becomes the text "null" through string
     * concatenation. Once ready, the event is dropped when no logger is set, and any exception is
     * printed and swallowed.
     */
    private static void recordEvent(String eventName,String param){
        try{
            if(analyticsReady){
                if(AppSettings.getEventLogger()!=null){
                    AppSettings.getEventLogger().logEvent(eventName,param);
                }
            }else{
                pendingEvents.add(eventName+"%"+param);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The parameter puts the module id before the position, so moduleId 40 at position 2 gives
     * "40_2".
     */
    public static void logActionIntroBack(Context context,long moduleId,int itemPosition){
        if(AppSettings.getEventLogger()!=null){
            String loginfo=moduleId+"_"+itemPosition;
            AppSettings.getEventLogger().logEvent("explore_actionintro_back",loginfo);
        }
    }

    public static void logWorkoutBack(Context context,long moduleId,int itemPosition){
        if(AppSettings.getEventLogger()!=null){
            String loginfo=moduleId+"_"+itemPosition;
            AppSettings.getEventLogger().logEvent("workout_back",loginfo);
        }
    }

    public static void logWorkoutComplete(Context context,long workoutId){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("workout_complete",workoutId+"");
        }
    }

    /**
     * The order is reversed from the back events: position first, then sublist id, so position 2
     * and sublist 40 give "2_40".
     */
    public static void logWorkoutListClick(Context context,int itemPosition,long sublistId){
        if(AppSettings.getEventLogger()!=null){
            String loginfo=itemPosition+"_"+sublistId;
            AppSettings.getEventLogger().logEvent("explore_workoutlist_click",loginfo);
        }
    }

    public static void logWorkoutListShow(Context context,int totalCount){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_workoutlist_show",totalCount+"");
        }
    }

    public static void logWorkoutPageDownload(Context context,long workoutId){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_workoutpage_download",workoutId+"");
        }
    }

    public static void logWorkoutPageFree(Context context,long workoutId){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_workoutpage_free",workoutId+"");
        }
    }

    /**
     * A null or empty source is skipped before the logger is checked, so no event with an empty
     * parameter is sent.
     */
    public static void logWorkoutPageFrom(Context context,String from){
        if(TextUtils.isEmpty(from)){
            return;
        }
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_workoutpage_from",from);
        }
    }

    public static void logWorkoutPageShow(Context context,long workoutId){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_workoutpage_show",workoutId+"");
        }
    }

    public static void logWorkoutStart(Context context,long workoutId){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("workout_start",workoutId+"");
        }
    }

    /**
     * A positive workoutId takes over the id slot with a "list:" prefix; otherwise moduleId is
     * used bare. For example, row 2, position 5 and module 40 give "2_5_40" when workoutId is 0,
     * and "2_5_list:7" when workoutId is 7.
     */
    public static String buildContentKey(int introRow,int itemPosition,long moduleId,long workoutId){
        String type="";
        long id=moduleId;
        if(workoutId>0){
            type="list:";
            id=workoutId;
        }
        return introRow+"_"+itemPosition+"_"+(type+id);
    }

    /**
     * Same "row_position_id" layout as buildContentKey, with no prefix whatever the id.
     */
    public static String buildKey(int introRow,int itemPosition,long id){
        return introRow+"_"+itemPosition+"_"+(id);
    }

    /**
     * Always adds the "list:" prefix, so row 1, position 3 and list 9 give "1_3_list:9".
     */
    public static String buildListKey(int introRow,int itemPosition,long listId){
        return introRow+"_"+itemPosition+"_list:"+(listId);
    }

    /**
     * The flag is set before the replay so that recordEvent sends each queued event instead of
     * queuing it again. If the order were reversed, replayed events would be appended back to the
     * list and then wiped by clear. A malformed entry only loses itself, because each one has its
     * own try block.
     */
    private static void flushPending(){
        analyticsReady=true;
        try{
            for(String str:pendingEvents){
                try{
                    String[] tmpStr=str.split("%",2);
                    recordEvent(tmpStr[0],tmpStr[1]);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            pendingEvents.clear();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Integer division drops the fraction, so 2999 ms is logged as "2" and anything under one
     * second as "0".
     */
    public static void logDownloadWorkoutTime(Context context,long timeMills){
        if(AppSettings.getEventLogger()!=null){
            String timeSeconds=(int)(timeMills/1000)+"";
            AppSettings.getEventLogger().logEvent("explore_download_workout_time",timeSeconds);
        }
    }

    /**
     * Sent immediately rather than queued, unlike logContentShow, even though both use the same
     * key.
     */
    public static void logContentClick(Context context,int introRow,int itemPosition,long moduleId,long workoutId){
        String key=buildContentKey(introRow,itemPosition,moduleId,workoutId);
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_content_click",key);
        }
    }

    /**
     * Queued through recordEvent, so show events that happen before the page is ready are held
     * back until logPageShow.
     */
    public static void logContentShow(Context context,int introRow,int itemPosition,long moduleId,long workoutId){
        String loginfo=buildContentKey(introRow,itemPosition,moduleId,workoutId);
        recordEvent("explore_content_show",loginfo);
    }

    public static void logContentSublistClick(Context context,int introRow,int itemPosition,long listId){
        // Passing -1 as workoutId makes buildContentKey use listId as a plain id with no "list:"
        // prefix, so row 1, position 3 and list 9 give "1_3_9".
        String key=buildContentKey(introRow,itemPosition,listId,-1);
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_content_sublist_click",key);
        }
    }

    public static void logCreate(){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_create","create");
        }
    }

    /**
     * The step and the error text are joined with ":::", for example "5_load:::missing".
     */
    public static void logCreateError(int ver,String errorStep,String errorInfo){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_create_error",ver+"_"+errorStep+":::"+errorInfo);
        }
    }

    public static void logCreateSuccess(int ver,int updateStatus){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_create_success",ver+"_"+updateStatus);
        }
    }

    public static void logModuleClick(Context context,int position){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_module_click",position+"");
        }
    }

    public static void logMoreClick(Context context,int position){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_module_more_click",position+"");
        }
    }

    public static void logModuleScrollLeft(Context context,int position){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_module_scroll_left",position+"");
        }
    }

    public static void logModuleScrollRight(Context context,int position){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_module_scroll_right",position+"");
        }
    }

    public static void logModuleShow(Context context,int position){
        recordEvent("explore_module_show",position+"");
    }

    /**
     * The page-view event is logged before flushPending, so it reaches the logger ahead of any
     * queued show and search events. Each later call runs flushPending again on what has queued
     * since.
     */
    public static void logPageShow(Context context,boolean isShowDialog){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_page_show",isShowDialog?"showdialogpv":"pv");
        }
        flushPending();
    }

    public static void logPageScrollUp(Context context){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_page_scroll_up","pv");
        }
    }

    public static void logSearchButtonClick(Context context,String searchText){
        recordEvent("explore_search_page_search_btn_click",searchText);
    }

    public static void logSearchQuit(Context context,String searchText){
        recordEvent("explore_search_page_search_quit",searchText);
    }

    /**
     * The search text and the hint are joined with "_", so an underscore inside either one makes
     * the two parts ambiguous.
     */
    public static void logSearchHintClick(Context context,String searchText,String hrefHint){
        recordEvent("explore_search_page_hint_click",searchText+"_"+hrefHint);
    }

    /**
     * The empty parameter survives the queue, because split with limit 2 keeps the trailing empty
     * string.
     */
    public static void logSearchShow(Context context){
        recordEvent("explore_search_show","");
    }

    /**
     * Concatenating with "" turns a null tag into the text "null".
     */
    public static void logSearchClickTag(Context context,String tag){
        recordEvent("explore_search_click_tag",tag+"");
    }

    public static void logSearchResultWorkoutListClick(Context context,long listId){
        recordEvent("explore_search_result_workout_list_click",listId+"");
    }

    public static void logSearchResultWorkoutClick(Context context,long workoutId){
        recordEvent("explore_search_result_workout_click",workoutId+"");
    }

    public static void logServerUpdateError(int ver,int updateStatus,String errorInfo){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_server_update_error",ver+"_"+updateStatus+"__"+errorInfo);
        }
    }

    public static void logServerUpdateStart(int ver,int updateStatus){
        if(AppSettings.getEventLogger()!=null){
            AppSettings.getEventLogger().logEvent("explore_server_update_start",ver+"_"+updateStatus);
        }
    }
}
