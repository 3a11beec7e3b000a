/*
 * Hosts the after-sale screens inside a navigation host and gives them a white title bar and
 * status bar. onCreate sets the layout before styling the title and looking up the NavController,
 * and both the toolbar arrow and the system back button go through navigateBack.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.privevia.hljairrecharge.R
import com.githang.statusbar.StatusBarCompat
import com.privevia.hljairrecharge.R as AppR
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity

class AfterSaleActivity : BasicActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, since the title setup and the nav host lookup both read
        // views from it.
        setContentView(AppR.layout.activity_aftersale)
        setupTitleBar()
        initNavController()
    }

    private fun setupTitleBar() {
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        StatusBarCompat.setStatusBarColor(
            this, ContextCompat.getColor(this, R.color.white)
        )
        setNavigationClickListener(object : NavigationClickListener {
            override fun onClick(view: View?) {
                navigateBack()
            }

        })
        titleView?.apply {
            visibility = View.VISIBLE
            text = getString(AppR.string.title_aftersale)
        }
    }

    private fun initNavController() {
        val navHostFragment = supportFragmentManager.findFragmentById(AppR.id.fragment_container_layout) as NavHostFragment
        navController = navHostFragment.navController
    }

    /**
     * Pops the fragment back stack; popBackStack returns false only when there is nothing left to
     * pop, and only then does the activity finish.
     */
    fun navigateBack() {
        val success = navController.popBackStack()
        if (!success) {
            finish()
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }

}
