package app.ads4

data class RemoteWorkout(
    val id: Long,
    val appId: Int,
    val type: Int,
    val orchestrateId: Int,
    val difficulty: Int,
    val duration: Int,
    val actionCount: Int,
    val titleTranslateKey: String,
    val title: Map<String, String>,
    val descriptionTranslateKey: String,
    val description: Map<String, String>,
    val illustration: AdOrderBuilder,
    val notes: String
)
