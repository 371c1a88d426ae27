/*
 * Debounces clicks with static shared state: a weak map of last click times per view, one global
 * last time, and one millisecond threshold used by both checks. Each check stores the current time
 * before answering, so a rejected click also restarts the window.
 */
package com.pritalio.core.tools;

import android.view.View;

import java.util.WeakHashMap;

public class ButtonUtil {

    private static final String TAG = ButtonUtil.class.getSimpleName();
    /**
     * Weak keys let a view's record drop once the view is otherwise unreachable.
     */
    private static WeakHashMap<View,Long> mapClickRecord = new WeakHashMap<>();
    private static long lastTimeRecord = 0;
    private static int threshold = 500;



    // True when the same view is clicked again within the threshold (ms).
    public synchronized static boolean isCrazyClick(View view){
        boolean isCrazy;
        long time = System.currentTimeMillis();
        if(mapClickRecord.containsKey(view)) {
            long timeD = time - mapClickRecord.get(view);
            mapClickRecord.put(view,time);
            // With threshold 500, clicks at 1000 and 1300 give timeD 300, so crazy; a gap of zero
            // or less counts as not crazy.
            isCrazy = (0 < timeD && timeD < threshold);
        }else {
            mapClickRecord.put(view,time);
            isCrazy = false;
        }

        return isCrazy;
    }
    // True when any two calls come within the threshold (ms) of each other.
    public synchronized static boolean isCrazyClick(){
        boolean isCrazy;
        long time = System.currentTimeMillis();
        long timeD = time - lastTimeRecord;
        lastTimeRecord = time;

        // The first call after start or clear measures from 0, so it is never crazy.
        if(0 < timeD && timeD < threshold){
            PritalioLogUtil.logD(TAG,"0 < timeD && timeD < threshold");
            isCrazy = true;
        } else {
            PritalioLogUtil.logD(TAG,"timeD > threshold");
            isCrazy = false;
        }

        return isCrazy;
    }

    public static void  setClickThreshold(int clickThreshold){
        threshold = clickThreshold;
    }

    public static void clearClickRecord(){
        PritalioLogUtil.logD(TAG,"clearClickRecord!!!");

        if(null != mapClickRecord)
            mapClickRecord.clear();

        lastTimeRecord = 0;

    }


}
