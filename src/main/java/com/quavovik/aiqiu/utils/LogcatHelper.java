/*
 * Captures this process's logcat output into a daily file under the app's files directory. The
 * singleton owns at most one LogDumper thread, and start does nothing while that thread is alive.
 * stop clears the thread's running flag and destroys its logcat child process. The file name uses
 * the day start ran, so a dumper that runs past midnight keeps writing to the earlier day's file.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 后台线程把本进程的 logcat 写入 files/logcat/logcat-yyyy-MM-dd.log
 */
public class LogcatHelper {

    private static LogcatHelper sInstance;
    private final File mLogDir;
    private LogDumper mLogDumper;

    public static synchronized LogcatHelper getInstance(Context context) {
        if (sInstance == null) {
            // Keeps only the application context, so the singleton holds no activity.
            sInstance = new LogcatHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private LogcatHelper(Context context) {
        mLogDir = new File(context.getFilesDir(), "logcat");
    }

    public synchronized void start() {
        if (mLogDumper != null && mLogDumper.isAlive()) {
            return;
        }
        mLogDir.mkdirs();
        // Example: start on any day writes to logcat/logcat-yyyy-MM-dd.log for that day.
        mLogDumper = new LogDumper(new File(mLogDir, "logcat-" + TimeUtils.getCurrentDay() + ".log"));
        mLogDumper.start();
    }

    public synchronized void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            // Dropping the reference lets a later start create a fresh thread right away.
            mLogDumper = null;
        }
    }

    private static class LogDumper extends Thread {
        private final File mFile;
        /**
         * volatile, so a write by stopLogs on the caller's thread is seen by the dumper thread.
         */
        private volatile boolean mRunning = true;
        private java.lang.Process mProcess;

        LogDumper(File file) {
            mFile = file;
        }

        void stopLogs() {
            mRunning = false;
            // Destroying the process closes its output and ends the blocked read, even when no new
            // line arrives.
            if (mProcess != null) {
                mProcess.destroy();
            }
        }

        @Override
        public void run() {
            // Append mode keeps earlier output from the same day when start runs again.
            try (FileWriter out = new FileWriter(mFile, true)) {
                // --pid limits output to this process, and "-v time" prefixes each line with its
                // timestamp.
                mProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()});
                BufferedReader reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
                String line;
                while (mRunning && (line = reader.readLine()) != null) {
                    out.write(line);
                    out.write('\n');
                    // Flushed after each line, so the file stays current if the app is killed.
                    out.flush();
                }
            } catch (IOException ignored) {
                // 没有 logcat 可读时不收集
            } finally {
                // Makes sure the logcat child process doesn't keep running once the loop exits for
                // any reason.
                if (mProcess != null) {
                    mProcess.destroy();
                }
            }
        }
    }
}
