/*
 * Builds an ACTION_VIEW Intent for a local file: the MIME type is looked up from the text after
 * the last dot, and the file is handed over as a content URI from the app's FileProvider with read
 * access granted.
 */
package com.daltelor.wrggk.utils;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class OpenFileIntentUtils {
    /** 按扩展名取 MIME 类型，用其他应用打开本地文件(经 FileProvider 授权读取) */
    public static Intent openFile(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path becomes the extension; "a/b.PDF"
        // gives "pdf".
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Reads Utils.context, so Utils.init must have run first.
        intent.setDataAndType(FileProvider.getUriForFile(Utils.context, Utils.context.getPackageName() + ".fileprovider", new File(path)),
                type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
