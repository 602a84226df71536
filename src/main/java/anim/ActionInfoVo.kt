package anim

data class ActionInfoVo(
    val actionId: Int,
    val name: String,
    val stage: List<Int>,
    val level: List<Int>,
    val bodyPart: List<Int>,
    val goal: List<Int>,
    val continuous: List<Int>
)
