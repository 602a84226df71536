package pribemex.dailyyoga.go.weightloss.loseweight.data

/**
 * 各分组的课程ID注册表
 */
object WorkoutIdRegistry {

    // ==================== 各分组ID ====================

    /** (code=490) */
    private val shortCourseIds = listOf(38L, 37L, 39L, 40L)

    /** (code=491) */
    private val meditationIds = listOf(34L, 57L, 58L, 59L, 60L, 61L, 62L, 32L, 33L, 35L, 36L)

    /** (code=492) */
    private val beginnerIds = listOf(2004L, 41L, 44L, 43L, 69L, 106L, 75L)

    /** (code=493) */
    private val strengthIds = listOf(45L, 2000L, 52L, 70L, 87L, 88L, 46L)

    /** (code=494) */
    private val flexibilityIds = listOf(84L, 85L, 86L, 2006L)

    /** (code=495) */
    private val cardioIds = listOf(282L, 283L, 285L, 480L, 640L, 641L, 642L, 261L, 268L, 643L, 251L)

    /** (code=496) */
    private val relaxIds = listOf(2005L, 242L, 240L, 293L, 270L, 243L, 247L, 646L)

    /** (code=497) */
    private val advancedIds = listOf(284L, 278L, 648L, 649L, 2001L, 650L, 248L)

    /** 专题课程 A (code=1011) */
    private val programIdsA = listOf(969L, 980L, 979L, 1172L, 1173L, 38L, 46L, 35L, 33L, 42L, 106L)

    /** 专题课程 B (code=1014) */
    private val programIdsB = listOf(1176L, 978L, 975L, 39L, 44L, 43L, 69L)

    /** 专题课程 C (code=1016) */
    private val programIdsC = listOf(976L, 972L, 1111L, 57L, 58L)

    /** 专题课程 D (code=1015) */
    private val programIdsD = listOf(1338L, 1177L, 971L, 1150L, 1151L, 2000L, 2002L, 87L, 88L)

    /** 专题课程 E (code=817) */
    private val programIdsE = listOf(1304L, 1125L, 1126L)

    /** 专题课程 F (code=1017) */
    private val programIdsF = listOf(1174L, 1175L, 977L, 973L, 974L, 1152L, 1153L, 59L, 70L, 52L, 60L, 61L, 62L)

    /** 专题课程 G (code=1018) */
    private val programIdsG = listOf(970L, 45L, 75L, 34L, 2004L, 40L)

    /** 专题课程 H (code=1019) */
    private val programIdsH = listOf(1092L, 1094L, 1093L, 1182L, 1183L, 248L, 643L, 268L, 240L, 270L)

    /** 挑战赛 A (code=1022) */
    private val challengeIdsA = listOf(1154L, 1155L, 282L, 1112L, 283L)

    /** 挑战赛 B (code=1023) */
    private val challengeIdsB = listOf(1338L, 1187L, 1156L, 1157L, 1158L, 2001L, 2003L, 648L, 649L)

    /** 挑战赛 C (code=1025) */
    private val challengeIdsC = listOf(1184L, 1185L, 1161L, 1162L, 285L, 1160L, 1159L, 278L, 284L, 480L, 641L, 642L)

    /** 挑战赛 D (code=1026) */
    private val challengeIdsD = listOf(1163L, 2007L, 1141L, 1147L, 1148L, 2005L, 1149L)

    // ==================== 合并ID ====================

    /** 合并 programIds、challengeIds 与 specialIds 的所有ID */
    private val mergedIds: MutableList<Long> = mutableListOf()

    /** 核心ID（固定ID + code 490~497 分组 + specialIds）*/
    private val coreIds: MutableList<Long> = mutableListOf()

    /** 扩展ID（固定ID + coreIds + mergedIds + defaultIds）*/
    private val extraIds: MutableList<Long> = mutableListOf()

    // ==================== 特殊ID ====================

    /** 特殊ID A (code=1013) */
    private val specialIdsA = listOf(1447L, 1451L, 1455L, 1448L, 1452L, 1456L, 1449L, 1453L, 1457L, 1450L, 1454L)

    /** 特殊ID B (code=1012) */
    private val specialIdsB = listOf(1867L, 1743L, 1738L, 1740L, 1737L, 2077L, 2078L, 2079L, 1742L)

    /** 默认ID */
    private val defaultIds = listOf(
        1750L, 1739L, 1741L, 1744L,
        51L, 1119L, 281L, 1120L, 175L, 274L,
        1146L,
        269L
    )

    init {
        // 初始化时预先构建扩展ID列表
        getExtraIds()
    }

    // ==================== 公开方法 ====================

    private fun buildMergedIds(): List<Long> {
        if (mergedIds.isEmpty()) {
            mergedIds.addAll(programIdsA)
            mergedIds.addAll(programIdsB)
            mergedIds.addAll(programIdsC)
            mergedIds.addAll(programIdsD)
            mergedIds.addAll(programIdsE)
            mergedIds.addAll(programIdsF)
            mergedIds.addAll(programIdsG)
            mergedIds.addAll(programIdsH)
            mergedIds.addAll(challengeIdsA)
            mergedIds.addAll(challengeIdsB)
            mergedIds.addAll(challengeIdsC)
            mergedIds.addAll(challengeIdsD)
            mergedIds.addAll(specialIdsA)
            mergedIds.addAll(specialIdsB)
        }
        return mergedIds
    }

