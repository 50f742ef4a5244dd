/*
 * Opens the system document picker for Word files only. It uses a wildcard type narrowed by
 * EXTRA_MIME_TYPES to the .doc and .docx MIME types, and the pick comes back to the given
 * activity.
 */
package com.bradetro.xprompter.Controls;

import android.app.Activity;
import android.content.Intent;

public class WordReader {
    //选择.doc或.docx文件，结果由MainActivity.onActivityResult的678处理
    public void openFileSelector(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
        activity.startActivityForResult(intent, 678);
    }
}
