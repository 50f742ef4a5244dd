/*
 * Keeps a list of TcItem records as a single JSON array under the key "TcList" in the private
 * "TcListPreferences" file, and offers lookup, delete and insert-or-update on it. Each operation
 * reads the whole list through getTcList, works on it in memory and, for changes, writes the whole
 * array back with a synchronous commit. No copy is cached between calls, so every call sees the
 * latest stored list.
 */
package com.bradetro.xprompter.Func;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradetro.xprompter.Model.TcItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TcFunc {
    private static SharedPreferences getTcSharedPreferences (Context appContext) {
        return appContext.getSharedPreferences("TcListPreferences", Context.MODE_PRIVATE);
    }

    public static List<TcItem> getTcList (Context appContext){
        SharedPreferences sTc = getTcSharedPreferences(appContext);
        String tccontents = sTc.getString("TcList","");
        List<TcItem> tcItemList=new ArrayList<>();
        // A missing or empty stored string gives an empty list instead of being passed to Gson.
        if(!tccontents.equals(""))
        {
            tcItemList= new Gson().fromJson(tccontents, new TypeToken<List<TcItem>>(){}.getType());
        }else
        {
            tcItemList=new ArrayList<>();
        }

        return tcItemList;
    }

    //根据ID获得特定的TcItem
    public static TcItem getItemById(String tcId, Context appContext) {
        List<TcItem> mList = getTcList(appContext);
        for (TcItem myItem : mList) {
            // Returns the first item with an equal id, or null when no stored item has it.
            if (myItem.getTc_id().equals(tcId)) {
                return myItem;
            }
        }
        return null;
    }
    public static void deleteItemById(String TcListId,Context appContext)
    {
        List<TcItem> tcItemList=getTcList(appContext);
        boolean isexist=false;
        int exist_id=-1;
        for(TcItem myitem:tcItemList)
        {
            // Incremented before the check, so it holds the zero-based position of the match, e.g.
            // 2 for the third item; only that first match is removed.
            exist_id++;
            if(myitem.getTc_id().equals(TcListId))
            {
                isexist=true;
                break;
            }
        }
        if(isexist)
        {
            tcItemList.remove(exist_id);
        }

        // The list is written back even when no item matched, leaving the stored content the same.
        SharedPreferences sTc = getTcSharedPreferences(appContext);
        String tccontents = new Gson().toJson(tcItemList);
        SharedPreferences.Editor editor = sTc.edit();
        editor.putString("TcList", tccontents);
        editor.commit();
    }
    public static void editTcItem(TcItem newitem,Context appContext)
    {
        SharedPreferences sTc = getTcSharedPreferences(appContext);
        boolean isExist = false;
        List<TcItem> tcItemList=getTcList(appContext);
        for (TcItem tcItem : tcItemList) {
            // Matching by id or by title means a new item whose title equals a stored one
            // overwrites that first match's title and content while the stored item keeps its own
            // id.
            if (tcItem.getTc_id().equals(newitem.getTc_id()) || tcItem.getTc_title().equals(newitem.getTc_title())) {
                isExist = true;
                tcItem.setTc_title(newitem.getTc_title());
                tcItem.setTc_content(newitem.getTc_content());
                break;
            }
        }

        if(!isExist)
        {
            // Items with no match are appended at the end of the list.
            tcItemList.add(newitem);
        }
        String tccontents = new Gson().toJson(tcItemList);
        SharedPreferences.Editor editor = sTc.edit();
        editor.putString("TcList", tccontents);
        // commit writes synchronously, so the change is on disk before this method returns.
        editor.commit();
    }
}
