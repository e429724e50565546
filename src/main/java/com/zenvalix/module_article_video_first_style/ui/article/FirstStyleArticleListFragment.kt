/*
 * Fragment form of the article list: it requests one category's articles and shows each list the
 * model publishes in a vertical list whose items open the article page. It has no title or back
 * button, and initData does nothing.
 */
package com.zenvalix.module_article_video_first_style.ui.article

import android.view.View
import androidx.core.os.bundleOf
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction
import com.zaltabex.libbasecoreui.utils.AdUtil
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelFragment2
import com.zenvalix.module_article_video_first_style.adapter.ArticleAdapter
import com.zenvalix.module_article_video_first_style.databinding.ModuleArticleVideoFirststyleFragmentArticlelistBinding
import com.zenvalix.module_article_video_first_style.model.ArticleModel
import com.zenvalix.module_article_video_first_style.ui.web.FirstStyleArticleWebActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * category is used only once, in initView, to request the list. It is kept in the arguments, which
 * the fragment manager gives back when it makes the fragment again through its empty constructor.
 */
class FirstStyleArticleListFragment() : BaseViewModelFragment2<ArticleModel,ModuleArticleVideoFirststyleFragmentArticlelistBinding>() {

    /**
     * Code that creates the fragment should use this constructor, because the empty one leaves no
     * arguments and reading category would then throw.
     */
    constructor(category: String) : this() {
        arguments = bundleOf("category" to category)
    }

    /**
     * This is read from the arguments on each access, and a missing key gives an empty string
     * instead of null.
     */
    private val category: String get() = requireArguments().getString("category").orEmpty()

    /**
     * createViewModel returns this same lazy instance, so initView requests from and observes the
     * model the base class holds.
     */
    private val articleModel: ArticleModel by lazy {
        ArticleModel()
    }

    private val articleAdapter: ArticleAdapter by lazy {
        ArticleAdapter(arrayListOf())
    }

    override fun createViewModel(): ArticleModel {
        return articleModel
    }

    override fun createViewBinding(): ModuleArticleVideoFirststyleFragmentArticlelistBinding {
        return ModuleArticleVideoFirststyleFragmentArticlelistBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View) {
        articleModel.getArticleList(requireContext(),category)
        // The fragment itself is the lifecycle owner here, and each published list replaces the
        // adapter data and sets the layout manager, adapter and click listener again.
        articleModel.articleList.observe(this) {
            articleAdapter.setNewInstance(it.toMutableList())

            binding.articleList.layoutManager = LinearLayoutManager(
                requireContext()
                , RecyclerView.VERTICAL
                , false
            )
            binding.articleList.adapter = articleAdapter

            // The click is counted against the host activity before the gate check, so a refused
            // tap is counted but opens nothing, and position indexes the list of the same
            // emission.
            articleAdapter.setOnItemClickListener { adapter, view, position ->
                AdUtil.countClick(requireActivity(),1)
                if (!PublicFunction.checkCanUsedByPosition(1,true)){
                    return@setOnItemClickListener
                }
                FirstStyleArticleWebActivity.start(
                    requireContext()
                    ,it[position].article_link,it[position].title?: "文章")
            }
        }
    }

    /**
     * Nothing is loaded here, because the request is made in initView.
     */
    override fun initData() {
    }
}
