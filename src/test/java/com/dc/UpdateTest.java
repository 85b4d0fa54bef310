/*
 * Robolectric tests of UpdateActivity. With /ltbqt.apk served by the backend, it saves the file
 * under CommonConstants.DOWNLOAD_PATH and starts an ACTION_VIEW intent typed as an Android
 * package. With the file absent or the backend stopped, it shows the toast 下载失败 and starts
 * nothing.
 */
package com.dc;

import android.app.Activity;
import android.content.Intent;

import com.dc.acitity.UpdateActivity;
import com.dc.constant.CommonConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    @Test
    public void downloadsTheNewVersionAndStartsTheInstaller() throws Exception {
        // 5000 bytes counting 0 to 255 and round again ((byte) 256 is 0, (byte) 200 is -56), so a
        // short, padded or reordered download fails the byte comparison.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        backend.putFile("/ltbqt.apk", apk);
        Activity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        Intent install = nextStarted(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(CommonConstants.DOWNLOAD_PATH, "ltbqt.apk").toPath()));
    }

    @Test
    public void missingFileOrUnreachableUpdateHostShowsFailure() {
        // No file is put, so the download fails.
        Activity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(update).getNextStartedActivity());

        // Cleared so the second wait cannot pass on the first toast.
        ShadowToast.reset();
        backend.stop();
        update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(update).getNextStartedActivity());
    }
}
