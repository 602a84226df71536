/*
 * Checks that merge adds the other config's playhead entries shifted by the offset. A stat at 2
 * merged with offset 3 ends at 5.
 */
package app.ads5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdConfigTest {
    @Test
    public void mergedPlayheadEntriesStartAtTheOffset() {
        AdConfig other = AdConfig.create(DefaultConfig.DEFAULT);
        PlayheadStat stat = PlayheadStat.create("");
        stat.setPlayheadValue(2f);
        other.entries.add(stat);
        AdConfig config = AdConfig.create(DefaultConfig.DEFAULT);
        config.merge(other, 3f);
        assertEquals(5f, ((PlayheadStat) config.entries.get(0)).getPlayheadValue(), 0f);
    }
}
