/*
 * Robolectric tests of the news module's start-up: one checks that fetching the config overwrites
 * ServerConfig from the backend, the other that ChannelUtils splits saved channels into the user's
 * own list and the rest.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import static org.junit.Assert.assertEquals;

import com.caldavel.backend.BackendRunner;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The module's settings come from the backend; the channels are kept as mine and the others. */
@RunWith(BackendRunner.class)
public class ModuleStartTest {

    @Test
    public void theSettingsComeFromTheBackend() {
        // Set to 1 first so the await below can succeed only after the backend's answer has
        // written 0 over it.
        ServerConfig.showScanNum = 1;
        NewsUtils.initModule(RuntimeEnvironment.getApplication());
        NewsUtils.getConfig();
        // initModule runs before getConfig, and the await polls, because the config arrives
        // asynchronously.
        BackendRunner.await(() -> ServerConfig.showScanNum == 0);
    }

    @Test
    public void theChannelsAreKeptAsMineAndTheOthers() {
        List<PCategory.Category> all = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            PCategory.Category channel = new PCategory.Category();
            channel.plateId = i;
            all.add(channel);
        }
        // With a default of 8 and ten channels with plateIds 1 to 10, the first eight become the
        // user's own and 9 and 10 are recommended, as the next assertions check.
        ChannelUtils.setDefaultNum(8);
        ChannelUtils.saveAllChannel(RuntimeEnvironment.getApplication(), null, all);
        ChannelWarp warp = ChannelUtils.getChannelWarp(RuntimeEnvironment.getApplication(), null, 2);
        assertEquals(8, warp.myChannel.size());
        assertEquals(Arrays.asList(9, 10), Arrays.asList(warp.recommendChannel.get(0).plateId, warp.recommendChannel.get(1).plateId));

        // blockingFirst waits until the save finishes; otherwise the read below could still see
        // the old split of 8 and 2. Saving channels 1 to 3 leaves 7 of the 10 to recommend.
        ChannelUtils.saveMyChannel(RuntimeEnvironment.getApplication(), null, all.subList(0, 3)).blockingFirst();
        warp = ChannelUtils.getChannelWarp(RuntimeEnvironment.getApplication(), null, 2);
        assertEquals(3, warp.myChannel.size());
        assertEquals(7, warp.recommendChannel.size());
    }
}
