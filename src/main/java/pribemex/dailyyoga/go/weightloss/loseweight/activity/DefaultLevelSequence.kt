/*
 * Defines the standard page order of a four-section flow, with the progress bar values and
 * analytics page numbers for each page id. nextId and previousId walk levelIds. progressFor and
 * analyticsFor are independent when tables keyed by the same ids, so adding, removing or
 * reordering a page means editing the list and both tables together.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

internal class DefaultLevelSequence : LevelSequence {
    // Page ids in the order they are shown
    private val levelIds: List<Int> = listOf(200,101,102,103,104,201,105,106,107,108,109,110,111,202,112,113,114,115,116,117,118,203,119,120,121,122,123,124,125,126,127,128,129,130,131,132,133)

    /**
     * Gives the next id in levelIds. For the last id (133) or an id not in the list it returns id
     * + 1, for example 133 gives 134.
     */
    override fun nextId(id: Int): Int {
        val index = levelIds.indexOf(id)
        return if (index >= 0 && index < levelIds.size - 1) levelIds[index + 1] else id + 1
    }

    /**
     * Gives the previous id in levelIds. The first id (200) and unlisted ids return id - 1, for
     * example 200 gives 199.
     */
    override fun previousId(id: Int): Int {
        val index = levelIds.indexOf(id)
        return if (index > 0) levelIds[index - 1] else id - 1
    }

    /**
     * Returns 200, the head of levelIds; the 101 fallback only matters if the list is empty.
     */
    override fun firstId(): Int = levelIds.firstOrNull() ?: 101

    /**
     * Each section's bar fills in equal truncated steps. level1 uses quarters (25, 50, 75). level2
     * and level3 use sevenths, from 1 / 7f * 100 = 14.28, which gives 14, up to 6 / 7f, which
     * gives 85. level4 uses elevenths, from 1 / 11f * 100 = 9.09, which gives 9, up to 10 / 11f,
     * which gives 90. Earlier sections are held at 100 once passed.
     */
    override fun progressFor(id: Int): ProgressInfo {
        return when (id) {
            // 200 opens the first section and shows the same 25 as 101. Likewise 201, 202 and 203
            // copy the value of the page that follows them.
            200 ->
                ProgressInfo(level1 = (1 / 4f * 100).toInt())
            101 ->
                ProgressInfo(level1 = (1 / 4f * 100).toInt())
            102 ->
                ProgressInfo(level1 = (2 / 4f * 100).toInt())
            103 ->
                ProgressInfo(level1 = (3 / 4f * 100).toInt())
            // The last page of a section is set to 100 directly rather than computed.
            104 ->
                ProgressInfo(level1 = 100)
            201 ->
                ProgressInfo(level1 = 100, level2 = (1 / 7f * 100).toInt())
            105 ->
                ProgressInfo(level1 = 100, level2 = (1 / 7f * 100).toInt())
            106 ->
                ProgressInfo(level1 = 100, level2 = (2 / 7f * 100).toInt())
            107 ->
                ProgressInfo(level1 = 100, level2 = (3 / 7f * 100).toInt())
            108 ->
                ProgressInfo(level1 = 100, level2 = (4 / 7f * 100).toInt())
            109 ->
                ProgressInfo(level1 = 100, level2 = (5 / 7f * 100).toInt())
            110 ->
                ProgressInfo(level1 = 100, level2 = (6 / 7f * 100).toInt())
            111 ->
                ProgressInfo(level1 = 100, level2 = 100)
            202 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (1 / 7f * 100).toInt())
            112 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (1 / 7f * 100).toInt())
            113 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (2 / 7f * 100).toInt())
            114 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (3 / 7f * 100).toInt())
            115 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (4 / 7f * 100).toInt())
            116 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (5 / 7f * 100).toInt())
            117 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = (6 / 7f * 100).toInt())
            118 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100)
            203 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (1 / 11f * 100).toInt())
            119 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (1 / 11f * 100).toInt())
            120 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (2 / 11f * 100).toInt())
            121 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (3 / 11f * 100).toInt())
            122 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (4 / 11f * 100).toInt())
            123 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (5 / 11f * 100).toInt())
            124 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (6 / 11f * 100).toInt())
            125 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (7 / 11f * 100).toInt())
            126 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (8 / 11f * 100).toInt())
            127 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (9 / 11f * 100).toInt())
            128 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = (10 / 11f * 100).toInt())
            // 129 fills level4. Ids 130 to 133 are not matched here and fall to the default
            // ProgressInfo().
            129 ->
                ProgressInfo(level1 = 100, level2 = 100, level3 = 100, level4 = 100)

            else -> ProgressInfo()
        }
    }

    override fun fragmentFor(id: Int): FragmentInfo? = ScreenFactory.getScreen(id)

    /**
     * pageNumber equals the id's index in levelIds plus 2, and skipPageNumber is one lower. So 200
     * gives (2, 1) and 133 gives (38, 37). Unlisted ids get (1, 1).
     */
    override fun analyticsFor(id: Int): AnalyticsInfo {
        return when (id) {
            200 -> AnalyticsInfo(2, 1)
            101 -> AnalyticsInfo(3, 2)
            102 -> AnalyticsInfo(4, 3)
            103 -> AnalyticsInfo(5, 4)
            104 -> AnalyticsInfo(6, 5)
            201 -> AnalyticsInfo(7, 6)
            105 -> AnalyticsInfo(8, 7)
            106 -> AnalyticsInfo(9, 8)
            107 -> AnalyticsInfo(10, 9)
            108 -> AnalyticsInfo(11, 10)
            109 -> AnalyticsInfo(12, 11)
            110 -> AnalyticsInfo(13, 12)
            111 -> AnalyticsInfo(14, 13)
            202 -> AnalyticsInfo(15, 14)
            112 -> AnalyticsInfo(16, 15)
            113 -> AnalyticsInfo(17, 16)
            114 -> AnalyticsInfo(18, 17)
            115 -> AnalyticsInfo(19, 18)
            116 -> AnalyticsInfo(20, 19)
            117 -> AnalyticsInfo(21, 20)
            118 -> AnalyticsInfo(22, 21)
            203 -> AnalyticsInfo(23, 22)
            119 -> AnalyticsInfo(24, 23)
            120 -> AnalyticsInfo(25, 24)
            121 -> AnalyticsInfo(26, 25)
            122 -> AnalyticsInfo(27, 26)
            123 -> AnalyticsInfo(28, 27)
            124 -> AnalyticsInfo(29, 28)
            125 -> AnalyticsInfo(30, 29)
            126 -> AnalyticsInfo(31, 30)
            127 -> AnalyticsInfo(32, 31)
            128 -> AnalyticsInfo(33, 32)
            129 -> AnalyticsInfo(34, 33)
            130 -> AnalyticsInfo(35, 34)
            131 -> AnalyticsInfo(36, 35)
            132 -> AnalyticsInfo(37, 36)
            133 -> AnalyticsInfo(38, 37)
            else -> AnalyticsInfo(1, 1)
        }
    }
}
