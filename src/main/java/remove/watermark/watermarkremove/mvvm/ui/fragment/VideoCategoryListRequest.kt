package remove.watermark.watermarkremove.mvvm.ui.fragment

/**
 * The album tab's reload, run once the media permission is held (pull to refresh): the same load
 * the tab runs on its first resume.
 */
class VideoCategoryListRequest(
    private val fragment: MediaSelectCategoryFragment,
    private val isShowLoading: Boolean,
    private val page: Int,
    private val isLoadMore: Boolean,
    private val mediaType: Int
) : () -> Unit {
    override fun invoke() {
        // The fragment's context is read when the request runs, not when it is built.
        fragment.viewModel.getVideoList(fragment.context, isShowLoading, page, isLoadMore, mediaType)
    }
}
