package push

/** Called before a channel is made; channels need no set-up beyond ChannelFactory. */
object ChannelInitializer {
    fun init() {}
}