    /** 获取扩展ID列表（固定ID + 核心ID + merged + default）*/
    @JvmStatic
    fun getExtraIds(): List<Long> {
        if (WorkoutIdRegistry.extraIds.isEmpty()) {
            WorkoutIdRegistry.extraIds.add(653L)
            WorkoutIdRegistry.extraIds.add(654L)
            WorkoutIdRegistry.extraIds.add(655L)
            WorkoutIdRegistry.extraIds.add(723L)
            WorkoutIdRegistry.extraIds.add(2277L)
            WorkoutIdRegistry.extraIds.add(2276L)
            WorkoutIdRegistry.extraIds.add(1087L)
            WorkoutIdRegistry.extraIds.add(1088L)
            WorkoutIdRegistry.extraIds.add(1089L)
            WorkoutIdRegistry.extraIds.add(1090L)
            WorkoutIdRegistry.extraIds.addAll(getCoreIds())
            WorkoutIdRegistry.extraIds.addAll(buildMergedIds())
            WorkoutIdRegistry.extraIds.addAll(getDefaultIds())
        }
        return WorkoutIdRegistry.extraIds
    }

    /**
     * 构建去重后的ID列表
     * @param isDebug 为 true 时额外加入 1087~1090、2277、2276
     * @return 去重后的ID列表
     */
    @JvmStatic
    fun buildFilteredIds(isDebug: Boolean): List<Long> {
        val allIds = mutableListOf<Long>()

        allIds.add(653L)
        allIds.add(654L)
        allIds.add(655L)
        allIds.add(723L)

        if (isDebug) {
            allIds.add(1087L)
            allIds.add(1088L)
            allIds.add(1089L)
            allIds.add(1090L)
            allIds.add(2277L)
            allIds.add(2276L)
        }

        allIds.addAll(getCoreIds())

        allIds.addAll(buildMergedIds())

        allIds.addAll(getDefaultIds())

        return allIds.toSet().toList()
    }

    /** 获取核心ID列表（首次调用时构建）*/
    fun getCoreIds(): List<Long> {
        if (WorkoutIdRegistry.coreIds.isEmpty()) {
            WorkoutIdRegistry.coreIds.add(651L)
            WorkoutIdRegistry.coreIds.add(652L)
            WorkoutIdRegistry.coreIds.add(747L)
            WorkoutIdRegistry.coreIds.add(746L)
            WorkoutIdRegistry.coreIds.addAll(shortCourseIds)
            WorkoutIdRegistry.coreIds.addAll(meditationIds)
            WorkoutIdRegistry.coreIds.addAll(beginnerIds)
            WorkoutIdRegistry.coreIds.addAll(strengthIds)
            WorkoutIdRegistry.coreIds.addAll(flexibilityIds)
            WorkoutIdRegistry.coreIds.addAll(cardioIds)
            WorkoutIdRegistry.coreIds.addAll(relaxIds)
            WorkoutIdRegistry.coreIds.addAll(advancedIds)
            WorkoutIdRegistry.coreIds.addAll(specialIdsA)
            WorkoutIdRegistry.coreIds.addAll(specialIdsB)
        }
        return WorkoutIdRegistry.coreIds
    }

    /**
     * 根据分组代码获取对应的ID列表
     * @param code 分组代码
     * @return 该分组对应的ID列表，未找到返回空列表
     */
    fun getIdsByCode(code: Int): List<Long> = when (code) {
        490 -> shortCourseIds
        491 -> meditationIds
        492 -> beginnerIds
        493 -> strengthIds
        494 -> flexibilityIds
        495 -> cardioIds
        496 -> relaxIds
        497 -> advancedIds
        1011 -> programIdsA        // 专题课程 A
        1014 -> programIdsB        // 专题课程 B
        1015 -> programIdsD        // 专题课程 D
        1016 -> programIdsC        // 专题课程 C
        1017 -> programIdsF        // 专题课程 F
        1018 -> programIdsG        // 专题课程 G
        1019 -> programIdsH        // 专题课程 H
        817 -> programIdsE         // 专题课程 E
        1022 -> challengeIdsA      // 挑战赛 A
        1023 -> challengeIdsB      // 挑战赛 B
        1025 -> challengeIdsC      // 挑战赛 C
        1026 -> challengeIdsD      // 挑战赛 D
        1013 -> specialIdsA        // 特殊ID A
        1012 -> specialIdsB        // 特殊ID B
        else -> listOf()
    }

    /**
     * 获取默认ID列表
     */
    fun getDefaultIds(): List<Long> = defaultIds

    /**
     * 判断指定ID是否为核心ID
     * @param id 课程ID
     * @return true如果是核心ID，false否则
     */
    fun isCoreId(id: Long): Boolean = getCoreIds().contains(id)

    /**
     * 判断指定ID是否为已知ID（在任何分组中注册过）
     * @param id 课程ID
     * @return true如果已知，false否则
     */
    fun isKnownId(id: Long): Boolean = buildMergedIds().contains(id) || isCoreId(id)

    /**
     * 判断指定ID是否为扩展ID
     * @param id 课程ID
     * @return true如果是扩展ID，false否则
     */
    fun isExtraId(id: Long): Boolean = extraIds.contains(id)
}
