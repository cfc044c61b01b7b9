package com.ralvitec.enterprise.qxs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.enterprise.qxs.Screens.next
import com.ralvitec.enterprise.qxs.Screens.tap
import com.ralvitec.enterprise.qxs.Screens.text
import com.ralvitec.enterprise.qxs.Screens.until
import com.ralvitec.enterprise.qxs.company.activity.CompanyChangerecordActivity
import com.ralvitec.enterprise.qxs.company.activity.CompanyDetailActivity
import com.ralvitec.enterprise.qxs.company.activity.CompanySearchActivity
import com.ralvitec.enterprise.qxs.company.activity.CompanyShareholderActivity
import com.ralvitec.enterprise.qxs.company.activity.SearchActivity
import com.ralvitec.enterprise.qxs.company.bean.CustomCompanyShareholder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CompanyQueryTest {

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv_list)

    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** Types [keyword] in the search screen and taps 搜索. */
    private fun search(screen: Activity, keyword: String) {
        screen.findViewById<EditText>(R.id.et_search).setText(keyword)
        tap(screen.findViewById(R.id.im_search))
    }

    /** From the home tab's [tile], searches [keyword] and taps the first company found. */
    private fun openCompany(tile: Int, keyword: String): Activity {
        val main = Screens.main()
        tap(main.findViewById(tile))
        var screen = next<Activity>(main)
        if (screen is SearchActivity) {
            tap(screen.findViewById(R.id.tv_search))
            assertTrue(screen.isFinishing)
            screen = next(screen)
        }
        search(screen, keyword)
        until { list(screen).findViewHolderForAdapterPosition(0) != null }
        tap(list(screen).findViewHolderForAdapterPosition(0)!!.itemView)
        return next(screen)
    }

    @Test
    fun searchBoxPagesResultsAndOpensTheTappedCompany() {
        val main = Screens.main()
        tap(main.findViewById(R.id.ll_search))
        val screen = next<CompanySearchActivity>(main)
        search(screen, "星河")
        until { list(screen).adapter!!.itemCount == 20 }
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(refresh.autoLoadMore())
        until { list(screen).adapter!!.itemCount == 25 }
        assertFalse(refresh.autoLoadMore())
        assertEquals("南京星河科技集团股份有限公司", screen.companyList[20].name)

        tap(list(screen).findViewHolderForAdapterPosition(1)!!.itemView)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CompanyDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(screen.companyList[1].creditno, opened.getStringExtra("creditno"))

        search(screen, "月亮")
        until { shown(screen, R.id.ll_empty) }
        assertFalse(shown(screen, R.id.rv_list))
        screen.findViewById<EditText>(R.id.et_search).setText("")
        until { shown(screen, R.id.ll_history) }
        assertFalse(shown(screen, R.id.refreshLayout))
        assertFalse(screen.findViewById<View>(R.id.ll_empty).isShown)
        assertEquals(0, list(screen).adapter!!.itemCount)
    }

    @Test
    fun legalPersonQueryShowsTheRegistration() {
        val detail = openCompany(R.id.iv_fun_cfr, "北京星河建设") as CompanyDetailActivity
        until { text(detail, R.id.tv_name) == "北京星河建设有限公司" }
        assertEquals("存续", text(detail, R.id.tv_state))
        assertEquals(detail.getColor(R.color.color_1bdc70), detail.findViewById<TextView>(R.id.tv_state).currentTextColor)
        assertEquals("李娜", text(detail, R.id.tv_legalperson))
        assertEquals("300万人民币", text(detail, R.id.tv_register_money))
        assertEquals("150万人民币", text(detail, R.id.tv_real_money))
        assertEquals("是", text(detail, R.id.tv_islisted))
        assertTrue(shown(detail, R.id.ll_islisted_time))

        val closed = openCompany(R.id.iv_fun_cfr, "成都星河医药") as CompanyDetailActivity
        until { text(closed, R.id.tv_state) == "注销" }
        assertEquals(detail.getColor(R.color.color_ff3030), closed.findViewById<TextView>(R.id.tv_state).currentTextColor)
        assertEquals("否", text(closed, R.id.tv_islisted))
        assertFalse(shown(closed, R.id.ll_islisted_time))
        assertEquals("无", text(closed, R.id.tv_orgno))
    }

    @Test
    fun changeRecordQueryListsTheRecordsOrShowsNone() {
        val main = Screens.main()
        tap(main.findViewById(R.id.iv_fun_cqy))
        val query = next<SearchActivity>(main)
        assertEquals(2, query.type)
        assertEquals(R.mipmap.search_top_qyxxbg, shadowOf(query.findViewById<ImageView>(R.id.im_type).drawable).createdFromResId)
        assertTrue(text(query, R.id.tv_tip).startsWith("企业信息变更查询功能"))

        val records = openCompany(R.id.iv_fun_cqy, "北京星河建设") as CompanyChangerecordActivity
        until { list(records).adapter!!.itemCount == 2 }
        until { text(records, R.id.tv_name) == "北京星河建设有限公司" }
        val row = list(records).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("法定代表人变更", row.findViewById<TextView>(R.id.tv_item).text)
        assertEquals("变更后：李娜", row.findViewById<TextView>(R.id.tv_after).text)

        val none = openCompany(R.id.iv_fun_cqy, "成都星河医药")
        until { shown(none, R.id.ll_empty) }
        assertFalse(shown(none, R.id.rv_list))
    }

    @Test
    fun shareholderQueryListsExecutivesBeforeShareholders() {
        val screen = openCompany(R.id.iv_fun_cgd, "北京星河建设") as CompanyShareholderActivity
        until { list(screen).adapter!!.itemCount == 4 }
        @Suppress("UNCHECKED_CAST")
        val rows = (list(screen).adapter as com.chad.library.adapter.base.BaseQuickAdapter<CustomCompanyShareholder, *>).data
        assertEquals(listOf(0, 0, 1, 1), rows.map { it.type })
        val first = list(screen).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("李娜", first.findViewById<TextView>(R.id.tv_name).text)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_legal).visibility)
        list(screen).scrollToPosition(3)
        Screens.idle()
        val last = list(screen).findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("认缴 120万人民币 · 2032-12-31", last.findViewById<TextView>(R.id.tv_info).text)
    }

    @Test
    fun searchNoticeConfirmsIntoTheSearch() {
        val main = Screens.main()
        tap(main.findViewById(R.id.iv_fun_cgd))
        val query = next<SearchActivity>(main)
        assertEquals(R.mipmap.search_top_gdggxx, shadowOf(query.findViewById<ImageView>(R.id.im_type).drawable).createdFromResId)
        query.showDialog()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure))
        val opened = shadowOf(query).nextStartedActivity
        assertEquals(CompanySearchActivity::class.java.name, opened.component!!.className)
        assertEquals(3, opened.getIntExtra("type", 0))
        assertTrue(query.isFinishing)
    }

    @Test
    fun knowledgePageShowsItsContent() {
        val main = Screens.main()
        tap(main.findViewById(R.id.iv_fun_sxr))
        val page = next<Activity>(main)
        val content = page.findViewById<ViewGroup>(R.id.sv_lygl_details).getChildAt(0) as ViewGroup
        assertEquals("统一社会信用代码", (content.getChildAt(0) as TextView).text)
    }
}
