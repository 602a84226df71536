package deferred

public interface ParentAttachable : Job {

	fun attachChild(child: VideoFileCopier)
}
