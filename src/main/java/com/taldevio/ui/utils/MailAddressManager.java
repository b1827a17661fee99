/*
 * getEmail treats the first line of the external file as the newest value. When a line is read, it
 * is pushed through saveEmail, and the preference is then read back and returned. saveEmail always
 * writes the preference first. It mirrors the address to the file only when storage is mounted and
 * the directory and file can be prepared; otherwise it logs and skips the file. directoryPath is
 * rebuilt on each call, and getInstance hands out one shared instance.
 */
package com.taldevio.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.lorsavan.logging.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stores the user's email in private shared preferences and copies real addresses to
 * revealer/taldevio/email.txt on external storage.
 */
public class MailAddressManager {

    private String directoryPath;
    private String fileName = "email.txt";
    private static final String TAG = MailAddressManager.class.getName();
    private static MailAddressManager instance;

    public static MailAddressManager getInstance() {
        if (instance == null) {
            instance = new MailAddressManager();
        }
        return instance;
    }

    /**
     * Returns true when the path already exists or mkdirs creates it, and false when creation
     * fails.
     */
    private boolean ensureDirectory(String path) {
        boolean succ = false;
        File targetDir = new File(path);
        if (targetDir.exists()) {
            succ = true;
        } else {
            succ = targetDir.mkdirs();
        }
        return succ;
    }

    /**
     * An existing file is deleted and recreated, so the write that follows starts from an empty
     * file. Only an IOException makes the result false.
     */
    private boolean createFile(String dir, String file) {
        boolean succ = false;
        try {
            File App = new File(dir, file);
            if (!App.exists()) {
                App.createNewFile();
            } else {
                App.delete();
                App.createNewFile();
            }
            succ = true;
        } catch (IOException e) {
            Log.i(TAG, "创建文件失败", e);
        }
        return succ;
    }

    public String getEmail(Context context) {
        String resultEmail = null;
        BufferedReader in = null;
        // Without mounted storage, the file step is skipped and only the stored preference is
        // used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdkPath = Environment.getExternalStorageDirectory() + "/";
            directoryPath = sdkPath + "revealer/taldevio";
            File emailFile = new File(directoryPath + "/" + fileName);
            if (emailFile.exists()) {
                try {
                    in = new BufferedReader(new FileReader(emailFile));
                    // Only the first line is read. A missing or unreadable file leaves resultEmail
                    // null, so the stored preference wins.
                    resultEmail = in.readLine();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (resultEmail != null) {
            saveEmail(context, resultEmail);
        }
        // Example: with no file and no stored value, this reads null, stores an empty string and
        // returns null; the next call then returns an empty string.
        resultEmail = context.getSharedPreferences(MailAddressManager.class.getName(), Activity.MODE_PRIVATE)
                .getString("UserEmail", null);
        if (resultEmail == null) {
            saveEmail(context, "");
        }
        return resultEmail;
    }

    public void saveEmail(Context context, String email) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MailAddressManager.class.getName(), Activity.MODE_PRIVATE)
                .edit();
        editor.putString("UserEmail", email);
        editor.commit();
        // The guest placeholder, null and the empty string are stored in preferences but never
        // copied to the file. The equals calls are null-safe because the literal is the receiver.
        if ("guest@mail.example".equals(email) || email == null || "".equals(email)) {
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileLogger.getInstance().info(TAG, "ExportToCSV: SD card not mounted.");
            } else {
                String sdkPath = Environment.getExternalStorageDirectory() + "/";
                directoryPath = sdkPath + "revealer/taldevio";
                if (!ensureDirectory(directoryPath)) {
                    FileLogger.getInstance().info(TAG, "创建目录失败：" + directoryPath);
                } else {
                    if (createFile(directoryPath, fileName)) {
                        FileWriter out = null;
                        try {
                            // FileWriter opens without append, so the file ends up holding just
                            // this address.
                            out = new FileWriter(directoryPath + "/" + fileName);
                            out.write(email);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        FileLogger.getInstance().info(TAG, "创建文件失败");
                    }
                }
            }
        }
    }

    /**
     * Defaults to true when the flag has never been stored.
     */
    public boolean isEmailUploaded(Context context) {
        return context.getSharedPreferences(MailAddressManager.class.getName(), Activity.MODE_PRIVATE)
                .getBoolean("IsUploadEmailSuccess", true);
    }
}
