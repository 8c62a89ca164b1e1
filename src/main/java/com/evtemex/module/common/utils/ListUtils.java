/*
 * Null-tolerant list helpers: a bounds-checked get, emptiness tests that treat null as empty, and
 * a splitter that cuts an ArrayList into consecutive chunks of a fixed size.
 */
package com.evtemex.module.common.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * Returns null for a null or empty list and for any index outside 0 to size-1 instead of
     * throwing.
     */
    public static <T> T get(List<T> list,int index){
        if(ListUtils.isNotEmptyList(list)
                && index>=0
                && index<list.size()){
            return list.get(index);
        }
        return null;
    }

    public static <T> boolean isEmptyList(List<T> list){
        return list == null || list.size()<=0;
    }

    public static <T> boolean isNotEmptyList(List<T> list){
        return !isEmptyList(list);
    }

    /**
     * getSize must be positive, since zero divides by zero; e.g. 7 items with getSize 3 give
     * getTimes 2+1=3 and chunks [0,3), [3,6), [6,7).
     */
    public static <T> ArrayList<ArrayList<T>> subList(ArrayList<T> list,int getSize) {
        ArrayList<ArrayList<T>> returnList = new ArrayList<ArrayList<T>>();
        // 获取源数据总数
        int size = list.size();
        // 按照getSize每次取size大小的整数
        int getTimes = size / getSize;
        // 如果getTimes有余数，getTimes加1
        if ((size % getSize) > 0) {
            getTimes = getTimes + 1;
        }
        for (int i = 0; i < getTimes; i++) {
            // 每次从源数据(i*getSize)位置开始
            int start = i * getSize;
            // 每次从源数据((i+1)*getSize)位置结束，注意边界值
            int i1 = (i + 1) * getSize;
            // Clamps the end of the last chunk to size, so a short final chunk is kept.
            int cursor = i1 > (size - 1) ? size : i1;
            ArrayList<T> Integers = new ArrayList<T>(
                    list.subList(start,cursor)
            );
            returnList.add(Integers);
        }
        return returnList;
    }
}
