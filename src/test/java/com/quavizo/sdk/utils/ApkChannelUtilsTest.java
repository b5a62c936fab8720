/*
 * Checks how ApkChannelUtils reads the channel and pf from META-INF marker entries in the APK, and
 * what it falls back to when they are missing. The second test adds a default channel and the
 * PLATFORM_APP_TGID meta-data, which the test expects getChannel to use when no cychannel marker
 * has a value.
 */
package com.quavizo.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.quavizo.sdk.TestSupport;
import com.quavizo.sdk.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMarkersAreReadFromTheApk() throws Exception {
        // MANIFEST.MF sits among the markers to show that other META-INF entries are not taken for
        // one.
        TestSupport.installApk(app, "META-INF/MANIFEST.MF", "META-INF/cychannel_abc_12", "META-INF/pf_qq01");
        assertEquals("abc_12", ApkChannelUtils.getCyChannel(app));
        assertEquals("qq01", ApkChannelUtils.getPf(app));
        assertEquals("qq01", ApkChannelUtils.getPfOrDefault(app));
        assertEquals("abc_12", ApkChannelUtils.getChannel(app));
    }

    @Test
    public void withoutMarkersTheDefaultsAndTheSettingAreUsed() throws Exception {
        // A cychannel marker with no suffix counts as an empty channel, and with no pf marker the
        // pf is expected to be "qqyx".
        TestSupport.installApk(app, "META-INF/cychannel");
        assertEquals("", ApkChannelUtils.getCyChannel(app));
        assertEquals("qqyx", ApkChannelUtils.getPf(app));
        ApkChannelUtils.setDefaultChannel("m_v2");
        assertEquals("m_v2", ApkChannelUtils.getPfOrDefault(app));

        AppModel.getInstance().setContext(app);
        assertEquals("", ApkChannelUtils.getChannel(app));
        Bundle metaData = new Bundle();
        metaData.putInt("PLATFORM_APP_TGID", 777);
        // ConfigStore reads the manifest again at each call, so meta-data set this late is still
        // seen; it is stored as an int, and ConfigStore returns it as the text "777".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("777", ApkChannelUtils.getChannel(app));
    }
}
