/*
 * Mirrors a fixed set of bundled assets into a sync directory on external storage and describes
 * that directory as JSON for a server. prepareSyncDir resets the directory, then copies asset
 * folders recursively through copyAssetTree and single files through copyAsset, each under
 * SYNC_DIR at the asset's own relative path. composeFileInfoJson then walks every file under
 * SYNC_DIR, recording its path relative to the sync root, its name and an MD5 from computeMd5,
 * plus the app version and a file count.
 */
package com.lorsavan.sync;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.taldevio.new_ui.VersionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public class FileSync {

    public static final String TAG = FileSync.class.getName();
    /**
     * Root of the sync tree; extractSyncPath relies on this path containing the segment syncFiles.
     */
    public static String SYNC_DIR = Environment.getExternalStorageDirectory() + "/revealer/" + "syncFiles";


    //get md5 of the file as hex, null on error
    public static String computeMd5(File file) {
        String ret = null;
        // Directories and missing paths return null without reading anything.
        if (file.isFile()) {
            byte[] buf = new byte[1024];
            int len;
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");

                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    digest.update(buf, 0, len);
                }
                in.close();
                // The digest is read as an unsigned number and printed in base 16, so leading zero
                // digits are dropped and the result can be shorter than 32 characters.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                ret = bigInt.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    private static String extractSyncPath(String path, String name) {
        String syncFlag = "syncFiles";
        // Takes the text between the end of the first syncFiles and the first occurrence of the
        // name, e.g. .../revealer/syncFiles/VideoUrlConf/a.txt with name a.txt gives
        // /VideoUrlConf/, and a file directly in the root gives /.
        int syncStartIndex = path.indexOf(syncFlag);
        int nameStartIndex = path.indexOf(name);
        int syncStartLen = syncFlag.length();
        String subStr = path.substring(syncStartIndex + syncStartLen, nameStartIndex);
        return subStr;
    }


    /**
     * 准备需要同步的数据，从assets中拷贝文件到syncFiles目录
     */
    public static void prepareSyncDir(Context context) {
        // 先清空syncFiles文件夹

        File syncRoot = new File(SYNC_DIR);
        // An existing tree is deleted whole, so files from a previous run do not survive;
        // copyAsset creates missing parent folders when it writes.
        if (!syncRoot.exists()) {
            syncRoot.mkdir();
        } else {
            try {
                FileUtils.deleteDirectory(syncRoot);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        copyAssetTree(context, "VideoUrlConf");
        copyAssetTree(context, "youtubePlayer" + "/" + "stimulate_mode_urls");
        copyAsset(context, "config.properties");
    }

    /**
     * 将asset目录下的文件夹、文件递归地拷贝到终端的存储中
     */
    private static void copyAssetTree(Context context, String targetPath) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list(targetPath);

            // AssetManager.list gives an empty array for a plain file, which is how a file is told
            // apart from a folder here; folders recurse with the child's name appended.
            if (files.length == 0) {
                copyAsset(context, targetPath);
            } else {
                File dir = new File(SYNC_DIR + "/" + targetPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                for (int i = 0; i < files.length; i++) {
                    copyAssetTree(context, targetPath + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean syncDirExists() {
        File dir = new File(FileSync.SYNC_DIR);
        return dir.exists();
    }

    /**
     * 将需要同步的asset中的files文件名、路径、md5通过json传输
     */
    public static String composeFileInfoJson(Context ctx) {
        JsonObject fileInfoRoot = new JsonObject();
        try {
            //需要传递App版本号information
            fileInfoRoot.add("AppVersionName", new JsonPrimitive("speedvideo_" + VersionChecker.getVersionName(ctx, ctx.getPackageName())));

            JsonArray filesNode = new JsonArray();
            // Lists files recursively with no extension filter, and folders themselves are not
            // entries.
            Collection<File> files = FileUtils.listFiles(new File(SYNC_DIR), null, true);
            for (File file : files) {
                // 封装每一个文件信息的json
                JsonObject fileInfo = new JsonObject();

                // 只需要传入相对于syncFiles目录的路径即可
                String relativePath = extractSyncPath(file.getPath(), file.getName());
                fileInfo.add("path", new JsonPrimitive(relativePath));
                fileInfo.add("name", new JsonPrimitive(file.getName()));
                // A file whose digest fails is still listed, with an empty md5.
                String md5 = "";
                try {
                    md5 = computeMd5(file);
                    if (md5 == null) {
                        // 说明文件md5计算错误
                        md5 = "";
                    }
                    fileInfo.add("md5", new JsonPrimitive(md5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filesNode.add(fileInfo);
            }
            fileInfoRoot.add("files", filesNode);
            fileInfoRoot.add("totalFileCounts", new JsonPrimitive(files.size()));
            Log.i(TAG, "composeFileInfoJson: " + fileInfoRoot.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = fileInfoRoot.toString();
        return jsonStr;
    }

    private static void copyAsset(Context context, String targetPath) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        try {
            in = assetManager.open(targetPath);
            // The target mirrors the asset path under SYNC_DIR; an asset that cannot be opened
            // only prints a trace and writes nothing.
            String newFileName = SYNC_DIR + "/" + targetPath;
            File file = new File(newFileName);
            FileUtils.copyInputStreamToFile(in, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
