/*
 * Builds the company home screen: once the layout exists, setupViews attaches click handlers that
 * open the search, knowledge and filing-page activities, passing a "type" extra that selects the
 * search mode. Views are looked up through a cache filled from rootView and emptied when the view
 * is destroyed.
 */
package unnamed

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.company.activity.CompanySearchActivity
import com.ralvitec.enterprise.qxs.company.activity.KnowledgePopularizationActivity
import com.ralvitec.enterprise.qxs.company.activity.SearchActivity
import com.ralvitec.enterprise.qxs.mine.WebAgreeActivity

import org.jetbrains.anko.support.v4.startActivity

class CompanyFragment : BaseFragment() {

    /**
     * Maps view ids to views already found; exposed as a plain Java field.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = R.layout.fragment_company

    // Looks the view up in the cache first; only found views are cached
    override fun findViewById(id: Int): View? {
        // Returns null when rootView is null, so setupViews throws if it runs before the layout
        // exists.
        return viewCache[id] ?: rootView?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references to the destroyed view hierarchy, so a recreated
        // view is looked up afresh.
        clearViewCache()
    }

    override fun setupViews() {
        adjustTopLayout(findViewById(R.id.rl_top)!!, false)
        (findViewById(R.id.tv_beian) as TextView).run {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }

        findViewById(R.id.tv_beian)!!.extClick {
            // The Anko helper packs these pairs as intent extras for the web page activity.
            startActivity<WebAgreeActivity>(
                "url" to BEIAN_URL,
                "title" to "备案",
                "type" to 2
            )
        }

        findViewById(R.id.ll_search)!!.extClick {
            startActivity<CompanySearchActivity>()
        }
        findViewById(R.id.iv_fun_cqy)!!.extClick {
            startActivity<SearchActivity>("type" to 2)
        }
        findViewById(R.id.iv_fun_cfr)!!.extClick {
            startActivity<SearchActivity>("type" to 1)
        }
        findViewById(R.id.iv_fun_cgd)!!.extClick {
            startActivity<SearchActivity>("type" to 3)
        }
        //科普知识
        findViewById(R.id.iv_fun_sxr)!!.extClick {
            startActivity<KnowledgePopularizationActivity>()
        }


    }

}
