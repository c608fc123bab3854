// Stand-in for an obfuscated library internal: a loader whose load runs the work it was made with.
package loader

class ContentLoader(private val task: Runnable) {
    companion object {
        @JvmStatic
        fun load(loader: ContentLoader) {
            loader.task.run()
        }
    }
}
