/*
 * Hosts the refund query screens in a navigation host under a blue title bar with white title
 * text. The layout is set before the title setup and the NavController lookup, and both the
 * toolbar arrow and the system back button go through navigateBack, which closes the activity only
 * when the navigation stack has nothing left to pop.
 */
package com.privevia.hljairrecharge.ui.activity.refund

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.githang.statusbar.StatusBarCompat
import com.privevia.hljairrecharge.R
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity

class RefundQueryActivity : BasicActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_query)
        setupTitleBar()
        initNavController()
    }

    private fun setupTitleBar() {
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_0070E3))
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_0070E3))
        setNavigationClickListener(object : NavigationClickListener {
            override fun onClick(view: View?) {
                navigateBack()
            }
        })
        // Sets a white back icon to match the white title on the blue bar.
        toolbar?.setNavigationIcon(R.drawable.ic_back_white)
        titleView?.apply {
            visibility = View.VISIBLE
            text = getString(R.string.title_refund_query)
            setTextColor(Color.WHITE)
        }

    }

    private fun initNavController() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container_refund) as NavHostFragment
        navController = navHostFragment.navController
    }

    fun navigateBack() {
        // A false result means no destination could be popped, so the activity closes instead.
        val success = navController.popBackStack()
        if (!success) {
            finish()
        }
    }


    override fun onBackPressed() {
        navigateBack()
    }
}
