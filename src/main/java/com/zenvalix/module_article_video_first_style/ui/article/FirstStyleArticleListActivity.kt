/*
 * Shows one category's articles in a vertical list, with a title taken from the launching intent.
 * start puts the title and category into the intent, and initView reads them back and asks the
 * model for that category's list. On each list the model publishes, initView refills the adapter
 * and sets the click handling that opens the article page.
 */
package com.zenvalix.module_article_video_first_style.ui.article

import android.content.Context
import android.content.Intent
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction
import com.zaltabex.libbasecoreui.utils.AdUtil
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zenvalix.module_article_video_first_style.adapter.ArticleAdapter
import com.zenvalix.module_article_video_first_style.databinding.ModuleArticleVideoFirststyleActivityArticlelistBinding
import com.zenvalix.module_article_video_first_style.model.ArticleModel
import com.zenvalix.module_article_video_first_style.ui.web.FirstStyleArticleWebActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FirstStyleArticleListActivity: BaseViewModelActivity2<ArticleModel,ModuleArticleVideoFirststyleActivityArticlelistBinding>() {


    /**
     * Both are set from the intent extras in initView, and the empty defaults last only until
     * then.
     */
    private var category = ""
    private var title = ""

    companion object{

        /**
         * The extra keys written here, "title" and "category", must match the keys initView reads.
         */
        @JvmStatic fun start(context: Context,title:String,category:String) {
            val starter = Intent(context, FirstStyleArticleListActivity::class.java)
            starter.putExtra("title", title)
            starter.putExtra("category", category)
            context.startActivity(starter)
        }
    }

    /**
     * createViewModel returns this same lazy instance, so the model the base class gets is the one
     * initView requests from and observes.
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

    override fun createViewBinding(): ModuleArticleVideoFirststyleActivityArticlelistBinding {
        return ModuleArticleVideoFirststyleActivityArticlelistBinding.inflate(layoutInflater)
    }

    override fun initView() {
        //全面屏
        MyStatusBarUtils.setStatusBar(this@FirstStyleArticleListActivity, "#00FFFFFF")

        title = intent.getStringExtra("title").toString()
        category = intent.getStringExtra("category").toString()

        binding.tvTitle.setText(title)

        articleModel.getArticleList(this@FirstStyleArticleListActivity,category)
        // Each published list replaces the adapter's contents with a mutable copy, and the layout
        // manager, the adapter and the click listener are set again every time.
        articleModel.articleList.observe(this) {
            articleAdapter.setNewInstance(it.toMutableList())

            binding.articleList.layoutManager = LinearLayoutManager(
                this@FirstStyleArticleListActivity
                , RecyclerView.VERTICAL
                , false
            )
            binding.articleList.adapter = articleAdapter

            // The listener reads from the list of the emission that set it, which is the same list
            // copied into the adapter, so position indexes what is shown.
            articleAdapter.setOnItemClickListener { adapter, view, position ->
                AdUtil.countClick(this@FirstStyleArticleListActivity,1)
                // The click is counted before this check, so a tap the check refuses is still
                // counted but opens nothing.
                if (!PublicFunction.checkCanUsedByPosition(1,true)){
                    return@setOnItemClickListener
                }
                // A null item title falls back to the literal given here.
                FirstStyleArticleWebActivity.start(
                    this@FirstStyleArticleListActivity
                    ,it[position].article_link,it[position].title?: "文章")
            }
        }

        // The back button only closes this activity.
        binding.back.setOnClickListener {
            finish()
        }
    }
}
