/*
 * Opens xlog through MarsXLogInit with a file-name prefix and writes two lines through LogUtil. It
 * then closes the appender and reads the log file as UTF-8 to check the level/tag format and the
 * line count. A third line written after close reopens the file and is appended. A flush then lets
 * the zip of the current user's log have content.
 */
package com.privevia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void writesToTheLogFileAndCloseClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarsXLogInit.getInstance().setLogFileNamePrefix("Debug_test");
        MarsXLogInit.getInstance().openXlog(app);

        LogUtil.i("Tag", "第一行");
        LogUtil.e("Tag", "second");
        // Writing the lines leaves the appender open until appenderClose.
        assertTrue(LogUtil.isAppenderOpen());
        LogUtil.appenderClose();
        assertFalse(LogUtil.isAppenderOpen());

        File file = LogUtil.getLogFile();
        assertTrue(file.getName().startsWith("Debug_test"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("I/Tag: 第一行"));
        assertTrue(text.contains("E/Tag: second"));
        // Splitting on newlines gives exactly two lines, one per call.
        assertEquals(2, text.split("\n").length);

        // a line after close opens the file again and appends
        LogUtil.i("Tag", "third");
        // Flushes the line to disk before the zip is built.
        LogUtil.appenderFlush(true);
        File zip = LogUtil.getCurrentUserLogFileZip(app);
        assertTrue(zip.length() > 0);
        LogUtil.appenderClose();
        // The reopened appender added a line instead of replacing the file.
        assertEquals(3, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n").length);
    }
}
