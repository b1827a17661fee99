package com.norvedor.metrics;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MosScorerTest {
    @Test
    public void sharperSmootherFasterPlaybackScoresHigherInEveryPart() {
        MosScorer good = new MosScorer();
        // 1 s start, 60 s played, no stalls, 5000 kbps, 1080 class, H.264 high
        good.computeMos(1.0, 60, 0.0, 5000, 3, 0, 2);
        MosScorer poor = new MosScorer();
        // 6 s start, 60 s played, 10 % stalling, 600 kbps, 360 class
        poor.computeMos(6.0, 60, 0.1, 600, 0, 0, 1);

        assertTrue(good.getMos() > poor.getMos());
        assertTrue(good.getMos() <= 5 && poor.getMos() >= 1);
        assertTrue("quality", good.getMosB() > poor.getMosB());
        assertTrue("stalling", good.getMosD() > poor.getMosD());
        assertTrue("loading", good.getMosC() > poor.getMosC());
    }
}
