/*
 * Defines an alternate page order for a three-section flow, with the progress bar value and the
 * analytics page numbers for each page id. The levelIds list drives nextId and previousId.
 * progressFor and analyticsFor are separate when tables keyed by the same ids, so a page added to
 * or moved in the list must also be edited in both tables.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

internal class AltLevelSequence : LevelSequence {
    /**
     * Pages in display order. Ids 200, 201 and 202 each open a section and share the progress
     * value of the page after them: 200 and 101 both give 16, and 201 and 112 both give 14.
     */
    private val levelIds: List<Int> = listOf(
        200,
        101,
        102,
        104,
        109,
        110,
        127,
        201,
        112,
        113,
        114,
        105,
        106,
        107,
        111,
        202,
        119,
        116,
        120,
        122,
        123,
        118,
        128,
        129,
        130,
        131,
        132,
        133
    )

    /**
     * Returns the id that follows in levelIds. The last id (133) or an id not in the list yields
     * id + 1, so 133 gives 134 and an unlisted 150 gives 151.
     */
    override fun nextId(id: Int): Int {
        val index = levelIds.indexOf(id)
        return if (index >= 0 && index < levelIds.size - 1) levelIds[index + 1] else id + 1
    }

    /**
     * Returns the id before it in levelIds. The first id (200) and unlisted ids fall back to id -
     * 1, so 200 gives 199.
     */
    override fun previousId(id: Int): Int {
        val index = levelIds.indexOf(id)
        return if (index > 0) levelIds[index - 1] else id - 1
    }

    /**
     * The list is not empty, so this returns 200; the 101 fallback applies only if levelIds
     * becomes empty.
     */
    override fun firstId(): Int = levelIds.firstOrNull() ?: 101

    /**
     * Percentages come from float division truncated by toInt: 1 / 6f * 100 = 16.67 gives 16, 3 /
     * 7f * 100 = 42.86 gives 42, and 7 / 8f * 100 = 87.5 gives 87. Branch order does not matter.
     * 116 is written after 123 yet gives 25, which matches its place right after 119 in levelIds.
     */
    override fun progressFor(id: Int): ProgressInfo {
        return when (id) {
            101 -> ProgressInfo(level1 = (1 / 6f * 100).toInt())
            102 -> ProgressInfo(level1 = (2 / 6f * 100).toInt())
            104 -> ProgressInfo(level1 = (3 / 6f * 100).toInt())
            109 -> ProgressInfo(level1 = (4 / 6f * 100).toInt())
            110 -> ProgressInfo(level1 = (5 / 6f * 100).toInt())
            127 -> ProgressInfo(level1 = (6 / 6f * 100).toInt())

            200 -> ProgressInfo(level1 = (1 / 6f * 100).toInt())

            201 -> ProgressInfo(level1 = 100, level2 = (1 / 7f * 100).toInt())
            112 -> ProgressInfo(level1 = 100, level2 = (1 / 7f * 100).toInt())
            113 -> ProgressInfo(level1 = 100, level2 = (2 / 7f * 100).toInt())
            114 -> ProgressInfo(level1 = 100, level2 = (3 / 7f * 100).toInt())
            105 -> ProgressInfo(level1 = 100, level2 = (4 / 7f * 100).toInt())
            106 -> ProgressInfo(level1 = 100, level2 = (5 / 7f * 100).toInt())
            107 -> ProgressInfo(level1 = 100, level2 = (6 / 7f * 100).toInt())
            111 -> ProgressInfo(level1 = 100, level2 = (7 / 7f * 100).toInt())

            202 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (1 / 8f * 100).toInt())
            119 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (1 / 8f * 100).toInt())
            120 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (3 / 8f * 100).toInt())
            122 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (4 / 8f * 100).toInt())
            123 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (5 / 8f * 100).toInt())
            116 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (2 / 8f * 100).toInt())
            118 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (6 / 8f * 100).toInt())
            128 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (7 / 8f * 100).toInt())
            129 -> ProgressInfo(level1 = 100, level2 = 100, level3 = (8 / 8f * 100).toInt())
            // 129 completes the section of eight, so ids 130 to 132 stay at 100.
            130 -> ProgressInfo(level1 = 100, level2 = 100, level3 = 100)
            131 -> ProgressInfo(level1 = 100, level2 = 100, level3 = 100)
            132 -> ProgressInfo(level1 = 100, level2 = 100, level3 = 100)

            else -> ProgressInfo()
        }
    }

    /**
     * Both sequences resolve screens through the same ScreenFactory lookup by id, and a null
     * result is returned as is.
     */
    override fun fragmentFor(id: Int): FragmentInfo? = ScreenFactory.getScreen(id)

    /**
     * pageNumber is the id's index in levelIds plus 2, and skipPageNumber is one less. For
     * example, 116 at index 17 gives (19, 18). Ids not listed get (1, 1).
     */
    override fun analyticsFor(id: Int): AnalyticsInfo {
        return when (id) {
            200 -> AnalyticsInfo(2, 1)
            101 -> AnalyticsInfo(3, 2)
            102 -> AnalyticsInfo(4, 3)
            104 -> AnalyticsInfo(5, 4)
            109 -> AnalyticsInfo(6, 5)
            110 -> AnalyticsInfo(7, 6)
            127 -> AnalyticsInfo(8, 7)

            201 -> AnalyticsInfo(9, 8)
            112 -> AnalyticsInfo(10, 9)
            113 -> AnalyticsInfo(11, 10)
            114 -> AnalyticsInfo(12, 11)
            105 -> AnalyticsInfo(13, 12)
            106 -> AnalyticsInfo(14, 13)
            107 -> AnalyticsInfo(15, 14)
            111 -> AnalyticsInfo(16, 15)

            202 -> AnalyticsInfo(17, 16)
            119 -> AnalyticsInfo(18, 17)
            120 -> AnalyticsInfo(20, 19)
            122 -> AnalyticsInfo(21, 20)
            123 -> AnalyticsInfo(22, 21)
            116 -> AnalyticsInfo(19, 18)
            118 -> AnalyticsInfo(23, 22)
            128 -> AnalyticsInfo(24, 23)
            129 -> AnalyticsInfo(25, 24)
            130 -> AnalyticsInfo(26, 25)
            131 -> AnalyticsInfo(27, 26)
            132 -> AnalyticsInfo(28, 27)
            133 -> AnalyticsInfo(29, 28)
            else -> AnalyticsInfo(1, 1)
        }
    }
}
