/*
 * Keeps one empty marker file in the app cache directory, and its presence is the only state.
 * Callers create it, test for it and delete it through these methods, which all resolve the same
 * cached path.
 */
package com.evtemex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class MutlidexTmpFileHelper {
    /**
     * Filled on first use, so the contexts passed in later calls do not change the path.
     */
    private static String tmpFilePath = "";

    private static String getTmpFilePath(Context context){
        if(TextUtils.isEmpty(tmpFilePath)){
            tmpFilePath = context.getCacheDir().getPath()+ File.separator +"shoppinginit.note";
        }
        return tmpFilePath;
    }

    public static void deleteTmpFile(Context context){
        LaunchLog.log("deleteFile");
        String filePath = getTmpFilePath(context);
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
    }

    public static void createTmpFile(Context context){
        try {
            String filePath = getTmpFilePath(context);
            File file = new File(filePath);
            boolean exists = true;
            if(!file.exists()){
                // The log shows true when the file already existed or was just created, and false
                // only when createNewFile did not create it.
                exists = file.createNewFile();
            }
            LaunchLog.log("createTempFile isSuccess: " + exists);
        } catch (IOException e) {
            e.printStackTrace();
            LaunchLog.log(e.toString());
        }
    }

    public static boolean tmpFileExists(Context context){
        String filePath = getTmpFilePath(context);
        File file = new File(filePath);
        return file.exists();
    }
}
