package app.player2

enum class PlayMode {
    SINGLE,  // 单曲循环
    LOOP,    // 列表循环
    LIST,    // 列表播放
    SHUFFLE; // 随机播放

    companion object
}
