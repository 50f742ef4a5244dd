/*
 * Sends a document URI to a viewer app as a Word file, granting read access so the viewer can open
 * a content URI.
 */
package com.bradetro.xprompter.Tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FileOpen {
    //用Word查看器打开文档
    public static void openFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/msword");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
