/*
 * Runs a logcat command in a background thread and appends each non-empty line it reads to
 * error.txt in the log folder. The tag is the pid string that LogcatRecorder passes in. The
 * constructor first copies any existing error.txt to a bak file stamped with the recorder's
 * MMdd-HHmmss pattern, then deletes and recreates error.txt and opens it for appending. run
 * streams lines until the stream ends or requestStop clears running, then destroys the process and
 * closes the reader and the file.
 */
package com.taldevio.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 读取本进程的logcat输出并写入error.txt
 */
class LogcatWriter extends Thread {
    private final String tag;
    private BufferedReader reader = null;
    /**
     * Set true when run starts and cleared by requestStop; the read loop checks it before and
     * after each readLine.
     */
    private boolean running = false;
    String logcatCommand = null;
    private FileOutputStream output = null;
    private List<String> pendingLines = new ArrayList<String>();
    private boolean buffering = false;
    private String logFilePath;
    String logDirPath;
    private Process process;

    public LogcatWriter(LogcatRecorder recorder, String tag, String logDir) {
        this.tag = String.valueOf(tag);
        this.logDirPath = logDir;
        // A previous run's error.txt is kept as a bak copy so the new writer can start from an
        // empty file.
        File errorTxt = new File(this.logDirPath, "error.txt");
        if (errorTxt.exists()) {
            File bak = new File(this.logDirPath, "bak" + recorder.dateFormat.format(new Date()) + ".txt");
            try {
                FileUtils.copyFile(errorTxt, bak);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        errorTxt.delete();
        if (!errorTxt.exists()) {
            try {
                errorTxt.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        try {
            logFilePath = errorTxt.toString();
            // If opening fails, output stays null and run returns at once without starting logcat.
            output = new FileOutputStream(errorTxt, true);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // For pid 1234 the command string ends in grep "(1234)".
        logcatCommand = "logcat -v time *v | grep \"(" + this.tag + ")\"";

    }

    /**
     * True only when the file exists and is larger than 150 * 1024 * 1024 = 157,286,400 bytes.
     */
    private boolean isFileTooLarge(String path) {
        File f = new File(path);
        if (f.exists() && f.length() > 150 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void requestStop() {
        this.running = false;
    }

    @Override
    public void run() {
        if (output == null)
            return;
        running = true;

        try {
            process = Runtime.getRuntime().exec(logcatCommand);
            // The reader buffers 1024 characters at a time from the process's standard output.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            // Because running is tested after readLine as well, a stop requested while a read
            // blocks drops the line that read returns.
            for (String line; running && (line = reader.readLine()) != null && running; ) {
                if (line.length() == 0) continue;
                // Locks on the stream object itself; the finally block nulls output only after the
                // loop has ended.
                synchronized (output) {
                    if (output != null) {
                        if (isFileTooLarge(this.getLogFilePath())) {
                        }
                        if (isBuffering()) {
                            // Filter logs during buffering
                            if (line.contains(tag)) {
                                pendingLines.add(line.getBytes() + "\n");
                            }
                        } else {
                            // Queued lines are written ahead of the current line, so the file
                            // keeps the order in which lines arrived.
                            if (pendingLines.size() > 0) {
                                for (String pendingLine : pendingLines) {
                                    output.write(pendingLine.getBytes());
                                }
                                pendingLines.clear();
                            }
                            // Each line is written in the platform default charset, followed by a
                            // newline.
                            output.write(line.getBytes());
                            output.write("\n".getBytes());
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from exec or from reading ends the loop and falls through to cleanup.
            e.printStackTrace();
        } finally {

            // The logcat process is destroyed first, then the reader and the file are closed, and
            // each field is nulled.
            if (process != null) {
                process.destroy();
                process = null;
            }
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output = null;
            }

        }
    }

}
