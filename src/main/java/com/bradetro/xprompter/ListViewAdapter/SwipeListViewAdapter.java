/*
 * Feeds the main list from a list of TcItem: each row shows title and time, and its content part
 * is stretched to the full screen width so the Edit and Delete buttons stay off-screen until the
 * row is swiped. Tapping the content opens a type 1 item's stored URI in a document viewer and any
 * other item in PlayActivity by its id. Edit starts EditItemActivity for a result; Delete removes
 * the item from storage, rereads the whole stored list into this adapter and redraws.
 */
package com.bradetro.xprompter.ListViewAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradetro.xprompter.EditItemActivity;
import com.bradetro.xprompter.Func.TcFunc;
import com.bradetro.xprompter.Model.TcItem;
import com.bradetro.xprompter.PlayActivity;
import com.bradetro.xprompter.R;
import com.bradetro.xprompter.Tools.FileOpen;

import java.util.List;

/**
 * The main list's rows: title and time, swiped sideways to show Edit and Delete.
 */
public class SwipeListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by setDataSource; rows follow this list's order, so position n shows
     * datalist.get(n).
     */
    private List<TcItem> datalist;

    public SwipeListViewAdapter(Context context, List<TcItem> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    /**
     * Only swaps the backing list; the ListView sees the change after notifyDataSetChanged, as the
     * Delete handler calls right after.
     */
    public void setDataSource(List<TcItem> datalist) {
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after a delete every row below gets a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, but all three listeners are set again below, so the row
        // never acts on the item it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
        }
        final TcItem tcItem = datalist.get(position);
        View content = convertView.findViewById(R.id.itemContent);
        // 内容占满一屏，按钮在右侧滑出
        content.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        ((TextView) convertView.findViewById(R.id.itemTitle)).setText(tcItem.getTc_title());
        ((TextView) convertView.findViewById(R.id.itemTime)).setText(tcItem.getTc_time());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 content is a document URI, so these items open in an outside viewer
                // instead of the player.
                if (tcItem.getTc_item_type() == 1) {
                    FileOpen.openFile(context, Uri.parse(tcItem.getTc_content()));
                } else {
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("tcId", tcItem.getTc_id());
                    context.startActivity(intent);
                }
            }
        });
        convertView.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter to have been built with an Activity context, or the
                // click throws ClassCastException; request code 100 routes the editor's return to
                // that activity.
                Intent intent = new Intent(context, EditItemActivity.class);
                intent.putExtra("tcId", tcItem.getTc_id());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
        convertView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After deleting by id the full list is read again from storage instead of
                // dropping the row locally, so the shown rows match what is stored.
                TcFunc.deleteItemById(tcItem.getTc_id(), context);
                setDataSource(TcFunc.getTcList(context));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
